/*
 * Compares a server version number with the installed version code and guides the user through
 * updating. updateApp shows either an up-to-date notice or a non-cancelable confirmation.
 * Confirming runs downLoadApk: it shows a progress dialog, downloads the APK with FileDownloader
 * and hands the finished file to the system installer. On a download error, a retry dialog lets
 * the user restart downLoadApk with the same arguments, as often as needed. isUpdate marks a
 * forced update and removes the cancel buttons.
 */
package com.belviza.jikexiu.jkx2018.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.belviza.jikexiu.jkx2018.ui.view.IosPopupDialog;
import com.jikexiu.android.engineer.R;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.lang.ref.WeakReference;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class AppUpdateSettingUtils {


    private AppUpdateSettingUtils() {
    }

    private static AppUpdateSettingUtils sInstance;

    //单例模式
    public static AppUpdateSettingUtils newInstance() {
        if (null == sInstance) {
            synchronized (AppUpdateSettingUtils.class) {
                if (sInstance == null) {
                    sInstance = new AppUpdateSettingUtils();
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
     * @param tips     提示文字
     */
    public void updateApp(Activity activity, String version, final boolean isUpdate, String tips, String downloadUrl) {
        if (isCanUpdateApp(version)) {
            showDownLoadDialog(activity, isUpdate, tips, downloadUrl);

        } else {
            // Unlike the update dialogs, this notice closes on back press or an outside touch; its
            // only button dismisses it.
            final IosPopupDialog dialog = new IosPopupDialog(activity);
            //设置点击外部消失
            dialog.setCanceledOnTouchOutside(true);
            //设置弹窗可以取消
            dialog.setCancelable(true);
            //设置文字颜色
            dialog.setTextColor(R.id.tv_title, Color.parseColor("#333333"));
            dialog.setTextColor(R.id.tv_message, Color.parseColor("#333333"));

            dialog.setTitle("提示").setMessage("已经是最新版本").setNegativeButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * 展示下载Dialog
     */
    public void showDownLoadDialog(Activity activity, final boolean isUpdate, String tips, final String downloadUrl) {
        // The confirm listener captures only this WeakReference, and downLoadApk resolves it when
        // the button is tapped.
        final WeakReference<Activity> activityWeak = new WeakReference<Activity>(activity);
        final IosPopupDialog dialog = new IosPopupDialog(activity);
        //点击外面是否消失
        dialog.setCanceledOnTouchOutside(false);
        //设置不可取消弹窗
        dialog.setCancelable(false);
        //设置字体颜色
        dialog.setTextColor(R.id.tv_title, Color.parseColor("#333333"));
        dialog.setTextColor(R.id.tv_message, Color.parseColor("#333333"));

        dialog.setTitle("新版本更新说明").setMessage(tips)
                .setPositiveButton("确定", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downLoadApk(activityWeak, isUpdate, downloadUrl);
                    }
                });

        // A forced update gets no "later" button, so confirming is the only choice left.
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
    private void downLoadApk(final WeakReference<Activity> activityWeak, final boolean isUpdate, final String downloadUrl) {
        Activity activity = activityWeak.get();
        final Context appContext = activity.getApplicationContext();
        final IosPopupDialog downDialog = new IosPopupDialog(activity);

        downDialog.setCanceledOnTouchOutside(false);
        downDialog.setCancelable(false);

        // The center view must be set before findViewById, so the bar and label exist to be found.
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
                        // Computes the ratio in double, then truncates: 512 of 2048 bytes gives
                        // 0.25 * 100 = 25.
                        int progress = (int) (((double) soFarBytes / (double) totalBytes) * 100);
                        pb.setProgress(progress);
                        tv.setText(progress + "%");

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        downDialog.dismiss();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            File apkfile = FileUtils.getFileByPath(task.getPath());
                            Uri apkUri =
                                    FileProvider.getUriForFile(appContext, "com.jikexiu.android.engineer.fileprovider", apkfile);
                            Intent install = new Intent(Intent.ACTION_VIEW);
                            // setFlags overwrites all flags, so it must come before addFlags.
                            // NEW_TASK is needed to start an activity from the application
                            // context, and the read grant lets the installer open the URI.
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
                        // The activity is looked up again here because it may already be gone.
                        downDialog.dismiss();
                        showDownloadFailed(activityWeak.get(), isUpdate, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                downLoadApk(activityWeak, isUpdate, downloadUrl);
                            }
                        });

                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        // Only closes the progress dialog; no install or retry follows.
                        downDialog.dismiss();

                    }
                }).start();

        downDialog.show();
    }

    /**
     * Says that the download failed and offers to try again. Only an update that is not forced can
     * be cancelled.
     */
    static void showDownloadFailed(Activity act, boolean isUpdate, View.OnClickListener retry) {
        if (act == null || act.isFinishing()) {
            return;
        }
        IosPopupDialog retryDialog = new IosPopupDialog(act);
        retryDialog.setCanceledOnTouchOutside(false);
        retryDialog.setCancelable(false);
        retryDialog.setTitle("提示").setMessage("下载失败").setPositiveButton("重试", true, retry);
        if (!isUpdate) {
            retryDialog.setNegativeButton("取消", true, null);
        }
        retryDialog.show();
    }

}
