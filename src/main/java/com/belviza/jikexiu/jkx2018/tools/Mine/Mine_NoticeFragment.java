/*
 * Shows a pull-to-refresh list of notices fetched from the server and opens a detail web page when
 * a notice is tapped. Creating the view wires up the close button, the list and the refresh
 * layout. The automatic refresh calls initData, which asks JKX_API for the notice list. A
 * successful result replaces the shared listData and tells the adapter to redraw, and the spinner
 * stops in onError or onComplete rather than in onNext. A tap reads the notice id from listData to
 * build the detail URL, and a one-second guard drops repeated taps.
 */
package com.belviza.jikexiu.jkx2018.tools.Mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belviza.jikexiu.jkx2018.base.AppManager;
import com.belviza.jikexiu.jkx2018.base.BaseBackFragment;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.jsweb.JsWebActivity;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.jikexiu.android.engineer.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

public class Mine_NoticeFragment extends BaseBackFragment {
    private ImageView closeBtn;
    /**
     * Time in milliseconds of the last accepted item tap; the starting value of 0 lets the first
     * tap through.
     */
    private long lastClickTime = 0;
    /**
     * Minimum gap in milliseconds between accepted taps. The test is strict, so a tap exactly 1000
     * ms after the last accepted one is dropped.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private ListView mListView;
    /**
     * Notice maps shown by mAdapter. initData replaces the contents on each successful load, and
     * the item listener reads the tapped entry's "id".
     */
    private ArrayList<Map> listData = new ArrayList<>();
    private TextView mStatus;
    /**
     * Holds the subscription of each notice request so that onDestroyView can drop any request
     * still pending.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public static Mine_NoticeFragment newInstance() {
        return new Mine_NoticeFragment();
    }

    /**
     * Set in onAttach and used as the context of the detail intent.
     */
    protected Activity mActivity;

    @Override
    public void onAttach( Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    SmartRefreshLayout mRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_notice, container, false);

        mRefreshLayout = (SmartRefreshLayout)view.findViewById(R.id.mine_notice_refresh);

        closeBtn = (ImageView)view.findViewById(R.id.mine_notice_closeImg);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _mActivity.onBackPressed();
            }
        });
        mListView = (ListView)view.findViewById(R.id.mine_noticeListView);
        // The adapter is attached before any data arrives; it reads listData, so it shows zero
        // rows until the first load succeeds.
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // Example: if the last accepted tap was at 5000 ms, a tap at 5800 gives 800 and is
                // ignored. A tap at 6100 gives 1100, opens the page and becomes the new
                // lastClickTime.
                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    Map map = listData.get(i);
                    // The position from the listener indexes listData directly, and the map's "id"
                    // value is appended in its string form to the host and query path.
                    String urlStr = AppManager.getInstance().getHost() + "queryNotifyInfo?notifyId=" + map.get("id");
                    openJsWebActivity("通知详情",urlStr);
                }
            }
        });
        initSwipe();
        mStatus = (TextView) view.findViewById(R.id.tvStatusBar);
        // The status bar spacer is only made visible on API level 23 and above.
        if (Build.VERSION.SDK_INT >= 23) {
            mStatus.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // clear() disposes the pending request so its observer no longer touches listData or the
        // refresh layout. Unlike dispose(), it leaves the container usable if the view is created
        // again.
        mDisposables.clear();
        super.onDestroyView();
    }

    private void openJsWebActivity(String title, String urlStr) {
        Intent intent = new Intent(mActivity, JsWebActivity.class);
        intent.putExtra("url", urlStr);
        intent.putExtra("title", title);
        // The "head" extra is passed as the string "true", not as a boolean.
        intent.putExtra("head", "true");
        startActivity(intent);
    }

    private void initSwipe() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData();
            }
        });
        // Only pull-down refresh is used; there is no paging.
        mRefreshLayout.setEnableLoadMore(false);
        // This starts a refresh as soon as the view is built, which calls the listener above and
        // so loads the list without the user pulling.
        mRefreshLayout.autoRefresh();
    }
    private void initData(){

        io.reactivex.Observer<Object> api = new io.reactivex.Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposables.add(d);
            }

            @Override
            public void onNext(Object o) {
                HttpResult httpResult = (HttpResult) o;
                if (httpResult.getCode() == 0) {
                    //数据请求成功，进行数据处理
                    listData.clear();
                    // The old rows are cleared before the new ones are added, so a refresh
                    // replaces the list rather than appending to it. A non-zero code leaves the
                    // old rows in place.
                    ArrayList list = (ArrayList)httpResult.getData();
                    listData.addAll(list);
                    mAdapter.notifyDataSetChanged();
                } else {
                    //数据请求失败
                    ToastUtil.showShort(httpResult.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // The refresh is stopped here too, because onComplete does not follow an error.
                mRefreshLayout.finishRefresh();
                ToastUtil.showShort("数据加载失败，请检查网络");
            }

            @Override
            public void onComplete() {
                mRefreshLayout.finishRefresh();
            }
        };
        JKX_API.getInstance().getNotifyList(api);
    }
    /**
     * Row positions match listData indexes, and each row's item id is its position.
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
            Map map = listData.get(position);
            LinearLayout layout;
            // Recycled rows are reused, and all three text fields are set every time, so a reused
            // row never keeps text from an earlier notice.
            if (convertView != null) {
                layout = (LinearLayout)convertView;
            } else {
                layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.mine_notice_item, null);
            }
            TextView titleLabel = layout.findViewById(R.id.mine_noticeitem_title);
            titleLabel.setText((String)map.get("title"));
            TextView introLabel = layout.findViewById(R.id.mine_noticeitem_text);
            introLabel.setText(map.get("intro").toString());
            TextView updatetimeLabel = layout.findViewById(R.id.mine_noticeitem_time);
            updatetimeLabel.setText(map.get("time").toString());

            return layout;
        }
    };
}
