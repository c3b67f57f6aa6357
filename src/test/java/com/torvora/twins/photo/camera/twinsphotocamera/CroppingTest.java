/*
 * Robolectric tests of Cropping, run with native graphics so bitmaps hold real pixels. Before each
 * test a fresh 40×20 bitmap goes into MainActivity.image1, and then the activity is built, because
 * Cropping reads the image while it is created. The tests cover the preview and crop view showing
 * that bitmap, rotation, crop, the forward button's routing by Choose.check, the buttons' font and
 * back.
 */
package com.torvora.twins.photo.camera.twinsphotocamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CroppingTest {
    Cropping cropping;

    @Before
    public void start() {
        // Width and height differ so that a quarter turn shows up as swapped sizes; it must be set
        // before buildActivity.
        MainActivity.image1 = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        cropping = Robolectric.buildActivity(Cropping.class).setup().get();
    }

    /**
     * Assumes the view holds a BitmapDrawable; any other drawable fails with a ClassCastException.
     */
    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void showsImage1AndRotatesItByNinetyDegrees() {
        ImageView preview = cropping.findViewById(R.id.croppedImageView);
        // Reaches the image view inside the cropper library's widget by that library's id.
        ImageView cropSource = cropping.cropImageView.findViewById(com.edmodo.cropper.R.id.ImageView_image);
        assertSame(MainActivity.image1, shown(preview));
        assertSame(MainActivity.image1, shown(cropSource));
        cropping.findViewById(R.id.Button_rotate).performClick();
        // A quarter turn of 40×20 gives 20×40.
        assertEquals(20, shown(cropSource).getWidth());
        assertEquals(40, shown(cropSource).getHeight());
    }

    @Test
    public void cropPutsTheCropInThePreview() {
        cropping.findViewById(R.id.Button_crop).performClick();
        assertNotNull(Cropping.croppedImage);
        // The crop window lies within the image, so the result can be no larger than 40×20.
        assertTrue(Cropping.croppedImage.getWidth() <= 40 && Cropping.croppedImage.getHeight() <= 20);
        assertSame(Cropping.croppedImage, shown((ImageView) cropping.findViewById(R.id.croppedImageView)));
    }

    @Test
    public void forwardCropsAndOpensTheModesScreen() {
        String[] modes = {"water", "non", "foto"};
        Class<?>[] screens = {WaterMirror.class, Noeffects.class, FotoMirror.class};
        // One activity serves all three modes. Clearing croppedImage each pass proves that this
        // click cropped again, and getNextStartedActivity consumes the intent, so each pass sees
        // only its own launch.
        for (int i = 0; i < modes.length; i++) {
            Choose.check = modes[i];
            Cropping.croppedImage = null;
            cropping.findViewById(R.id.forword).performClick();
            assertNotNull(Cropping.croppedImage);
            assertEquals(screens[i].getName(),
                    shadowOf(cropping).getNextStartedActivity().getComponent().getClassName());
        }
        // Forwarding finishes the cropping screen.
        assertTrue(cropping.isFinishing());
    }

    @Test
    public void buttonsTakeTheThinFont() {
        Typeface thin = Typeface.createFromAsset(cropping.getAssets(), "Roboto-Thin.ttf");
        // Compared by identity, so the buttons must hold the same Typeface object that
        // createFromAsset returns here.
        assertSame(thin, ((Button) cropping.findViewById(R.id.Button_crop)).getTypeface());
        assertSame(thin, ((Button) cropping.findViewById(R.id.back)).getTypeface());
    }

    @Test
    public void backClosesTheScreen() {
        cropping.findViewById(R.id.back).performClick();
        assertTrue(cropping.isFinishing());
    }
}
