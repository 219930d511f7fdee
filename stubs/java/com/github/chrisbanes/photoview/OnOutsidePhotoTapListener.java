/*
 * Stand-in for chrisbanes PhotoView (not served here): listener for taps beside the photo.
 */
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView imageView);
}
