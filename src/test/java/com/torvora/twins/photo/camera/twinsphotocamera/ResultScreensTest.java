/*
 * Robolectric tests of the three result screens, each of which builds its picture from
 * Cropping.croppedImage. The setup fills that with a 4×3 photo whose rows and columns all differ,
 * so a flip shows up pixel by pixel. Separate tests check each screen's layout: the upside-down
 * copy, the plain photo, and the side-by-side mirror. Looped tests check that on every screen the
 * effect popup applies a frame, save writes a PNG into DCIM/Mirror Photo and passes it to the
 * media scanner, and share sends a content URI through a chooser or shows a toast when the media
 * provider inserts nothing.
 */
package com.torvora.twins.photo.camera.twinsphotocamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

/** The three result screens: WaterMirror, Noeffects and FotoMirror, with their popup, save and share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultScreensTest {
    /**
     * Every class listed must have effect_button, save and share views, since the loops click them
     * on each one.
     */
    static final Class<?>[] SCREENS = {WaterMirror.class, Noeffects.class, FotoMirror.class};

    /** A photo whose top row is red, bottom row blue and left column green. */
    @Before
    public void cropPhoto() {
        // The red and blue rows break top-bottom symmetry and the green pixel breaks left-right
        // symmetry, so any flip changes some compared pixel.
        Bitmap photo = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        for (int x = 0; x < 4; x++) {
            photo.setPixel(x, 0, Color.RED);
            photo.setPixel(x, 2, Color.BLUE);
        }
        photo.setPixel(0, 1, Color.GREEN);
        Cropping.croppedImage = photo;
    }

    private static Activity open(Class<?> screen) {
        // asSubclass throws at once if a listed class is not an Activity.
        return Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
    }

    private static Bitmap shown(Activity screen, int id) {
        return ((BitmapDrawable) ((ImageView) screen.findViewById(id)).getDrawable()).getBitmap();
    }

    @Test
    public void waterMirrorShowsPhotoUpsideDownCopyAndWaterOverlay() {
        Activity water = open(WaterMirror.class);
        Bitmap photo = Cropping.croppedImage;
        assertSame(photo, shown(water, R.id.ChosenImageView));
        Bitmap copy = shown(water, R.id.AlteredImageView);
        for (int x = 0; x < 4; x++) {
            // The copy is flipped top to bottom: copy row 0 must be blue (photo row 2) and copy
            // row 2 red (photo row 0); the middle row maps to itself.
            assertEquals(photo.getPixel(x, 2), copy.getPixel(x, 0));
            assertEquals(photo.getPixel(x, 0), copy.getPixel(x, 2));
        }
        // Only checks that the overlay view holds some drawable, not its pixels.
        assertNotNull(((ImageView) water.findViewById(R.id.AlteredImageView1)).getDrawable());
    }

    @Test
    public void noeffectsShowsThePhotoAlone() {
        assertSame(Cropping.croppedImage, shown(open(Noeffects.class), R.id.ChosenImageView));
    }

    @Test
    public void fotoMirrorShowsPhotoBesideItsLeftRightMirror() {
        Bitmap photo = Cropping.croppedImage;
        Bitmap twin = shown(open(FotoMirror.class), R.id.ChosenImageView);
        // 8 is twice the photo's width of 4; the height stays 3.
        assertEquals(8, twin.getWidth());
        assertEquals(3, twin.getHeight());
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 4; x++) {
                assertEquals(photo.getPixel(x, y), twin.getPixel(x, y));
                // Scaling by -1 and shifting by 8 sends column x to column 7 − x, so the green
                // pixel at (0, 1) appears again at (7, 1).
                assertEquals(photo.getPixel(x, y), twin.getPixel(7 - x, y));
            }
        }
    }

    @Test
    public void effectPopupPutsTheFramesEffectOverThePhoto() {
        for (Class<?> screen : SCREENS) {
            Activity activity = open(screen);
            activity.findViewById(R.id.effect_button).performClick();
            // The popup is fetched from the application shadow as the most recent one shown.
            PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            // The frame03 button is expected to apply drawable e3.
            popup.getContentView().findViewById(R.id.frame03).performClick();
            Bitmap effect = BitmapFactory.decodeResource(activity.getResources(), R.drawable.e3);
            // Compares one pixel at (32, 32), so e3 must be at least 33 pixels in each dimension.
            assertEquals(effect.getPixel(32, 32), shown(activity, R.id.effect_reflection).getPixel(32, 32));
            // A second click on the same button must dismiss the popup rather than open another.
            activity.findViewById(R.id.effect_button).performClick();
            assertFalse(popup.isShowing());
        }
    }

    @Test
    public void saveWritesTheCaptureToDcimAndScansIt() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Mirror Photo");
        for (Class<?> screen : SCREENS) {
            // Cleared for each screen so that iterator().next() returns this screen's saved path
            // and not one from an earlier pass.
            ShadowMediaScannerConnection.reset();
            open(screen).findViewById(R.id.save).performClick();
            String saved = ShadowMediaScannerConnection.getSavedPaths().iterator().next();
            File picture = new File(saved);
            assertEquals(folder, picture.getParentFile());
            // The file name must be Picture_, then digits, then .png.
            assertTrue(picture.getName().matches("Picture_\\d+\\.png"));
            // A null result here would mean the written file is not a decodable image.
            assertNotNull(BitmapFactory.decodeFile(saved));
        }
    }

    @Test
    public void shareSendsTheCapturesMediaStoreUri() {
        for (Class<?> screen : SCREENS) {
            Activity activity = open(screen);
            activity.findViewById(R.id.share).performClick();
            // Share must start a chooser that wraps an ACTION_SEND intent.
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());
            // The stream must be a content: URI, the kind the media store hands out, rather than a
            // file path.
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", stream.getScheme());
        }
    }

    /** An image store that takes no picture, as when the storage permission is missing. */
    @Test
    public void shareToastsWhenTheImageStoreRefusesThePicture() {
        // Replaces the "media" authority for this test; an insert that returns null is the refusal
        // each screen must handle.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            @Override public String getType(Uri u) { return null; }
            @Override public Uri insert(Uri u, ContentValues v) { return null; }
            @Override public int delete(Uri u, String s, String[] a) { return 0; }
            @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        for (Class<?> screen : SCREENS) {
            Activity activity = open(screen);
            activity.findViewById(R.id.share).performClick();
            // No chooser may start, and the toast text must match exactly.
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals("Can't share image.", ShadowToast.getTextOfLatestToast());
        }
    }
}
