/*
 * Shows one to-do item followed by its log entries. The user can complete or reopen it, mark or
 * unmark it, delete it, set its reminder time, or edit it. requestQueryTodo loads the item into
 * mainMap and fills listData with the item first and its logs after it. It also sets the reminder
 * and mark button labels from the result. Each button action goes through requestUpdateTodoWithop
 * with an operation code and always sends the current remindTimeStr, and its success handler
 * updates button labels per code. EventBus ties this screen to others: it listens for a
 * reminder-time map and a reload string, and posts strings when leaving.
 */
package com.belviza.jikexiu.jkx2018.tools.Mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belviza.jikexiu.jkx2018.base.BaseBackFragment;
import com.belviza.jikexiu.jkx2018.base.BaseFragmentActivity;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.jikexiu.android.engineer.R;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Mine_ToDoLogsFragment extends BaseBackFragment {
    private ImageView closeBtn;
    private ListView mListView;
    private Button todologs_switchBtn;
    private Button todologs_signBtn;
    private Button todologs_deleteBtn;
    private Button todologs_timeBtn;
    private Button todologs_updateBtn;
    /**
     * Item from the last successful query. It is also stored at listData index 0, and the adapter
     * reads row 0 from this field.
     */
    private Map<String, Object> mainMap;

    private String todoID = "";
    private String orderID = "";
    /**
     * Reminder time as last received from the server or chosen by the user. Empty means no
     * reminder, and every update request sends this value.
     */
    private String remindTimeStr = "";

    /**
     * Row 0 is mainMap, and the rows after it are the maps from its "logs" list.
     */
    private ArrayList<Map> listData = new ArrayList<>();

    /**
     * The ids travel in the arguments Bundle, so they are still there when the fragment is
     * recreated. An empty orderId selects the to-do events in place of the order events.
     */
    public static Mine_ToDoLogsFragment newInstance(String todoId, String orderId) {
        Mine_ToDoLogsFragment fragment = new Mine_ToDoLogsFragment();
        Bundle args = new Bundle();
        args.putString("todoid",todoId);
        args.putString("orderid",orderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments Bundle set by newInstance; a fragment built another way has no
        // arguments to read here.
        todoID = getArguments().getString("todoid");
        orderID = getArguments().getString("orderid");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_todologs, container, false);
        // Registration is tied to the view and paired with the unregister in onDestroyView, so
        // each view lifetime registers once.
        EventBus.getDefault().register(this);

        TextView mStatus = (TextView) view.findViewById(R.id.tvStatusBar);
        if (Build.VERSION.SDK_INT >= 23) {
            mStatus.setVisibility(View.VISIBLE);
        }

        closeBtn = (ImageView)view.findViewById(R.id.mine_todologs_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInput();
                _mActivity.onBackPressed();
                // The event is posted after going back, using the same orderID test that picks the
                // event after a successful delete.
                if (orderID.length() > 0) {
                    EventBus.getDefault().post("logs_back_updateWebOrderInfo");
                } else {
                    EventBus.getDefault().post("logs_back_updateToDoInfo");
                }
            }
        });
        mListView = (ListView)view.findViewById(R.id.mine_todologs_ListView);
        mListView.setAdapter(mAdapter);
        todologs_switchBtn = (Button)view.findViewById(R.id.mine_todologs_switch);
        todologs_signBtn = (Button)view.findViewById(R.id.mine_todologs_sign);
        todologs_deleteBtn = (Button)view.findViewById(R.id.mine_todologs_delete);
        todologs_timeBtn = (Button)view.findViewById(R.id.mine_todologs_time);
        todologs_updateBtn = (Button)view.findViewById(R.id.mine_todologs_update);

        // Called after the buttons are looked up, because the response handler writes the time and
        // sign button labels.
        requestQueryTodo();

        //一系列按钮点击网络请求
        todologs_switchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The button's current label decides the action. "完成" sends op 31 at once; any
                // other label asks for confirmation and then sends op 32. The label itself only
                // changes when an update succeeds.
                if ("完成".equals(todologs_switchBtn.getText().toString())) {
                    requestUpdateTodoWithop(31,todoID,"");
                } else {
                    new AlertDialog.Builder(getContext())
                            .setTitle("")
                            .setMessage("确定重新开启事项")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener () {
                                @Override
                                public void onClick( DialogInterface dialog,  int which) {
                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener () {
                                @Override
                                public void onClick( DialogInterface dialog,  int which) {
                                    requestUpdateTodoWithop(32,todoID,"");
                                }
                            }).create().show();
                }
            }
        });
        todologs_signBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Label "标记" sends op 21 and any other label sends op 22. The label comes from the
                // item's importance or from the last successful sign update.
                if ("标记".equals(todologs_signBtn.getText().toString())) {
                    requestUpdateTodoWithop(21,todoID,"");
                } else {
                    requestUpdateTodoWithop(22,todoID,"");
                }
            }
        });
        todologs_deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion is only sent after confirmation; on success the handler leaves the
                // screen.
                new AlertDialog.Builder(getContext())
                        .setTitle("")
                        .setMessage("确定删除吗？")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener () {
                            @Override
                            public void onClick( DialogInterface dialog,  int which) {
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener () {
                            @Override
                            public void onClick( DialogInterface dialog,  int which) {
                                requestUpdateTodoWithop(41,todoID,"");
                            }
                        }).create().show();
            }
        });
        todologs_timeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String daytime = "",minutetime = "";

                // For a value laid out as "yyyy-MM-dd HH:mm:ss", daytime gets the ten-character
                // date and minutetime the eight-character time, skipping the separator at index
                // 10. A non-empty value shorter than 19 characters would throw here.
                if (remindTimeStr.length() > 0) {

                    daytime = remindTimeStr.substring(0,10);
                    minutetime = remindTimeStr.substring(11,19);

                }

                // With no reminder set, both extras are passed as empty strings.
                ARouter.getInstance().build("/app/settingtodotime")
                        .withString("daytime",daytime)
                        .withString("minutetime",minutetime)
                        .navigation();
            }
        });
        todologs_updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The edit screen receives the item id and the current reminder time.
                start(Mine_ToDoNewItems.newInstance(todoID,0,1,remindTimeStr,""));
            }
        });

        return view;
    }

    private void openBaseActivity() {

        Intent intent = new Intent(getActivity(), BaseFragmentActivity.class);
        intent.putExtra("type", BaseFragmentActivity.Mine_ToDoNewItemsS);

        intent.putExtra("todoID",todoID);
        intent.putExtra("remindTimeStr",remindTimeStr);

        startActivity(intent);
    }
    private void requestQueryTodo(){

        io.reactivex.Observer<Object> api = new io.reactivex.Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object o) {
                HttpResult httpResult = (HttpResult) o;
                if (httpResult.getCode() == 0) {

                    // Clearing before adding makes a reload replace the list. mainMap goes in
                    // first so that row 0 is always the item itself.
                    mainMap = null;
                    listData.clear();
                    mainMap = (Map<String, Object>)httpResult.getData();

                    listData.add(mainMap);
                    ArrayList  list = (ArrayList)mainMap.get("logs");
                    listData.addAll(list);

                    // Without a remindTime, the label shows the no-reminder text and remindTimeStr
                    // becomes empty, so later updates send an empty time.
                    if (mainMap.get("remindTime") != null && mainMap.get("remindTime").toString() != null) {
                        String remindTime = mainMap.get("remindTime").toString();
                        String timeStr = String.format("提醒时间:%s",remindTime);
                        todologs_timeBtn.setText(timeStr);

                        remindTimeStr = remindTime;
                    } else {
                        todologs_timeBtn.setText("暂无设置提醒时间");
                        remindTimeStr = "";
                    }

                    // Importance may arrive as a decimal; it is parsed as a double and rounded up,
                    // so "1.0" gives 1 and "0.5" also gives 1, showing "标记", while "2" shows
                    // "取消标记".
                    int imp = (int)Math.ceil(Double.valueOf(mainMap.get("importance").toString()));

                    if (imp == 1) {
                        todologs_signBtn.setText("标记");
                    } else {
                        todologs_signBtn.setText("取消标记");
                    }

                    mAdapter.notifyDataSetChanged();
                } else {
                    //数据请求失败
                    ToastUtil.showShort(httpResult.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.d("--",e.toString());
                ToastUtil.showShort("网络请求失败");
            }

            @Override
            public void onComplete() {
                Log.d("--","--");
            }
        };
        JKX_API.getInstance().queryTodo(todoID,api);
    }

    //设置提醒时间后的回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(Map map) {

        // Runs on the main thread because it updates the button. Maps without "daytime" and
        // "minutetime" are ignored.
        if (map.get("daytime") == null || map.get("minutetime") == null) {
            return;
        }
        // Both values are turned into strings and joined with one space. The button text is then
        // read back into remindTimeStr, and op 51 sends that new time.
        String daytime = map.get("daytime").toString();
        String minutetime = map.get("minutetime").toString();

        todologs_timeBtn.setText(daytime + " " + minutetime);
        remindTimeStr = todologs_timeBtn.getText().toString();

        requestUpdateTodoWithop(51, todoID,"");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(String msg) {

        // Matching uses contains, so any string that includes "updateToDoLogs" triggers a reload.
        String updateMsg = "updateToDoLogs";
        if (msg.contains(updateMsg)) {
            requestQueryTodo();
        }
    }

    /**
     * Sends the operation code, item id and content together with remindTimeStr, which is turned
     * into an empty string if null. op is captured by the observer so that onNext can tell which
     * action succeeded.
     */
    private void requestUpdateTodoWithop(Integer op, String todoId, String content) {
        if (remindTimeStr == null) {
            remindTimeStr = "";
        }

        io.reactivex.Observer<Object> api = new io.reactivex.Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object o) {
                HttpResult httpResult = (HttpResult) o;
                if (httpResult.getCode() == 0) {

                    String msg = "";
                    // Only a code-0 result changes labels. Op 41 also leaves the screen and posts
                    // the update string that matches whether an order id was given.
                    if (op == 31) {
                        todologs_switchBtn.setText("重启");
                        msg = "已完成";
                    } else if (op == 32) {
                        todologs_switchBtn.setText("完成");
                        msg = "重新开启事项";
                    } else if (op == 41) {

                        msg = "已删除";
                        if (orderID.length() > 0) {
                            _mActivity.onBackPressed();
                            EventBus.getDefault().post("logs_updateWebOrderInfo");
                        } else {
                            _mActivity.onBackPressed();
                            EventBus.getDefault().post("logs_updateToDoInfo");
                        }
                    } else if (op == 21) {
                        todologs_signBtn.setText("取消标记");
                        msg = "已添加标记";
                    } else if (op == 22) {
                        todologs_signBtn.setText("标记");
                        msg = "已取消标记";
                    } else if (op == 51) {
                        msg = "修改成功";
                    } else if (op == 61) {

                    }

                    Toast toast = Toast.makeText(getContext(),msg, Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    //数据请求失败
                    ToastUtil.showShort(httpResult.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showShort("网络请求失败");
            }

            @Override
            public void onComplete() {
            }
        };
        JKX_API.getInstance().updateTodo(op,todoId,content,remindTimeStr,api);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);

        // Resize mode is set once the enter animation ends and is switched back to pan in
        // onDestroyView.
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        _mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        hideSoftInput();
    }
    /**
     * Each call inflates a new row without reusing convertView.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return listData.size();
        }
        @Override
        public Object getItem( int position) {
            return listData.get(position);
        }
        @Override
        public long getItemId( int position) {
            return position;
        }

        @Override
        public View getView( int position,  View convertView, ViewGroup parent) {

            LinearLayout layout = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.mine_todologs_item, null);
            TextView contentLabel = (TextView)layout.findViewById(R.id.mine_todologs_content);
            TextView timeLabel = (TextView)layout.findViewById(R.id.mine_todologs_time);

            // Row 0 shows the title view and reads mainMap, which is the same map as
            // listData.get(0).
            if (position == 0) {

                TextView titleLabel = (TextView)layout.findViewById(R.id.mine_todologs_title);
                titleLabel.setVisibility(View.VISIBLE);
                contentLabel.setText(mainMap.get("content").toString());
                timeLabel.setText(mainMap.get("createTime").toString());
            } else {

                // Log rows cast "content" and "createTime" to String before setting the labels.
                Map map = listData.get(position);
                contentLabel.setText(((String) map.get("content")).toString());
                timeLabel.setText(((String) map.get("createTime")).toString());
            }

            return layout;
        }
    };
}
