package com.belviza.jikexiu.jkx2018.utils.loader;

import android.widget.ImageView;

/**
 * Loads images into views; obtained from LoaderFactory.getLoader().
 */
public interface ILoader {

    void loadNet(ImageView target, String url);

    void loadNet(ImageView target, String url, Options options);

    void loadResource(ImageView target, int resId, Options options);
}
