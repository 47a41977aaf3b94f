/*
 * Puts images into an ImageView from a resource id, a local file or a URL. Files are decoded and
 * scaled on the calling thread. URLs go to a task whose doInBackground fetches and scales the
 * image and whose onPostExecute sets it on the view. Both paths scale through one helper, and the
 * overloads without a placeholder pass null.
 */
package com.jaltemex.hospitalregister.lib.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.frihed.mobile.utils.task.AsyncTask;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 載入圖片到 ImageView. A height of 0 keeps the picture's aspect ratio at the given width.
 */
public class LoadImageHelper {
    public static void load(int resId, ImageView target) {
        // Zero is never a valid resource id, so it is skipped and the view keeps whatever it
        // already showed.
        if (resId != 0) {
            target.setImageResource(resId);
        }
    }

    public static void load(File file, int width, int height, ImageView target) {
        load(file, width, height, target, null);
    }

    public static void load(String url, int width, int height, ImageView target) {
        load(url, width, height, target, null);
    }

    public static void load(File file, int width, int height, ImageView target, Drawable placeholder) {
        // decodeFile returns null instead of throwing when the file is missing or is not an image.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            // With a null placeholder a failed decode clears the view.
            target.setImageDrawable(placeholder);
        } else {
            target.setImageBitmap(scale(bitmap, width, height));
        }
    }

    /**
     * The placeholder shows until the picture arrives, and stays if it cannot be loaded.
     */
    public static void load(String url, int width, int height, ImageView target, Drawable placeholder) {
        target.setImageDrawable(placeholder);
        new DownloadTask(width, height, target).execute(url);
    }

    private static Bitmap scale(Bitmap bitmap, int width, int height) {
        if (height == 0) {
            // Integer math keeps the aspect ratio: width 300 of a 1200×800 picture gives
            // 300*800/1200 = 200. Math.max keeps very wide pictures at least 1 px high, because
            // createScaledBitmap rejects a size of zero.
            height = Math.max(1, width * bitmap.getHeight() / bitmap.getWidth());
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Holds the requested size and the target view, so scaling happens inside doInBackground and
     * only the finished bitmap is handed to onPostExecute.
     */
    private static class DownloadTask extends AsyncTask<String, Void, Bitmap> {
        private final int width;
        private final int height;
        private final ImageView target;

        DownloadTask(int width, int height, ImageView target) {
            this.width = width;
            this.height = height;
            this.target = target;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(20000);
                // The stream is closed by try-with-resources and the connection is disconnected in
                // finally, whether the decode succeeds or fails.
                try (InputStream in = connection.getInputStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    return bitmap == null ? null : scale(bitmap, width, height);
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A null bitmap means the download or decode failed, so the placeholder stays.
            if (bitmap != null) {
                target.setImageBitmap(bitmap);
            }
        }
    }
}
