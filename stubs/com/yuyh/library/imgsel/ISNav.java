// Replaces imgsel's (com.yuyh.library.imgsel) ISNav: the album and camera pages hand on to the system's picker and camera
// through com.luck.picture.lib.PickerActivity, which returns the extra "result" (ArrayList<String> of paths from the album,
// a String path from the camera).
package com.yuyh.library.imgsel;

import android.app.Activity;

import com.luck.picture.lib.PickerActivity;
import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;

public class ISNav {
    private static final ISNav INSTANCE = new ISNav();
    // Kept for the library's own image pages; the system picker shows the pictures itself.
    private ImageLoader imageLoader;

    public static ISNav getInstance() {
        return INSTANCE;
    }

    public void init(ImageLoader loader) {
        this.imageLoader = loader;
    }

    public void toListActivity(Activity source, ISListConfig config, int requestCode) {
        int max = config.multiSelect ? Math.max(1, config.maxNum) : 1;
        source.startActivityForResult(PickerActivity.intent(source, false, max, PickerActivity.FORMAT_IMGSEL), requestCode);
    }

    public void toCameraActivity(Activity source, ISCameraConfig config, int requestCode) {
        source.startActivityForResult(PickerActivity.intent(source, true, 1, PickerActivity.FORMAT_IMGSEL), requestCode);
    }
}
