/*
 * Builds the engineer's profile screen. It inflates the layout, keeps the header views, shows or
 * hides the cost row from a stored flag, and gives each row a click target: a page in
 * JsWebActivity, the order detail screen or an ARouter route. After the views are wired,
 * initUserData asks JKX_API for the engineer's info and fills the header text and avatar when the
 * reply code is "0". A separate avatar path runs from a permission check to the picture picker,
 * then through onActivityResult, beginCrop and savePhotoToDCIM, which writes a JPEG and stores its
 * path in preferences. Every step uses mActivity as its context.
 */
package com.belviza.jikexiu.jkx2018.ui.fragment.old;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belviza.jikexiu.jkx2018.APP;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.BaseFragmentActivity;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.tools.RoundImageView;
import com.belviza.jikexiu.jkx2018.ui.activity.order.OrderDetailActivity;
import com.belviza.jikexiu.jkx2018.ui.jsweb.JsWebActivity;
import com.belviza.jikexiu.jkx2018.ui.model.UserInfoBean;
import com.belviza.jikexiu.jkx2018.utils.ChoosePictureUtil;
import com.belviza.jikexiu.jkx2018.utils.PathUtil;
import com.belviza.jikexiu.jkx2018.utils.PhotoUtils;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.jikexiu.android.engineer.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MineNew_Fragment extends BaseMainFragment {

    /**
     * Host activity, stored in onAttach before any view is created; onCreateView reads assets and
     * preferences through it, and it is the context for every Intent and Glide request.
     */
    protected Activity mActivity;

    // 跳转去图片选择
    private static final int MINE_NEW_PIC_SELECT_DIALOG = 1002;

    // 动态申请权限
    private static final int REQUEST_SETTING_PERMISSION = 101;

    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Attaches an empty argument Bundle, so getArguments() returns a Bundle rather than null.
     */
    public static MineNew_Fragment newInstance() {
        Bundle args = new Bundle();
        MineNew_Fragment fragment = new MineNew_Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This must be set before onCreateView, which uses mActivity straight away for fonts and
        // the cost flag.
        mActivity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // 新的头部
    private TextView mTvMineName;
    /**
     * Header views are assigned in onCreateView and written later from the getMainInfo callback,
     * so they must be bound before initUserData runs.
     */
    private TextView mTvMineAddress;
    private TextView mTvMineTopNum1;
    private TextView mTvMineTopNum2;
    private TextView mTvMineTopNum3;
    private RoundImageView mIvRound;
    /**
     * Visible only when the stored cost flag is "1" or "1.0".
     */
    private LinearLayout mLlCostFlag;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here too would give the view a parent twice.
        View view = inflater.inflate(R.layout.fragment_mine_new, container, false);

        // 新的头部view关联
        mTvMineName = (TextView) view.findViewById(R.id.tv_mine_name);
        mTvMineAddress = (TextView) view.findViewById(R.id.tv_mine_address);
        mTvMineTopNum1 = (TextView) view.findViewById(R.id.tv_mine_top_num1);
        mTvMineTopNum2 = (TextView) view.findViewById(R.id.tv_mine_top_num2);
        mTvMineTopNum3 = (TextView) view.findViewById(R.id.tv_mine_top_num3);
        mIvRound = (RoundImageView) view.findViewById(R.id.iv_mine_round);
        mLlCostFlag = (LinearLayout) view.findViewById(R.id.ll_mine_costflag);

        // The same asset font is loaded for each of the three counters. If any step in this block
        // throws, the error is printed and the rest is skipped, which leaves the default typeface
        // and the cost row at its layout visibility.
        try {
            mTvMineTopNum1.setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "ennger_mine_c.ttf"));
            mTvMineTopNum2.setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "ennger_mine_c.ttf"));
            mTvMineTopNum3.setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "ennger_mine_c.ttf"));

            // 根据costFlag调整显示費用
            String costFlag = SpUtils.getCostFlag(mActivity);
            if (StringUtils.isNotBlank(costFlag)) {
                // Both "1" and "1.0" count as on. Any other non-blank value, such as "0", hides
                // the row, and a blank or missing flag hides it too.
                if (costFlag.equals("1") || costFlag.equals("1.0")) {
                    // 显示
                    mLlCostFlag.setVisibility(View.VISIBLE);
                } else {
                    // 隐藏
                    mLlCostFlag.setVisibility(View.GONE);
                }
            } else {
                mLlCostFlag.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 工程师客户端，主界面，点击头像进入资料页
        mIvRound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The endpoint name is appended to the API host unchanged, with no "si/app/"
                // stripping.
                openJsWebActivity("我的资料", AppManager.getInstance().getHost() + "queryEngineerInfo");
            }
        });

        // 我的维修-跳转到工单页面
        view.findViewById(R.id.ll_mine_top1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter map holds the single entry status=2300 and goes to
                // OrderDetailActivity under the key selectListDic.
                HashMap orderStatusSelectDic = new HashMap<>();
                orderStatusSelectDic.put("status", "2300");
                openBaseActivityOrder(orderStatusSelectDic);

            }
        });

        // 跳转到历史评星界面
        view.findViewById(R.id.ll_mine_top2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 获取当前时间毫秒值
                long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
                // 跳转到历史评星界面，获取主域名
                String host = AppManager.getInstance().getHost().replace("si/app/", "");
                openJsWebActivity("历史评星", host + "h5/appraise/score.html");
            }
        });

        // 跳转到我的收入页面
        view.findViewById(R.id.ll_mine_item1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openJsWebActivity("我的收入", AppManager.getInstance().getHost() + "queryEngineerEarning");
            }
        });


        // 点击跳转到配件主界面
        view.findViewById(R.id.ll_mine_item2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 配件
                Intent intent = new Intent(mActivity, JsWebActivity.class);
                // 配件，拼接地址
                String host = AppManager.getInstance().getHost();
                String url = host + "accessory/myIndex";
                intent.putExtra("url", url);
                intent.putExtra("title", "我的配件");
                intent.putExtra("head", "true");
                startActivity(intent);
            }
        });

        // 点击跳转到质保金&押金界面
        view.findViewById(R.id.ll_mine_item3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 质保金&押金界面
                Intent intent = new Intent(mActivity, JsWebActivity.class);
                // 创建前拼接地址，工程师id，总地址
                String host = AppManager.getInstance().getHost();
                // UserId is stored as a float, and the int cast drops the fraction. For example,
                // 1234.0F becomes "1234", and a missing key gives the default 0.0F, which becomes
                // "0".
                String userIdStr = StringUtils.valueOf((int) SpUtils.getFloat(mActivity, "UserId", 0.0F).floatValue());

                // The engineer id is passed as the engineerId query parameter on the stripped base
                // host.
                String url = host.replace("si/app/", "") + "h5/finance/deposit.html?engineerId=" + userIdStr;
                intent.putExtra("url", url);
                intent.putExtra("title", "质保金&押金");
                intent.putExtra("head", "true");
                startActivity(intent);
            }
        });

        // 点击跳转到评价主页界面
        view.findViewById(R.id.ll_mine_item4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 评价界面
                Intent intent = new Intent(mActivity, JsWebActivity.class);
                // 拼接地址，总地址
                String host = AppManager.getInstance().getHost();
                // Same "si/app/" stripping as the history rating page, so this page is also read
                // from the static h5 base.
                String url = host.replace("si/app/", "") + "h5/appraise/index.html";
                intent.putExtra("url", url);
                intent.putExtra("title", "评价");
                intent.putExtra("head", "true");
                startActivity(intent);
            }
        });

        // 我的奖惩
        view.findViewById(R.id.ll_mine_item5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This entry uses the full API host without stripping "si/app/".
                Intent intent = new Intent(mActivity, JsWebActivity.class);
                String host = AppManager.getInstance().getHost();
                String url = host + "showRecordList";

                intent.putExtra("url", url);
                intent.putExtra("title", "奖罚记录");
                intent.putExtra("head", "true");
                startActivity(intent);
            }
        });

        // 点击暂不处理
        view.findViewById(R.id.ll_mine_item6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // 跳转到消息界面
        view.findViewById(R.id.ll_mine_item7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ARouter resolves the "/app/notices" path at runtime and passes the int extra
                // id=1 with it.
                ARouter.getInstance().build("/app/notices").withInt("id", 1).navigation();
            }
        });



        view.findViewById(R.id.ll_mine_item8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击跳转到设置界面
                ARouter.getInstance().build("/app/settingss").withInt("id", 2).navigation();
            }
        });
        // This runs last because its callback writes into the header views bound above.
        initUserData();
        return view;
    }

    // 启动BaseFragmentActivity，传入：确认账单Map，fragment_type
    private void openBaseActivity(int fragment_type, HashMap<String, String> confirmBillSelectListDic) {
        // fragment_type goes in the "type" extra. The map, a Serializable HashMap, sits inside a
        // nested Bundle under "data", so the receiver must take that Bundle first and then read
        // "selectListDic" from it.
        Intent intent = new Intent(this.mActivity, BaseFragmentActivity.class);
        // 跳转标志，某一个界面
        intent.putExtra("type", fragment_type);
        // 创建需要传输过去的数据，Bundle
        Bundle bundle = new Bundle();
        // 选中的数据，结构为Map，传递到selectListDic
        bundle.putSerializable("selectListDic", confirmBillSelectListDic);
        intent.putExtra("data", bundle);
        startActivity(intent);
    }


    // 启动工单详情页，传入：工单状态Map
    private void openBaseActivityOrder(HashMap<String, String> orderStatusSelectDic) {
        Intent intent = new Intent(this.mActivity, OrderDetailActivity.class);

        // 创建需要传输过去的数据，Bundle
        Bundle bundle = new Bundle();
        // 选中的数据，结构为Map，传递到selectListDic
        bundle.putSerializable("selectListDic", orderStatusSelectDic);
        intent.putExtra("data", bundle);
        // The activity is launched through the host activity rather than the fragment's own
        // startActivity.
        mActivity.startActivity(intent);
    }


    private void initUserData() {
        String nameStr = SpUtils.getString(mActivity, "mine_new_name", "");
        String introStr = SpUtils.getString(mActivity, "mine_new_intro", "");
        String repaired = SpUtils.getString(mActivity, "mine_new_repaired", "");
        String star = SpUtils.getString(mActivity, "mine_new_star", "");
        String successStr = SpUtils.getString(mActivity, "mine_new_success", "");
        String pic = SpUtils.getString(mActivity, "mine_new_pic", "");

        // api获取工程师信息，更新
        JKX_API.getInstance().getMainInfo(new Observer() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object o) {
                // The emitted object is cast to UserInfoBean. Code "0" fills the header; "-1" and
                // any other code leave it unchanged.
                UserInfoBean infoBean = (UserInfoBean) o;
                if (infoBean.code.equals("0")) {
                    // 0：获取成功
                    UserInfoBean.DataBean data = infoBean.data;

                    // 工程师姓名
                    mTvMineName.setText(data.name);
                    // 工程师简介
                    mTvMineAddress.setText(data.intro);
                    // 维修量
                    mTvMineTopNum1.setText(data.repaired);
                    // 评星
                    mTvMineTopNum2.setText(data.star);
                    // 满意率，拼接成百分比并赋值
                    mTvMineTopNum3.setText(data.success + "%");

                    // A blank pic skips the avatar load, and the null check stops Glide from being
                    // handed a missing context once the fragment is detached.
                    if (StringUtils.isNotBlank(data.pic)) {
                        if (mActivity != null) {
                            // The default avatar is shown both while the image loads and when
                            // loading fails, and the image is decoded at 150x150 pixels.
                            RequestOptions options = new RequestOptions()
                                    .placeholder(R.drawable.icon_mine_new_default)
                                    .error(R.drawable.icon_mine_new_default)
                                    .override(150, 150);

                            // Glide.with throws if the activity has already been destroyed when
                            // the response arrives; the catch keeps that from ending the callback.
                            try {
                                Glide.with(mActivity)
                                        .applyDefaultRequestOptions(options)
                                        .load(data.pic)
                                        .into(mIvRound);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (infoBean.code.equals("-1")) {
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }


    /**
     * Shared launcher for the web pages. The "head" extra is passed as the string "true", not a
     * boolean, so the receiver has to read it as a string.
     */
    private void openJsWebActivity(String title, String url) {
        Intent intent = new Intent(mActivity, JsWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("head", "true");
        startActivity(intent);
    }

    // 需要进行检测的权限数组
    private String[] mPermissions;

    /**
     * 检查权限是否存在
     */
    private void checkPermission() {
        // If storage write is already granted, the picker opens directly. Otherwise, on API 23 and
        // above, storage and camera are requested together, and the outcome arrives in
        // onRequestPermissionsResult with code 101. Below API 23 there is no request and nothing
        // opens.
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                for (String str : mPermissions) {
                    if (mActivity.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                        // Because the fragment's own requestPermissions is used, the result is
                        // delivered to this fragment's onRequestPermissionsResult. The break stops
                        // after the first request, since a single request already covers the whole
                        // array.
                        requestPermissions(mPermissions, REQUEST_SETTING_PERMISSION);
                        break;
                    }
                }
            }
        } else {
            showChoosePicDialog();
        }
    }

    private void showChoosePicDialog() {

        // The picker allows one image, with a free-aspect crop that shows a frame and grid, plus
        // compression. Its result comes back through onActivityResult with request code 1002.
        PictureSelector.create(mActivity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .enableCrop(true)
                .compress(true)
                .freeStyleCropEnabled(true).circleDimmedLayer(false).showCropFrame(true).showCropGrid(true).forResult(MINE_NEW_PIC_SELECT_DIALOG);
    }

    // 保存图片路径地址，初始值为空字符串
    public String headImagePath = "";
    /**
     * Fixed crop output file named "crop" in the DCIM directory from PathUtil. beginCrop writes to
     * it and case 104 decodes it, so each crop overwrites the last one.
     */
    Uri destination = Uri.fromFile(new File(PathUtil.getDCIM(), "crop"));

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.d("WHWH","1111");

        // Only RESULT_OK results are handled; a cancelled camera, album or crop is ignored.
        if (resultCode == Activity.RESULT_OK) {
            Log.d("WHWH","222");

            // 图片路径地址
            File file = new File(headImagePath);
            switch (requestCode) {
                case 102:
                    // 返回照相结果的，照相
                    if (file.exists() && file.length() > 0) {

                        Log.d("WHWH","333");
                        // 非空，进行剪裁
                        Uri uri = Uri.parse("file://" + headImagePath);
                        // 开始剪裁
                        beginCrop(uri);
                    }
                    break;
                case 103:
                    // 相册进来的，返回图片选择的数据
                    Log.d("WHWH","444");
                    // ChoosePictureUtil turns the album result into a file path. A missing or
                    // empty file shows a toast that includes the path instead of cropping.
                    String path = ChoosePictureUtil.handleChoosePictureResult(mActivity, requestCode, resultCode, data);
                    File loadFile = new File(path);
                    if (loadFile.exists() && loadFile.length() > 0) {
                        // 非空，进行剪裁
                        // 开始剪裁
                        beginCrop(Uri.parse("file://" + path));
                    } else {
                        ToastUtil.showShort("照片读取失败,请重试!path=" + path);
                    }
                    break;

                //处理剪切返回的图片
                case 104:
                    //剪切本地需要用到
                    Bitmap uncompressBmp = BitmapFactory.decodeFile(destination.getPath());
                    savePhotoToDCIM(PathUtil.getDCIM(), createFileName(), uncompressBmp);
                    break;
            }
        }
    }


    /**
     * 剪切
     */
    private void beginCrop(Uri source) {
        //7.0解决问题的方法
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File cropFile = new File(source.getPath());
            source = FileProvider.getUriForFile(mActivity, "com.jikexiu.android.engineer.fileprovider", cropFile);
        }
        // Requests a 6:4 crop with output set to the full screen width and one third of the screen
        // height, which on a 1080x1920 screen is 1080x640. Request code 104 routes the result back
        // to the crop case in onActivityResult.
        PhotoUtils.cropImageUri(mActivity, source, destination, 6, 4, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight() * 1 / 3, 104);
    }

    // 创建文件名
    public static String createFileName() {
        // Names take the form IMG_yyyyMMdd_HHmmss.jpg in the default time zone, and the quoted IMG
        // is literal text. Two saves in the same second get the same name, and the later one
        // replaces the earlier.
        long millis = System.currentTimeMillis();
        Date date = new Date(millis);
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");// 设置时间的格式
        String dateName = dateFormat.format(date);
        dateName += ".jpg";
        return dateName;
    }

    //剪切本地需要用到，保存
    public void savePhotoToDCIM(String PATH, String imgName, Bitmap bitmap) {

        // Nothing is written unless external storage is mounted; otherwise the method returns
        // without any message.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(PATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(PATH, imgName);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                // The bitmap is saved as a JPEG at quality 100. Only on success is the file path
                // stored under "headImagePath", using the application context. A null bitmap or a
                // failed compress deletes the partly written file.
                if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    fos.flush();
                    fos.close();
                    // 保存头像路径
                    SpUtils.setString(APP.getAppContext(), "headImagePath", file.getPath());
                } else {
                    fos.close();
                    file.delete();
                }
            } catch (FileNotFoundException e) {
                // If the file cannot be opened or written, it is deleted so no partial image stays
                // behind.
                file.delete();
                e.printStackTrace();
            } catch (IOException e) {
                file.delete();
                e.printStackTrace();
            } finally {
                // This closes the stream again on every path; a second close on a FileOutputStream
                // that is already closed has no effect.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 动态权限返回结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 101 is handled, and only the first result, storage, is checked. A
        // denied camera permission still opens the picker as long as storage was granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_SETTING_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 权限被用户同意
                    showChoosePicDialog();
                } else {
                    // 权限被用户拒绝
                    Toast.makeText(getContext(), "拒绝后将不能使用自定义背景", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }


}
