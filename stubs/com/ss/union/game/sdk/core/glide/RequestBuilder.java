package com.ss.union.game.sdk.core.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the SDK's copy of an image library (Glide 4), which can't be put on a Maven class
 * path: one image request, built by a chain of calls and run by {@link #into(ImageView)}. A URL
 * is fetched with HttpURLConnection off the main thread, decoded with BitmapFactory and set on the
 * ImageView on the main thread; a drawable id is set with
 * {@link ImageView#setImageResource(int)}. A failed load leaves the view as it was and is logged.
 *
 * @param <T> the type of drawable the request gives, as in the library
 */
public class RequestBuilder<T> {
    private static final String TAG = "Glide";
    /** The library's default connect and read timeout. */
    private static final int TIMEOUT_MS = 2500;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "glide-source");
            thread.setDaemon(true);
            return thread;
        }
    });

    private String url;
    private Integer resourceId;

    RequestBuilder() {
    }

    public RequestBuilder<T> load(String url) {
        this.url = url;
        this.resourceId = null;
        return this;
    }

    public RequestBuilder<T> load(Integer resourceId) {
        this.resourceId = resourceId;
        this.url = null;
        return this;
    }

    /**
     * No transition when the image is set. This stand-in never animates one in.
     */
    public RequestBuilder<T> dontAnimate() {
        return this;
    }

    /**
     * There is no main-thread check and no cancelling of an earlier request into the same view,
     * unlike Glide, which throws off the main thread and clears that view's previous request; here
     * two loads into one view may finish in either order.
     */
    public void into(final ImageView view) {
        if (resourceId != null) {
            view.setImageResource(resourceId);
            return;
        }
        final String source = url;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(source);
                if (bitmap == null) {
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    private static Bitmap fetch(String source) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(source).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, "load failed: HTTP " + code + " for " + source);
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                // The image is decoded at full size and never cached, unlike Glide, which
                // downsamples to the view and keeps memory and disk caches.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    Log.w(TAG, "load failed: cannot decode " + source);
                }
                return bitmap;
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.w(TAG, "load failed: " + e + " for " + source);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
