/*
 * Sets up the process at application start: it initializes the analytics, map, download, routing,
 * push, image-picker and OCR SDKs, opens the greenDAO database and builds a background job queue.
 * It keeps process-wide state in static fields that other code reads directly: the application
 * context, this instance, the DAO session and several flags. Activity lifecycle callbacks count
 * the started activities to tell when the app moves between foreground and background. Returning
 * to the foreground triggers a timestamp request through DataService. The static initializer sets
 * the default refresh header and footer for every SmartRefreshLayout before any layout is built.
 */
package com.belviza.jikexiu.jkx2018;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.log.CustomLogger;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.belviza.jikexiu.jkx2018.constant.DataService;
import com.belviza.jikexiu.jkx2018.tools.gen.DaoMaster;
import com.belviza.jikexiu.jkx2018.tools.gen.DaoSession;
import com.belviza.jikexiu.jkx2018.ui.jsweb.BaiduLocationUtil;
import com.belviza.jikexiu.jkx2018.utils.JKX_Util;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;
import com.jikexiu.android.engineer.R;
import com.liulishuo.filedownloader.FileDownloader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.yuyh.library.imgsel.ISNav;

import org.greenrobot.greendao.database.Database;

public class APP extends Application {

    @SuppressLint("StaticFieldLeak")
    private static Context context;
    //应用程序实例
    private static APP instance;
    /**
     * Starts true, so the first activity start after launch counts as a return to the foreground
     * and runs back2App.
     */
    public static boolean isRunInBackground = true;//是否在后台
    public static boolean JKXReceiverPlayMP3 = true;
    //百度OCR扫描权限
    public static boolean JKX_BAIDU_SCAN = false;

    //存储同意协议的标识
    public static boolean agreeXy = true;
    public static String agreeUrl = "";

    private JobManager jobManager;

    /**
     * onCreate already builds the manager, so the null branch only covers a call made before that.
     * The lock stops two callers from each building their own JobManager.
     */
    public synchronized JobManager getJobManager() {
        if (jobManager == null) {
            configureJobManager();
        }
        return jobManager;
    }

    /**
     * Set only by initGreenDao. It stays null if opening the database threw, so getDaoSession
     * callers can receive null.
     */
    static DaoSession mDaoSession;

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Runs each time a SmartRefreshLayout needs a default header. Because it is
                // registered in the static block, it is in place before any layout is inflated.
                layout.setPrimaryColorsId(R.color.color_view_default, com.luck.picture.lib.R.color.black);//全局设置主题颜色
                layout.setHeaderHeight(50);
                return new ClassicsHeader(context);//指定为经典Header，默认是 贝塞尔雷达Header
            }
        });

        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer，默认是 BallPulseFooter
                layout.setPrimaryColorsId(R.color.color_view_default, com.luck.picture.lib.R.color.black);//全局设置主题颜色
                // setDrawableSize returns the footer itself, so the configured footer can be
                // returned directly.
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Holds the application context rather than an activity, so the static reference does not
        // pin any screen in memory.
        context = getApplicationContext();
        instance = this;
        JKXReceiverPlayMP3 = true;
        configureJobManager();
        JKX_Util.init(this);
        Utils.init(this);
        UMConfigure.init(context, 1, "YOUR_UMENG_APP_KEY");
        MobclickAgent.setCatchUncaughtExceptions(true);
        MobclickAgent.onResume(this);
        SDKInitializer.initialize(getApplicationContext());
        FileDownloader.setupOnApplicationOnCreate(this);
        if (AppUtils.isAppDebug()) {           // 这两行必须写在init之前，否则这些配置在init过程中将无效
            ARouter.openLog();     // 打印日志
            ARouter.openDebug();   // 开启调试模式(如果在InstantRun模式下运行，必须开启调试模式！线上版本需要关闭,否则有安全风险)
        }
        ARouter.init(this); // 尽可能早，推荐在Application中初始化
        JPushInterface.setDebugMode(false);    // 关闭日志
        JPushInterface.init(this);            // 初始化 JPush
        // Only activities started after this registration are counted in appCount.
        initBackgroundCallBack();
        initGreenDao();
        BaiduLocationUtil.getInstance();
        ISNav.getInstance().init((context, path, imageView) -> Glide.with(context).load(path).into(imageView));
        // 使用AK/SK获取百度OCR的token，成功后才允许扫描
        OCR.getInstance(this).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                //获取token成功，授权成功
                String mToken = result.getAccessToken();
                JKX_BAIDU_SCAN = true;
            }

            @Override
            public void onError(OCRError error) {
                //获取token失败
                JKX_BAIDU_SCAN = false;
                SpUtils.putBaiduScanErrorMsg(context, error.getMessage());
                LogUtils.e("FAIL", error.getMessage());
            }
        }, this, "YOUR_BAIDU_OCR_API_KEY", "YOUR_BAIDU_OCR_SECRET_KEY");
    }

    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped. For example, going
     * from screen A to screen B starts B (count 2) before A is stopped (count 1), so the count
     * never reaches zero and no background switch fires.
     */
    private int appCount = 0;// 当前处于可见状态的Activity数量

    public static Context getAppContext() {
        return APP.context;
    }

    public static APP getInstance() {
        return instance;
    }

    /**
     * The custom logger reports debug as enabled, but every log method is empty, so all job-queue
     * log output is discarded.
     */
    private void configureJobManager() {
        Configuration configuration = new Configuration.Builder(this)
                .customLogger(new CustomLogger() {
                    @Override
                    public boolean isDebugEnabled() {
                        return true;
                    }

                    @Override
                    public void d(String text, Object... args) {
                    }

                    @Override
                    public void e(Throwable t, String text, Object... args) {
                    }

                    @Override
                    public void e(String text, Object... args) {
                    }

                    @Override
                    public void v(String text, Object... args) {
                    }
                })
                .minConsumerCount(1)//always keep at least one consumer alive
                .maxConsumerCount(3)//up to 3 consumers at a time
                .loadFactor(3)//3 jobs per consumer
                .consumerKeepAlive(120)//wait 2 minute
                .build();
        jobManager = new JobManager(configuration);
    }

    /**
     * greenDAO's DevOpenHelper drops and recreates all tables when the schema version changes. Any
     * exception is only printed, which leaves mDaoSession null.
     */
    private void initGreenDao() {
        try {
            //使用数据库更新
            DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(this, "jkx_engineer_db", null);
            Database db = devOpenHelper.getWritableDb();
            DaoMaster daoMaster = new DaoMaster(db);
            mDaoSession = daoMaster.newSession();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static DaoSession getDaoSession() {
        return mDaoSession;
    }

    private void initBackgroundCallBack() {
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Each start is counted, but back2App runs only for the first start after the app
                // has been in the background.
                appCount++;
                if (isRunInBackground) {
                    back2App(activity);
                    APP.JKXReceiverPlayMP3 = true;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Set back to true on every stop, whether or not the app actually leaves the
                // foreground.
                APP.JKXReceiverPlayMP3 = true;
                appCount--;
                // Only the stop that brings the count to zero, meaning the last visible activity,
                // marks the app as being in the background.
                if (appCount == 0) {
                    //如果没有可见的Activity，就是进入后台
                    leaveApp(activity);
                }
            }

            //创建、销毁 无操作
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * 离开应用 压入后台
     */
    private void leaveApp(Activity activity) {
        isRunInBackground = true;
    }

    /**
     * 返回应用，从后台到前台
     */
    private void back2App(Activity activity) {
        // Cleared so that later activity starts do not call back2App again until leaveApp sets the
        // flag. Each return to the foreground issues one new timestamp request.
        isRunInBackground = false;
        new DataService(APP.this).getTimeStamp();
    }
}
