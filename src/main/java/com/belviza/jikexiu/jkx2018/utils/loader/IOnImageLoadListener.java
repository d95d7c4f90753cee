/*
 * Receives an image load's result: the data with its Bitmap, or the error.
 */
package com.belviza.jikexiu.jkx2018.utils.loader;

import android.graphics.Bitmap;

public interface IOnImageLoadListener {
    void onSuccess(Object data, Bitmap bitmap);

    void onFail(Throwable throwable);

}
