/*
 * Supplies the one shared ILoader, a Glide-backed implementation. Each call starts a Glide request
 * bound to the target view's context. The Options variants turn their placeholder, error drawable
 * and cache level into Glide RequestOptions.
 */
package com.belviza.jikexiu.jkx2018.utils.loader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Hands out the app's image loader, which loads through Glide.
 */
public class LoaderFactory {

    /**
     * Created once when the class loads, so every caller of getLoader() gets the same instance.
     */
    private static final ILoader LOADER = new GlideLoader();

    public static ILoader getLoader() {
        return LOADER;
    }

    private static class GlideLoader implements ILoader {

        @Override
        public void loadNet(ImageView target, String url) {
            Glide.with(target.getContext()).load(url).into(target);
        }

        @Override
        public void loadNet(ImageView target, String url, Options options) {
            Glide.with(target.getContext()).load(url).apply(toRequestOptions(options)).into(target);
        }

        @Override
        public void loadResource(ImageView target, int resId, Options options) {
            Glide.with(target.getContext()).load(resId).apply(toRequestOptions(options)).into(target);
        }

        /**
         * Only CACHE_NONE (0) and CACHE_DATA (1) get their own strategies. CACHE_ALL (2) and any
         * other value, such as 7, fall to the default and become DiskCacheStrategy.ALL.
         */
        private static RequestOptions toRequestOptions(Options options) {
            DiskCacheStrategy strategy;
            switch (options.diskCache) {
                case Options.CACHE_NONE:
                    strategy = DiskCacheStrategy.NONE;
                    break;
                case Options.CACHE_DATA:
                    strategy = DiskCacheStrategy.DATA;
                    break;
                default:
                    strategy = DiskCacheStrategy.ALL;
                    break;
            }
            // The resource ids are passed to Glide as given, with no check that they point to
            // existing drawables.
            return new RequestOptions()
                    .placeholder(options.placeholderResId)
                    .error(options.errorResId)
                    .diskCacheStrategy(strategy);
        }
    }
}
