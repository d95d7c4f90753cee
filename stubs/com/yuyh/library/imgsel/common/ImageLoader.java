// Replaces imgsel's (com.yuyh.library.imgsel) ImageLoader: the app hands ISNav.init a lambda that shows a path in an ImageView.
package com.yuyh.library.imgsel.common;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
