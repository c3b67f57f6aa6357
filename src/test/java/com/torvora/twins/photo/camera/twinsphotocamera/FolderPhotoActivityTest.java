/*
 * Robolectric tests of the gallery grid against real files in the shared DCIM folder. One test
 * writes two PNGs, 10 and 400 pixels wide, and checks the count and each thumbnail's decoded
 * width; the other writes nothing and expects an empty grid.
 */
package com.torvora.twins.photo.camera.twinsphotocamera;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FolderPhotoActivityTest {

    /**
     * Builds a new activity on each call, since the file list is read only in onCreate.
     */
    private static ListAdapter grid() {
        FolderPhotoActivity gallery = Robolectric.buildActivity(FolderPhotoActivity.class).setup().get();
        return ((GridView) gallery.findViewById(R.id.gridview)).getAdapter();
    }

    @Test
    public void showsEachSavedPicture() throws Exception {
        // The test writes into this folder, so its name has to equal the app_name folder the
        // activity lists.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Mirror Photo");
        folder.mkdirs();
        // 10 wide gives a sample of max(1, 0) = 1 and stays 10; 400 wide gives 400 / 200 = 2 and
        // decodes 200 wide.
        for (int width : new int[] {10, 400}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, "Picture_" + width + ".png"))) {
                Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 10, out);
            }
        }
        ListAdapter adapter = grid();
        assertEquals(2, adapter.getCount());
        for (int i = 0; i < 2; i++) {
            ImageView thumb = (ImageView) adapter.getView(i, null, null);
            int width = ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth();
            // The order of listFiles is not fixed, so the expected width is chosen by file name
            // rather than by position.
            assertEquals(((File) adapter.getItem(i)).getName().equals("Picture_10.png") ? 10 : 200, width);
        }
    }

    @Test
    public void noFolderShowsAnEmptyGrid() {
        // With no folder written, listFiles yields null and the activity's empty array gives a
        // count of zero.
        assertEquals(0, grid().getCount());
    }
}
