/*
 * Builds the engineer's profile screen. After the layout is inflated, initView binds the header
 * views and menu rows. Each row opens JsWebActivity with a URL built from the host held by
 * AppManager, navigates by an ARouter path, or opens the order screen. initUserData then asks
 * JKX_API for the profile, fills the name, intro, counters and avatar, and opens the agreement
 * page when the server reports it unsigned. A separate image path runs checkPermission into the
 * PictureSelector gallery, and onActivityResult chains capture, pick and crop results through
 * beginCrop into savePhotoToDCIM. mActivity, set in onAttach, is the context that most intents,
 * preference reads and image steps use.
 */
package com.belviza.jikexiu.jkx2018.ui.fragment.home;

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
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belviza.jikexiu.jkx2018.APP;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.BaseFragment;
import com.belviza.jikexiu.jkx2018.base.BaseFragmentActivity;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.tools.RoundImageView;
import com.belviza.jikexiu.jkx2018.ui.activity.OtherWebActivity;
import com.belviza.jikexiu.jkx2018.ui.activity.order.OrderDetailActivity;
import com.belviza.jikexiu.jkx2018.ui.jsweb.JsWebActivity;
import com.belviza.jikexiu.jkx2018.ui.model.UserInfoBean;
import com.belviza.jikexiu.jkx2018.utils.ChoosePictureUtil;
import com.belviza.jikexiu.jkx2018.utils.PathUtil;
import com.belviza.jikexiu.jkx2018.utils.PhotoUtils;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.google.gson.Gson;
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

public class MyFragment extends BaseFragment {

    /**
     * Set in onAttach and used as the Context for intents, asset fonts, preference reads, Glide
     * and the picture picker; it is null until the fragment is attached.
     */
    protected Activity mActivity;
    private TextView mTvMineName;
    private TextView mTvMineAddress;
    private TextView mTvMineTopNum1;
    private TextView mTvMineTopNum2;
    private TextView mTvMineTopNum3;
    private TextView mTvTodoNum;        // 待办数量
    private RoundImageView mIvRound;
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Path of a camera capture read by the 102 result branch, which crops it only when a file
     * exists there and has non-zero length.
     */
    public String headImagePath = "";
    private LinearLayout mLlCostFlag;
    /**
     * Filled by checkPermission with storage first and camera second; onRequestPermissionsResult
     * relies on this order because it inspects only the first grant result.
     */
    private String[] mPermissions;

    /**
     * Crop output location: a file named crop in the DCIM directory from PathUtil, computed when
     * the fragment object is created. beginCrop passes it as the crop target and the 104 result
     * branch decodes the bitmap back from the same path, so both steps must keep sharing this
     * field.
     */
    Uri destination = Uri.fromFile(new File(PathUtil.getDCIM(), "crop"));

    /**
     * fragment 工厂方法
     */
    public static MyFragment newInstance() {
        // Attaches an empty argument bundle so getArguments() returns a Bundle rather than null.
        Bundle args = new Bundle();
        MyFragment fragment = new MyFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored here so the later lifecycle steps can use it as their Context.
        mActivity = activity;
    }

    @Override
    protected int getLayoutResource() {
        // Every id that initView looks up in mView must exist in this layout, or setting its click
        // listener throws on a null view.
        return R.layout.fragment_mine_new;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 待办的数量
     */
    public void todoNumber() {
        try {
            // The null check skips the update when this runs before initView has bound the badge;
            // the count comes from the blankj SPUtils default store with 0 as the default.
            if (mTvTodoNum != null) {
                int todoCount = SPUtils.getInstance().getInt("SP_TO_DO_NUMBER", 0);
                // A count of zero hides the badge instead of showing 0; for example 3 shows "3"
                // and makes it visible, while 0 sets it GONE.
                if (todoCount != 0) {
                    mTvTodoNum.setText(String.valueOf(todoCount));
                    mTvTodoNum.setVisibility(View.VISIBLE);
                } else {
                    mTvTodoNum.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initView() {
        super.initView();
        mTvMineName = mView.findViewById(R.id.tv_mine_name);
        mTvMineAddress = mView.findViewById(R.id.tv_mine_address);
        mTvMineTopNum1 = mView.findViewById(R.id.tv_mine_top_num1);
        mTvMineTopNum2 = mView.findViewById(R.id.tv_mine_top_num2);
        mTvMineTopNum3 = mView.findViewById(R.id.tv_mine_top_num3);
        mTvTodoNum = mView.findViewById(R.id.ming_tv_todo_number);
        mIvRound = mView.findViewById(R.id.iv_mine_round);
        mLlCostFlag = mView.findViewById(R.id.mll_shw);

        try {
            // If the font asset cannot be loaded, createFromAsset throws, the catch below swallows
            // it, and the cost-flag visibility step is skipped, leaving that row as the layout
            // sets it.
            mTvMineTopNum1.setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "ennger_mine_c.ttf"));//这里是我放的字体的名字  也可以直接用系统的
            mTvMineTopNum2.setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "ennger_mine_c.ttf"));//这里是我放的字体的名字  也可以直接用系统的
            mTvMineTopNum3.setTypeface(Typeface.createFromAsset(mActivity.getAssets(), "ennger_mine_c.ttf"));//这里是我放的字体的名字  也可以直接用系统的

            String costFlag = SpUtils.getCostFlag(mActivity);
            if (StringUtils.isNotBlank(costFlag)) {
                // Both "1" and "1.0" count as enabled, so the flag shows the mll_shw row whether
                // saved as whole-number or decimal text; a blank or any other value hides it.
                if ("1".equals(costFlag) || "1.0".equals(costFlag)) {
                    mLlCostFlag.setVisibility(View.VISIBLE);
                } else {
                    mLlCostFlag.setVisibility(View.GONE);
                }
            } else {
                mLlCostFlag.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        mIvRound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String title = "我的资料";
                // The profile page is a path appended directly to the host, unlike the h5 pages
                // below, which first strip "si/app/" from the host.
                String weburl =  AppManager.getInstance().getHost() + "queryEngineerInfo";

                openJsWebActivity(title, weburl);
            }
        });

        mView.findViewById(R.id.ll_mine_top1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> selectListDic = new HashMap<>();
                // Opens the order screen with this map as its filter, holding only the status
                // entry.
                selectListDic.put("status", "2300");
                openBaseActivityOrder(selectListDic);
            }
        });
        mView.findViewById(R.id.ll_mine_top2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
                // Removing the "si/app/" segment points the page at the site root; a host of
                // X/si/app/ becomes X/h5/appraise/score.html.
                String webUrl = AppManager.getInstance().getHost().replace("si/app/", "")+"h5/appraise/score.html";
                String title = "历史评星";
                openJsWebActivity(title, webUrl);
            }
        });
        mView.findViewById(R.id.ll_mine_item1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = "我的收入";
                String weburl = AppManager.getInstance().getHost() + "queryEngineerEarning";
                openJsWebActivity(title, weburl);
            }

        });
        mView.findViewById(R.id.ll_mine_item2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds inline the same three extras as openJsWebActivity: url, title, and head
                // set to the string "true".
                Intent intent = new Intent(mActivity, JsWebActivity.class);
                String weburl = AppManager.getInstance().getHost() + "accessory/myIndex";
                intent.putExtra("url", weburl);
                intent.putExtra("title", "我的配件");
                intent.putExtra("head", "true");
                startActivity(intent);
            }
        });
        mView.findViewById(R.id.ll_mine_item3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, JsWebActivity.class);
                String host = AppManager.getInstance().getHost();
                // The user id is stored as a float under UserId with default 0.0F and is truncated
                // to int before being appended; 1024.0F becomes engineerId=1024, and a missing id
                // is sent as the int 0.
                float userId = SpUtils.getFloat(mActivity,"UserId",0.0F);
                String engineerId = StringUtils.valueOf((int)userId);
                String formatUrl ="h5/finance/deposit.html?engineerId=";
                String deposit = host.replace("si/app/", "") + formatUrl + engineerId;
                intent.putExtra("url", deposit);
                intent.putExtra("title", "质保金&押金");
                intent.putExtra("head", "true");
                startActivity(intent);
            }
        });

        mView.findViewById(R.id.ll_mine_item4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, JsWebActivity.class);
                String weburl = AppManager.getInstance().getHost().replace("si/app/", "") + "h5/appraise/index.html";
                intent.putExtra("url", weburl);
                intent.putExtra("title", "评价");
                intent.putExtra("head", "true");
                startActivity(intent);
            }
        });
        // 奖罚记录
        mView.findViewById(R.id.ll_mine_item5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, JsWebActivity.class);
                String weburl = AppManager.getInstance().getHost() + "showRecordList";
                intent.putExtra("url", weburl);
                intent.putExtra("title", "奖罚记录");
                intent.putExtra("head", "true");
                startActivity(intent);
            }
        });


        mView.findViewById(R.id.ll_mine_item6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        mView.findViewById(R.id.ll_mine_item7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ARouter resolves the path string at run time, so it must match the path declared
                // on the target activity.
                ARouter.getInstance().build("/app/notices").navigation();
            }
        });


        //设置
        mView.findViewById(R.id.ll_mine_item8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings route receives id 2 as an int extra.
                ARouter.getInstance().build("/app/settingss")
                        .withInt("id", 2).navigation();
            }
        });


        mView.findViewById(R.id.ll_mine_item_pjbx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String host = AppManager.getInstance().getHost().replace("si/app/", "");
                String formatUrl = host + "h5/cost/apply/list.html";
                String title = "配件报销";
                openJsWebActivity(title, formatUrl);
            }
        });



        /*
        待办
         */
        mView.findViewById(R.id.ll_mine_item_todo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // handleStatu is sent as the string "1", not an int, so the target must read it as
                // a String.
                ARouter.getInstance().build("/app/addtodoslist").withString("handleStatu", "1").navigation();
            }
        });

        /*
        我的指标
         */
        mView.findViewById(R.id.ll_mine_item_zb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String host = AppManager.getInstance().getHost().replace("si/app/", "");
                String formatUrl = host + "h5/finance/performance.html";
                String title = "我的指标";
                openJsWebActivity(title, formatUrl);
            }
        });

        // Requested only after all views are bound, because the response callback writes straight
        // into them.
        initUserData();
    }
    private void openBaseActivityOrder(HashMap<String, String> selectListDic) {
        // Uses mContext from BaseFragment rather than mActivity; the map travels as a Serializable
        // inside a nested Bundle under the data extra, so the receiver must unwrap both layers.
        Intent intent = new Intent(mContext, OrderDetailActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("selectListDic", selectListDic);
        intent.putExtra("data", bundle);
        mContext.startActivity(intent);
    }
    private void openBaseActivity(int type, HashMap<String, String> selectListDic) {
        // Same nested data-bundle layout as openBaseActivityOrder, plus an int type extra for
        // BaseFragmentActivity.
        Intent intent = new Intent(mActivity, BaseFragmentActivity.class);
        intent.putExtra("type", type);

        Bundle bundle = new Bundle();
        bundle.putSerializable("selectListDic", selectListDic);
        intent.putExtra("data", bundle);

        startActivity(intent);
    }

    private void initUserData() {
        String nameStr = SpUtils.getString(mActivity, "mine_new_name", "");
        String introStr = SpUtils.getString(mActivity, "mine_new_intro", "");
        String repaired = SpUtils.getString(mActivity, "mine_new_repaired", "");
        String star = SpUtils.getString(mActivity, "mine_new_star", "");
        String successStr = SpUtils.getString(mActivity, "mine_new_success", "");
        String pic = SpUtils.getString(mActivity, "mine_new_pic", "");
        // getMainInfo delivers the response to onNext as a raw Object; the other callbacks do
        // nothing, so on an error the views keep what the layout set.
        JKX_API.getInstance().getMainInfo(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                // The cast assumes getMainInfo emits a UserInfoBean; a code of "0" means success,
                // and code must be non-null or equals throws.
                UserInfoBean infoBean = (UserInfoBean) o;
                if (infoBean.code.equals("0")) {

                    UserInfoBean.DataBean data = infoBean.data;

                    LogUtils.e("---->", new Gson().toJson(data));

                    mTvMineName.setText(data.name);
                    mTvMineAddress.setText(data.intro);
                    mTvMineTopNum1.setText(data.repaired);
                    mTvMineTopNum2.setText(data.star);
                    // The success value is shown as a percentage by appending the sign, so 95
                    // shows as 95%.
                    mTvMineTopNum3.setText(data.success + "%");

                    /**
                     * pic
                     */
                    if (StringUtils.isNotBlank(data.pic) && mActivity != null) {
                        RequestOptions options = new RequestOptions()
                                .placeholder(R.drawable.icon_mine_new_default)
                                .error(R.drawable.icon_mine_new_default).override(150, 150);
                        try {
                            Glide.with(mActivity)
                                    .applyDefaultRequestOptions(options)
                                    .load(data.pic).into(mIvRound);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    /**
                     * agree
                     */
                    if (data.agree != null && data.agree == 0) {
                        APP.agreeXy = false;
                        APP.agreeUrl = data.agreementUrl;

                        Intent intent = new Intent(mContext, OtherWebActivity.class);
                        intent.putExtra("titleStr", "签署协议");
                        intent.putExtra("url", data.agreementUrl);
                        mContext.startActivity(intent);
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
     * 跳转到webView页面
     *
     * @param title
     * @param url
     */
    private void openJsWebActivity(String title, String url) {
        // Each page started here gets head set to the string "true" alongside the url and title
        // extras.
        Intent intent = new Intent(mActivity, JsWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("head", "true");
        startActivity(intent);
    }

    private void checkPermission() {
        //在android6.0之后需要动态的获取权限，用户选择，方法的调用
        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //mPermissions是需要申请的权限
                mPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                // Requests both permissions together with code 101 as soon as one is found
                // missing; the break keeps it to a single request per call.
                for (String str : mPermissions) {
                    if (mActivity.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                        //每调用一次requestPermissions方法，就会弹出一次
                        requestPermissions(mPermissions, 101);//101为权限申请的请求码
                        break;
                    }
                }
            }
        } else //已拥有权限
        {
            showChoosePicDialog();
        }
    }


    private void showChoosePicDialog() {
        // Opens the gallery for a single image with free-form crop and compression, returning
        // under request code 1002.
        PictureSelector.create(mActivity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .enableCrop(true)
                .compress(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .forResult(1002);

    }





    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("WHWH", "1111");
        // Only RESULT_OK is handled. Codes 102 and 103 start a crop that reports back as 104, and
        // 104 saves the cropped image, so the branches form one chain.
        if (resultCode == Activity.RESULT_OK) {
            Log.d("WHWH", "222");
            File file = new File(headImagePath);
            switch (requestCode) {
                case 1002:
                    break;
                case 102:
                    // The capture is cropped only if the file exists and holds data, so an absent
                    // or empty capture is ignored.
                    if (file.exists() && file.length() > 0) {
                        Log.d("WHWH", "333");
                        Uri uri = Uri.parse("file://" + headImagePath);
                        beginCrop(uri);
                    }
                    break;
                case 103:
                    Log.d("WHWH", "444");
                    // ChoosePictureUtil turns the picker result into a file path; on failure the
                    // toast includes that path so the missing file can be identified.
                    String path = ChoosePictureUtil.handleChoosePictureResult(mActivity, requestCode, resultCode, data);
                    File file2 = new File(path);
                    if (file2.exists() && file2.length() > 0) {
                        Uri uri2 = Uri.parse("file://" + path);
                        beginCrop(uri2);
                    } else {
                        ToastUtil.showShort("照片读取失败,请重试!path=" + path);
                    }
                    break;
                case 104:
                    String headimagepath = destination.getPath();
                    // decodeFile returns null when the crop file is missing or unreadable. In that
                    // case savePhotoToDCIM deletes the output file it created and does not update
                    // the stored path.
                    Bitmap bitmap = BitmapFactory.decodeFile(headimagepath);
                    // The cropped bitmap is copied to a new timestamped file in the DCIM directory
                    // rather than kept under the fixed crop name.
                    savePhotoToDCIM(PathUtil.getDCIM(), createFileName(), bitmap);
                    break;
                default:
                    break;
            }
        }
    }

    /*
     *
     * 开始裁剪
     *
     * **/
    private void beginCrop(Uri source) {

        if (Build.VERSION.SDK_INT >= 24) {
            File file = new File(source.getPath());
            source = FileProvider.getUriForFile(mActivity, "com.jikexiu.android.engineer.fileprovider", file);
        }

        // The crop writes into destination; two of the arguments are the screen width and one
        // third of its height (1080 and 640 on a 1080 by 1920 screen), and code 104 routes the
        // result back to onActivityResult.
        PhotoUtils.cropImageUri(mActivity, source, destination, 6, 4, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight() * 1 / 3, 104);
    }


    /*
    //获取文件名称
     * 根据时间
     */

    public static String createFileName() {
        // Names follow IMG_yyyyMMdd_HHmmss.jpg in the device's default time zone; the quotes keep
        // IMG literal, and two calls within the same second give the same name.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";

    }

    /**
     * 保存图片到指定路径下
     * 需要判断sdcard是否安装
     *
     * @param path     路径
     * @param filename 文件名称
     * @param bmp      图片
     */
    public void savePhotoToDCIM(String path, String filename, Bitmap bmp) {
        String state = Environment.getExternalStorageState();
        // Returns without writing when external storage is not mounted, leaving the stored
        // headImagePath unchanged.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        File path_file = new File(path);
        if (!path_file.exists()) {
            // mkdirs creates any missing parent directories; its result is not checked, so a
            // failure surfaces as FileNotFoundException when the stream opens.
            path_file.mkdirs();
        }
        File bitmapFile = new File(path, filename);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(bitmapFile);
            // Writes JPEG at quality 100; the path is stored under headImagePath only after a
            // successful compress, and a failed compress also removes the file.
            if (bmp != null && bmp.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                out.flush();
                out.close();
                SpUtils.setString(APP.getAppContext(), "headImagePath", bitmapFile.getPath());
            } else {
                out.close();
                bitmapFile.delete();
            }
        } catch (FileNotFoundException e) {
            // Each I/O failure deletes the partial file so no truncated image remains under the
            // new name.
            bitmapFile.delete();
            e.printStackTrace();
        } catch (IOException e) {
            bitmapFile.delete();
            e.printStackTrace();
        } finally {
            try {
                // On the normal paths the stream is already closed, and closing a FileOutputStream
                // again has no effect; this close covers the exception paths.
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101:
                // Only the first entry, the storage permission, decides; a grant opens the picker
                // and a denial shows a long toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showChoosePicDialog();
                } else {
                    Toast.makeText(getContext(), "拒绝后将不能使用自定义背景", Toast.LENGTH_LONG).show();
                }
                break;
            default:
        }
    }

}
