/*
 * Entry screen: records in Global.isteb whether the screen is large, toasts when networkstatus
 * reports no connection, then waits for the camera or gallery button. Either button starts an
 * activity for result. onActivityResult turns the answer into a Bitmap, stores it in the static
 * image1 for the next screens, and only then opens Choose. A cancelled, empty or undecodable
 * answer leaves image1 unchanged and opens nothing.
 */
package com.torvora.twins.photo.camera.twinsphotocamera;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

/**
 * The start: takes a photo from the camera or the gallery into image1, then opens Choose.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * Request codes that onActivityResult uses to tell which intent answered; any code other than
     * CAMERA_REQUEST is handled as a gallery pick.
     */
    static final int CAMERA_REQUEST = 1;
    static final int GALLERY_REQUEST = 2;
    /**
     * Handed on by static reference rather than in an intent extra; Cropping shows it when
     * created.
     */
    public static Bitmap image1;
    Button camera, gallery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Both large and xlarge screens compare as at least LARGE, so either counts; the flag is
        // assigned on every onCreate, so a normal screen resets it to false.
        Global.isteb = (getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        if (!networkstatus.getInstance(this).isOnline(this)) {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_LONG).show();
        }
        camera = (Button) findViewById(R.id.camera);
        gallery = (Button) findViewById(R.id.gallery);
        camera.setOnClickListener(this);
        gallery.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other clicked view starts the gallery pick.
        if (v.getId() == R.id.camera) {
            // With no output URI given, the capture intent returns a small bitmap in the "data"
            // extra, read below.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Covers both a cancelled request and a success that returned no intent.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap picked = null;
        if (requestCode == CAMERA_REQUEST) {
            picked = data.getParcelableExtra("data");
        } else {
            // A missing or unopenable URI throws; the exception is logged and picked stays null.
            try {
                picked = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
            } catch (Exception e) {
                Log.v("gallery", e.toString());
            }
        }
        // Reached by a camera answer without the extra, a failed decode or a caught exception.
        if (picked == null) {
            return;
        }
        image1 = picked;
        startActivity(new Intent(this, Choose.class));
    }
}
