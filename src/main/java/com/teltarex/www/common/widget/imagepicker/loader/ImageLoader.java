/*
 * Image display contract: two display methods with identical parameters, one named for previews,
 * plus memory-cache clearing; Serializable so implementations can be serialized.
 */
package com.teltarex.www.common.widget.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * 图片加载
 */
public interface ImageLoader extends Serializable {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
