/*
 * Reads a list asset line by line and copies each named asset to the same relative path under
 * getFilesDir(), streaming it in 8 KB chunks.
 */
package com.belviza.jikexiu.jkx2018.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Copies the assets named in a list asset (one path per line) into the app's files folder, keeping
 * their relative paths. Files already there are left as they are.
 */
public class FileCopyAssets {

    private final Context mContext;
    private final String mListName;

    public FileCopyAssets(Context context, String listName) {
        // The application context is kept, so a long-lived instance holds no activity.
        mContext = context.getApplicationContext();
        mListName = listName;
    }

    /**
     * Any IOException, such as a missing list or asset, ends the whole run; files copied before it
     * stay.
     */
    public void copy() throws IOException {
        AssetManager assets = mContext.getAssets();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open(mListName), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are trimmed and blank ones skipped, so stray spaces or empty lines in the
                // list do no harm.
                String name = line.trim();
                if (name.isEmpty()) {
                    continue;
                }
                File target = new File(mContext.getFilesDir(), name);
                // An existing file is never overwritten, even if the asset's content has since
                // changed.
                if (target.exists()) {
                    continue;
                }
                File parent = target.getParentFile();
                // A name such as "a/b.txt" needs its folders made before the file can be opened.
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (InputStream in = assets.open(name); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
