/*
 * Runs the same update flow as AppUpdateSettingUtils, but on a SupportActivity: compare versions,
 * ask the user, download with a progress dialog, then launch the installer. It differs in three
 * ways. updateApp returns whether a forced update is pending. The confirmation uses
 * IosPopupPhoneDialog, with a title that marks forced updates. Nothing is shown when the version
 * is not newer. Download errors reuse AppUpdateSettingUtils.showDownloadFailed.
 */
package com.belviza.jikexiu.jkx2018.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.SupportActivity;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.belviza.jikexiu.jkx2018.ui.view.IosPopupDialog;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.IosPopupPhoneDialog;
import com.jikexiu.android.engineer.R;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.lang.ref.WeakReference;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class AppUpdateUtils {

    private AppUpdateUtils() {
    }

    private static AppUpdateUtils sInstance;

    //单例模式
    public static AppUpdateUtils newInstance() {
        // Lazy singleton, re-checked under the class lock; the class holds no other state.
        if (null == sInstance) {
            synchronized (AppUpdateUtils.class) {
                if (sInstance == null) {
                    sInstance = new AppUpdateUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * 是否可以更新新的版本
     */
    private boolean isCanUpdateApp(String mVersion) {
        int nowVersion = AppUtils.getAppVersionCode();
        int newVersion = Integer.parseInt(mVersion);
        Log.d("WHWH11", "newVersion:" + mVersion);
        Log.d("WHWH11", "nowVersion:" + nowVersion);
        return newVersion > nowVersion;
    }

    /**
     * 更新App
     *
     * @param tips            提示文字
     */
    public boolean updateApp(SupportActivity supportActivity, String version, final boolean isUpdate, String tips, String downloadUrl) {
        boolean isCanUpdate = isCanUpdateApp(version);
        if (isCanUpdateApp(version) && supportActivity != null) {
            showDownLoadDialog(supportActivity, isUpdate, tips, downloadUrl);
        }
        return isCanUpdate && isUpdate;
    }


    /**
     * 展示下载Dialog
     */
    public void showDownLoadDialog(SupportActivity activity, final boolean isUpdate, String tips, final String downloadUrl) {

        final WeakReference<SupportActivity> activityWeak = new WeakReference<SupportActivity>(activity);

        final IosPopupPhoneDialog dialog = new IosPopupPhoneDialog(activity);
        //点击外面是否消失
        dialog.setCanceledOnTouchOutside(false);
        //设置不可取消弹窗
        dialog.setCancelable(false);

        //设置字体颜色
        dialog.setTextColor(R.id.tv_title, Color.parseColor("#333333"));
        dialog.setTextColor(R.id.tv_message, Color.parseColor("#333333"));
        // Forced updates get a title that says so; other updates get the update-notes title.
        if (isUpdate) {
            dialog.setTitle("强制更新");
        } else {
            dialog.setTitle("新版本更新说明");

        }
        dialog.setMessage(tips)
                .setPositiveButton("确定", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downLoadApk(activityWeak, isUpdate, downloadUrl);
                    }
                });

        // No cancel button for a forced update. Since the dialog is non-cancelable, confirming is
        // the only way forward.
        if (!isUpdate) {
            //不是强制提示可以取消
            dialog.setNegativeButton("稍后再说", true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        }
        dialog.show();


    }

    /**
     * 下载App
     */
    private void downLoadApk(final WeakReference<SupportActivity> activityWeak, final boolean isUpdate, final String downloadUrl) {
        SupportActivity activity = activityWeak.get();
        final Context appContext = activity.getApplicationContext();
        final IosPopupDialog downDialog = new IosPopupDialog(activity);

        downDialog.setCanceledOnTouchOutside(false);
        downDialog.setCancelable(false);

        downDialog.setCenterView(R.layout.item_update_progress_dialog);//设置进度条
        final MaterialProgressBar pb = (MaterialProgressBar) downDialog.findViewById(R.id.mpb_update_app_progress);
        final TextView tv = (TextView) downDialog.findViewById(R.id.tv_update_app_progress);

        FileDownloader.getImpl().create(downloadUrl)
                .setPath(FileDownloadUtils.getDefaultSaveRootPath() + "/download")
                .setForceReDownload(true)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Truncated percentage: 300 of 1200 bytes gives 0.25 * 100 = 25.
                        int progress = (int) (((double) soFarBytes / (double) totalBytes) * 100);
                        pb.setProgress(progress);
                        tv.setText(progress + "%");

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        downDialog.dismiss();
                        // From Android N on, the APK goes out as a FileProvider content URI
                        // instead of a file path. The authority must match a provider in the
                        // manifest.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            File apkfile = FileUtils.getFileByPath(task.getPath());
                            Uri apkUri =
                                    FileProvider.getUriForFile(appContext, "com.jikexiu.android.engineer.fileprovider", apkfile);
                            Intent install = new Intent(Intent.ACTION_VIEW);
                            // setFlags runs first because it overwrites all flags. NEW_TASK allows
                            // starting an activity from the application context, and the read
                            // grant lets the installer open the URI.
                            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            install.setDataAndType(apkUri,
                                    "application/vnd.android.package-archive");
                            appContext.startActivity(install);
                        } else {
                            AppUtils.installApp(task.getPath());
                        }

                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        downDialog.dismiss();
                        // The activity is read again here; showDownloadFailed does nothing if it
                        // is null or finishing. Its retry calls downLoadApk again with the same
                        // arguments.
                        AppUpdateSettingUtils.showDownloadFailed(activityWeak.get(), isUpdate, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                downLoadApk(activityWeak, isUpdate, downloadUrl);
                            }
                        });

                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        downDialog.dismiss();

                    }
                }).start();

        downDialog.show();

    }


}
