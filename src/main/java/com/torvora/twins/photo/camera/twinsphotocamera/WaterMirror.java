/*
 * Shows the picture from Cropping.croppedImage next to an upside-down copy of it, with a randomly
 * chosen water frame in another view. The user can add one of ten effect overlays from a popup
 * before saving or sharing. onCreate sets up the banner ad, the buttons and all three images, and
 * effectBitmap toggles the effect popup through setting_popup. saveI and shareI copy the rel1
 * layout's drawing cache, so the saved or shared image is whatever that layout shows at that time.
 * Saves, shares, restarts and back presses each call loadAds for the interstitial.
 */
package com.torvora.twins.photo.camera.twinsphotocamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

public class WaterMirror extends Activity {
	Button setting, effect_button;
	/**
	 * alteredImageView shows the flipped picture, and alteredImageView1 shows the water frame
	 * picked in onCreate.
	 */
	ImageView alteredImageView, alteredImageView1;
	PopupWindow popupWindow;
	final Context context = this;
	SeekBar seekBar;
	ImageView chosenImageView, effect_reflection, frameView1, frameView2;
	/**
	 * Popup toggle. It is 0 while the effect popup is closed and 1 while it is open.
	 * effectBitmap's else branch and the dismiss listener both reset it to 0.
	 */
	int setting_popup = 0;
	Bitmap alteredBitmap, reflection;
	int position;
	Button save, share;
	File filename;
	/**
	 * The rel1 layout. saveI and shareI snapshot its drawing cache as the output image.
	 */
	RelativeLayout lin1;
	InterstitialAd interstitialAds;
	Bitmap bitmap;
	Bitmap scratchBitmap;
	/**
	 * Pool for the random water frame. It holds eight drawables, so the valid indices are 0 to 7.
	 */
	int[] waterFrames = { R.drawable.w1, R.drawable.w2, R.drawable.w3,
			R.drawable.w4, R.drawable.w5, R.drawable.w6, R.drawable.w7,
			R.drawable.rip };

	/**
	 * Toggles the effect chooser. At 0 it inflates and shows the popup below effect_button and
	 * sets the counter to 1; at 1 it dismisses the popup and sets the counter to 0. An outside
	 * touch closes the popup, and the dismiss listener resets the counter, so the next tap opens
	 * it again.
	 */
	void effectBitmap() {

		if (setting_popup == 0) {
			setting_popup++;
			// gettting reference to system service
			LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
					.getSystemService(LAYOUT_INFLATER_SERVICE);

			// using layout inflator & get reference to the popup view
			View popupView = layoutInflater.inflate(R.layout.poppup_effect,
					null);

			// instantiate the popup window with popup view and specify its
			// width and height
			popupWindow = new PopupWindow(popupView,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

			// An empty background drawable lets the popup notice outside touches and close itself.
			Drawable d = new BitmapDrawable();
			popupWindow.setBackgroundDrawable(d);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					setting_popup = 0;
				}
			});
			// showing popup window just below the anchor view.
			popupWindow.showAsDropDown(effect_button, 20, 100);

			// initializing widgets of popup window view
			ImageView frame01 = (ImageView) popupView.findViewById(R.id.frame01);
			ImageView frame02 = (ImageView) popupView.findViewById(R.id.frame02);
			ImageView frame03 = (ImageView) popupView.findViewById(R.id.frame03);
			ImageView frame04 = (ImageView) popupView.findViewById(R.id.frame04);
			ImageView frame05 = (ImageView) popupView.findViewById(R.id.frame05);
			ImageView frame06 = (ImageView) popupView.findViewById(R.id.frame06);
			ImageView frame07 = (ImageView) popupView.findViewById(R.id.frame07);
			ImageView frame08 = (ImageView) popupView.findViewById(R.id.frame08);
			ImageView frame09 = (ImageView) popupView.findViewById(R.id.frame09);
			ImageView frame010 = (ImageView) popupView
					.findViewById(R.id.frame010);

			// set listeners on widgets present on popup window

			frame01.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Each thumbnail puts its drawable into effect_reflection, from frame01 with
					// e1 to frame010 with e10. A new pick replaces the previous one, and the popup
					// stays open.
					effect_reflection.setImageResource(R.drawable.e1);

				}
			});

			frame02.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					effect_reflection.setImageResource(R.drawable.e2);
				}
			});

			frame03.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					effect_reflection.setImageResource(R.drawable.e3);
				}
			});

			frame04.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					effect_reflection.setImageResource(R.drawable.e4);
				}
			});
			frame05.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					effect_reflection.setImageResource(R.drawable.e5);
				}
			});

			frame06.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					effect_reflection.setImageResource(R.drawable.e6);
				}
			});
			frame07.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					effect_reflection.setImageResource(R.drawable.e7);
				}
			});

			frame08.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					effect_reflection.setImageResource(R.drawable.e8);
				}
			});

			frame09.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					effect_reflection.setImageResource(R.drawable.e9);
				}
			});
			frame010.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					effect_reflection.setImageResource(R.drawable.e10);
				}
			});

		}

		else {
			// The popup is already showing. Dismissing it also runs the dismiss listener, which
			// sets the same 0.
			setting_popup = 0;
			popupWindow.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);

		setContentView(R.layout.water);

		// The banner is built in code, added to mainLayout at full width, and requested
		// immediately. The interstitial only gets its unit id here, and loadAds requests it later.
		AdView mAdView = new AdView(this);
		mAdView.setAdUnitId(Global.bannerid);
		mAdView.setAdSize(AdSize.BANNER);
		RelativeLayout mainLayout = (RelativeLayout) this
				.findViewById(R.id.mainLayout);
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mainLayout.addView(mAdView, adParams);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		interstitialAds = new InterstitialAd(this);
		interstitialAds.setAdUnitId(Global.interid);

		effect_reflection = (ImageView) findViewById(R.id.effect_reflection);
		effect_button = (Button) findViewById(R.id.effect_button);
		effect_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				effectBitmap();

			}
		});
		Random r = new Random();
		// One index per entry of waterFrames.
		int random = r.nextInt(waterFrames.length);
		alteredImageView = (ImageView) findViewById(R.id.AlteredImageView);
		alteredImageView1 = (ImageView) findViewById(R.id.AlteredImageView1);
		// nextInt(8) returns 0 to 7, so any index stays inside the array; for example, 7 selects
		// R.drawable.rip. A new frame is drawn each time onCreate runs.
		alteredImageView1.setImageResource(waterFrames[random]);
		chosenImageView = (ImageView) findViewById(R.id.ChosenImageView);

		lin1 = (RelativeLayout) findViewById(R.id.rel1);
		// Enabling the cache here lets the first save or share read it.
		lin1.setDrawingCacheEnabled(true);
		share = (Button) findViewById(R.id.share);
		save = (Button) findViewById(R.id.save);
		save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The image is saved or shared first, then loadAds runs.
				saveI();
				loadAds();

			}
		});

		share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				shareI();
				loadAds();
			}
		});

		// Cropping.croppedImage must hold a bitmap before this activity starts. A null value fails
		// at getWidth below.
		bitmap = Cropping.croppedImage;

		alteredBitmap = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), bitmap.getConfig());
		Canvas canvas = new Canvas(alteredBitmap);
		Paint paint = new Paint();
		Matrix matrix = new Matrix();
		// Scaling y by -1 and then translating by the height flips the picture vertically inside
		// the same bounds. Example with height 600: row 0 lands at 600, and row 600 lands at 0.
		matrix.setScale(1f, -1f);
		matrix.postTranslate(0, bitmap.getHeight());
		canvas.drawBitmap(bitmap, matrix, paint);
		// The flipped copy goes to alteredImageView, and the untouched original goes to
		// chosenImageView.
		alteredImageView.setImageBitmap(alteredBitmap);

		chosenImageView.setImageBitmap(bitmap);

	}

	void saveI() {
		lin1.setDrawingCacheEnabled(true);

		// A separate copy of the cache, so the bitmap stays usable after the finally block
		// disables caching.
		Bitmap bm = Bitmap.createBitmap(lin1.getDrawingCache());
		// Save this bitmap to a file.
		File sdCardDirectory = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
				getResources().getString(R.string.app_name));
		// The target is an app-named folder under the public DCIM directory. If mkdirs fails, the
		// save ends with a toast.
		if (!sdCardDirectory.exists()) {
			if (!sdCardDirectory.mkdirs()) {
				Log.d("", "Can't create directory to save image.");
				Toast.makeText(getApplicationContext(),
						"Can't create directory to save image.",
						Toast.LENGTH_LONG).show();
				return;
			}
		}

		// Names differ by the current millisecond. Two saves in the same millisecond would write
		// the same file.
		String filename = "Picture_" + System.currentTimeMillis() + ".png";
		String photoPath = sdCardDirectory + File.separator + filename;
		File pictureFile = new File(photoPath);

		try (FileOutputStream out = new FileOutputStream(pictureFile)) {
			// PNG is lossless, so the quality argument 10 leaves the output unchanged.
			bm.compress(Bitmap.CompressFormat.PNG, 10, out);
			out.flush();
			lin1.invalidate();
		} catch (Exception e) {
			// A failed write shows a toast and skips the media scan and gallery launch. The
			// finally block still runs.
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Can't save image.",
					Toast.LENGTH_LONG).show();
			return;
		} finally {
			// Caching is switched off after each attempted write. saveI and shareI re-enable it
			// before the next snapshot.
			lin1.setDrawingCacheEnabled(false);
		}

		// Tell the media scanner about the new file so that it is
		// immediately available to the user.
		MediaScannerConnection.scanFile(this,
				new String[] { pictureFile.getAbsolutePath() },
				new String[] { "image/*" }, new OnScanCompletedListener() {
					// When the scan completes, the folder gallery opens.
					@Override
					public void onScanCompleted(String path, Uri uri) {
						// The folder gallery opens only after the scanner reports the new file.
						Intent intent = new Intent(WaterMirror.this,
								FolderPhotoActivity.class);
						startActivity(intent);
					}
				});

	}

	void shareI() {
		// Same rel1 snapshot as saveI, but it is handed to getImageUri instead of being written to
		// a file.
		lin1.setDrawingCacheEnabled(true);
		Bitmap bm = Bitmap.createBitmap(lin1.getDrawingCache());
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");
		Uri uri = getImageUri(getApplicationContext(), bm);
		// A null URI means the image store took no picture, so the share ends with a toast.
		if (uri == null) {
			Toast.makeText(getApplicationContext(), "Can't share image.",
					Toast.LENGTH_LONG).show();
			return;
		}
		share.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(share, "Share image using"));
	}

	/**
	 * Every share also inserts a copy titled "Title" into the system image store. The returned URI
	 * is what the intent streams, or null when the store takes no picture.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(
				inContext.getContentResolver(), inImage, "Title", null);
		return path == null ? null : Uri.parse(path);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning here, for example from the gallery that saveI opened, also calls loadAds.
		loadAds();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		loadAds();
	}

	/**
	 * loadAd is asynchronous, so the isLoaded check right after it can only find an ad from an
	 * earlier request. If none is ready, nothing is shown.
	 */
	public void loadAds() {
		AdRequest adRequest = new AdRequest.Builder().build();
		// Load ads into Interstitial Ads
		interstitialAds.loadAd(adRequest);

		if (interstitialAds.isLoaded()) {
			interstitialAds.show();
		}
	}
}
