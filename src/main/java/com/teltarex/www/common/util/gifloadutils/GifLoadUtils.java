/*
 * Fetches image files by url through a Retrofit service, keeps their raw bytes in a size-bounded
 * LRU map and hands them to Glide. ImageLoader.into asks the cache first; on a miss it runs
 * download on an RxJava io thread, which stores the bytes in the cache, and the result is shown on
 * the main thread. The singleton owns both the cache and the lazily built service, so every
 * ImageLoader shares them and a url fetched once is shown from memory until it is evicted.
 */
package com.teltarex.www.common.util.gifloadutils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.teltarex.www.common.util.Constant;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Loads an image that may be an animated GIF: the file is downloaded once, kept in memory by url,
 * and shown with Glide as a GIF or as a still picture according to its content.
 */
public class GifLoadUtils {

    /**
     * 8 MiB, that is 8,388,608 bytes of encoded files; sizeOf counts bytes, so a 3 MiB GIF takes
     * three eighths of the cache.
     */
    private static final int CACHE_BYTES = 8 * 1024 * 1024;

    private static GifLoadUtils instance;

    private final ImageCache cache = new MemoryImageCache();
    private RetrofitHttpService service;

    private GifLoadUtils() {
    }

    /**
     * Synchronized so two threads asking at the same time cannot create two instances, and with
     * them two separate caches.
     */
    public static synchronized GifLoadUtils getInstance() {
        if (instance == null) {
            instance = new GifLoadUtils();
        }
        return instance;
    }

    public ImageLoader getImageLoader(Context context) {
        return new ImageLoader(context);
    }

    /**
     * Synchronized because download calls this from io threads, possibly several at once.
     */
    private synchronized RetrofitHttpService getService() {
        if (service == null) {
            // Every request passes a full url, which replaces this base.
            service = new Retrofit.Builder()
                    .baseUrl(Constant.getBaseUrl())
                    .build()
                    .create(RetrofitHttpService.class);
        }
        return service;
    }

    /**
     * Blocking, so it runs only inside the io-thread callable in into. A non-2xx status or an
     * empty body becomes an IOException, which reaches the error consumer in into; the body is
     * read fully and closed in finally even when reading fails.
     */
    private ImageEntity download(String url) throws IOException {
        Response<ResponseBody> response = getService().downloadFile(url).execute();
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            throw new IOException("HTTP " + response.code() + " for " + url);
        }
        byte[] bytes;
        try {
            bytes = body.bytes();
        } finally {
            body.close();
        }
        // Stored before returning so the next into for the same url is served from memory without
        // a request.
        cache.putBitmap(url, bytes);
        return new ImageEntity(bytes);
    }

    public class ImageLoader {
        private final Context context;
        private String url;

        private ImageLoader(Context context) {
            this.context = context;
        }

        public ImageLoader loadUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Shows the image in view: at once when it is cached, otherwise once it has downloaded.
         * A failed download leaves view as it is.
         */
        public void into(final ImageView view) {
            // Copied now so a later loadUrl on this loader cannot change which file this call
            // looks up and downloads.
            final String target = url;
            ImageEntity cached = cache.getBitmap(target);
            if (cached != null) {
                show(view, cached);
                return;
            }
            Observable.fromCallable(new Callable<ImageEntity>() {
                @Override
                public ImageEntity call() throws Exception {
                    return download(target);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ImageEntity>() {
                        @Override
                        public void accept(ImageEntity entity) throws Exception {
                            show(view, entity);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
        }

        private void show(ImageView view, ImageEntity entity) {
            // Skips the load once the activity is finishing, so Glide is not started for a screen
            // that is going away.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            if (entity.isGif()) {
                // asGif makes Glide decode the bytes as an animation; disk caching is off because
                // the bytes already live in the memory cache.
                Glide.with(context).load(entity.getBytes()).asGif()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(view);
            } else {
                Glide.with(context).load(entity.getBytes())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(view);
            }
        }
    }

    /**
     * Keeps the most recently used images up to CACHE_BYTES of encoded data.
     */
    private static class MemoryImageCache implements ImageCache {
        /**
         * LruCache evicts the least recently used entries until the total is back within the
         * limit, so a single file larger than 8 MiB is dropped right after it is put.
         */
        private final LruCache<String, ImageEntity> lru = new LruCache<String, ImageEntity>(CACHE_BYTES) {
            @Override
            protected int sizeOf(String key, ImageEntity value) {
                return value.getBytes().length;
            }
        };

        @Override
        public ImageEntity getBitmap(String url) {
            return url == null ? null : lru.get(url);
        }

        @Override
        public void putBitmap(String url, byte[] bitmapBytes) {
            lru.put(url, new ImageEntity(bitmapBytes));
        }
    }
}
