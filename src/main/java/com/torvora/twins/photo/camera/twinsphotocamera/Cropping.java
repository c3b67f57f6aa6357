/*
 * Lets the user rotate and crop the bitmap held in MainActivity.image1, then forwards to an effect
 * screen. The result goes into the static croppedImage so later screens can read it, and both the
 * crop and forward buttons refresh it from cropImageView. The forward button picks WaterMirror,
 * Noeffects or FotoMirror from Choose.check, so Choose must set that field before this activity
 * starts. A banner is added at runtime, and loadAds tries an interstitial after navigation,
 * cropping, restart and back.
 */
package com.torvora.twins.photo.camera.twinsphotocamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Cropping extends Activity {
    private static final String ASPECT_RATIO_X = "ASPECT_RATIO_X";
    private static final int DEFAULT_ASPECT_RATIO_VALUES = 10;
    private static final int ON_TOUCH = 1;
    private static final String ASPECT_RATIO_Y = "ASPECT_RATIO_Y";
    private static final int ROTATE_NINETY_DEGREES = 90;
    CropImageView cropImageView;
    ImageView croppedImageView;
    /**
     * Public and static so other activities can read the crop; it stays null until the crop or
     * forward button is tapped.
     */
    public static Bitmap croppedImage;
    /**
     * These ratio values are written to and read from the instance state bundle, while the crop
     * view itself gets the defaults directly in onCreate.
     */
    private int mAspectRatioX = DEFAULT_ASPECT_RATIO_VALUES;
    private int mAspectRatioY = DEFAULT_ASPECT_RATIO_VALUES;
    Button back;
    Button forword;
    InterstitialAd interstitialAds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.croping);
        AdView mAdView = new AdView(this);
        mAdView.setAdUnitId(Global.bannerid);
        mAdView.setAdSize(AdSize.BANNER);
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        mainLayout.addView(mAdView, adParams);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        interstitialAds = new InterstitialAd(this);
        interstitialAds.setAdUnitId(Global.interid);
        back = (Button) findViewById(R.id.back);
        forword = (Button) findViewById(R.id.forword);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                loadAds();
            }
        });

        forword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The crop is taken again at the moment of the tap, so forwarding works even if
                // the crop button was never pressed.
                croppedImage = cropImageView.getCroppedImage();

                // A "water" value leads to WaterMirror and "non" leads to Noeffects; anything
                // else, including null, falls through to FotoMirror.
                if (Choose.check == "water") {
                    Intent water_mir = new Intent(Cropping.this,
                            WaterMirror.class);

                    startActivity(water_mir);
                } else if (Choose.check == "non") {
                    Intent non_ = new Intent(Cropping.this, Noeffects.class);
                    startActivity(non_);
                } else {
                    // Only this branch finishes the cropping screen before starting the next one,
                    // so Back from FotoMirror skips it; the other two branches leave it on the
                    // stack.
                    finish();
                    Intent foto_ = new Intent(Cropping.this, FotoMirror.class);
                    startActivity(foto_);
                }
                loadAds();

            }
        });

        // Initialize components of the app
        croppedImageView = (ImageView) findViewById(R.id.croppedImageView);
        // Both views start from the same source bitmap, so the preview shows the uncropped image
        // until the crop button is pressed.
        croppedImageView.setImageBitmap(MainActivity.image1);
        // The font is applied after the banner was added, so the recursive walk also visits the
        // banner's children.
        setFont(mainLayout, Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf"));
        cropImageView = (CropImageView) findViewById(R.id.CropImageView);
        cropImageView.setImageBitmap(MainActivity.image1);
        final Button rotateButton = (Button) findViewById(R.id.Button_rotate);
        rotateButton.setOnClickListener(new View.OnClickListener() {

            // Rotate the image in the crop image view
            @Override
            public void onClick(View v) {
                // Each tap adds another 90 degrees, so four taps bring the image back to its
                // starting orientation.
                cropImageView.rotateImage(ROTATE_NINETY_DEGREES);
            }
        });

        // Initialize the aspect ratio values
        cropImageView.setAspectRatio(DEFAULT_ASPECT_RATIO_VALUES,
                DEFAULT_ASPECT_RATIO_VALUES);

        final Button cropButton = (Button) findViewById(R.id.Button_crop);
        cropButton.setOnClickListener(new View.OnClickListener() {

            // Crop the image and show it in the cropped image view
            @Override
            public void onClick(View v) {
                croppedImage = cropImageView.getCroppedImage();
                croppedImageView.setImageBitmap(croppedImage);
                loadAds();
            }
        });
    }

    // Restore instance state
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt returns 0 for a key that is absent; both keys are written by onSaveInstanceState
        // below.
        mAspectRatioX = savedInstanceState.getInt(ASPECT_RATIO_X);
        mAspectRatioY = savedInstanceState.getInt(ASPECT_RATIO_Y);
    }

    // Save instance state
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt(ASPECT_RATIO_X, mAspectRatioX);
        savedInstanceState.putInt(ASPECT_RATIO_Y, mAspectRatioY);
    }

    /**
     * Walks the view tree depth first: any TextView-derived child, which includes EditText and
     * Button, gets the font, and any other ViewGroup is searched recursively. For example, a
     * Button inside a LinearLayout inside mainLayout is reached on the second level, because the
     * LinearLayout itself fails the first test.
     */
    public void setFont(ViewGroup group, Typeface font) {
        int count = group.getChildCount();
        View v;
        for (int i = 0; i < count; i++) {
            v = group.getChildAt(i);
            if (v instanceof TextView || v instanceof EditText || v instanceof Button)
                ((TextView) v).setTypeface(font);
            else if (v instanceof ViewGroup)
                setFont((ViewGroup) v, font);
        }

    }


    @Override
    protected void onRestart() {
        super.onRestart();
        loadAds();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        loadAds();
    }

    /**
     * Builds a fresh request on every call and shows the interstitial only if isLoaded already
     * returns true when it is checked.
     */
    public void loadAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAds.loadAd(adRequest);
        if (interstitialAds.isLoaded()) {
            interstitialAds.show();
        }
    }

}
