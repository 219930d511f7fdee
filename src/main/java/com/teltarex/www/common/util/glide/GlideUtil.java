/*
 * Static helpers that load images into an ImageView through Glide. Each load overload takes a
 * request manager bound to either a Context or a support Fragment, and builds a request with
 * shared options: original data cached on disk, a tenth-size thumbnail shown first, no crossfade,
 * and a placeholder. It then calls into on the view. The listener variants also report a finished
 * drawable to an OnImageLoaded callback, while loadUI skips the shared options and sets only the
 * disk strategy.
 */
package com.teltarex.www.common.util.glide;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.teltarex.www.common.R;

public class GlideUtil {


    /**
     * Chooses the RequestManager from the runtime type of context, so a Fragment-scoped load
     * follows that fragment's lifecycle; any other type yields null.
     */
    private static DrawableRequestBuilder getGlideBuilder(Object context, int path) {
        RequestManager rm;
        if (context instanceof Context) {
            rm = Glide.with((Context) context);
        } else if (context instanceof Fragment) {
            rm = Glide.with((Fragment) context);
        } else {
            return null;
        }
        // thumbnail(0.1f) first loads a copy at 10% of the target size, e.g. 40x40 for a 400x400
        // view.
        return rm.load(path)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .thumbnail(0.1f)
                .dontAnimate()
                .placeholder(R.mipmap.c_placeholder);
    }

    /**
     * Same chain as the resource-id overload, but the model is a string path or url.
     */
    private static DrawableRequestBuilder getGlideBuilder(Object context, String path) {
        RequestManager rm;
        if (context instanceof Context) {
            rm = Glide.with((Context) context);
        } else if (context instanceof Fragment) {
            rm = Glide.with((Fragment) context);
        } else {
            return null;
        }
        return rm.load(path)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .thumbnail(0.1f)
                .dontAnimate()

                .placeholder(R.mipmap.c_placeholder);
    }

    public static void load(Context context, String path, ImageView imageView) {
        getGlideBuilder(context, path).into(imageView);
    }

    public static void load(Context context, int path, ImageView imageView) {
        getGlideBuilder(context, path).into(imageView);
    }


    public static void load(Fragment fragment, int path, ImageView imageView) {
        getGlideBuilder(fragment, path).into(imageView);
    }

    public static void load(Fragment fragment, String path, ImageView imageView) {
        getGlideBuilder(fragment, path).into(imageView);
    }


    /**
     * Both listener methods return false, so Glide still sets the drawable on imageView or runs
     * its usual error handling; the callback only observes.
     */
    public static void load(Context context, String path, ImageView imageView, final OnImageLoaded listener) {
        getGlideBuilder(context, path).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // listener may be null; the load then behaves like the plain overload.
                if (listener != null) {
                    listener.onLoaded(resource, target);
                }
                return false;
            }
        }).into(imageView);
    }

    public static void load(Fragment context, String path, ImageView imageView, final OnImageLoaded listener) {
        getGlideBuilder(context, path).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoaded(resource, target);
                }
                return false;
            }
        }).into(imageView);
    }

    /**
     * Loads with no placeholder or thumbnail, and binds only to a Context.
     */
    public static void loadUI(Context context, String url, ImageView imageView) {
        //缓存磁盘为原图
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    /**
     * Receives the drawable and target after a load started by a listener overload succeeds;
     * failures are not reported here.
     */
    public interface OnImageLoaded {
        public void onLoaded(GlideDrawable resource, Target<GlideDrawable> target);
    }

}
