/*
 * Stand-in for chrisbanes PhotoView (not served here): listener for taps on the photo.
 */
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    /**
     * @param x where the photo was tapped, as a fraction of the photo width (0 to 1)
     * @param y where the photo was tapped, as a fraction of the photo height (0 to 1)
     */
    void onPhotoTap(ImageView view, float x, float y);
}
