/*
 * Creates a new to-do matter, or edits the text of an existing one, depending on the type passed
 * in the intent. The user types up to 200 characters, counted live by a TextWatcher, and may pick
 * a reminder through the settingtodotime route. After the camera permission is granted, the user
 * may also open the IMEI scanner. Picked times and scan results arrive as EventBus map events.
 * Saving checks the text, shows the loading dialog, and sends either an update with op 11 or an
 * add request; on success it posts a refresh string and finishes.
 */
package com.belviza.jikexiu.jkx2018.ui.activity.addmatter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.activity.ScanlImeiActivity;
import com.belviza.jikexiu.jkx2018.utils.LoadingDialog;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.jikexiu.android.engineer.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加或修改事项
 */
@Route(path = "/app/newtodos")
public class NewItemsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backBtn;// 返回按钮
    private TextView  mStatus,mTvFinish;// 状态栏
    private ImageView mNewItemsScanning;// 扫描
    private EditText  mNewItemsText;// 事项内容
    private TextView mTvNumber;
    private Button    mNewItemsTime;// 提醒时间

    /**
     * Hold the last picked day and time. They are sent to the picker as presets and joined with a
     * space into newitemsRemindTime.
     */
    private String dayString = "";
    private String minuteString = "";
    private String  newitemsTodoID = "";
    /**
     * Read from the intent with a default of 2. Type 0 routes the save to an update. For adds,
     * types 2 and 1 choose which refresh event is posted, and other values add without posting.
     */
    private int     newitemsType = 2;           //事项类型，0为修改已有事项
    private int     newitemsImportent = 1;
    /**
     * Sent with every save. It starts from the intent extra, with null turned into empty, and each
     * pick replaces it.
     */
    private String  newitemsRemindTime="";
    private String  newItemsOrderID = "";      //订单号

    @Override
    public void initView() {
        super.initView();
        initStatus();
        backBtn = (ImageView)findViewById(R.id.camera_back_toolBar);
        mTvFinish= (TextView)findViewById(R.id.save_new_itemsx);
        backBtn.setOnClickListener(this);
        mTvFinish.setOnClickListener(this);

        mStatus = (TextView)findViewById(R.id.tvStatusBar);
        if(android.os.Build.VERSION.SDK_INT >= 23){
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }
        enableSwipeBack();

        mNewItemsText = (EditText)findViewById(R.id.mine_newitems_text);
        mTvNumber = (TextView) findViewById(R.id.mine_newitems_text_number);
        mNewItemsTime = (Button)findViewById(R.id.mine_newitems_settime);
        mNewItemsTime.setOnClickListener(this);

        mNewItemsScanning = (ImageView) findViewById(R.id.mine_newitems_scanning);
        mNewItemsScanning.setOnClickListener(this);

        // Registered for the life of the screen and unregistered in onDestroy; both subscribers
        // below depend on it.
        EventBus.getDefault().register(this);

        //弹出键盘
        KeyboardUtils.showSoftInput(mNewItemsText);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        super.initData();

        // Defaults apply only when an extra is absent: type 2 and importance 1. Missing string
        // extras come back null, and only the reminder is turned into empty text.
        if (getIntent()!=null){
            newitemsTodoID = getIntent().getStringExtra("newitems_todoID");
            newitemsType = getIntent().getIntExtra("newitems_type", 2);
            newitemsImportent = getIntent().getIntExtra("newitems_importent", 1);
            newitemsRemindTime = getIntent().getStringExtra("newitems_remindTime");
            newItemsOrderID = getIntent().getStringExtra("newItemsOrderID");

            if (newitemsRemindTime == null)
                newitemsRemindTime = "";
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(Map resultDic){
        // dayString and minuteString stay "" until a pick arrives, even when editing a matter with
        // a reminder, so the first picker opens without a preset. Maps without both keys (a scan
        // result) are ignored.
        if (resultDic.get("daytime") == null || resultDic.get("minutetime") == null) {
            return;
        }
        dayString = resultDic.get("daytime").toString();
        minuteString = resultDic.get("minutetime").toString();
        mNewItemsTime.setText(dayString + " " + minuteString);

        newitemsRemindTime = dayString + " " + minuteString;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void even(HashMap<String, String> hashMapTemp){
        if (hashMapTemp.get("postion").contentEquals("todo_imei")){
            Log.d("dodo_imei", hashMapTemp.get("result"));
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // Hooks the 200-character watcher onto the matter text field.
        addTextChangedListener();
    }

    // 监听输入相关方法

    // 监听输入框输入字段
    private void addTextChangedListener(){
        // Textview的监听器
        TextWatcher mTextWatcher = new TextWatcher() {

            // State shared by the three callbacks of one edit. beforeSeq is the text the edit
            // replaces, afterStart and afterCount locate the inserted text, and limit is the
            // maximum length.
            private CharSequence beforeSeq;
            int afterStart;
            int afterCount;
            int limit = 200;

            // 在放入text之前
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // Predicts the length after the edit. Only an over-limit edit saves the span it is
                // about to overwrite, so afterTextChanged can put it back.
                int length = s.length() + (after - count);
                if (length > limit) {
                    beforeSeq = s.subSequence(start, start + count);//保存将被替换的原内容
                }
            }

            // 输入时
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only growing edits are checked, so deleting never triggers the toast. The
                // counter refreshes on every change; for example, 57 characters shows 57/200.
                if (count > before) {
                    if (s.length() > limit) {
                        afterStart = start;
                        afterCount = count;
                        ToastUtil.showShort("已超过最大字数限制");
                    }
                }
                mTvNumber.setText(String.format("%s/" + limit, s.length()));
            }

            // 输入完成后
            @Override
            public void afterTextChanged(Editable s) {
                // Rolls back by swapping the inserted span for the saved original. Take 198
                // characters with 5 pasted at the end. beforeTextChanged saves the empty span at
                // 198, and onTextChanged stores start 198 and count 5. Here replace(198, 203, "")
                // restores 198 characters. That replace fires the watcher again, but at 198
                // characters nothing more happens.
                if (s.length() > limit) {
                    try {
                        // 回滚
                        s.replace(afterStart, afterStart + afterCount, beforeSeq);
                    } catch (IndexOutOfBoundsException e) {
                    }
                }


            }
        };
        mNewItemsText.addTextChangedListener(mTextWatcher);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // 返回按钮
            case R.id.camera_back_toolBar:
                finish();
                break;

            // 扫描按钮
            case R.id.mine_newitems_scanning:
                PermissionUtils.permission("android.permission.CAMERA")
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {

                                HashMap<String, Object> selectListDic = new HashMap<>();
                                selectListDic.put("scanType", 0);
                                selectListDic.put("postion", "todo_imei");

                                Intent intent = new Intent(mContext, ScanlImeiActivity.class);
                                Bundle bundle = new Bundle();

                                bundle.putSerializable("selectListDic", selectListDic);
                                intent.putExtra("data", bundle);
                                startActivity(intent);
                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {

                            }
                        }).request();
                break;

            // 提醒时间按钮
            case R.id.mine_newitems_settime:
                ARouter.getInstance().build("/app/settingtodotime")
                        .withString("daytime", dayString)
                        .withString("minutetime", minuteString)
                        .navigation();
                break;

            //保存事项
            case R.id.save_new_itemsx:

                // An empty or blank text is refused first. The save is also refused when
                // StringUtils.containsEmoji returns true. Both refusals break before the loading
                // dialog is shown.
                if (StringUtils.isBlank(mNewItemsText.getText().toString())) {
                    ToastUtil.showShort("输入事项内容");
                    break;
                }

                if (StringUtils.containsEmoji(mNewItemsText.getText().toString())){
                    ToastUtils.showShort("请删除内容中的表情");
                    break;
                }

                // The dialog shown here is closed by the onNext or onError of whichever request
                // runs.
                LoadingDialog.getInstance().show(this);
                // Type 0 updates the existing matter with op 11 and newitemsTodoID. Any other type
                // adds a matter with that type, plus the importance and order id from the intent.
                if (newitemsType == 0){
                    requestUpdateTodoWithop(11, newitemsTodoID, mNewItemsText.getText().toString(), newitemsRemindTime);
                }else {
                    requestAddTodoWithType(newitemsType, newitemsImportent, mNewItemsText.getText().toString(), newitemsRemindTime, newItemsOrderID);
                }
                break;

        }
    }

    //添加新事项
    private void requestAddTodoWithType(int type, int importent, String contentTmp, String remindTimeTmp, String orderIDTmp) {
        // A raw Observer, so each value arrives as Object and is cast to HttpResult.
        JKX_API.getInstance().getAddTodoNewItems(type,importent,contentTmp,remindTimeTmp,orderIDTmp, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                HttpResult result = (HttpResult) o;
                // On success only types 2 and 1 post a refresh string, addNewItems_new or
                // addNewItems_order, and other types finish silently. A non-zero code keeps the
                // screen open and toasts the server message.
                if (result.getCode() == 0) {

                    Log.d("111", "---");
                    //按类型通知刷新
                    if (newitemsType == 2) {
                        EventBus.getDefault().post("addNewItems_new");
                    } else if (newitemsType == 1) {
                        EventBus.getDefault().post("addNewItems_order");
                    }
                    finish();
                }else {
                    ToastUtil.showShort(result.getMsg());
                }

                LoadingDialog.getInstance().close();
            }

            @Override
            public void onError(Throwable e) {
                LoadingDialog.getInstance().close();
                ToastUtil.showShort("保存失败，请检查网络");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //修改事项
    private void requestUpdateTodoWithop(int op,String todoIdTmp, String contentTmp, String remindTimeTmp){
        JKX_API.getInstance().updateTodo(op,todoIdTmp,contentTmp,remindTimeTmp, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object o) {
                HttpResult result = (HttpResult) o;
                if (result.getCode() == 0){
                    // Posts updateToDoLogs after finishing. MattersDealActivity reloads its matter
                    // on any string containing that text while it is still registered.
                    finish();
                    EventBus.getDefault().post("updateToDoLogs");
                }else{
                    ToastUtil.showShort(result.getMsg());
                }

                LoadingDialog.getInstance().close();
            }

            @Override
            public void onError(Throwable e) {
                // A network error closes the dialog and leaves the screen and its typed text in
                // place.
                LoadingDialog.getInstance().close();
                ToastUtil.showShort("修改失败，请检查网络");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_new_item;
    }
}
