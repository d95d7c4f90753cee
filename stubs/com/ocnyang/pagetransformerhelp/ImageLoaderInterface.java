// Replaces ImageLoaderInterface of pagetransformerhelp (com.ocnyang, not served): how a banner fills the image view of one page.
package com.ocnyang.pagetransformerhelp;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoaderInterface {
    void displayImage(Context context, Object path, ImageView imageView);
}
