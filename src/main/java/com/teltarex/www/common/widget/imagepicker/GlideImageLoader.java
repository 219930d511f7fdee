/*
 * Implements the picker's ImageLoader with Glide: grid images are resized and centre-cropped
 * behind a placeholder, previews keep the whole image with fitCenter, and clearing drops Glide's
 * memory cache.
 */
package com.teltarex.www.common.widget.imagepicker;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.R;
import com.teltarex.www.common.widget.imagepicker.loader.ImageLoader;

/**
 * 用 Glide 加载本地或网络图片
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // Glide.with(activity) ties the request to the activity's lifecycle. override asks for
        // decoding at width by height pixels, and RESULT caches the transformed image on disk
        // rather than the source. The placeholder is also shown when loading fails.
        Glide.with(activity)
                .load(path)
                .placeholder(R.mipmap.c_placeholder)
                .error(R.mipmap.c_placeholder)
                .override(width, height)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity)
                .load(path)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Uses the context from CoApp, so clearing needs no activity.
        Glide.get(CoApp.getCoApp()).clearMemory();
    }
}
