/*
 * Shows a profile screen as a list: a header row with the avatar and stats, separator rows, and
 * menu rows that open web pages, the notices route or a settings fragment. Stats come from one
 * network call in initUserData, which fills dataMap and asks the adapter to redraw the header.
 * Replacing the avatar runs checkPermission, then the picker dialog, then camera or gallery, then
 * crop, then a JPEG saved to DCIM. The saved path goes into shared preferences under
 * "headImagePath", which the header reads on every redraw. Header buttons and list rows share
 * lastClickTime, so a tap on one blocks taps on the others for a second.
 */
package com.belviza.jikexiu.jkx2018.ui.fragment.old.discard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.belviza.jikexiu.jkx2018.APP;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.tools.Mine.My_SettingFragment;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.activity.order.OrderDetailActivity;
import com.belviza.jikexiu.jkx2018.ui.fragment.old.BaseMainFragment;
import com.belviza.jikexiu.jkx2018.ui.fragment.old.MainFragment;
import com.belviza.jikexiu.jkx2018.ui.jsweb.JsWebActivity;
import com.belviza.jikexiu.jkx2018.utils.ChoosePictureUtil;
import com.belviza.jikexiu.jkx2018.utils.PathUtil;
import com.belviza.jikexiu.jkx2018.utils.PhotoUtils;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;
import com.jikexiu.android.engineer.R;
import com.squareup.picasso.Picasso;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Mine_Fragment extends BaseMainFragment implements View.OnClickListener {

    /**
     * Debounce window in milliseconds, shared by the list rows and the two header buttons. A tap
     * counts only if more than 1000 ms have passed since the last tap that counted. Taps at 5000
     * and 5800 leave the second ignored, but 6001 passes because ignored taps don't move
     * lastClickTime.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    /**
     * The arguments bundle is empty, so the fragment takes no parameters and all of its data is
     * loaded after the view is built.
     */
    public static Mine_Fragment newInstance(){
        Bundle args = new Bundle();

        Mine_Fragment fragment = new Mine_Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Row labels assigned in onCreateView. The adapter reads them, so the adapter must not be
     * queried before onCreateView runs.
     */
    private String[] listData;
    /**
     * Profile map from the last successful initUserData reply; stays null until then, and the
     * header keeps its layout defaults while it is null.
     */
    Map dataMap;
    /**
     * Picks the row kind by position: 0 is the header, 1 and 6 and 8 are separator tags, and the
     * rest are menu rows titled from listData. The click handler in onCreateView uses the same
     * indexes.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return listData.length;
        }

        @Override
        public Object getItem(int position) {
            return listData[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({"NewApi", "SetTextI18n"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String itemText = listData[position];
            View itemView;
            if (position == 0) {
                itemView = LinearLayout.inflate(getActivity(), R.layout.mine_list_headview, null);
                ImageView headimg = (ImageView) itemView.findViewById(R.id.mine_headimgv);
                ImageView headview = (ImageView) itemView.findViewById(R.id.iv_my_data_head);
                TextView username = (TextView) itemView.findViewById(R.id.mine_UserName);
                TextView usercity = (TextView) itemView.findViewById(R.id.mine_UserCity);
                TextView weixiushebei = (TextView) itemView.findViewById(R.id.mine_weixiushebeiText);
                LinearLayout weixiushebeibtn = (LinearLayout) itemView.findViewById(R.id.mine_weixiushebeiBtn);
                TextView kehupingfen = (TextView) itemView.findViewById(R.id.mine_kehupingfenText);
                LinearLayout kehupingfenbtn = (LinearLayout) itemView.findViewById(R.id.mine_kehupingfenBtn);
                TextView chenggonglv = (TextView) itemView.findViewById(R.id.mine_chenggonglvText);
                LinearLayout chenggonglvbtn = (LinearLayout) itemView.findViewById(R.id.mine_chenggonglvBtn);
                // The avatar saved by savePhotoToDCIM is reloaded from preferences on each header
                // redraw. If the file is gone or cannot be decoded, decodeFile returns null and
                // the image is left as it is.
                String headImgPath = SpUtils.getString(APP.getAppContext(), "headImagePath", "");
                if (!TextUtils.isEmpty(headImgPath)) {
                    Bitmap h = BitmapFactory.decodeFile(headImgPath);
                    if (h != null) {
                        Glide.with(getActivity()).load(h).into(headview);
                    }
                }
                // Tapping the small avatar starts the replace-photo flow. Tapping the large image
                // opens the profile web page instead.
                headview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkPermission();
                    }
                });
                headimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openJsWeb("我的资料", AppManager.getInstance().getHost() + "queryEngineerInfo");
                    }
                });

                weixiushebeibtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long currentClickTime = Calendar.getInstance().getTimeInMillis();
                        long elapsedTime = currentClickTime - lastClickTime;
                        if (elapsedTime > MIN_CLICK_DELAY_TIME) {
                            lastClickTime = currentClickTime;
                            // Builds a local map with status "2300" and passes it as a
                            // Serializable under "selectListDic" inside a bundle stored as the
                            // "data" extra. This local map hides the fragment's dataMap field.
                            HashMap dataMap = new HashMap();
                            dataMap.put("status", "2300");
                            Intent _intent = new Intent(getActivity(), OrderDetailActivity.class);
                            Bundle _bundle = new Bundle();
                            _bundle.putSerializable("selectListDic", dataMap);
                            _intent.putExtra("data", _bundle);
                            startActivity(_intent);
                        }
                    }
                });
                kehupingfenbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long currentClickTime = Calendar.getInstance().getTimeInMillis();
                        long elapsedTime = currentClickTime - lastClickTime;
                        if (elapsedTime > MIN_CLICK_DELAY_TIME) {
                            lastClickTime = currentClickTime;
                            openJsWeb("历史评星", AppManager.getInstance().getHost() + "queryEngineerStar");
                        }
                    }
                });
                // Fills the header only after initUserData has stored the reply. Each of the keys
                // pic, name, intro, repaired, star and success is read with toString. The success
                // rate gets a percent sign added, so "98" shows as "98%".
                if (dataMap != null) {
                    Picasso.with(getContext()).load(dataMap.get("pic").toString()).into(headimg);
                    username.setText(dataMap.get("name").toString());
                    usercity.setText(dataMap.get("intro").toString());
                    weixiushebei.setText(dataMap.get("repaired").toString());
                    kehupingfen.setText(dataMap.get("star").toString());
                    chenggonglv.setText(dataMap.get("success").toString() + "%");
                }
            } else if (position == 1 || position == 6 || position == 8 || position == 10) {
                // Separator rows only inflate the tag layout; their "00" labels are never
                // displayed.
                itemView = LinearLayout.inflate(getActivity(), R.layout.main_list_tag, null);
            } else {
                itemView = LinearLayout.inflate(getActivity(), R.layout.mine_listitem, null);
                ImageView itemimg = (ImageView) itemView.findViewById(R.id.mine_item_iconimg);
                TextView itemtitle = (TextView) itemView.findViewById(R.id.mine_item_title);
                itemtitle.setText(listData[position]);
                // Only these positions get an icon; other menu positions keep the layout's default
                // image.
                if (position == 2) {//客户评价
                    itemimg.setImageDrawable(getContext().getDrawable(R.drawable.mine_kehupingjia));
                } else if (position == 3) {//我的收益
                    itemimg.setImageDrawable(getContext().getDrawable(R.drawable.mine_wodeshouru));
                } else if (position == 4) {//我的配件
                    itemimg.setImageDrawable(getContext().getDrawable(R.drawable.mine_wodepeijian));
                } else if (position == 5) {//奖罚记录
                    itemimg.setImageDrawable(getContext().getDrawable(R.drawable.mine_jiangfajilu));
                } else if (position == 7) {//公告
                    itemimg.setImageDrawable(getContext().getDrawable(R.drawable.mine_gonggao));
                } else if (position == 9) {//设置
                    itemimg.setImageDrawable(getContext().getDrawable(R.drawable.mine_shezhi));
                }
            }
            return itemView;
        }

        @Override
        public boolean isEnabled(int position) {
            // Separator positions return false so they cannot be clicked or selected.
            // areAllItemsEnabled must return false for ListView to ask this per position.
            if (position == 1 || position == 6 || position == 8 || position == 10) {
                return false;
            }
            return super.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }
    };
    // 打开JSWeb
    private void openJsWeb(String _title, String _url) {
        Intent _intent = new Intent(getActivity(), JsWebActivity.class);
        _intent.putExtra("url", _url);
        _intent.putExtra("title", _title);
        _intent.putExtra("head", "true");
        startActivity(_intent);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_fragment_layout , container,false);
        // listData is assigned before setAdapter, because the adapter's getCount reads its length
        // as soon as it is attached.
        view.setBackgroundColor(Color.parseColor("#F5F5F5"));
        listData = new String[]{
                "headview", "00", "客户评价", "我的收入", "我的配件", "奖罚记录", "00", "公告", "00", "设置"
        };
        ListView _lv = (ListView) view.findViewById(R.id.mine_listview);
        LinearLayout footerView = (LinearLayout) LinearLayout.inflate(getActivity(), R.layout.list_head_footer_layout, null);
        // No header views are added to the ListView, so click positions match adapter indexes. The
        // footer sits at position 10 and matches no branch below.
        _lv.addFooterView(footerView);
        _lv.setFooterDividersEnabled(false);
        _lv.setAdapter(mAdapter);
        // Item单击事件
        _lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                long currentClickTime = Calendar.getInstance().getTimeInMillis();
                long elapsedTime = currentClickTime - lastClickTime;
                // Same debounce as the header buttons, checked against the shared lastClickTime.
                if (elapsedTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentClickTime;
                    if (position == 2) {
                        openJsWeb("评价", AppManager.getInstance().getHost() + "queryAppraiseList");
                    } else if (position == 3) {
                        openJsWeb("我的收入", AppManager.getInstance().getHost() + "queryEngineerEarning");
                    } else if (position == 4) {
                        openJsWeb("我的配件", AppManager.getInstance().getHost() + "accessory/myIndex");
                    } else if (position == 5) {
                        openJsWeb("奖罚记录", AppManager.getInstance().getHost() + "showRecordList");
                    } else if (position == 7) {
                        Log.d("tool", "公告", null);
                        ARouter.getInstance().build("/app/notices").navigation();
                    } else if (position == 9) {
                        ((MainFragment) getParentFragment()).startBrotherFragment(My_SettingFragment.newInstance());
                    }
                }
            }
        });
        // Called last, so the reply reaches an adapter that is already attached and its
        // notifyDataSetChanged redraws the header.
        initUserData();
        return view;
    }
    //底边弹出选择对话框
    private void showChoosePicDialog() {
        // The dialog is built from a custom layout, and all three buttons dismiss it after doing
        // their work.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pick_photo, null);
        builder.setView(view);
        final AlertDialog dialogT = builder.show();
        // 相机
        view.findViewById(R.id.pick_photo_from_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera output file is named from the current milliseconds. Its path is
                // stored in headImagePath before the camera starts, because onActivityResult only
                // gets the request code and must find the file again from this field.
                File newHeadFile = new File(PathUtil.getCache(), "PIC_HEAD" + System.currentTimeMillis() + ".jpg");
                headImagePath = newHeadFile.getAbsolutePath();
                ChoosePictureUtil.takePhoto(getActivity(), newHeadFile, TAKE_PIC);
                dialogT.dismiss();
            }
        });
        // 图库
        view.findViewById(R.id.pick_photo_from_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoosePictureUtil.pickPicture(getActivity(), SELECT_PIC);
                dialogT.dismiss();
            }
        });
        // 取消
        view.findViewById(R.id.pick_photo_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogT.dismiss();
            }
        });
    }
    /**
     * Absolute path of the pending camera output; onActivityResult reads it only for TAKE_PIC
     * results.
     */
    public String headImagePath = "";
    /**
     * Only storage permission is checked here.
     */
    private void checkPermission() {
        int permission = ActivityCompat.checkSelfPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
        // If storage is already granted the dialog opens at once, whether or not camera permission
        // is held. Below API 23 a denied check ends here without a request or a message.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= 23) {
                mPermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
                for (String str : mPermissions) {
                    // The first permission that is not yet granted asks once for the full list,
                    // with code 101.
                    if (getActivity().checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(mPermissions, 101);
                        break;
                    }
                }
            }
        } else {
            showChoosePicDialog();
        }
    }
    /**
     * Filled only on API 23 and higher, just before a request; it holds storage first and camera
     * second.
     */
    private String[] mPermissions;
    private void initUserData(){
        // Code 0 counts as success and its data is cast to a Map for the header. Any other code
        // shows the server message as a toast. Network errors are only logged and dataMap stays as
        // it was.
        JKX_API.getInstance().getMainInfo2(new Observer(){
            @Override
            public void onSubscribe(Disposable d) {

            }
            @Override
            public void onNext(Object o) {
                HttpResult httpResult = (HttpResult) o;
                if(httpResult.getCode() == 0){
                    dataMap =  (Map) httpResult.getData();
                    mAdapter.notifyDataSetChanged();
                }else{
                    ToastUtils.showShort(httpResult.getMsg());
                }
            }
            @Override
            public void onError(Throwable e) {
                Log.d("mine", e.toString());
            }
            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Both cases are empty, so a click routed here has no effect; the header buttons use their
        // own listeners from getView.
        switch (view.getId()){
            case R.id.mine_weixiushebeiBtn:
                break;
            case R.id.mine_kehupingfenBtn:
                break;
        }
    }
    /**
     * Request codes that tie each result in onActivityResult to its source: camera, gallery or
     * crop.
     */
    private static final int TAKE_PIC = 102; // 拍照
    private static final int SELECT_PIC = 103; // 选照片
    private static final int CROP_PIC = 104;  // 裁剪

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("WHWH", "1111");
        // A cancelled camera, gallery or crop returns here before any file is touched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Log.d("WHWH", "222");
        String headPath = "";
        File headFile = new File(headImagePath);
        switch (requestCode) {
            case TAKE_PIC:
                // 照相
                if (headFile.exists() && headFile.length() > 0) {
                    Log.d("WHWH", "333");
                    beginCrop(Uri.parse("file://" + headImagePath));
                }
                break;
            case SELECT_PIC:
                Log.d("WHWH", "444");
                // The gallery result is turned into a file path by the helper. A missing or empty
                // file is reported with a toast that includes the path.
                headPath = ChoosePictureUtil.handleChoosePictureResult(getActivity(), requestCode, resultCode, data);
                File f = new File(headPath);
                if (f.exists() && f.length() > 0) {
                    beginCrop(Uri.parse("file://" + headPath));
                } else {
                    ToastUtils.showShort("照片读取失败,请重试!path=" + headPath);
                }
                break;


            case CROP_PIC:
                // The crop writes to the fixed destination file. Its bitmap is saved again under a
                // timestamp name in DCIM, and that copy becomes the new avatar.
                Bitmap bitmap  = BitmapFactory.decodeFile(destination.getPath());
                savePhotoToDCIM(PathUtil.getDCIM(), createFileName(), bitmap);
                break;
        }
    }

    /**
     * A single crop target named "crop" in the DCIM folder, so each crop overwrites the one before
     * it.
     */
    Uri destination = Uri.fromFile(new File(PathUtil.getDCIM(), "crop"));

    private void beginCrop(Uri source) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(source.getPath());
            source = FileProvider.getUriForFile(getActivity(), "com.jikexiu.android.engineer.fileprovider", file);
        }


        // Crops at a 6:4 aspect to the full screen width and one third of the screen height, using
        // int arithmetic; a 1080x1920 screen gives 1080x640.
        PhotoUtils.cropImageUri(getActivity(), source, destination, 6, 4,
                ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight() * 1 / 3,
                CROP_PIC);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, the storage permission, decides; a camera denial alone still
        // opens the dialog.
        if (requestCode == 101) {
            if (grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED)
                showChoosePicDialog();
            else
                Toast.makeText(getContext(), "拒绝后将不能使用自定义背景", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 根据时间戳创建文件名
     * @return
     */
    public static String createFileName(){
        Date date = new Date(System.currentTimeMillis());
        // The quoted 'IMG' is copied as-is, followed by date and time to the second and ".jpg".
        // Two saves in the same second get the same name, and opening the stream truncates the
        // earlier file.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }
    /**
     * 将图片保存到DCIM目录
     * @param dirPath  文件夹路径
     * @param filename 保存的文件名称
     * @param bmp      要保存的bitmap
     */
    public void savePhotoToDCIM(String dirPath, String filename, Bitmap bmp) {
        // If external storage is not mounted the bitmap is dropped silently and the avatar is left
        // unchanged.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File path = new File(dirPath);
            //文件夹路径不存在时，则自动创建文件夹
            if (!path.exists()) {
                path.mkdirs();
            }
            File file = new File(dirPath, filename);
            //DCIM路径下面的各种问题都需要进行各种捕获异常
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                // A null bitmap, for example when the crop file could not be decoded, goes to the
                // else branch like a failed compress, and the empty file is deleted. JPEG quality
                // 100 keeps the least loss.
                if (bmp != null && bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    fos.flush();
                    fos.close();
                    // The path is stored only after a full write. notifyDataSetChanged then
                    // redraws the header, which reads this key again.
                    SpUtils.setString(APP.getAppContext(), "headImagePath", file.getPath());
                    mAdapter.notifyDataSetChanged();
                } else {
                    fos.close();
                    file.delete();
                }
            } catch (FileNotFoundException e) {
                // Any write error deletes the partial file, so the preference never points to a
                // broken image.
                file.delete();
                e.printStackTrace();
            } catch (IOException e) {
                file.delete();
                e.printStackTrace();
            } finally {
                try {
                    // The stream may already be closed above; closing a FileOutputStream again
                    // does nothing, so this only matters when an exception skipped the earlier
                    // close.
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
