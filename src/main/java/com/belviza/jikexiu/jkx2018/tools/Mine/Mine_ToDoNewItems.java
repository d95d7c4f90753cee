/*
 * Shows a form for one to-do entry (text, an optional reminder time and an IMEI scan button) and
 * saves it to the server, either as a new item or as an edit of a sub-item. The arguments from
 * newInstance set the mode, importance, order ID and starting reminder time before the view is
 * built. The reminder time comes back from the time-setting screen, and scan results from the scan
 * activity, as Maps posted on EventBus. The fragment listens for them only between onCreateView
 * and onDestroyView. After a successful save it closes itself and posts a string event so the
 * to-do list can refresh.
 */
package com.belviza.jikexiu.jkx2018.tools.Mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.belviza.jikexiu.jkx2018.base.BaseBackFragment;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.activity.ScanlImeiActivity;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.jikexiu.android.engineer.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Mine_ToDoNewItems extends BaseBackFragment implements View.OnClickListener {
    protected Activity mActivity;

    private ImageView closeBtn;
    private EditText mNewItemsText; //输入
    private Button mNewItemsTime;//选择时间
    private ImageView mNewItemsScanning;//扫描
    private Button mSaveBtn;//保存

    /**
     * The last day and time received from the time-setting screen, passed back to it on the next
     * tap so the picker opens on the previous choice.
     */
    private String dayString = "";//日期
    private String minuteString = "";//分钟

    private String newitemsTodoID = "";//待办ID
    /**
     * The type picks the save path. 0 calls updateTodo with op 11 on newitemsTodoID, and any other
     * value calls the add request with the type itself. After success only 1 and 2 post a refresh
     * event.
     */
    private int newitemsType = 2;//0为修改子事项 1为订单事项 2为新事项
    private int newitemsImportent = 1;//重要性
    /**
     * Sent as the reminder on save. It holds the argument value until a time arrives from the
     * picker, which replaces it.
     */
    private String newitemsRemindTime = "";//提醒时间
    private String newItemsOrderID = "";


    /**
     * The Bundle keys written here must match the ones read back in onCreate.
     */
    public static Mine_ToDoNewItems newInstance(String todoID, int newitemsType, int newitemsImportent, String remindTime, String newItemsOrderID) {
        Mine_ToDoNewItems fragment = new Mine_ToDoNewItems();
        Bundle args = new Bundle();
        args.putString("newitems_todoID", todoID);
        args.putInt("newitems_type", newitemsType);
        args.putInt("newitems_importent", newitemsImportent);
        args.putString("newitems_remindTime", remindTime);
        args.putString("newItemsOrderID", newItemsOrderID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This assumes the fragment was made through newInstance. A missing string argument reads
        // as null, and only the remind time is mapped to an empty string, so save never sends a
        // null reminder.
        newitemsTodoID = getArguments().getString("newitems_todoID");
        newitemsType = getArguments().getInt("newitems_type");
        newitemsImportent = getArguments().getInt("newitems_importent");
        newitemsRemindTime = getArguments().getString("newitems_remindTime");
        newItemsOrderID = getArguments().getString("newItemsOrderID");
        if (newitemsRemindTime == null) {
            newitemsRemindTime = "";
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mine_todonewitems, container, false);
        // Registered here and unregistered in onDestroyView. EventBus rejects registering the same
        // subscriber twice, so the pair must stay balanced when the view is recreated.
        EventBus.getDefault().register(this);

        closeBtn = v.findViewById(R.id.mine_newitems_closeImg);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });

        mNewItemsText = v.findViewById(R.id.mine_newitems_text);

        mNewItemsTime = v.findViewById(R.id.mine_newitems_settime);
        mNewItemsTime.setOnClickListener(this);

        mNewItemsScanning = v.findViewById(R.id.mine_newitems_scanning);
        mNewItemsScanning.setOnClickListener(this);

        mSaveBtn = v.findViewById(R.id.mine_newitems_saveBtn);
        mSaveBtn.setOnClickListener(this);

        TextView vi = v.findViewById(R.id.tvStatusBar);
        // The status bar placeholder is shown only on API 23 and above.
        if (Build.VERSION.SDK_INT >= 23) {
            vi.setVisibility(View.VISIBLE);
        }

        return v;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mine_newitems_settime) {
            // Passes the current day and minute strings to the routed picker so it can show them
            // on its buttons.
            ARouter.getInstance().build("/app/settingtodotime").withString("daytime", dayString).withString("minutetime", minuteString).navigation();
        } else if (v.getId() == R.id.mine_newitems_scanning) {

            //收起键盘
            hideSoftInput();
            //校验权限
            if (!(PermissionUtils.isGranted(Manifest.permission.CAMERA))) {
                // Without camera permission the scan never starts. The positive button opens the
                // app's system settings page, and either button dismisses the dialog.
                new MaterialDialog.Builder(getContext())
                        .title("提示")
                        .content("暂无相机相关的权限")
                        .positiveText("去设置")
                        .positiveColor(Color.parseColor("#FF5D22"))
                        .negativeText("取消")
                        .negativeColor(Color.parseColor("#666666"))
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                if (which == DialogAction.POSITIVE) {
                                    PermissionUtils.launchAppDetailsSettings();
                                    dialog.dismiss();
                                } else if (which == DialogAction.NEGATIVE) {
                                    dialog.dismiss();
                                }
                            }
                        })
                        .show();

                return;
            }

            // 打开imei扫描界面
            HashMap<String, Object> params = new HashMap<>();
            // even() acts only on results whose "postion" equals this value.
            params.put("scanType", 0);
            params.put("postion", "todo_imei");
            openImeiActivity(params);
        } else if (v.getId() == R.id.mine_newitems_saveBtn) {
            // length counts characters, so text made only of spaces still passes and is saved.
            if (mNewItemsText.length() == 0) {
                ToastUtil.showShort("输入事项内容");
            } else {
                if (newitemsType == 0) {
                    //修改子事项
                    requestUpdateTodoWithop(11, newitemsTodoID, mNewItemsText.getText().toString(), newitemsRemindTime);
                } else {
                    //新增事项
                    requestAddTodoWithType(newitemsType, newitemsImportent, mNewItemsText.getText().toString(), newitemsRemindTime, newItemsOrderID);
                }
            }
        }


    }

    private void openImeiActivity(HashMap<String, Object> dic) {
        // Uses mActivity from onAttach. The params map travels as a Serializable under
        // "selectListDic", inside a Bundle stored as the "data" extra.
        Intent intent = new Intent(mActivity, ScanlImeiActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectListDic", dic);
        intent.putExtra("data", bundle);
        startActivity(intent);
    }

    //日期选中
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(Map map) {
        // Any Map posted on the bus lands here. Maps without both keys are ignored.
        // "minutetime" already ends in ":00", so the remind time reads "yyyy-MM-dd HH:mm:00".
        if (map.get("daytime") == null || map.get("minutetime") == null) {
            return;
        }
        // The values are copied into the fields as well as the reminder, so the next tap on the
        // time button reopens the picker with them.
        dayString = map.get("daytime").toString();
        minuteString = map.get("minutetime").toString();
        mNewItemsTime.setText(dayString + " " + minuteString);
        newitemsRemindTime = dayString + " " + minuteString;
    }

    //Todo_imei 扫描结果处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void even(HashMap<String, String> event) {

        // The time screen's HashMap also reaches this method, because EventBus matches by type. It
        // has no "postion", so String.valueOf yields "null", nothing matches and nothing is
        // dereferenced. A matching result is only logged.
        if ("todo_imei".contentEquals(String.valueOf(event.get("postion")))) {
            //imei扫描
            Log.d("dodo_imei", event.get("result"));
        }
    }

    //网络
    // 新增待办
    private void requestAddTodoWithType(int type, int importent, String content, String remindTime, String newItemsOrderID) {
        // onNext handles the result. An error shows a toast in onError, and the form stays open.
        JKX_API.getInstance().getAddTodoNewItems(type, importent, content, remindTime, newItemsOrderID, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object value) {
                // The cast assumes the API emits HttpResult. Code 0 means success. Any other code
                // toasts the server message and leaves the form open for another try.
                HttpResult v = (HttpResult) value;
                if (v.getCode() == 0) {
                    Log.d("111", "---");
                    //发通知给待办列表
                    _mActivity.onBackPressed();
                    // The screen closes first and then the event is posted: type 2 sends
                    // "addNewItems_new" and type 1 sends "addNewItems_order". Any other type sends
                    // nothing, so no list is told to refresh.
                    if (newitemsType == 2) {
                        EventBus.getDefault().post("addNewItems_new");
                    } else if (newitemsType == 1) {
                        EventBus.getDefault().post("addNewItems_order");
                    }


                } else {
                    ToastUtil.showShort(v.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showShort("保存失败，请检查网络");
            }

            @Override
            public void onComplete() {
            }
        });
    }

    //修改待办  op=11 修改子事项
    private void requestUpdateTodoWithop(int op, String todoId, String content, String remindDate) {
        JKX_API.getInstance().updateTodo(op, todoId, content, remindDate, new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object value) {
                HttpResult v = (HttpResult) value;
                if (v.getCode() == 0) {
                    //发通知给待办列表
                    _mActivity.onBackPressed();
                    // The edit path always posts "updateToDoLogs", whatever the item's type.
                    EventBus.getDefault().post("updateToDoLogs");
                } else {
                    ToastUtil.showShort(v.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showShort("修改失败，请检查网络");
            }

            @Override
            public void onComplete() {
            }
        });

    }


    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        // The resize mode is applied only after the enter animation has finished, and it is
        // changed on the activity's shared window.
        super.onEnterAnimationEnd(savedInstanceState);

        //软键盘弹出时调整布局大小
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops later picker or scan events from writing into views that no
        // longer exist.
        EventBus.getDefault().unregister(this);
        // Puts the shared activity window back to ADJUST_PAN, so other screens do not keep the
        // resize mode this form set.
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        hideSoftInput();

    }
}
