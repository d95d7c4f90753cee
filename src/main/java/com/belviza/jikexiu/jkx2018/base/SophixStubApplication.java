/*
 * Bootstraps the Sophix hot-fix SDK as early as the process allows. attachBaseContext runs
 * initSophix, which reads the installed versionName and the debuggable flag and passes them to the
 * SophixManager singleton before initialize(). Patch results come back through the listener, which
 * logs each code. A code of 12 also stores an isNeedReLaunch flag in SPUtils for other code to act
 * on.
 */
package com.belviza.jikexiu.jkx2018.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.annotation.Keep;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.belviza.jikexiu.jkx2018.APP;
import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

/**
 * For App Hot-Fix ,
 * Sophix入口Application，真正的Application由RealApplicationStub上的@SophixEntry指定。
 */

public class SophixStubApplication extends SophixApplication {
    private final String TAG = "SophixStubApplication";

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // initSophix must follow super.attachBaseContext, because getPackageManager and
        // getApplicationInfo need the base context it attaches.
        initSophix();
    }


    private void initSophix() {
        // This is the fallback app version if the package lookup throws; the error is swallowed so
        // initialization still goes ahead with this value.
        String patchVersion = "0.0.0";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            patchVersion = pInfo.versionName;
        } catch (Exception e) {
        }
        // Tests the FLAG_DEBUGGABLE bit in the manifest flags; the one result drives both full
        // logging and debug mode below.
        boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (debuggable) {
            /** 所有日志都回显logcat */
            SophixManager.getInstance().setEnableFullLog();
        }
        // 初始化SDK, 在attachBaseContext方法中初始化
        SophixManager.getInstance().setContext(this)
                /** 这里应该填写该应用的版本号，一般取versionName */
                .setAppVersion(patchVersion)
                /** secretId&aesKey&rsaSecret三个参数的序号和内容必须一对应 */
                .setSecretMetaData(null, null, null)
                /** 仅可调试包开启调试模式 */
                .setEnableDebug(debuggable)
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                        // 补丁加载回调通知
                        Log.i(TAG, "sophix load patch code：" + code);
                        // Codes other than 1 and 12 are only logged by the line above.
                        if (code == 1) {
                            // 表明补丁加载成功
                            Log.i(TAG, "sophix load patch success!");
                        } else if (code == 12) {
                            // 表明新补丁生效需要重启, 记录标记以便提示用户重启
                            SPUtils.getInstance().put("isNeedReLaunch", true);
                            Log.i(TAG, "sophix preload patch success. restart app to make effect.");
                        }
                    }
                }).initialize();
    }

    @Keep
    @SophixEntry(APP.class)
    static class RealApplicationStub {
    }
}
