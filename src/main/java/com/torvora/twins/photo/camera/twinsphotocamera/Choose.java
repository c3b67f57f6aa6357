/*
 * Shows three buttons that each store a choice in the static field check and then open Cropping,
 * which reads that field later to pick the effect screen. onCreate adds a banner ad to mainLayout
 * at runtime and sets an outline font from assets on the title. It enlarges the title when
 * Global.isteb is true, then wires the buttons to this activity's onClick. After each navigation,
 * restart and back press, loadAds tries to show an interstitial.
 */
package com.torvora.twins.photo.camera.twinsphotocamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Choose extends Activity implements View.OnClickListener {
    Button water, non, foto;
    InterstitialAd interstitialAds;
    /**
     * Static so Cropping can read it without an intent extra; it holds "non", "foto" or "water"
     * after a click and stays null until the first click.
     */
    static String check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose);
        // The interstitial is created here but only requested later in loadAds, so it must exist
        // before any click, restart or back press calls loadAds.
        interstitialAds = new InterstitialAd(this);
        interstitialAds.setAdUnitId(Global.interid);
        AdView mAdView = new AdView(this);
        mAdView.setAdUnitId(Global.bannerid);
        mAdView.setAdSize(AdSize.BANNER);
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The banner is added in code with full width and wrapped height, on top of whatever the
        // choose layout already places in mainLayout.
        mainLayout.addView(mAdView, adParams);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "Typoster_outline_demo.otf");
        TextView textview = (TextView) findViewById(R.id.textview);
        textview.setTypeface(myTypeface);
        if (Global.isteb == true) {
            textview.setTextSize(30);
        }
        water = (Button) findViewById(R.id.water);
        foto = (Button) findViewById(R.id.foto);
        non = (Button) findViewById(R.id.non);
        water.setOnClickListener(this);
        foto.setOnClickListener(this);
        non.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any clicked id other than non or foto falls to the default, so the water button, and any
        // other view given this listener, selects "water".
        switch (v.getId()) {
            case R.id.non:
                Choose.check = "non";
                Intent non_ = new Intent(this, Cropping.class);
                startActivity(non_);
                loadAds();
                break;

            case R.id.foto:
                Choose.check = "foto";
                Intent foto = new Intent(this, Cropping.class);
                startActivity(foto);
                loadAds();
                break;

            default:
                Choose.check = "water";
                Intent mir = new Intent(this, Cropping.class);
                startActivity(mir);
                loadAds();
                break;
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
     * Each call builds a new request and shows the interstitial only if isLoaded already reports
     * true at the moment of the check.
     */
    public void loadAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAds.loadAd(adRequest);
        if (interstitialAds.isLoaded()) {
            interstitialAds.show();
        }
    }
}
