/*
 * Provides a helper screen for checking device and app settings. It shows the channel id from
 * AppManager and whether SpUtils marks it as uploaded, and a long press copies the id. It also
 * shows the current system, ring and media volumes. Other controls toggle the stored flag
 * "KEY_HOME_GARB_X", show or dismiss the app-wide floating window (asking for overlay permission
 * first), and play a bundled test sound. initData and initListener use views that initView looks
 * up, so they depend on it having run first.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.ui.view.dialog.IosPopupPhoneDialog;
import com.belviza.jikexiu.jkx2018.utils.PathUtil;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.jikexiu.android.engineer.R;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.interfaces.OnPermissionResult;
import com.lzf.easyfloat.permission.PermissionUtils;
import com.suke.widget.SwitchButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 测试
 */
public class JkHelprActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backBtn;
    private TextView mStatus;
    private TextView mTvJgId;
    private TextView mTvJgStatus;
    private TextView mTvJgCopy;
    private TextView mTvMediaVolume;
    private TextView mTvSystemVolume;
    private TextView mTvRingVolume;
    private TextView mTvTest;
    private TextView mTvGarbTips;
    private SwitchButton mSwitchGrab;
    private TextView mJxShow;
    private TextView mJxDismiss;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_jk_helpr;
    }

    @Override
    public void initView() {
        super.initView();
        // 沉浸式状态栏
        initStatus();
        backBtn = (ImageView) findViewById(R.id.camera_back_toolBar);
        backBtn.setOnClickListener(this);
        mStatus = (TextView) findViewById(R.id.tvStatusBar);
        int version = Build.VERSION.SDK_INT;
        // Only API 23 and up show the status bar spacer and size it. Older versions keep the
        // visibility set in the layout.
        if (version >= 23) {
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }
        // 侧滑退出
        enableSwipeBack();
        mTvJgId = (TextView) findViewById(R.id.jg_id);
        mTvJgStatus = (TextView) findViewById(R.id.jg_status);
        mTvJgCopy = (TextView) findViewById(R.id.jg_id_copy);
        mTvGarbTips = (TextView) findViewById(R.id.grab_home_tips);
        mJxShow = (TextView) findViewById(R.id.mJxShow);
        mJxDismiss = (TextView) findViewById(R.id.mJxDismiss);


        String channelId = AppManager.getInstance().getChannelId();
        mTvJgId.setText(channelId);
        // The upload flag is read once here and does not refresh while the screen stays open.
        if (SpUtils.getChannleidEnable(this)) {
            mTvJgStatus.setText("上传成功");
        } else {
            mTvJgStatus.setText("尚未上传成功");
        }
        mTvJgId.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String channelid = AppManager.getInstance().getChannelId();
                // A blank id or "0" counts as no id, so nothing is copied and no toast appears.
                // Returning false leaves the long press unconsumed.
                if (StringUtils.isNotBlank(channelid) && !channelid.equals("0")) {
                    ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clip.setText(channelid); // 复制
                    ToastUtil.showShort("复制成功");
                }
                return false;
            }
        });


        mTvMediaVolume = (TextView) findViewById(R.id.volue_max);
        mTvSystemVolume = (TextView) findViewById(R.id.volue_min);
        mTvRingVolume = (TextView) findViewById(R.id.volue_new);
        mTvTest = (TextView) findViewById(R.id.voice_test);
        mSwitchGrab = (SwitchButton) findViewById(R.id.grab_home_t);

        mTvTest.setOnClickListener(this);
        mJxShow.setOnClickListener(this);
        mJxDismiss.setOnClickListener(this);
    }


    @Override
    public void initData() {
        super.initData();
        // Each stream's current level is read once at startup; later volume changes are not
        // reflected.
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        int nowVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        nowVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        mTvSystemVolume.setText("系统音量：" + nowVolume);
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        nowVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
        mTvRingVolume.setText("铃声音量：" + nowVolume);
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        nowVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mTvMediaVolume.setText("媒体音量：" + nowVolume);

        // Syncs the switch and tip text with the stored flag. SPUtils.getBoolean returns false
        // when the key was never written.
        setSwitchGarb();
    }

    private void setSwitchGarb() {
        // The listener calls this again after every toggle, so the tip text always follows the
        // stored value.
        boolean b = SPUtils.getInstance().getBoolean("KEY_HOME_GARB_X");
        mSwitchGrab.setChecked(b);
        if (b) {
            mTvGarbTips.setText("首页抢单图标点不动(替换-是):");
        } else {
            mTvGarbTips.setText("首页抢单图标点不动(替换-否):");
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        mSwitchGrab.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The write must happen before setSwitchGarb, which re-reads the flag to update
                // the tip text.
                SPUtils.getInstance().put("KEY_HOME_GARB_X", isChecked);
                setSwitchGarb();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_back_toolBar:
                finish();
                break;
            case R.id.mJxShow:
                // With overlay permission already granted, the float shows at once. Otherwise
                // confirming the dialog goes to requestPermission, and cancelling does nothing.
                if (PermissionUtils.checkPermission(this)) {
                    MainActivity.showAppFloat();
                } else {
                    new IosPopupPhoneDialog(this)
                            .setTitle("提示").setMessage("使用浮窗功能，需要您授权悬浮窗权限。")
                            .setPositiveButton("确定",
                                    v1 -> requestPermission())
                            .setNegativeButton("取消", v12 -> {
                            }).show();
                }
                break;
            case R.id.mJxDismiss:
                // The lock flag is cleared before the window is dismissed.
                SpUtils.putLockWindowsXy(this, false);
                EasyFloat.dismissAppFloat();
                break;
            case R.id.voice_test:
                playSound("default.mp3");
                break;
            default:
        }
    }

    /**
     * 播放 assets 中的提示音，首次播放时先复制到缓存目录
     *
     * @param assetName 音频文件名
     */
    private void playSound(final String assetName) {
        try {
            // The regex removes everything from the first dot to the end, and ".mp3" is added
            // back. For example, "default.mp3" becomes "default" and then "default.mp3", while
            // "a.b.wav" becomes "a.mp3".
            String fileName = assetName.replaceAll("\\..*$", "");
            String mp3FileName = fileName + ".mp3";
            File mp3File = new File(PathUtil.getCache(), mp3FileName);
            if (mp3File == null || StringUtils.isBlank(mp3File.getPath()))
                return;

            // The asset is copied into the cache directory only when no copy exists yet; later
            // plays reuse that file.
            if (!mp3File.exists()) {
                try {
                    InputStream is = getAssets().open(mp3FileName);
                    byte[] buffer;
                    try {
                        int size = is.available();
                        buffer = new byte[size];
                        is.read(buffer);
                    } finally {
                        is.close();
                    }
                    FileOutputStream fos = new FileOutputStream(mp3File);
                    try {
                        fos.write(buffer);
                    } finally {
                        fos.close();
                    }
                } catch (Exception e) {
                    // A copy failure is wrapped and rethrown to the outer catch, which prints it,
                    // so no sound plays.
                    throw new RuntimeException(e);
                }
            }
            // Each tap creates a new player, which releases itself when playback completes.
            MediaPlayer player = new MediaPlayer();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false makes MediaPlayer call onCompletion after an error, so the
                    // player is released on that path too.
                    return false;
                }
            });
            try {
                player.reset();
                player.setDataSource(JkHelprActivity.this, Uri.fromFile(mp3File));
                player.prepare();
                player.start();
            } catch (Exception e) {
                // If setup fails, the player is released here before the exception reaches the
                // outer catch and is printed.
                player.release();
                throw e;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void requestPermission() {
        // The float is shown only when permission is granted; a denial leaves the screen as it is.
        PermissionUtils.requestPermission(JkHelprActivity.this, new OnPermissionResult() {
            @Override
            public void permissionResult(boolean isOpen) {
                if (isOpen) {
                    MainActivity.showAppFloat();
                }
            }
        });
    }
}
