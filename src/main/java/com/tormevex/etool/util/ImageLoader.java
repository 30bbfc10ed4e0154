/*
 * Loads bitmaps for image views on a two-thread pool, keeps them in memory by URL and size, and
 * sets them on the main thread. The view's tag is set to the requested URL before anything else,
 * and a finished download is applied only if the tag still equals that URL, so a view given
 * another URL meanwhile is not overwritten by a late result. The three public shortcuts all reach
 * the sized load, with size 0 meaning full size.
 */
package com.tormevex.etool.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.tormevex.etool.common.HttpResult;
import com.tormevex.etool.common.HttpTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * Loads images from the web into views, in the background, keeping the recent ones in memory.
 * A view shows the image of the last URL it was given.
 */
public class ImageLoader {

    /**
     * With no sizeOf override the LruCache counts entries, so at most 64 bitmaps are kept; keys
     * are url#size, so one URL at two sizes takes two entries.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(64);
    private static final ExecutorService pool = Executors.newFixedThreadPool(2);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void display(ImageView view, String url) {
        load(view, url, 0);
    }

    public static void load(ImageView view, String url) {
        load(view, url, 0);
    }

    public static void loadIcon(ImageView view, String url, int size) {
        load(view, url, size);
    }

    /**
     * size, when above 0, is the largest width or height the image is decoded to.
     */
    public static void load(final ImageView view, final String url, final int size) {
        // Tagging comes first even for a URL rejected below, so any download still pending for
        // this view is dropped when it lands.
        view.setTag(url);
        // A null or non-http URL leaves the view's current image as it is.
        if (url == null || !url.startsWith("http")) {
            return;
        }
        Bitmap cached = cache.get(url + "#" + size);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        // Two misses for the same key both download; the later put replaces the earlier bitmap.
        pool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url, size);
                if (bitmap == null) {
                    return;
                }
                cache.put(url + "#" + size, bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap fetch(String url, int size) {
        try {
            HttpResult result = HttpTask.request(new HttpGet(url));
            // A failed request, any status but 200, or an exception gives null, and the caller
            // then leaves the view unchanged.
            if (result == null || result.getStatusCode() != 200) {
                return null;
            }
            byte[] data = EntityUtils.toByteArray(result.getResponse().getEntity());
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions; the loop doubles inSampleSize while the
            // larger side still divides to at least size. For 1000x600 and size 200: 1000/2=500
            // and 1000/4=250 pass, 1000/8=125 fails, so inSampleSize is 4 and the result is
            // 250x150.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = 1;
            while (size > 0 && Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= size) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception e) {
            return null;
        }
    }
}
