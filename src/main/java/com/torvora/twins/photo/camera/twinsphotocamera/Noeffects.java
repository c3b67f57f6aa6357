/*
 * Shows the picture left in Cropping.croppedImage, lets the user lay one of ten effect drawables
 * over it from a popup, and saves or shares what is on screen. onCreate builds the banner ad,
 * wires the effect, save and share buttons and loads the picture. effectBitmap opens and closes
 * the popup through the setting_popup counter, which the popup's dismiss listener also resets.
 * saveI and shareI both copy the drawing cache of the rel1 layout, so whatever that layout shows
 * at that moment is what gets written or sent. Afterwards each calls loadAds for the interstitial.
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

public class Noeffects extends Activity {
	Button setting, effect_button;
	PopupWindow popupWindow;
	final Context context = this;
	SeekBar seekBar;
	ImageView chosenImageView, effect_reflection,frameView1, frameView2;
	/**
	 * Popup toggle. It is 0 while no effect popup is open and 1 after effectBitmap shows one.
	 * effectBitmap's else branch and the popup's dismiss listener both set it back to 0.
	 */
	int setting_popup = 0;
	Bitmap alteredBitmap, reflection;
	int position;
	Button save,share;
	File filename;
	/**
	 * The rel1 layout. saveI and shareI copy its drawing cache, so its on-screen contents become
	 * the saved or shared image.
	 */
	RelativeLayout lin1;
	/**
	 * Created in onCreate. loadAds dereferences it, so loadAds must not run before onCreate.
	 */
	InterstitialAd interstitialAds;
	Bitmap bitmap;
	Bitmap scratchBitmap;

 /**
  * The first tap opens the effect chooser below effect_button and the next tap closes it. Example:
  * with setting_popup at 0 the popup is shown and the counter becomes 1; the next call sees 1,
  * sets it to 0 and dismisses. A touch outside also closes the popup, and the dismiss listener
  * clears the counter so the following tap opens it again.
  */
 void effectBitmap()
	  {
		  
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

				// An empty background drawable is set so the window reacts to touches outside it
				// and dismisses itself.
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
				ImageView frame01 =(ImageView)popupView.findViewById(R.id.frame01);
				ImageView frame02 =(ImageView)popupView.findViewById(R.id.frame02);
				ImageView frame03 =(ImageView)popupView.findViewById(R.id.frame03);
				ImageView frame04 =(ImageView)popupView.findViewById(R.id.frame04);
				ImageView frame05 =(ImageView)popupView.findViewById(R.id.frame05);
				ImageView frame06 =(ImageView)popupView.findViewById(R.id.frame06);
				ImageView frame07 =(ImageView)popupView.findViewById(R.id.frame07);
				ImageView frame08 =(ImageView)popupView.findViewById(R.id.frame08);
				ImageView frame09 =(ImageView)popupView.findViewById(R.id.frame09);
				ImageView frame010 =(ImageView)popupView.findViewById(R.id.frame010);
			

				// set listeners on widgets present on popup window

				
				frame01.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							// Each of the ten thumbnails puts its own drawable into
							// effect_reflection, from frame01 with e1 to frame010 with e10. A
							// later pick replaces the earlier one, and the popup stays open.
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
				// Reached while the popup is showing. Dismissing it also fires the dismiss
				// listener, which writes the same 0.
				setting_popup = 0;
				popupWindow.dismiss();
			}
	  }
		
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);

		setContentView(R.layout.non);
	
		// The banner is created in code, added to mainLayout at full width and wrapped height, and
		// requested at once. The interstitial is only configured here and is requested later by
		// loadAds.
		AdView mAdView = new AdView(this);
        mAdView.setAdUnitId(Global.bannerid);
        mAdView.setAdSize(AdSize.BANNER);
        RelativeLayout mainLayout = (RelativeLayout) this.findViewById(R.id.mainLayout);
        RelativeLayout.LayoutParams adParams =
	    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    mainLayout.addView(mAdView, adParams);
	    AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		interstitialAds = new InterstitialAd(this);
		interstitialAds.setAdUnitId(Global.interid);

		  effect_reflection = (ImageView) findViewById(R.id.effect_reflection);
	    	effect_button= (Button)findViewById(R.id.effect_button);
	    	effect_button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					effectBitmap();
					
				}
			});
		chosenImageView = (ImageView) findViewById(R.id.ChosenImageView);
		  
    	lin1 = (RelativeLayout)findViewById(R.id.rel1);
		// Caching is switched on here so that the first save or share can read the cache.
		lin1.setDrawingCacheEnabled(true);
		 share = (Button) findViewById(R.id.share);
	        save = (Button)findViewById(R.id.save);
	        save.setOnClickListener(new OnClickListener() {
			
				@Override
				public void onClick(View arg0) {
					// Save and share each write or send the image first, then ask loadAds for an
					// interstitial.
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
	 
		// The picture comes from the static Cropping.croppedImage. It must be set before this
		// activity starts, because a null value fails at getWidth below.
		bitmap = Cropping.croppedImage;

		
		 alteredBitmap = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), 
	                bitmap.getConfig());
	        Canvas canvas = new Canvas(alteredBitmap);
	        Paint paint = new Paint();
	        Matrix matrix = new Matrix();
	        // Scaling y by -1 and then shifting down by the height turns the picture upside down
	        // within the same bounds. Example with height 400: row 0 maps to -0 + 400 = 400, and
	        // row 400 maps to 0.
	        matrix.setScale(1f, -1f);
	        matrix.postTranslate(0, bitmap.getHeight());
	        canvas.drawBitmap(bitmap, matrix, paint);
	        // chosenImageView gets the unflipped original.
	        chosenImageView.setImageBitmap(bitmap);
	        
	        
		
	}
	void saveI()
	    {
	    	lin1.setDrawingCacheEnabled(true);
	    	 
	    	// Copying the cache into a new bitmap keeps the image valid after the finally block
	    	// turns caching off.
	    	Bitmap bm = Bitmap.createBitmap(lin1.getDrawingCache());
	    	// Save this bitmap to a file.
	    	File sdCardDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), getResources().getString(R.string.app_name));
	    	// Images go into a folder named after the app under the public DCIM directory. If that
	    	// folder can't be created, the save stops with a toast.
	    	if (!sdCardDirectory.exists()) {
	    		if (!sdCardDirectory.mkdirs()) {
	    			Log.d("", "Can't create directory to save image.");
	    			Toast.makeText(getApplicationContext(), "Can't create directory to save image.", Toast.LENGTH_LONG).show();
	    			return;
	    		}
	    	}
	    	
	    	// The current time in milliseconds keeps file names apart. Two saves within the same
	    	// millisecond would name the same file, and FileOutputStream overwrites it.
	    	String filename = "Picture_" + System.currentTimeMillis() + ".png";
	    	String photoPath = sdCardDirectory + File.separator + filename;
	    	File pictureFile = new File(photoPath);
	    	
	    	try (FileOutputStream out = new FileOutputStream(pictureFile)) {
	    		// PNG is lossless, so the quality value 10 does not change the output.
	    		bm.compress(Bitmap.CompressFormat.PNG, 10, out);
	    		out.flush();
	    		lin1.invalidate();
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    		// On a write error the user sees a toast, and no scan or gallery launch follows.
	    		// The finally block still runs.
	    		Toast.makeText(getApplicationContext(), "Can't save image.", Toast.LENGTH_LONG).show();
	    		return;
	    	} finally {
	    		// Caching is turned off after every attempt that reaches the write. The next saveI
	    		// or shareI turns it on again first.
	    		lin1.setDrawingCacheEnabled(false);
	    	}
	 
	    	// Tell the media scanner about the new file so that it is
	    	// immediately available to the user.
	    	MediaScannerConnection.scanFile(this, new String[] {pictureFile.getAbsolutePath()} , new String[]{"image/*"}, 
	    									new OnScanCompletedListener() {
	    										// When the scan completes, the folder gallery
	    										// opens.
	    										@Override
	    										public void onScanCompleted(String path, Uri uri) {
	    											// Once the scanner has indexed the new file,
	    											// FolderPhotoActivity is started.
	    											Intent intent = new Intent(Noeffects.this,FolderPhotoActivity.class);
	    												startActivity(intent);
	    										}
	    									});
	    	
	    }
	    
	  
	    void shareI()
	    {
	    	// Takes the same rel1 snapshot as saveI but passes it to getImageUri instead of
	    	// writing a file.
	    	lin1.setDrawingCacheEnabled(true);
	    	Bitmap bm = Bitmap.createBitmap(lin1.getDrawingCache());
	    	Intent share = new Intent(Intent.ACTION_SEND);
	    	share.setType("image/jpeg");
	    	Uri uri = getImageUri(getApplicationContext(), bm);
	    	// A null URI means the image store took no picture, so sharing stops with a toast.
	    	if (uri == null) {
	    		Toast.makeText(getApplicationContext(), "Can't share image.", Toast.LENGTH_LONG).show();
	    		return;
	    	}
	    	share.putExtra(Intent.EXTRA_STREAM, uri);
	    	// The chooser lets the user pick which app receives the image.
	    	startActivity(Intent.createChooser(share, "Share image using"));
	    }   
	    /**
	     * Inserts the bitmap into the system image store under the title "Title", so every share
	     * also leaves a copy in the gallery. The returned URI is what the share intent streams, or null
	     * when the store takes no picture.
	     */
	    public Uri getImageUri(Context inContext, Bitmap inImage) {
	    	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	    	inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
	    	String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
	    	return path == null ? null : Uri.parse(path);
	    } 	  
		@Override
		protected void onRestart() {
			super.onRestart();
			// Coming back to this activity, for example from the gallery opened by saveI, also
			// triggers loadAds.
			loadAds();
		}
		@Override
		public void onBackPressed(){
			super.onBackPressed();
			loadAds();
		}
		/**
		 * loadAd starts an asynchronous request, so the isLoaded check right after it sees only an
		 * ad from an earlier request. If none is ready, nothing is shown this time.
		 */
		public void loadAds(){
			AdRequest adRequest = new AdRequest.Builder().build();
			// Load ads into Interstitial Ads
			interstitialAds.loadAd(adRequest);
			
			if (interstitialAds.isLoaded()) {
				interstitialAds.show();
			}}}
