package com.telmelor.spacethreefaculty.lib.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

import com.telmelor.spacethreefaculty.lib.base.net.ApiClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads an image into an ImageView off the main thread: an http(s) URL (through
 * ApiClient.host, so the "server.url" setting applies) or a local file path ("/..." or
 * "file://..."). Bitmaps are scaled down to about the view's (or the screen's) size and kept in a
 * memory cache. When a recycled view is asked for another image before the first arrives, only
 * the last request is shown. No placeholder and no fade: a view keeps what it shows until the
 * new image is there, except an image this loader put in for another source, which is cleared.
 */
public class ImageLoader {

    private static final int MAX_DOWNLOAD_BYTES = 20 * 1024 * 1024;

    /** The source each view should show, by the latest call. */
    private static final Map<ImageView, String> requested = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    /** The source of the bitmap this loader last put into each view. */
    private static final Map<ImageView, String> shown = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
            (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return Math.max(1, value.getByteCount() / 1024);
        }
    };

    private static ThreadPoolUtils pool;

    private static synchronized ThreadPoolUtils pool() {
        if (pool == null) {
            pool = new ThreadPoolUtils(ThreadPoolUtils.FIXED_POOL, 3);
        }
        return pool;
    }

    /**
     * Starts loading source into view, scaled for the view's size (the screen's while the view is
     * not laid out yet). An empty source, or a URL with no host ("http://", "http://null", as
     * callers build from a missing value), shows nothing new.
     */
    public static void load(Context context, ImageView view, String source) {
        if (view == null) {
            return;
        }
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        load(context, view, source,
                view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels,
                view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels);
    }

    /**
     * As load(context, view, source), decoding for about width x height pixels (thumbnails).
     */
    public static void load(Context context, ImageView view, String source, final int width, final int height) {
        if (view == null) {
            return;
        }
        final String src = source == null ? "" : source.trim();
        requested.put(view, src);
        if (!isLoadable(src)) {
            clearOwnImage(view, src);
            return;
        }
        final String key = src + "@" + width + "x" + height;
        Bitmap cached = cache.get(key);
        if (cached != null) {
            view.setImageBitmap(cached);
            shown.put(view, src);
            return;
        }
        clearOwnImage(view, src);
        final WeakReference<ImageView> viewRef = new WeakReference<>(view);
        pool().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(src, Math.max(1, width), Math.max(1, height));
                if (bitmap != null) {
                    cache.put(key, bitmap);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ImageView target = viewRef.get();
                        if (target == null || bitmap == null || !src.equals(requested.get(target))) {
                            return;
                        }
                        target.setImageBitmap(bitmap);
                        shown.put(target, src);
                    }
                });
            }
        });
    }

    private static boolean isLoadable(String src) {
        if (src.startsWith("http://") || src.startsWith("https://")) {
            String rest = src.substring(src.indexOf("://") + 3);
            return rest.length() > 0 && !rest.equals("null") && !rest.startsWith("null/");
        }
        return src.startsWith("/") || (src.startsWith("file://") && src.length() > 7);
    }

    /**
     * Removes a bitmap this loader showed for another source, so a recycled row does not keep
     * the previous row's picture. Images the app set itself (e.g. a default avatar) stay.
     */
    private static void clearOwnImage(ImageView view, String src) {
        String current = shown.get(view);
        if (current != null && !current.equals(src)) {
            view.setImageDrawable(null);
            shown.remove(view);
        }
    }

    private static Bitmap decode(String src, int reqWidth, int reqHeight) {
        try {
            byte[] data;
            if (src.startsWith("http://") || src.startsWith("https://")) {
                data = download(ApiClient.host(src));
            } else {
                String path = src.startsWith("file://") ? src.substring(7) : src;
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, bounds);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize(bounds, reqWidth, reqHeight);
                return BitmapFactory.decodeFile(path, options);
            }
            if (data == null) {
                return null;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize(bounds, reqWidth, reqHeight);
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (IOException | RuntimeException | OutOfMemoryError e) {
            LogUtils.w("image " + src + ": " + e);
            return null;
        }
    }

    private static byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        connection.setInstanceFollowRedirects(true);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtils.w("image " + url + ": HTTP " + connection.getResponseCode());
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    if (out.size() > MAX_DOWNLOAD_BYTES) {
                        throw new IOException("image larger than " + MAX_DOWNLOAD_BYTES + " bytes");
                    }
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The largest power of two that keeps both sides at or above the requested size.
     */
    private static int sampleSize(BitmapFactory.Options bounds, int reqWidth, int reqHeight) {
        int sample = 1;
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return sample;
        }
        while (bounds.outWidth / (sample * 2) >= reqWidth && bounds.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }
}
