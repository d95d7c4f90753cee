/*
 * Lets an engineer create a to-do item for an order: pick a type loaded from the server, write a
 * remark of up to 500 characters, choose an optional wished finish time and attach up to five
 * pictures. initData builds the picture grid with a trailing blank "add" tile, precomputes the
 * three linked day/hour/minute columns for the time picker and fetches the types. Saving first
 * checks the type and remark, then picUploadAll uploads each local picture on its own request.
 * Every result comes back through initPicAdapter, which counts successes and failures and, once
 * all have reported and none failed, calls loadAllData to submit the item. picList, uploadList and
 * the three counters are shared by that upload chain, and the finish-time text written by the
 * picker is parsed back in loadAllData through the calendars map.
 */
package com.belviza.jikexiu.jkx2018.ui.activity.todo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.constant.SafeDataUtils;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.adapter.safe.PicNewAdapter;
import com.belviza.jikexiu.jkx2018.ui.adapter.todo.TodoTypeAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.UpLoadImages;
import com.belviza.jikexiu.jkx2018.ui.model.home.TodoTypeEntity;
import com.belviza.jikexiu.jkx2018.ui.model.safe.SafeFileEntity;
import com.belviza.jikexiu.jkx2018.ui.model.safe.UploadPicEntity;
import com.belviza.jikexiu.jkx2018.ui.view.PopupDialog;
import com.belviza.jikexiu.jkx2018.utils.ImageUtil;
import com.belviza.jikexiu.jkx2018.utils.JKX_HeaderUtil;
import com.belviza.jikexiu.jkx2018.utils.JsonUtil;
import com.belviza.jikexiu.jkx2018.utils.LoadingDialog;
import com.belviza.jikexiu.jkx2018.utils.PathUtil;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.TimeUtil;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.jikexiu.android.engineer.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import cz.msebera.android.httpclient.Header;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 事项待办新建
 */

@Route(path = "/app/addtodos")
public class AddTodoActivity extends BaseActivity implements View.OnClickListener {

    /**-----------数据----------*/
    private String mOrderId;


    /**-----------控件----------*/
    private ImageView backBtn;
    private TextView mStatus;

    private PicNewAdapter pAdapter;//图片
    private RecyclerView mRecycleView;
    private EditText mEtReamrk;
    private TextView mTvNumber;
    private TextView mTvSaveTodo;
    private TextView mTvFinishTime;
    private TextView mTvTodoType;

    /**
     * Pictures shown in the grid. An entry with a blank path is the add tile, which stays last
     * because new pictures are inserted at index 0. A non-blank path is a local file until its
     * upload succeeds, and then it holds the server URL.
     */
    private List<SafeFileEntity> picList;
    /**
     * Replaced by whatever the picture selector returns in onActivityResult.
     */
    private List<LocalMedia> selectList;

    /**
     * Day labels for the picker's first column, "MM-dd" plus a bracketed label; index i here lines
     * up with index i of hourList and minuteList.
     */
    private List<String> dateList;
    /**
     * Per day, the two-digit hour strings of the second column; day 0 holds only the hours from
     * the shifted hour on.
     */
    private List<List<String>> hourList;
    /**
     * Per day and per hour index, the two-digit minute strings of the third column; every day has
     * 24 hour entries here.
     */
    private List<List<List<String>>> minuteList;
    /**
     * Types from the server. It stays empty if the response has no type list, and openTodoType
     * then refuses to open.
     */
    private List<TodoTypeEntity.TypeBean> typeList;

    /**-----------变量---------*/
    private int selectDate = 0;
    /**
     * Together with selectDate, the picker indices of the last confirmed time. They are fed back
     * through setSelectOptions so the picker reopens where it was left, and all start at 0.
     */
    private int selectHour = 0;
    private int selectMinute = 0;

    /**
     * Chosen type; while it is null, saving is refused.
     */
    private TodoTypeEntity.TypeBean checkTodoType = null;

    /**
     * Uploads started by the current save, and the results counted so far. initPicAdapter treats
     * the batch as done when successes plus failures equal the total.
     */
    private int uploadCountAll = 0;
    private int uploadSuccessCount = 0;
    private int uploadFailsCount = 0;

    /**
     * Maps each day label to its Calendar, so loadAllData can turn the label shown in
     * mTvFinishTime back into a full year-month-day date.
     */
    private final HashMap<String, Calendar> calendars = new HashMap<>();

    /**
     * Server URLs to submit. It is filled from already uploaded entries in picUploadAll and from
     * new successes in initPicAdapter, and it is recreated on every save.
     */
    private List<UploadPicEntity> uploadList;//图片上传集合
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_add_todo;
    }

    @Override
    public void initView() {
        super.initView();

        initStatus();
        backBtn = (ImageView)findViewById(R.id.camera_back_toolBar);
        backBtn.setOnClickListener(this);

        mStatus = (TextView) findViewById(R.id.tvStatusBar);

        // The status bar placeholder is shown and sized only on API 23 and later; below that it
        // keeps its layout visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }

        enableSwipeBack();

        mRecycleView = (RecyclerView) findViewById(R.id.addtodo_recycle);
        mEtReamrk = (EditText) findViewById(R.id.remark);
        mTvNumber = (TextView) findViewById(R.id.remark_number);
        mTvSaveTodo = (TextView) findViewById(R.id.save_todo);

        mTvFinishTime = (TextView) findViewById(R.id.todo_time);
        mTvTodoType = (TextView) findViewById(R.id.todo_type_tv);
    }

    @Override
    public void initData() {
        super.initData();
        if (getIntent() != null) {
            // The order the to-do belongs to; null if the caller passed no "orderId" extra.
            mOrderId = getIntent().getStringExtra("orderId");
        }

        selectList = new ArrayList<>();
        pAdapter = new PicNewAdapter();
        // Four pictures per row.
        mRecycleView.setLayoutManager(new GridLayoutManager(mContext,4));
        mRecycleView.setAdapter(pAdapter);

        picList = new ArrayList<>();
        // The single blank-path entry is the add tile; the grid starts with only it.
        SafeFileEntity entity = new SafeFileEntity();
        entity.path = "";
        picList.add(entity);
        pAdapter.setList(picList);
        pAdapter.setNewData(picList);

        dateList = new ArrayList<>();
        hourList = new ArrayList<>();
        minuteList = new ArrayList<>();
        typeList = new ArrayList<>();
        initChangeTime();
        loadTodoType();
    }

    private  void  initChangeTime(){
        // Two-digit hour strings "00".."23", indexed by hour.
        List<String> timeAll = new ArrayList<>();

        for (int i=0; i<24;i++){
            timeAll.add(i<10?"0"+i:StringUtils.valueOf(i));
        }

        // The earliest selectable time is ten minutes from now; for example 23:55 becomes 00:05 of
        // the next day.
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.add(Calendar.MINUTE, 10);

        // When the shifted hour is 0, the day list starts one day later than today.
        int offset;
        if(calendar.get(Calendar.HOUR_OF_DAY)==0){
            offset=1;
        }else{
            offset=0;
        }
        if(calendar.get(Calendar.HOUR_OF_DAY)==0){
            offset = 1;
        }

        LogUtils.e(calendar.get(Calendar.HOUR_OF_DAY));
        // Fifteen consecutive days. Each is labelled "MM-dd" plus, in brackets, TimeUtil's getWhen
        // text when it is non-empty and the weekday name otherwise. The label doubles as the key
        // into calendars.
        for (int j = 0; j < 15; j++) {
            final Calendar day;
                // Each day starts from a fresh Calendar of now, so only its date part differs from
                // the current time, and only the date is read later.
                day = Calendar.getInstance(Locale.getDefault());
                day.add(Calendar.DAY_OF_YEAR, j+offset);

            //周
            int weekday = day.get(Calendar.DAY_OF_WEEK);
            String dayLabel = TimeUtil.getTimeInString(day, "MM-dd");
            String weekdayName = TimeUtil.getDayOfWeek(weekday);
            String when = TimeUtil.getWhen(day);
            if (!TextUtils.isEmpty(when)) {
                dayLabel = dayLabel + " (" + when + ")";
            } else {
                dayLabel = dayLabel + " (" + weekdayName + ")";
            }
            calendars.put(dayLabel, day);
            dateList.add(dayLabel);
        }

        for (int i = 0; i < dateList.size(); i++) {
            // Day 0 only offers hours from the shifted hour to 23. For hour 15, hoursLeft is 9 and the
            // list is "15".."23". hoursLeft is always at least 1 here, because the hour is at most 23.
            if(i==0){
                int hoursLeft =  24 - calendar.get(Calendar.HOUR_OF_DAY);
                if(hoursLeft>0){
                    List<String> hours = new ArrayList<>();
                    while (hoursLeft>0){
                        hours.add(timeAll.get(24 - hoursLeft));
                        hoursLeft--;
                    }
                    hourList.add(hours);
                }
            }else {
                // Every later day offers all 24 hours.
                List<String> hours = new ArrayList<>();
                for (int j = 0; j < 24; j++) {
                    hours.add(j<10?"0"+j:StringUtils.valueOf(j));
                }
                hourList.add(hours);
            }
        }

        minuteList = new ArrayList<>();
        int minutes_limit = calendar.get(Calendar.MINUTE);
        // Minutes are built for all 24 hour indices of every day. Only hour index 0 of day 0 drops
        // the minutes below the shifted minute, so with a shifted time of 14:37 that one list
        // holds "37".."59".
        for (int i = 0; i < dateList.size(); i++) {
            List<List<String>> hours = new ArrayList<>();
            for (int j = 0; j < 24; j++) {
                List<String> minutes = new ArrayList<>();
                for (int k = 0; k < 60; k++) {
                    String minuteStr = k<10?"0"+k:""+k;
                    if(i==0&&j==0){
                        if(k >= calendar.get(Calendar.MINUTE)){
                            minutes.add(""+minuteStr);
                        }
                    }else{
                        minutes.add(""+minuteStr);
                    }

                }
                hours.add(minutes);
            }
            minuteList.add(hours);
        }
    }

    @Override
    public void initListener() {
        super.initListener();

        // Any tap first stops the delete animation. A picture tile then opens the viewer, while
        // the add tile opens the selector limited to the free slots, or warns when there are none.
        pAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                picAnimationStartAEnd(false);
                if (StringUtils.isNotBlank(picList.get(position).path)) {
                    openImg(position);
                } else {
                    int addableCount = getAddPicNum();
                    if (addableCount > 0) {
                        openPhoto(addableCount);
                    } else {
                        ToastUtil.show("最多只能选择五张");
                    }
                }
            }
        });

        // A long press turns the delete animation on for all pictures and consumes the event, so
        // no click follows.
        pAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                picAnimationStartAEnd(true);
                return true;
            }
        });

        addTextChangedListener();

        findViewById(R.id.add_time).setOnClickListener(this);
        findViewById(R.id.todo_type_ll).setOnClickListener(this);

        mTvSaveTodo.setOnClickListener(this);
    }

    /**
     * 长按图片开启动画(需要删除的图片)
     *
     * @param isImgDelAnim 是否删图动画 true开启 false关闭
     */
    public void picAnimationStartAEnd(boolean isImgDelAnim) {
        // Sets the flag on each picture entry but never on the add tile, and refreshes the grid
        // only when at least one picture exists.
        if (picList != null && picList.size() > 0) {
            int i = 0;
            if (picList != null && picList.size() > 0) {
                for (int j = 0; j < picList.size(); j++) {
                    SafeFileEntity safeFileEntity = picList.get(j);
                    if (StringUtils.isNotBlank(safeFileEntity.path)) {
                        safeFileEntity.isImgDelAnim = isImgDelAnim;
                        i++;
                    }
                }
            }

            if (i > 0) {
                pAdapter.setList(picList);
                pAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 监听备注输入框字符
     */
    private void addTextChangedListener() {
        // Keeps the remark at 500 characters by undoing any growing edit that would pass the
        // limit. It uses fields shared across the three callbacks of one edit.
        TextWatcher watcher = new TextWatcher() {
            CharSequence beforeSeq;
            int limit = 500;
            int afterStart;
            int afterCount;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Length the text would have after this edit. When it exceeds the limit, the text
                // about to be overwritten is saved so it can be put back. Pasting 5 characters at
                // the end of 498 gives 503 and saves the empty replaced range.
                int allNow = after - count + s.length();

                if (allNow > limit) {
                    beforeSeq = s.subSequence(start, count + start);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only growing edits that end above the limit record where the new text landed.
                if (count > before) {
                    if (s.length() > limit) {
                        afterStart = start;
                        afterCount = count;
                        ToastUtil.showShort("已超过最大字数限制");
                    }
                }
                //显示动态字数
                mTvNumber.setText(String.format("%s/" + limit, s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Puts the saved text back over the inserted range, undoing the edit; in the
                // example, 498..503 is replaced by the empty text and 498 characters remain. The
                // replace fires the watcher again, and that nested pass leaves the saved values
                // alone because the length is no longer above the limit.
                if (s.length() > limit) {
                    try {
                        s.replace(afterStart, afterStart + afterCount, beforeSeq);
                    } catch (IndexOutOfBoundsException e) { //默认替换位置不超出输入的文字长度

                    }
                }
            }
        };
        mEtReamrk.addTextChangedListener(watcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.camera_back_toolBar:
                finish();
                break;

            case R.id.add_time://时间选择
                openChangeTime();
                break;
            case R.id.todo_type_ll:
                openTodoType();
                break;

            case R.id.save_todo://保存
                // Type and remark are required and checked in that order; the finish time and
                // pictures are optional.
                if (checkTodoType == null) {
                    ToastUtil.show("请选择事项类型!");
                } else if (StringUtils.isBlank(mEtReamrk.getText().toString())) {
                    ToastUtil.show("请填写备注内容!");
                }else {
                    //上传图片
                    uploadList = new ArrayList<>();
                    // The save button stays disabled until the upload batch fails or the submit
                    // request returns.
                    mTvSaveTodo.setEnabled(false);
                    picUploadAll();
                }
                break;
        }
    }

    private void openTodoType() {
        if (typeList != null && typeList.size() > 0) {
            // Built fresh from typeList each time as a full-width bottom dialog. The checked flags
            // live on the shared TypeBean objects, so the last choice still shows on the next
            // opening.
            final PopupDialog iosPopupDialog = new PopupDialog(mContext, R.layout.dialog_todo_type, R.style.FullScreenDialog);
            iosPopupDialog.setGravity(Gravity.BOTTOM);
            iosPopupDialog.setWindowWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            iosPopupDialog.findViewById(R.id.todo_type_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iosPopupDialog.dismiss();
                }
            });
            ((TextView) iosPopupDialog.findViewById(R.id.left_tips)).setText("选择事项类型");

            RecyclerView view = (RecyclerView) iosPopupDialog.findViewById(R.id.recycle_todotype);
            view.setLayoutManager(new LinearLayoutManager(mContext));
            final TodoTypeAdapter typeAdapter = new TodoTypeAdapter();
            view.setAdapter(typeAdapter);
            typeAdapter.setNewData(typeList);
            typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Exactly one type ends up checked: the tapped one.
                    for (int i = 0; i < typeList.size(); i++) {
                        TodoTypeEntity.TypeBean bean = typeList.get(i);
                        if (i == position) {
                            bean.isCheck = true;
                        } else {
                            bean.isCheck = false;
                        }
                    }
                    checkTodoType = typeList.get(position);
                    mTvTodoType.setText(checkTodoType.type);
                    typeAdapter.notifyDataSetChanged();
                    // Closing is delayed 200 ms through a Handler on the main thread, so the
                    // updated check state is drawn before the dialog goes away.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            iosPopupDialog.dismiss();
                        }
                    }, 200);
                }
            });
            iosPopupDialog.show();
        } else {
            ToastUtil.show("请刷新界面");
        }
    }

    /**
     * 时间选择器
     */
    private void openChangeTime() {

        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                try {
                    // The indices are stored before the lookup, so they are kept even if reading
                    // the label throws and the exception is only printed.
                    selectDate = options1;
                    selectHour = options2;
                    selectMinute = options3;

                    if (dateList != null && dateList.size() > 0) {
                        String dateText = dateList.get(options1);
                        String hourText = hourList.get(options1).get(options2);
                        String minuteText = minuteList.get(options1).get(options2).get(options3);
                        // The field gets "label HH:mm". loadAllData later splits this text on
                        // spaces, so its format is tied to that parsing.
                        String time = dateText + " " + hourText + ":" + minuteText;

                        mTvFinishTime.setText(time);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).setTitleText("希望完成时间")
                .setSubmitText("确定")
                .setCancelText("取消")
                .isRestoreItem(true)
                .setLineSpacingMultiplier(1.5f)
                .setTextColorCenter(mContext.getResources().getColor(com.vilyever.resource.R.color.colorPrimary))
                .setSubmitColor(mContext.getResources().getColor(com.vilyever.resource.R.color.colorPrimary))
                .setCancelColor(mContext.getResources().getColor(R.color.color_999))
                .setTitleSize(17)
                .setTitleColor(mContext.getResources().getColor(R.color.color_333))
                .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                .setContentTextSize(20)
                .build();

        // The three lists act as linked columns: hourList index i belongs to day i, and minuteList
        // index i, j belongs to hour index j of day i.
        pvOptions.setPicker(dateList, hourList, minuteList);
        pvOptions.setSelectOptions(selectDate, selectHour, selectMinute);
        pvOptions.show();
    }

    /**
     * 打开图片
     * */
    private void openImg(int position) {
        List<String> msrcPicList = new ArrayList<>();

        SafeFileEntity clickedEntity = picList.get(position);

        // Collects the paths of all picture entries in grid order. positionListIndex becomes the
        // 1-based rank of the last entry whose path equals the tapped one, so tapping the second
        // picture passes 2.
        int index = 0;
        int positionListIndex = 0;
        for (int i = 0; i < picList.size(); i++) {
            SafeFileEntity safeFileEntity = picList.get(i);
            if (StringUtils.isNotBlank(safeFileEntity.path)) {
                index++;
                msrcPicList.add(safeFileEntity.path);

                if (StringUtils.isNotBlank(clickedEntity.path)) {
                    if (clickedEntity.path.equals(safeFileEntity.path)) {
                        positionListIndex = index;
                    }
                }
            }
        }

        SafeDataUtils.openImgBannerDialog2(this, msrcPicList, positionListIndex);

    }

    /**
     * 获取图片最大可传图片数
     */
    private int getAddPicNum() {
        // At most five pictures. Each real entry uses one slot unless its status is 3. With
        // three pictures and one of them at status 2, this gives 5 - 3 = 2.
        int allNum = 5;
        if (picList != null && picList.size() > 0) {
            for (int i = 0; i < picList.size(); i++) {
                if (StringUtils.isNotBlank(picList.get(i).path)) {
                    allNum--;
                    int uploadFileStatu = picList.get(i).uploadFileStatu;
                    if (uploadFileStatu == 3) {
                        allNum++;
                    }
                }
            }
        }
        // Clamped so the result is never negative; the click handler opens the selector only when
        // it is above 0.
        allNum = allNum >= 0 ? allNum : 0;

        return allNum;
    }

    /**
     * 打开图片选择器
     */
    @SuppressLint("WrongConstant")
    private void openPhoto(final int nowchangnumber) {
        //校验权限是否打开
        PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
                .callback(new PermissionUtils.FullCallback() {
                    // Runs only when both storage and camera permissions are granted. The gallery
                    // result comes back to onActivityResult with request code 100, and the
                    // selection is capped at the free slots passed in.
                    @Override
                    public void onGranted(List<String> permissionsGranted) {

                        //打开图片相册
                        PictureSelector.create(AddTodoActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .compress(true)
                                .synOrAsy(true)
                                .minimumCompressSize(100)//小于100kb的图片不压缩
                                .maxSelectNum(nowchangnumber)// 最大选择张数
                                .forResult(100);
                    }

                    // A denial does nothing; no message is shown.
                    @Override
                    public void onDenied(List<String> permissionsDeniedForever,
                                         List<String> permissionsDenied) {

                    }
                }).request();

    }

    /**
     * 图片选择器返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each compressed path is inserted at index 0, so choosing A then B gives B, A and then
        // the add tile.
        if (resultCode == RESULT_OK) {
            //选择器返回
            selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                for (int i = 0; i < selectList.size(); i++) {
                    String path = selectList.get(i).getCompressPath();
                    SafeFileEntity safeFileEntity = new SafeFileEntity();
                    safeFileEntity.path = path;
                    picList.add(0, safeFileEntity);
                }
                pAdapter.setList(picList);
                pAdapter.setNewData(picList);
            }
        }
    }

    private void loadTodoType() {
        // The shared loading dialog is closed on either a response or an error.
        LoadingDialog.getInstance().show(this);
        JKX_API.getInstance().getTodoType(new Observer<HttpResult<TodoTypeEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<TodoTypeEntity> value) {
                // A response without a type list leaves the previous list in place.
                if (value != null && value.getData() != null && value.getData().type != null) {
                    typeList = value.getData().type;
                }
                LoadingDialog.getInstance().close();
            }

            @Override
            public void onError(Throwable e) {
                LoadingDialog.getInstance().close();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 图片批量上传
     */
    private void picUploadAll() {

        if (hud != null) {
            hud.show();
        }

        // The counters are reset on each save, so a retry counts only its own uploads.
        uploadCountAll = 0;
        uploadSuccessCount = 0;
        uploadFailsCount = 0;

        for (int i = 0; i < picList.size(); i++) {
            SafeFileEntity safeFileEntity = picList.get(i);
            String path = safeFileEntity.path;
            // Uploads entries that are local (no "http" in the path) and either not yet uploaded
            // (status 0) or failed before (status 2). Each one is counted before its request
            // starts.
            if (StringUtils.isNotBlank(path) && (safeFileEntity.uploadFileStatu == 0 || safeFileEntity.uploadFileStatu == 2)
                    && !path.contains("http")) {
                uploadCountAll++;
                picuploadOnly(path,i);//上传图片
            }

            // Entries already uploaded (status 1) hold the server URL in their path and go
            // straight to uploadList without a new request.
            if (StringUtils.isNotBlank(path) && (safeFileEntity.uploadFileStatu == 1)) {
                UploadPicEntity uploadPicEntity = new UploadPicEntity();
                uploadPicEntity.url = path;
                uploadList.add(uploadPicEntity);
            }
        }

        // With nothing to upload, the item is submitted at once; otherwise the call from
        // initPicAdapter that completes the count does it.
        if (uploadCountAll == 0) {
            loadAllData();
        }
    }

    private void picuploadOnly(final String mPhotoPath, final int position) {

        try {
            File file = new File(mPhotoPath);
            RequestParams params = new RequestParams();
            //转载图片压缩
            Bitmap bitmap = ImageUtil.decodeSampledBitmapFromResource(mPhotoPath, 1080, 1080);
            Bitmap bitmap2 = ImageUtil.rotateBitmap(ImageUtil.readPictureDegree(mPhotoPath), bitmap);
            File f = new File(PathUtil.getCache(), "SL_" + file.getName());
            ImageUtil.saveBitmapToFile(bitmap2, f.getPath());
            bitmap2.recycle();

            params.put("file", f);
            // The constructor arguments are the no-response fix flag and the HTTP and HTTPS ports.
            // Every default header is copied onto the client, and a request may run for up to two
            // minutes.
            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
            Hashtable<String, String> headers = JKX_HeaderUtil.getDefaultHeaders();
            for (String key : headers.keySet()) {
                client.addHeader(key, headers.get(key));
            }
            client.setTimeout(2 * 60 * 1000);
            client.post(AppManager.getInstance().getHost() + "v2/uploadFile", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    // Success parses the body as UpLoadImages and failure reports null. Both pass
                    // the picture's index so initPicAdapter updates the right entry.
                    String resultStr = new String(responseBody);
                    UpLoadImages result = JsonUtil.stringToObject(resultStr, UpLoadImages.class);

                    initPicAdapter(result, mPhotoPath, position);//上传完成后回显数据
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    initPicAdapter(null, mPhotoPath, position);
                }
            });
        } catch (Exception e) {
            LogUtils.e("上传失败"+e);
            // Reported after picUploadAll has counted every upload.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    initPicAdapter(null, mPhotoPath,position);
                }
            });
        }

    }

    //图片上传回显
    public void initPicAdapter(UpLoadImages result, String mPhotoPath, int position) {
        // A non-null result with code 0 counts as a success: its URL is kept for submission and
        // replaces the entry's path, with status 1. A non-zero code or a null result counts as a
        // failure: status 2, keeping the local path so the next save retries it.
        String path = "";
        int uploadStatus = 0;
        if (result != null) {
            if (result.getCode() != 0) {
                uploadFailsCount++;
            } else {
                //存放上传成功的图片地址集合
                UploadPicEntity uploadPicEntity = new UploadPicEntity();
                uploadPicEntity.url = result.getUrl();
                uploadList.add(uploadPicEntity);
            }

            if (result.getCode() == 0) {
                path = result.getUrl();
                uploadSuccessCount++;
                uploadStatus = 1;
            } else {
                uploadStatus = 2;
                path = mPhotoPath;
            }
        } else {
            uploadFailsCount++;
            uploadStatus = 2;
            path = mPhotoPath;
        }

        picList.get(position).uploadFileStatu = uploadStatus;
        picList.get(position).path = path;

        pAdapter.setList(picList);
        pAdapter.setNewData(picList);
        pAdapter.notifyDataSetChanged();

        //判断上传是否完成
        if (uploadCountAll == (uploadFailsCount + uploadSuccessCount)) {
            LogUtils.e("上传完成");
            if (uploadFailsCount == 0) {
                loadAllData();
            } else {
                if (hud != null) {
                    hud.dismiss();
                }
                mTvSaveTodo.setEnabled(true);
                ToastUtil.show("上传图片失败，请重新上传");
            }
        } else {
            LogUtils.e("上传中");
        }
    }

    private void loadAllData() {
        String content = mEtReamrk.getText().toString();
        // The type id is sent as an int parsed from its text.
        int todoType = checkTodoType != null ?Integer.parseInt(checkTodoType.id):0;
        String picUrl = "";

        StringBuffer stringBuffer = new StringBuffer();
        // Uploaded URLs are joined with commas and no trailing comma, so URLs a and b give "a,b";
        // with none, picUrl stays empty.
        if (uploadList!=null&&uploadList.size()>0) {
            for (int i = 0; i < uploadList.size(); i++) {
                String url = uploadList.get(i).url;

                if (i==uploadList.size()-1)stringBuffer.append(url);
                else stringBuffer.append(url+",");
            }
            picUrl = stringBuffer.toString();
        }

        // The picker writes "MM-dd (label) HH:mm", so split gives the date, the bracketed label
        // and the time. The first two rebuild the calendars key, whose Calendar supplies the year,
        // and the result reads yyyy-MM-dd HH:mm:00. An unset time sends an empty string.
        String date = mTvFinishTime.getText().toString();
        String dateStr = "";
        if (StringUtils.isNotBlank(date)){
            String[] split = date.split(" ");
            if (split.length>=2){

                Calendar calendar = calendars.get(split[0] + " " + split[1]);
                SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
                String period = df2.format(calendar.getTime());
                LogUtils.e(period);

                dateStr =  period+ " "+ split[2]+":00";
            }
        }

        JKX_API.getInstance().todoAdd(mOrderId, todoType, content, dateStr, picUrl, new Observer<HttpResult<Object>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<Object> value) {
                // Only code 200 broadcasts the two order-refresh events and closes the screen. The
                // server message is shown either way, and the button and progress indicator are
                // reset on every response.
                if (value != null){
                    if (value.getCode()==200){
                        EventBus.getDefault().post("updateOrder");
                        EventBus.getDefault().post("reload_Order_data");
                        AddTodoActivity.this.finish();
                    }
                    ToastUtil.show(value.getMsg());
                }
                mTvSaveTodo.setEnabled(true);
                if (hud != null) {
                    hud.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                // After an error the user can press save again; pictures already uploaded are then
                // reused through their status 1.
                ToastUtil.show("请求失败！");
                mTvSaveTodo.setEnabled(true);
                if (hud != null) {
                    hud.dismiss();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
