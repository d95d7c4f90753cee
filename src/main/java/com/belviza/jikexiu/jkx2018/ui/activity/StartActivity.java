/*
 * Splash screen that draws under a transparent status bar, shows a loading image through Glide,
 * and then routes to MainActivity when logged in or to LoginActivity otherwise. If the extras
 * carry jumpLaunch set to true, it routes at once and forwards the extras when a "notion_data" map
 * is present. Otherwise it waits one second on mHandler, and onDestroy clears that handler.
 * scaleImage is a separate helper that fits a drawable to the screen width and centre-crops it to
 * a view's height.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.BaseBackActivity;
import com.belviza.jikexiu.jkx2018.ui.view.statusbar.Eyes;
import com.jaeger.library.StatusBarUtil;
import com.jikexiu.android.engineer.R;

import java.util.HashMap;

public class StartActivity extends BaseBackActivity {
    ImageView loadImageView;
    /**
     * Holds the one-second delayed jump, so onDestroy can cancel it.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity_layout);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        StatusBarUtil.setTransparent(this);
        loadImageView = (ImageView) findViewById(R.id.start_image);
        try{
        Glide.with(this)
                .load(R.drawable.icon_loading_t)
                .into(loadImageView);
        }catch (Exception e){
            e.printStackTrace();
        }
        Eyes.translucentStatusBar(this, true);
        // With no extras the delayed path runs and no map is forwarded.
        Boolean jumpLaunch = false;
        HashMap<String, String> jumpMap = null;

        if (getIntent().getExtras() != null) {
            Bundle mBundle = getIntent().getExtras();
            jumpLaunch = mBundle.getBoolean("jumpLaunch");
            // Only whether this map is null matters to jump; its contents are never read here.
            jumpMap = (HashMap<String, String>) mBundle.get("notion_data");
        }

        if (jumpLaunch) {
            jump(jumpMap);
        } else {
            // 将欢迎页面暂停1秒再执行
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    jump(null);
                }
            }, 1000);
        }
    }

    /**
     * Both branches call finish, so Back from the next screen does not return to the splash. A
     * non-null jumpMap only decides whether the full extras bundle goes along to MainActivity.
     */
    public void jump(HashMap<String, String> jumpMap){
        if(AppManager.getInstance().isLogin()){
            if(jumpMap!=null){
                ActivityUtils.startActivity(getIntent().getExtras(),MainActivity.class);
            }else {
                ActivityUtils.startActivity(MainActivity.class);
            }
            finish();
        }else{
            startActivity(new Intent(StartActivity.this, LoginActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the pending delayed jump, so leaving the splash early does not start another
        // activity later.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    /**
     * Scales the bitmap to the screen width with its aspect ratio kept, then crops it to the
     * view's measured height on pre-draw. For example, a 1080×1920 image on a 720-wide screen
     * gives height round(1920×720/1080)=1280. A 1000-high view then gets offset 140 and a crop
     * height of 1280−280=1000.
     */
    public void scaleImage(final Activity activity, final View bgView, int resId) {
        Point screenSize = new Point();
        activity.getWindow().getWindowManager().getDefaultDisplay().getSize(screenSize);

        Bitmap b = BitmapFactory.decodeResource(activity.getResources(), resId);

        if (b == null)
            return;

        int bHeight = b.getHeight();
        int bWidth = b.getWidth();

        int nHeight = Math.round(bHeight * screenSize.x * 1.0F / bWidth);

        final Bitmap nB = Bitmap.createScaledBitmap(b, screenSize.x, nHeight, false);

        bgView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                try {
                    // The listener stays registered and fires on every pre-draw, so once nB has
                    // been recycled, later passes return early.
                    if (nB.isRecycled()) {
                        return true;
                    }
                    int offset = (nB.getHeight() - bgView.getMeasuredHeight()) / 2;
                    int nBWidth = nB.getWidth();
                    int nBHeight = nB.getHeight() - Math.max(offset, 0) * 2;
                    LogUtils.e(offset + "-------" + nBWidth + "---------------------" + nBHeight);
                    // A view taller than the bitmap gives a negative offset; it is clamped to 0
                    // and the full height is kept.
                    if (offset < 0)
                        offset = 0;
                    Bitmap croppedBitmap = Bitmap.createBitmap(nB, 0, offset, nBWidth, nBHeight);
                    // createBitmap can return the source itself when the crop covers all of it, so
                    // the source is recycled only when a new bitmap was made.
                    if (!croppedBitmap.equals(nB)) {
                        nB.recycle();
                        System.gc();
                    }

                    bgView.setBackgroundDrawable(new BitmapDrawable(getResources(), croppedBitmap));

                    return true;

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;

            }
        });
    }
}
