/*
 * Runs two view animations through shared static state. startUpAnimation creates mhandler for an
 * activity and plays a 500 ms slide and fade; when an upward run ends, it posts message 1, which
 * hides four views. startCommomXAnimation saves its views and direction in static fields. A worker
 * thread then changes allCount in 240 steps, posting message 0 after each step. The handler
 * resizes the layout through initSetParams. startUpAnimation must run first, because the worker
 * thread posts to mhandler. allCount is read and written under the class lock.
 */
package com.belviza.jikexiu.jkx2018.ui.view.jack.utils;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;

import java.lang.ref.WeakReference;

public class GeekSuperAnimationUtils {


    private static LinearLayout mLlViewS;
    /**
     * Step counter read by the worker loop and reset to 0 on each start.
     */
    private static int mForNumber;
    private static int mHeightPixelsV;
    private static boolean ISDOWNUP;
    private static LinearLayout mLlModleS;
    private static RecyclerView mRecyBrandS;
    /**
     * Current unscaled height, written by the worker thread and read by the handler.
     */
    private static double allCount;
    private static Thread mStartThread;
    private static int mViewHeight;

    /**
     * Created only in startUpAnimation; both animations post to it.
     */
    public static MyHandler mhandler;
    private static View mView;
    private static View mView1;
    private static View mView2;
    private static View mView3;


    // Grows or shrinks the view height in 240 steps from a background thread
    public void startCommomXAnimation(LinearLayout llView, LinearLayout llModle, RecyclerView mRecyBrand, int heightPixels, boolean isDownUp) {
        try {
        mLlModleS = llModle;
        mRecyBrandS = mRecyBrand;
        ISDOWNUP = isDownUp;
        mLlViewS = llView;
        mHeightPixelsV = heightPixels;
        mForNumber = 0;
        mViewHeight = 1800;
        // Per-step change, 1800/240 = 7.5, so 240 growing steps reach exactly 1800.
        double count = StringUtils.divto(mViewHeight, 240, 2);

            if (isDownUp) {
                // Growing starts from 0; shrinking starts from the view's current measured height.
                allCount = 0;
            } else {
                allCount = llView.getHeight();
            }

            mStartThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (mForNumber < 240) {

                        mForNumber++;
                        synchronized (GeekSuperAnimationUtils.class) {
                        if(ISDOWNUP){
                            allCount +=count;
                            if (allCount>mViewHeight){
                                allCount = mViewHeight;
                            }
                        }else{
                            // The clamp runs before the subtraction, so allCount can end one step
                            // below zero (3 → -4.5). The handler's under-100 branch then resets it
                            // to 0.
                            if(allCount<0){
                                allCount = 0;
                            }
                            allCount -=count;
                        }
                        }
                        Log.e("xxxx","allCount= "+ allCount+"---mViewHeight=");
                        // One resize message per step; Thread.sleep(1) below only spaces the
                        // posts.
                        mhandler.sendEmptyMessage(0);
                        try {
                            Thread.sleep(1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            mStartThread.start();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private static class MyHandler extends Handler {

        /**
         * Weak reference, so the handler does not keep the activity alive; messages are ignored
         * once it is gone.
         */
        WeakReference<BaseActivity> mActivity = null;

        MyHandler(BaseActivity mContext) {
            mActivity = new WeakReference<BaseActivity>(mContext);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity mAct = mActivity.get();
            if (mAct != null) {
                switch (msg.what) {
                    case 0:
                        synchronized (GeekSuperAnimationUtils.class) {
                        // While shrinking, once the height drops below 100 the three views are
                        // hidden and the height is pinned to 0.
                        if (allCount < 100 && !ISDOWNUP) {
                            mLlModleS.setVisibility(View.GONE);
                            mRecyBrandS.setVisibility(View.GONE);
                            mLlViewS.setVisibility(View.GONE);
                            allCount = 0;
                        }
                        initSetParams(mLlViewS, allCount, mLlViewS.getLayoutParams(), mHeightPixelsV);
                        }
                        break;
                    // Sent when an upward startUpAnimation finishes.
                    case 1:
                        mView.setVisibility(View.GONE);
                        mView1.setVisibility(View.GONE);
                        mView2.setVisibility(View.GONE);
                        mView3.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }

    public static void initSetParams(View v, double height, ViewGroup.LayoutParams p, int heightPixels) {
        // Scales height by heightPixels/375, e.g. height=750 and heightPixels=1080 gives 2160.
        p.height = (int) StringUtils.divto(height * heightPixels, 375, 2);
        // Only the height is animated; the width always fills the parent.
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        v.setLayoutParams(p);
    }

    public static void startUpAnimation(BaseActivity activity, View mV, boolean moveUp, View mV1, View mV2, View mV3) {
        // Each call replaces mhandler with one bound to the new activity, which redirects any
        // running resize thread's messages.
        mhandler = new MyHandler(activity);
        mView = mV;
        mView1 = mV1;
        mView2 = mV2;
        mView3 = mV3;

        // With true, the animations in the set share one interpolator.
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation anim;
        AlphaAnimation alpha;
        // Up: the view moves from 0 to -1800 px while fading out. Down: it slides in from -1800 px
        // while fading in.
        if (moveUp) {
            anim = new TranslateAnimation(Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE,
                    -1800f);
            alpha = new AlphaAnimation(1, 0);
        } else {
            anim = new TranslateAnimation(Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, -1800f, Animation.ABSOLUTE,
                    0f);
            alpha = new AlphaAnimation(0, 1);
        }
        anim.setDuration(500);
        set.addAnimation(anim);
        alpha.setDuration(500);
        // The fade is attached to mV separately, while the translation set is started on mV3.
        mV.setAnimation(alpha);
        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the upward run hides the views; the downward run leaves them visible.
                if (moveUp) {
                    mhandler.sendEmptyMessage(1);
                }
            }
        });
        // Views return to their layout position when the animation ends, so the upward case
        // depends on message 1 to hide them.
        set.setFillAfter(false);
        mV3.startAnimation(set);
    }


}
