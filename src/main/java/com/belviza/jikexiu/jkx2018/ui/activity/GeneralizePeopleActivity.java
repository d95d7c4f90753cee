/*
 * Shows the user's promotional posters in a RecyclerView, with a text section that can be expanded
 * below them. initView sets up the back button, the status bar spacer and swipe-back, and looks up
 * the RecyclerView. The inherited initData then calls loadData, which shows a spinner and asks
 * JKX_API for the poster list. On success, the private initData(MyPostersBean) builds the adapter
 * and attaches it to that RecyclerView. The request's Disposable is kept so that onDestroy can
 * cancel a request that is still pending.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.adapter.MyPosterRecycAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.MyPostersBean;
import com.belviza.jikexiu.jkx2018.ui.model.MyPostersRecycBean;
import com.jikexiu.android.engineer.R;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

@Route(path = "/app/promotion")
public class GeneralizePeopleActivity extends BaseActivity {

    private ImageView backBtn;
    private TextView mStatus;
    private RecyclerView mRecyclerView;
    /**
     * Backs the adapter, and the click handler toggles it between one and two rows: the type-1
     * poster row at index 0 and, while expanded, a type-2 text row at index 1.
     */
    private ArrayList<MyPostersRecycBean> mArrayList;
    private MyPosterRecycAdapter mAdapter;
    public static int  viewpagerPosition = 0;
    private KProgressHUD mProgressHUD;
    /**
     * Set in onSubscribe so that onDestroy can cancel the getMyCard request.
     */
    private Disposable mDisposable;

    @Override
    public void initView() {
        super.initView();
        initStatus();
        backBtn = (ImageView) findViewById(R.id.camera_back_toolBar);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mStatus = (TextView) findViewById(R.id.tvStatusBar);
        // The status bar spacer is shown and sized only on API 23 and above; on older versions it
        // keeps its layout visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }
        enableSwipeBack();
        /**
         * 初始化RecyclerView
         */
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_generalize);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_generalize_people;
    }

    @Override
    public void initData() {
        super.initData();
        loadData();
    }

    private void loadData() {
        // The user can cancel the spinner. Every callback dismisses it, so after onNext it is
        // dismissed again in onComplete.
        mProgressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f)
                .show();

        JKX_API.getInstance().getMyCard(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(Object bean) {
                mProgressHUD.dismiss();
                // The cast relies on getMyCard emitting a MyPostersBean. Code "0" builds the list;
                // any other code shows the server's msg as a toast and leaves the list unbuilt.
                MyPostersBean myPostersBean = (MyPostersBean) bean;
                if (myPostersBean.code.equals("0")) {
                    initData(myPostersBean);
                } else {
                    ToastUtils.showShort(myPostersBean.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                mProgressHUD.dismiss();
                ToastUtils.showShort("请求失败，请重试");
            }

            @Override
            public void onComplete() {
                mProgressHUD.dismiss();
            }
        });
    }

    private void initData(MyPostersBean myPostersBean) {

        // Copies every poster URL into one list, so all posters share the single type-1 row rather
        // than taking one row each.
        ArrayList<String> mPostersBeen = new ArrayList<>();
        for (String url : myPostersBean.data) {
            mPostersBeen.add(url);
        }
        mArrayList = new ArrayList<>();
        // The poster row starts collapsed (isShowText false), and no text row exists yet.
        mArrayList.add(new MyPostersRecycBean(1, mPostersBeen, false));

        mAdapter = new MyPosterRecycAdapter(mArrayList,this);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {

                    case R.id.ll_poster_text_bottom://展开或收起海报下方的文案

                        ArrayList<MyPostersRecycBean> data = (ArrayList<MyPostersRecycBean>) adapter.getData();
                        int flag;
                        // Size 1 means collapsed: the poster row is flagged to show text, a type-2
                        // row is appended at index 1, and the list scrolls to it. Size 2 means
                        // expanded, so the flag is cleared and index 1 is removed.
                        if (data.size() == 1) {//还没有添加过
                            flag = 0;
                            data.get(flag).isShowText = true;
                            mAdapter.addData(new MyPostersRecycBean(2));
                            /**
                             * 需要刷新一下，更新一下数据集，之前为空的话，选中海报后不会显示下面的文案
                             */
                            mAdapter.notifyDataSetChanged();
                            /**
                             * 选中后滚动显示文案
                             */
                            mRecyclerView.scrollToPosition(1);
                        } else {
                            flag = 1;
                            data.get(0).isShowText = false;
                            // Removes the text row at index 1 and leaves the poster row at index
                            // 0.
                            mAdapter.remove(flag);
                            mAdapter.notifyDataSetChanged();
                        }


                        break;
                }
            }
        });
        // The adapter is attached only after a successful response, so the list stays empty on
        // error or on a non-"0" code.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        // Disposes only a live subscription, so the callbacks cannot touch the views or the HUD of
        // a destroyed activity.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

}
