/*
 * Shows one to-do matter, fetched by the id passed in the intent, and lets the user edit it, set
 * its reminder, finish or reopen it, mark or unmark it, and delete it. requestQueryTodo fills
 * three things: the reminder label, the mark label, and a list whose first row is the matter
 * itself followed by its logs. Every action goes through requestUpdateTodoWithop with an op code,
 * and on success it either re-queries or flips a label. remindTimeStr is shared state: the query
 * and the time event both set it, and it is sent with every update, not only with a reminder
 * change. EventBus brings picked times and edit results in, and sends refresh notices out when the
 * screen closes.
 */
package com.belviza.jikexiu.jkx2018.ui.activity.addmatter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.base.BaseFragmentActivity;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.adapter.MatterAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.MatterEntity;
import com.belviza.jikexiu.jkx2018.ui.view.IosPopupDialog;
import com.belviza.jikexiu.jkx2018.utils.LoadingDialog;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.jikexiu.android.engineer.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 待办事项详情
 */
@Route(path = "/app/mattertodo")
public class MattersDealActivity extends BaseActivity implements View.OnClickListener{

    private ImageView backBtn;
    private TextView mStatus;

    private RecyclerView mRecycleMatter;
    private TextView mTvUpadate, mTvTime, mTvFinish, mTvTag, mTvDel;

    private MatterAdapter mMatterAdapter;
    /**
     * Rebuilt from scratch on each successful query, so old logs never pile up. After a query its
     * index 0 is a synthetic entry holding the matter's own content and create time.
     */
    private List<MatterEntity.LogsBean> listLogs;
    /**
     * Inflated against the RecyclerView's parent without attaching, so it gets that parent's
     * layout params. initData then hands it to the adapter as a header above the rows.
     */
    private View headerView;

    private String todoID = "";
    private String orderID = "";
    /**
     * Holds the raw reminder as the query returns it, without the label prefix. After a pick it
     * holds the day and time joined by one space. Empty means no reminder.
     */
    private String remindTimeStr = "";

    @Override
    public void initView() {
        super.initView();
        initStatus();

        backBtn = (ImageView) findViewById(R.id.camera_back_toolBar);
        backBtn.setOnClickListener(this);

        mStatus = (TextView)findViewById(R.id.tvStatusBar);
        // The status-bar spacer is made visible and sized only on API 23 and above. Below that it
        // keeps whatever visibility the layout gives it.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }

        enableSwipeBack();

        mRecycleMatter = (RecyclerView)findViewById(R.id.recycle_matter);
        mTvUpadate = (TextView)findViewById(R.id.update_todo);
        mTvTime = (TextView)findViewById(R.id.matter_time_todo);
        mTvFinish = (TextView)findViewById(R.id.matter_finish);
        mTvTag = (TextView)findViewById(R.id.matter_tag);
        mTvDel = (TextView)findViewById(R.id.matter_del);
        headerView = LayoutInflater.from(this).inflate(R.layout.item_matter_headr, (ViewGroup) mRecycleMatter.getParent(), false);

        mTvUpadate.setOnClickListener(this);
        mTvTime.setOnClickListener(this);
        mTvFinish.setOnClickListener(this);
        mTvTag.setOnClickListener(this);
        mTvDel.setOnClickListener(this);

        // Registered here and unregistered in onDestroy, so both subscribers below receive events
        // for the whole life of the screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        super.initData();

        // Uses mRecycleMatter and headerView from initView, so initView must have run first. Until
        // the query returns, the list shows only the header.
        listLogs = new ArrayList<MatterEntity.LogsBean>();
        mMatterAdapter = new MatterAdapter();
        mRecycleMatter.setLayoutManager(new LinearLayoutManager(mContext));
        mRecycleMatter.setAdapter(mMatterAdapter);
        mMatterAdapter.addHeaderView(headerView);

        if (getIntent()!=null){
            this.todoID = getIntent().getStringExtra("todoid");
            this.orderID = getIntent().getStringExtra("orderid");
        }

        requestQueryTodo();
    }

    @Override
    public void initListener() {
        super.initListener();
        // Needs mMatterAdapter, which initData creates, so initData must run before initListener.
        mMatterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_matter_deal;
    }

    /**
     * Tells the screen that opened this one to refresh, then finishes. A non-empty orderID posts
     * the order-info event, otherwise the to-do event is posted. Both the toolbar back button and
     * the hardware back key use it.
     */
    private void notifyListAndFinish(){
        if (orderID.length()>0){
            EventBus.getDefault().post("logs_back_updateWebOrderInfo");
        }else {
            EventBus.getDefault().post("logs_back_updateToDoInfo");
        }
        finish();
    }

    //返回键时通知刷新并关闭
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The hardware back key posts the refresh event first, and returning super's result keeps
        // the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            notifyListAndFinish();
        }


        return super.onKeyDown(keyCode, event);
    }

    //打开base activitiy
    private void openBaseActivity(){
        // Passes the matter's id and current reminder to BaseFragmentActivity; the type extra
        // tells it which page to show.
        Intent intent = new Intent(this, BaseFragmentActivity.class);
        intent.putExtra("type", BaseFragmentActivity.Mine_ToDoNewItemsS);
        intent.putExtra("todoID", this.todoID);
        intent.putExtra("remindTimeStr", this.remindTimeStr);
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //返回
            case R.id.camera_back_toolBar:
                notifyListAndFinish();
                break;

            //修改事项内容
            case R.id.update_todo:
                openBaseActivity();
                break;

            //规划时间
            case R.id.matter_time_todo:
                String daytime = "";
                String minutetime = "";
                // A non-empty remindTimeStr must hold at least 19 characters. The first ten become
                // daytime, index 10 is skipped as the separator, and indices 11 to 18 become
                // minutetime. A value shaped like yyyy-MM-dd HH:mm:ss splits into its date and
                // time halves. An empty value sends two empty presets.
                if (remindTimeStr.length() > 0){
                    daytime = remindTimeStr.substring(0, 10);
                    minutetime = remindTimeStr.substring(11, 19);
                }
                ARouter.getInstance().build("/app/settingtodotime")
                        .withString("daytime", daytime)
                        .withString("minutetime", minutetime)
                        .navigation();
                break;

            //完成
            case R.id.matter_finish:
                // The label is the only record of the finished state, because requestQueryTodo
                // never sets it. The text 完成 sends op 31 at once; any other text asks for
                // confirmation first and then sends op 32. On success the label flips and the
                // matter is re-queried.
                if ("完成".equals(mTvFinish.getText().toString())) {
                    requestUpdateTodoWithop(31, this.todoID, "");
                }
                else{
                    new IosPopupDialog(mContext).setTitle("提示")
                            .setMessage("确定重新开启事项")
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            })
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    requestUpdateTodoWithop(32, todoID, "");
                                }
                            }).show();
                }
                break;

            //标记
            case R.id.matter_tag:
                // Chooses op 21 (add mark) or op 22 (remove mark) from the current label. The
                // query sets that label from importance: 1 shows 标记, any other value shows 取消标记.
                if ("标记".equals(mTvTag.getText().toString())) {
                    requestUpdateTodoWithop(21, todoID, "");
                }
                else{
                    requestUpdateTodoWithop(22, todoID, "");
                }
                break;

            //删除
            case R.id.matter_del:
                // Deletion runs only from the confirm button, as op 41; the cancel handler does
                // nothing.
                new IosPopupDialog(mContext).setTitle("提示")
                        .setMessage("确定删除吗？")
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        })
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                requestUpdateTodoWithop(41, todoID, "");
                            }
                        }).show();
                break;


        }//end switch
    }

    //时间修改发消息事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(Map resultDic){
        // Any posted Map reaches this subscriber; maps without both keys are ignored.
        if (resultDic.get("daytime") == null || resultDic.get("minutetime") == null) {
            return;
        }
        // Shows the day and time joined by a space, without the 提醒时间: prefix the query adds, and
        // stores the same text. With a ten-character day and an eight-character time, the next
        // picker split returns them unchanged. Op 51 then sends the new remindTimeStr. Its success
        // only toasts and does not re-query, so the label keeps this unprefixed form.
        String daytime = resultDic.get("daytime").toString();
        String minutetime = resultDic.get("minutetime").toString();

        mTvTime.setText(daytime + " " + minutetime);
        remindTimeStr = mTvTime.getText().toString();

        requestUpdateTodoWithop(51, this.todoID, "");
    }

    //事项内容更新后刷新事项
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(String result){
        // Matches with contains, so any posted string that includes updateToDoLogs reloads the
        // matter. That includes the one NewItemsActivity posts after a successful edit.
        if (result.contains("updateToDoLogs")) {
            requestQueryTodo();
        }
    }

    //查询事项
    private void requestQueryTodo(){

        // The loading dialog shown here is closed by onNext or onError; onComplete does nothing.
        LoadingDialog.getInstance().show(this);
        JKX_API.getInstance().queryTodo2(this.todoID, new Observer<HttpResult<MatterEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(HttpResult<MatterEntity> value) {
                // Only code 0 with non-null data updates the screen. A non-zero code toasts the
                // server message, and code 0 with null data just closes the dialog.
                if (value.getCode() == 0){
                    MatterEntity matterEntity = value.getData();
                    if (matterEntity!=null) {

                        // When StringUtils.isNotBlank rejects remindTime, remindTimeStr is
                        // cleared, so later updates send an empty reminder.
                        if(StringUtils.isNotBlank(matterEntity.remindTime)) {
                            String remindTime = matterEntity.remindTime;
                            String timestr = String.format("提醒时间:%s", remindTime);
                            mTvTime.setText(timestr);
                            remindTimeStr = remindTime;
                        }
                        else{
                            mTvTime.setText("暂无设置提醒时间");
                            remindTimeStr = "";
                        }

                        if (matterEntity.importance == 1){
                            mTvTag.setText("标记");
                        }else{
                            mTvTag.setText("取消标记");
                        }


                        //首条为事项内容，其后为日志
                        listLogs = new ArrayList<MatterEntity.LogsBean>();
                        MatterEntity.LogsBean logsBeanFirst = new MatterEntity.LogsBean();
                        logsBeanFirst.content = matterEntity.content;
                        logsBeanFirst.createTime = matterEntity.createTime;
                        listLogs.add(logsBeanFirst);
                        // Logs are appended after the first row only when the list is non-null and
                        // non-empty. setNewData then replaces everything the adapter showed.
                        if (matterEntity.logs != null && matterEntity.logs.size() > 0)
                            listLogs.addAll(matterEntity.logs);
                        mMatterAdapter.setNewData(listLogs);

                    }//end if
                }//end if
                else{
                    ToastUtil.showShort(value.getMsg());
                }

                LoadingDialog.getInstance().close();
            }

            @Override
            public void onError(Throwable e) {
                LoadingDialog.getInstance().close();
                ToastUtil.showShort("网络请求失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void requestUpdateTodoWithop(final Integer op, String todoId, String content){
        LoadingDialog.getInstance().show(this);
        if (remindTimeStr == null)
            remindTimeStr = "";
        JKX_API.getInstance().updateTodo(op, todoId, content, remindTimeStr, new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(HttpResult value) {
                // Each op updates its own label and picks its toast. An op not listed below still
                // succeeds but toasts empty text.
                if (value.getCode() == 0){

                    String strBack = "";

                    if (op == 31) {
                        mTvFinish.setText("重启");
                        strBack = "已完成";
                        requestQueryTodo();
                    }
                    else if (op == 32) {
                        mTvFinish.setText("完成");
                        strBack = "重新开启事项";
                        requestQueryTodo();
                    }
                    else if (op == 41) {
                        strBack = "已删除";
                        // After a delete the screen closes without re-querying. The event names
                        // differ from the "logs_back_" ones posted by notifyListAndFinish.
                        if (orderID.length()>0){
                            EventBus.getDefault().post("logs_updateWebOrderInfo");
                            finish();
                        }else {
                            EventBus.getDefault().post("logs_updateToDoInfo");
                            finish();
                        }
                    }
                    else if (op == 21) {
                        mTvTag.setText("取消标记");
                        strBack = "已添加标记";
                    }
                    else if (op == 22) {
                        mTvTag.setText("标记");
                        strBack = "已取消标记";
                    }
                    else if (op == 51) {
                        strBack = "修改成功";
                    }
                    ToastUtils.showShort(strBack, 0);
                }
                else{
                    ToastUtil.showShort(value.getMsg());
                }

                LoadingDialog.getInstance().close();
            }

            @Override
            public void onError(Throwable e) {
                // A network failure closes the dialog and toasts, and every label stays as it was.
                LoadingDialog.getInstance().close();
                ToastUtil.showShort("网络请求失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }



}
