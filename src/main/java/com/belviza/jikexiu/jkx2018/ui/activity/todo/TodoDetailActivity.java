package com.belviza.jikexiu.jkx2018.ui.activity.todo;

import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.constant.TodoDataUtils;
import com.belviza.jikexiu.jkx2018.tools.Event.TodoDataEvent;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.adapter.todo.TodoDetailAdapter;
import com.belviza.jikexiu.jkx2018.ui.adapter.todo.TodoDetailBtmAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.TabEntity;
import com.belviza.jikexiu.jkx2018.ui.model.home.TdDetailEntity;
import com.belviza.jikexiu.jkx2018.ui.model.home.TodoDetailEntity;
import com.belviza.jikexiu.jkx2018.ui.view.statusbar.BarTextColorUtils;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.jaeger.library.StatusBarUtil;
import com.jikexiu.android.engineer.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 代办详情页
 *
 */
@Route(path = "/app/addtodosdetail")
public class TodoDetailActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backBtn;
    private RecyclerView mRecycleView;
    private RecyclerView mRecycleBtm;
    private TodoDetailAdapter mAdapter;
    private TodoDetailBtmAdapter btmAdapter;
    private List<TdDetailEntity> mList;
    private List<TabEntity> mBtmList;
    private String todoId;
    private TextView mStatus;

    @Override
    public void initView() {
        super.initView();
        initStatus();
        backBtn = findViewById(R.id.camera_back_toolBar);
        backBtn.setOnClickListener(this);
        mStatus = findViewById(R.id.tvStatusBar);
        // On API 23 and up, content is laid out under the status bar and the bar is cleared to
        // transparent, so the placeholder view shown below takes the bar's place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {    //6.0才用  此方法改变状态栏背景颜色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Covers the same API range as the check above, because above 22 means 23 and up. The
        // light-status-bar flag is ORed in so that the layout flags just set are kept; older
        // versions get a gray bar instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
            getWindow().getDecorView().
                    setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            BarTextColorUtils.setStatusBarColor(this, getResources().getColor(R.color.gray));
        }
        StatusBarUtil.setDarkMode(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatus.setVisibility(View.VISIBLE);
            // The placeholder is only shown where content draws under the bar. It is sized to the
            // bar's height so the toolbar is not covered.
            initStatusHeight(mStatus);
        }
        enableSwipeBack();
        mRecycleBtm = findViewById(R.id.todo_detail_btm);
        mRecycleView = findViewById(R.id.todo_recycle_detail);
        // Paired with the unregister in `onDestroy`; without it the bus would keep delivering
        // events to, and holding, the finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_todo_detail;
    }

    @Override
    public void initData() {
        super.initData();
        if (getIntent() != null) {
            todoId = getIntent().getStringExtra("todoId");
        }
        // Default grid built with status 100 and no creator or handler id; the server reply
        // replaces it once the detail loads.
        mBtmList = TodoDataUtils.getTodoDetailBtmList(this, 100, null, null);
        mRecycleBtm.setLayoutManager(new GridLayoutManager(mContext, 4));
        btmAdapter = new TodoDetailBtmAdapter();
        mRecycleBtm.setAdapter(btmAdapter);
        btmAdapter.setNewData(mBtmList);

        mList = new ArrayList<>();
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts on this empty list; reloads hand it a new list through `setNewData`
        // rather than filling this one.
        mAdapter = new TodoDetailAdapter(mList, this);
        mRecycleView.setAdapter(mAdapter);
        loadTodoDetail();
    }

    @Override
    public void initListener() {
        super.initListener();
        btmAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads `mBtmList`, which matches the grid's data because each `setNewData` on
                // `btmAdapter` uses the list just assigned to it. Items whose `isCheck` is false
                // ignore taps.
                TabEntity entity = mBtmList.get(position);
                if (entity.isCheck) {
                    ARouter.getInstance().build("/app/addtodocommon").withString("todoId", todoId).withString("titleName", entity.title).navigation();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.camera_back_toolBar) {
            finish();
        }
    }

    /**
     * Shows the progress dialog if one exists, and `onNext` or `onError` dismisses it. Each call
     * re-fetches the whole detail and replaces both lists on success.
     */
    private void loadTodoDetail() {
        if (hud != null) {
            hud.show();
        }
        // The adapter keeps showing its old list until the success path hands it a new one, so a
        // failed reload leaves the previous detail on screen.
        mList = new ArrayList<>();
        JKX_API.getInstance().getTodoDetail(todoId, new Observer<HttpResult<TodoDetailEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<TodoDetailEntity> tHttpResult) {
                // A null result only dismisses the dialog. A non-200 code shows the server's
                // message. A 200 reply with no data or no backlog leaves both lists unchanged.
                if (tHttpResult != null) {
                    if (tHttpResult.getCode() == 200) {
                        if (tHttpResult.getData() != null && tHttpResult.getData().backlog != null) {
                            TdDetailEntity backlog = tHttpResult.getData().backlog;
                            mList = new ArrayList<>();
                            // Row type 1 carries the summary fields: level, status, type, content,
                            // remind time and image.
                            TdDetailEntity entity0 = new TdDetailEntity();
                            entity0.itemType = 1;
                            entity0.level = backlog.level;
                            entity0.status = backlog.status;
                            entity0.typeContent = backlog.typeContent;
                            entity0.remindTime = backlog.remindTime;
                            entity0.type = backlog.type;
                            entity0.content = backlog.content;
                            entity0.imgUrl = backlog.imgUrl;
                            mList.add(entity0);

                            TdDetailEntity entity1 = new TdDetailEntity();
                            entity1.itemType = 2;
                            // The record list is only copied when it is non-empty. Row 2 is added
                            // either way, so a successful load always yields exactly three rows.
                            if (backlog.recordList != null && backlog.recordList.size() > 0) {
                                entity1.recordList = backlog.recordList;
                            }
                            mList.add(entity1);

                            TdDetailEntity entity2 = new TdDetailEntity();
                            entity2.itemType = 3;
                            entity2.createName = backlog.createName;
                            entity2.createId = backlog.createId;
                            entity2.handleId = backlog.handleId;
                            entity2.createTime = backlog.createTime;
                            entity2.backlogNo = backlog.backlogNo;
                            entity2.orderId = backlog.orderId;
                            mList.add(entity2);

                            mAdapter.setNewData(mList);
                            // The actions now depend on the real status, creator id and handler id
                            // instead of the defaults used at start.
                            mBtmList = TodoDataUtils.getTodoDetailBtmList(mContext, backlog.status, backlog.createId, backlog.handleId);
                            btmAdapter.setNewData(mBtmList);
                        }
                    } else {
                        ToastUtil.show(tHttpResult.getMsg());
                    }
                }
                if (hud != null) {
                    hud.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network or parsing failures show a generic toast; the list keeps whatever it
                // showed before.
                ToastUtil.show("数据请求失败！");
                if (hud != null) {
                    hud.dismiss();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void todoCommon(TodoDataEvent event) {
        loadTodoDetail();
    }
}
