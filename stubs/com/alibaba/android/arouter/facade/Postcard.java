// Replaces ARouter's Postcard (com.alibaba:arouter-api): one navigation request, its path, group and extras.
package com.alibaba.android.arouter.facade;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Built by ARouter.build(..). The with* calls add intent extras; navigation(..) resolves the path
 * to its route (filling the destination and type from the table) and starts it.
 */
public final class Postcard extends RouteMeta {
    private Uri uri;
    private final Bundle mBundle;

    public Postcard(String path, String group) {
        this(path, group, null, null);
    }

    public Postcard(String path, String group, Uri uri, Bundle bundle) {
        setPath(path);
        setGroup(group);
        this.uri = uri;
        this.mBundle = bundle == null ? new Bundle() : bundle;
    }

    /** The Uri this postcard was built from, or null when it was built from a path. */
    public Uri getUri() {
        return uri;
    }

    public Bundle getExtras() {
        return mBundle;
    }

    public Postcard withString(String key, String value) {
        mBundle.putString(key, value);
        return this;
    }

    public Postcard withInt(String key, int value) {
        mBundle.putInt(key, value);
        return this;
    }

    public Postcard withBoolean(String key, boolean value) {
        mBundle.putBoolean(key, value);
        return this;
    }

    /**
     * Starts the destination from the application context.
     *
     * @return a new instance for a fragment destination, otherwise null
     */
    public Object navigation() {
        return navigation(null, null);
    }

    public Object navigation(Context context) {
        return navigation(context, null);
    }

    public Object navigation(Context context, NavigationCallback callback) {
        return ARouter.getInstance().navigation(context, this, callback);
    }

    @Override
    public String toString() {
        return "Postcard{uri=" + uri + ", path='" + getPath() + "', group='" + getGroup()
                + "', extras=" + mBundle + ", destination=" + getDestination() + "}";
    }
}
