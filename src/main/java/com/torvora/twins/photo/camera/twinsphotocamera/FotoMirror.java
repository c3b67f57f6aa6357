package com.torvora.twins.photo.camera.twinsphotocamera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;

/**
 * The mirror-photo screen: Noeffects with the cropped photo and its left-right mirror side by side
 * as one picture.
 */
public class FotoMirror extends Noeffects {

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        Bitmap twin = Bitmap.createBitmap(bitmap.getWidth() * 2, bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(twin);
        canvas.drawBitmap(bitmap, 0, 0, null);
        Matrix matrix = new Matrix();
        // Mirror horizontally: x goes to -x, then the shift by twice the width puts the copy on the right.
        matrix.setScale(-1f, 1f);
        matrix.postTranslate(bitmap.getWidth() * 2, 0);
        canvas.drawBitmap(bitmap, matrix, null);
        chosenImageView.setImageBitmap(twin);
    }
}
