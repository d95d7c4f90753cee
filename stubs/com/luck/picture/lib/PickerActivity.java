// Stands in for the album and camera pages of PictureSelector (com.luck.picture.lib) and imgsel (com.yuyh.library.imgsel):
// a transparent page that starts the system's picker (ACTION_GET_CONTENT, else ACTION_PICK) or camera (ACTION_IMAGE_CAPTURE
// into a cache file), copies each picked content Uri to a file in the cache dir and returns the paths in the form its
// caller reads. Declared in the manifest.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PickerActivity extends Activity {
    public static final String FORMAT_IMGSEL = "imgsel";
    public static final String FORMAT_PICTURE_SELECTOR = "pictureselector";
    static final String EXTRA_MEDIA = "com.luck.picture.lib.media";
    static final String EXTRA_CROP = "com.luck.picture.lib.crop";
    static final String EXTRA_COMPRESS = "com.luck.picture.lib.compress";
    static final String EXTRA_MIN_COMPRESS_KB = "com.luck.picture.lib.minCompressKb";
    static final int DEFAULT_MIN_COMPRESS_KB = 100;
    private static final String EXTRA_CAMERA = "com.luck.picture.lib.camera";
    private static final String EXTRA_MAX = "com.luck.picture.lib.max";
    private static final String EXTRA_FORMAT = "com.luck.picture.lib.format";
    private static final String STATE_CAMERA_FILE = "cameraFile";
    private static final int REQUEST_SYSTEM = 1;
    private static final String TAG = "PickerActivity";

    private File cameraFile;

    public static Intent intent(Context context, boolean camera, int max, String format) {
        return new Intent(context, PickerActivity.class).putExtra(EXTRA_CAMERA, camera)
                .putExtra(EXTRA_MAX, max).putExtra(EXTRA_FORMAT, format);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString(STATE_CAMERA_FILE);
            cameraFile = path == null ? null : new File(path);
            return;
        }
        Intent pick;
        if (getIntent().getBooleanExtra(EXTRA_CAMERA, false)) {
            cameraFile = newCacheFile(".jpg");
            pick = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            try {
                pick.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", cameraFile));
                pick.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (RuntimeException e) {
                // No file provider for the cache dir: the camera then returns a small picture in the extra "data".
                Log.w(TAG, "camera output", e);
            }
        } else {
            pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_MAX, 1) > 1);
        }
        try {
            startActivityForResult(pick, REQUEST_SYSTEM);
        } catch (ActivityNotFoundException e) {
            try {
                if (cameraFile != null) {
                    throw e;
                }
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_SYSTEM);
            } catch (ActivityNotFoundException e2) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString(STATE_CAMERA_FILE, cameraFile.getPath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> paths = new ArrayList<>();
        if (resultCode == RESULT_OK) {
            int max = getIntent().getIntExtra(EXTRA_MAX, 1);
            if (cameraFile != null) {
                Object thumb = data == null ? null : data.getParcelableExtra("data");
                if (cameraFile.length() > 0) {
                    paths.add(cameraFile.getPath());
                } else if (thumb instanceof Bitmap && save((Bitmap) thumb, cameraFile, 100)) {
                    paths.add(cameraFile.getPath());
                }
            } else if (data != null) {
                ClipData clip = data.getClipData();
                // The system picker cannot cap how many pictures are chosen, so picks beyond max
                // are dropped here after the fact; the library's own album instead stops the user
                // from selecting past the maximum.
                for (int i = 0; clip != null && i < clip.getItemCount() && paths.size() < max; i++) {
                    addCopy(clip.getItemAt(i).getUri(), paths);
                }
                if (paths.isEmpty() && data.getData() != null) {
                    addCopy(data.getData(), paths);
                }
            }
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, result(paths));
        }
        finish();
    }

    private Intent result(ArrayList<String> paths) {
        Intent result = new Intent();
        if (FORMAT_IMGSEL.equals(getIntent().getStringExtra(EXTRA_FORMAT))) {
            if (cameraFile != null) {
                result.putExtra("result", paths.get(0));
            } else {
                result.putStringArrayListExtra("result", paths);
            }
            return result;
        }
        // No crop page here: a "cut" picture is the picked one as it is.
        boolean crop = getIntent().getBooleanExtra(EXTRA_CROP, false);
        boolean compress = getIntent().getBooleanExtra(EXTRA_COMPRESS, false);
        ArrayList<LocalMedia> media = new ArrayList<>();
        for (String path : paths) {
            LocalMedia item = new LocalMedia();
            item.setPath(path);
            item.setCutPath(crop ? path : null);
            item.setCompressPath(compress ? compress(path) : null);
            media.add(item);
        }
        return result.putExtra(EXTRA_MEDIA, media);
    }

    /** Re-encodes a picture above the minimum size as a JPEG in the cache dir; a smaller or unreadable one stays as it is. */
    private String compress(String path) {
        if (new File(path).length() <= getIntent().getIntExtra(EXTRA_MIN_COMPRESS_KB, DEFAULT_MIN_COMPRESS_KB) * 1024L) {
            return path;
        }
        // Compression here only re-encodes the full-size picture as a JPEG at quality 80, without
        // scaling it down as the library's compressor does.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        File out = newCacheFile(".jpg");
        return bitmap != null && save(bitmap, out, 80) ? out.getPath() : path;
    }

    private void addCopy(Uri uri, ArrayList<String> paths) {
        if (uri == null) {
            return;
        }
        if ("file".equals(uri.getScheme())) {
            paths.add(uri.getPath());
            return;
        }
        File file = newCacheFile(".png".equals(suffix(uri)) ? ".png" : ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            Log.w(TAG, "copy " + uri, e);
        }
        if (file.length() > 0) {
            paths.add(file.getPath());
        }
    }

    private String suffix(Uri uri) {
        try {
            String type = getContentResolver().getType(uri);
            return type != null && type.endsWith("png") ? ".png" : ".jpg";
        } catch (RuntimeException e) {
            return ".jpg";
        }
    }

    private File newCacheFile(String suffix) {
        File dir = new File(getCacheDir(), "picker");
        dir.mkdirs();
        return new File(dir, "IMG_" + System.nanoTime() + suffix);
    }

    private static boolean save(Bitmap bitmap, File file, int quality) {
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            Log.w(TAG, "save " + file, e);
            return false;
        }
    }
}
