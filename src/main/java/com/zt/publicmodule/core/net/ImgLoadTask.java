/*
 * Loads images by URL into ImageViews. A hit in an LRU memory cache is shown at once; otherwise
 * the placeholder is shown, a pool of three threads downloads and decodes the bitmap with OkHttp,
 * and the result is posted to the main thread. A per-view token in a WeakHashMap lets only the
 * newest request for a view apply its result, so a recycled view does not show an older image. The
 * overloads differ only in which placeholder they pass, and the Fragment ones skip the call when
 * the fragment is not added.
 */
package com.zt.publicmodule.core.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络图片加载：后台线程下载并解码，主线程设置到 ImageView，内存缓存最近的图片。
 * 加载中或失败时显示给出的占位图。ImageView 被复用时以最后一次请求的地址为准。
 */
public class ImgLoadTask {

    /**
     * 0 means "no resource" because showPlaceholder skips setImageResource when defaultRes equals
     * it.
     */
    private static final int NO_RES = 0;
    /**
     * At most three downloads run at once; further requests wait in the pool's queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 每个 ImageView 最后一次请求的标记 */
    private static final Map<ImageView, Object> pending = new WeakHashMap<ImageView, Object>();
    private static final OkHttpClient httpClient = new OkHttpClient();
    /**
     * Size is counted in bytes through sizeOf and is one eighth of the heap limit, capped at 16
     * MiB; e.g. a 256 MiB heap gives 32 MiB, so the 16 MiB cap applies, while a 64 MiB heap gives
     * 8 MiB.
     */
    private static final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, 16 * 1024 * 1024)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // getByteCount is width × height × bytes per pixel, e.g. a 100×100 ARGB_8888
                    // bitmap counts 40000 bytes against the limit.
                    return value.getByteCount();
                }
            };

    public static void loadImage(Context context, String url, ImageView imageView) {
        load(url, imageView, NO_RES, null);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int defaultRes) {
        load(url, imageView, defaultRes, null);
    }

    public static void loadImage(Context context, String url, ImageView imageView, Drawable placeholder) {
        load(url, imageView, NO_RES, placeholder);
    }

    /**
     * If the fragment is not added, nothing happens, not even the placeholder, and any earlier
     * pending request for the view stays active.
     */
    public static void loadImage(Fragment fragment, String url, ImageView imageView) {
        if (fragment.isAdded()) {
            load(url, imageView, NO_RES, null);
        }
    }

    public static void loadImage(Fragment fragment, String url, ImageView imageView, int defaultRes) {
        if (fragment.isAdded()) {
            load(url, imageView, defaultRes, null);
        }
    }

    public static void loadImageWithDefaultRes(Context context, String url, ImageView imageView, int defaultRes) {
        load(url, imageView, defaultRes, null);
    }

    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView, Drawable placeholder) {
        load(url, imageView, NO_RES, placeholder);
    }

    /** 清空内存缓存 */
    public static void clearMemoryCache() {
        memoryCache.evictAll();
    }

    /**
     * A Drawable placeholder wins over defaultRes; with neither, the view keeps whatever it showed
     * before.
     */
    private static void showPlaceholder(ImageView imageView, int defaultRes, Drawable placeholder) {
        if (placeholder != null) {
            imageView.setImageDrawable(placeholder);
        } else if (defaultRes != NO_RES) {
            imageView.setImageResource(defaultRes);
        }
    }

    private static void load(final String url, final ImageView imageView, final int defaultRes, final Drawable placeholder) {
        if (imageView == null) {
            return;
        }
        // Cancels any earlier request for this view first, so that request's result is dropped
        // even when this call ends on the empty-URL or cache-hit path.
        synchronized (pending) {
            pending.remove(imageView);
        }
        if (TextUtils.isEmpty(url)) {
            showPlaceholder(imageView, defaultRes, placeholder);
            return;
        }
        Bitmap cached = memoryCache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        showPlaceholder(imageView, defaultRes, placeholder);
        // A fresh Object serves as an identity token, so any later call for the same view replaces
        // it.
        final Object token = new Object();
        synchronized (pending) {
            pending.put(imageView, token);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread; a failed download gives null and nothing is cached, so
                // the next request for that URL tries again.
                final Bitmap bitmap = download(url);
                if (bitmap != null) {
                    // Cached before the token check, so a download whose view has moved on still
                    // fills the cache for later requests.
                    memoryCache.put(url, bitmap);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (pending) {
                            // The token differs if another load for this view started meanwhile,
                            // so this stale result is dropped.
                            if (pending.get(imageView) != token) {
                                return;
                            }
                            pending.remove(imageView);
                        }
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap download(String url) {
        Response response = null;
        try {
            // A malformed URL makes Request.Builder throw IllegalArgumentException, which is
            // caught below along with the IOException of the call.
            response = httpClient.newCall(new Request.Builder().url(url).build()).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            InputStream in = body.byteStream();
            // decodeStream returns null for data it cannot decode, and load treats that like a
            // failed download, leaving the placeholder.
            return BitmapFactory.decodeStream(in);
        } catch (IOException | IllegalArgumentException e) {
            return null;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }
}
