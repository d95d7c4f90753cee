// Replaces PhotoView's OnPhotoTapListener (com.github.chrisbanes:PhotoView, not served): told where on the photo the user tapped.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    /** x and y are the tap's position on the shown photo, as a share (0 to 1) of its width and height. */
    void onPhotoTap(ImageView view, float x, float y);
}
