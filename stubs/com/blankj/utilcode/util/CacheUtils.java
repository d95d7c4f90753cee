// Replaces CacheUtils of utilcode (com.blankj; the served 1.30.7 no longer has this class): a small string cache kept in files under the app's cache dir.
package com.blankj.utilcode.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

/**
 * Each key is one file in <cache dir>/cacheUtils holding its value, so values survive the process.
 */
public final class CacheUtils {
    private static final String TAG = "CacheUtils";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static volatile CacheUtils instance;

    private final File cacheDir;

    private CacheUtils(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /** The cache in the app's cache dir (the app must have called Utils.init). */
    public static CacheUtils getInstance() {
        if (instance == null) {
            synchronized (CacheUtils.class) {
                if (instance == null) {
                    instance = new CacheUtils(new File(Utils.getApp().getCacheDir(), "cacheUtils"));
                }
            }
        }
        return instance;
    }

    /** Stores the value under the key; a null value removes the key. */
    public synchronized void put(String key, String value) {
        File file = fileOf(key);
        if (value == null) {
            file.delete();
            return;
        }
        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            Log.e(TAG, "cannot create " + cacheDir);
            return;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(value.getBytes(UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + key, e);
        }
    }

    /** The value stored under the key, or null. */
    public synchronized String getString(String key) {
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), UTF_8);
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + key, e);
            return null;
        }
    }

    private File fileOf(String key) {
        try {
            return new File(cacheDir, "cu_" + URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
