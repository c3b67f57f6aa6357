/*
 * Lists the files in the public DCIM folder named by the app_name string and shows each as a
 * thumbnail in a grid. onCreate reads the folder once into photos, and the anonymous adapter
 * indexes that array for count, item and view, so the grid shows the folder as it was when the
 * screen opened. Each cell decodes its file twice: once for its size only, then again downsampled
 * to roughly THUMB_SIZE wide.
 */
package com.torvora.twins.photo.camera.twinsphotocamera;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

/**
 * The saved-photos gallery: a grid of thumbnails of the pictures in DCIM/<app_name>, where save
 * writes them.
 */
public class FolderPhotoActivity extends Activity {
    /**
     * Target thumbnail width in pixels; getView divides the photo's width by it to choose the
     * sample size.
     */
    static final int THUMB_SIZE = 200;
    File[] photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folder_photo);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                getResources().getString(R.string.app_name));
        // listFiles returns null when the folder is missing or unreadable, which the next check
        // handles.
        photos = folder.listFiles();
        if (photos == null) {
            // The empty array keeps getCount at zero instead of throwing on a null length.
            photos = new File[0];
        }
        GridView grid = (GridView) findViewById(R.id.gridview);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return photos.length;
            }

            @Override
            public Object getItem(int position) {
                return photos[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled cell the grid passes back; the cast holds because every cell
                // this adapter creates is an ImageView.
                ImageView imageView = convertView == null ? new ImageView(FolderPhotoActivity.this)
                        : (ImageView) convertView;
                String path = photos[position].getAbsolutePath();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // First pass only fills outWidth and outHeight and allocates no pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                // Integer division, clamped to 1: a 10-wide picture gives 0, so 1 and full size;
                // 400 wide gives 2, so 200 wide.
                options.inSampleSize = Math.max(1, options.outWidth / THUMB_SIZE);
                options.inJustDecodeBounds = false;
                // decodeFile returns null for a file it cannot decode, leaving the cell without an
                // image.
                imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
                return imageView;
            }
        });
    }
}
