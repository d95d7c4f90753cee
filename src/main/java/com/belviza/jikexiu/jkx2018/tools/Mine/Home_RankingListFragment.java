/*
 * Shows a paged ranking list that can be filtered by period, area scope and metric, each chosen
 * from a drop-down tab. onCreate turns the fragment arguments into filter keys and tab labels.
 * onCreateView builds the menu and the pull-to-refresh list, then requests data. A filter pick
 * stores the chosen key and triggers a refresh, whose listener sets page back to 1 before calling
 * initRankingData, while load-more requests the page kept by the last response. Responses replace
 * or extend listData, which mAdapter renders, and mAdapter reads numString to decide how the count
 * column is formatted.
 */
package com.belviza.jikexiu.jkx2018.tools.Mine;

import android.graphics.Color;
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

import com.belviza.jikexiu.jkx2018.base.BaseBackFragment;
import com.belviza.jikexiu.jkx2018.tools.DropDownMenu;
import com.belviza.jikexiu.jkx2018.tools.NetWork.HttpResult;
import com.belviza.jikexiu.jkx2018.tools.NetWork.JKX_API;
import com.belviza.jikexiu.jkx2018.ui.view.water.LoadWaterView;
import com.belviza.jikexiu.jkx2018.utils.ToastUtil;
import com.jikexiu.android.engineer.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.picasso.Picasso;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Home_RankingListFragment extends BaseBackFragment {

    private DropDownMenu mDropDownMenu;
    SmartRefreshLayout mRefreshLayout;
    ImageView mWaterViewHome;

    private ImageView closeBtn;

    /**
     * Tab labels in menu order (period, area, metric); built in onCreate because initMainView
     * passes them to the drop-down menu.
     */
    private String[] headers;
    /**
     * Filter keys sent with every request; after onCreate each is either the default first key or
     * whatever argument value was passed.
     */
    private String dayString = "",cityString = "",numString = "";
    /**
     * Next page to request; only a full page of 20 rows moves it forward, and a refresh puts it
     * back to 1.
     */
    private int page = 1;// 页数，从1开始
    /**
     * Rows from the server as maps, read by mAdapter through the keys pic, ranking, name,
     * cityName, regionName and cnum.
     */
    private ArrayList<Map> listData = new ArrayList<>();

    /**
     * Each Value/Key pair is parallel: index i holds the label shown in the menu and the key sent
     * to the server, so both arrays must keep the same length and order.
     */
    private String[] mDays_Value = {"今  天", "本  月"};
    private String[] mDays_Key = {"day", "month"};
    private String[] mCitys_Value = {"同  城", "大  区","全  国"};
    private String[] mCitys_Key = {"cityId", "regionId","all"};
    private String[] mNnums_Value = {"维修单量", "销售单量", "扫码推荐","成功率"};
    private String[] mNnums_Key = {"wxl", "xsdl", "wxsmtj","ddcgl"};

    private ListView listView1,listView2, listView3,mListView;

    private List<View> popupViews = new ArrayList<>();

    private RankingListAdapter mMenuAdapter1, mMenuAdapter2,mMenuAdapter3;

    /**
     * mapDatas must be non-null; a missing entry becomes a null argument, which onCreate replaces
     * with the first option.
     */
    public static Home_RankingListFragment newInstance(Map<String , String> mapDatas) {

        Home_RankingListFragment fragment = new Home_RankingListFragment();
        Bundle args = new Bundle();
        args.putString("date", mapDatas.get("date"));
        args.putString("region", mapDatas.get("region"));
        args.putString("topic", mapDatas.get("topic"));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Throws if the fragment was not built by newInstance, since getArguments would then be
        // null.
        dayString = getArguments().getString("date");
        cityString = getArguments().getString("region");
        numString = getArguments().getString("topic");

        // A null value takes the first key and label; otherwise the label is the one whose key
        // matches, e.g. "month" gives "本  月", and an unknown key keeps an empty label while still
        // being sent.
        String dayHeader;
        if (dayString == null){
            dayString = mDays_Key[0];
            dayHeader = mDays_Value[0];
        }else {
            dayHeader = "";
            for (int i=0;i<mDays_Key.length;i++){
                if (dayString.equals(mDays_Key[i])){
                    dayHeader = mDays_Value[i];
                }
            }
        }
        String cityHeader;
        if (cityString == null){
            cityString = mCitys_Key[0];
            cityHeader = mCitys_Value[0];
        }else {
            cityHeader = "";
            for (int i=0;i<mCitys_Key.length;i++){
                if (cityString.equals(mCitys_Key[i])){
                    cityHeader = mCitys_Value[i];
                }
            }
        }
        String numHeader;
        if (numString == null){
            numString = mNnums_Key[0];
            numHeader = mNnums_Value[0];
        }else {
            numHeader = "";
            for (int i=0;i<mNnums_Key.length;i++){
                if (numString.equals(mNnums_Key[i])){
                    numHeader = mNnums_Value[i];
                }
            }
        }
       // The order must match the order of popupViews so each label sits on its own menu.
       headers  = new String[]{dayHeader, cityHeader, numHeader};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.home_rankinglist, container, false);

        closeBtn = (ImageView)view.findViewById(R.id.home_rankinglist_closeImg);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _mActivity.onBackPressed();
            }
        });

        // initMainView must run first because it assigns mRefreshLayout, which initSwipe and the
        // request callbacks use.
        initMainView(view);
        initSwipe();
        initRankingData();

        mWaterViewHome = (ImageView)view.findViewById(R.id.WaterView_ranklist);
        LoadWaterView.loadWaterViewS(getContext(),mWaterViewHome);
        return view;
    }

    /**
     * Builds one popup list per filter over its label array, plus the content view holding the
     * ranking list and refresh layout, and hands all of them to DropDownMenu.
     */
    private void initMainView(View view){

        mDropDownMenu = (DropDownMenu) view.findViewById(R.id.dropDownMenu);

        listView1 = new ListView(getContext());
        listView2 = new ListView(getContext());
        listView3 = new ListView(getContext());
        listView1.setDividerHeight(0);
        listView2.setDividerHeight(0);
        listView3.setDividerHeight(0);

        mMenuAdapter1 = new RankingListAdapter(getContext(), Arrays.asList(mDays_Value));
        mMenuAdapter2 = new RankingListAdapter(getContext(), Arrays.asList(mCitys_Value));
        mMenuAdapter3 = new RankingListAdapter(getContext(), Arrays.asList(mNnums_Value));
        listView1.setAdapter(mMenuAdapter1);
        listView2.setAdapter(mMenuAdapter2);
        listView3.setAdapter(mMenuAdapter3);

        // The add order fixes which popup opens under which header tab.
        popupViews.add(listView1);
        popupViews.add(listView2);
        popupViews.add(listView3);

        // position indexes both arrays, so picking item 1 shows "本  月" and sends "month";
        // autoRefresh then runs the refresh listener, which resets the page.
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDropDownMenu.setTabText(mDays_Value[position]);
                dayString = mDays_Key[position];
                mDropDownMenu.closeMenu();
                mRefreshLayout.autoRefresh();
            }
        });

        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDropDownMenu.setTabText(mCitys_Value[position]);
                cityString = mCitys_Key[position];
                mDropDownMenu.closeMenu();
                mRefreshLayout.autoRefresh();
            }
        });

        listView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDropDownMenu.setTabText(mNnums_Value[position]);
                numString = mNnums_Key[position];
                mDropDownMenu.closeMenu();
                mRefreshLayout.autoRefresh();
            }
        });

        // The refresh layout and ranking list live in this inflated content view, not in the
        // fragment's own layout.
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.home_rankinglistview,null);
        mListView = (ListView)contentView.findViewById(R.id.rankinglist_ListView);
        mRefreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.home_rangklist_refresh);
        mListView.setAdapter(mAdapter);

        //init context view
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView);
        TextView statusBar_RankingList = (TextView)view.findViewById(R.id.tvStatusBar);
        // The status-bar spacer is made visible only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            statusBar_RankingList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refresh always reloads from page 1, while load-more relies on page having been advanced by
     * the previous full response.
     */
    private void initSwipe() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                initRankingData();
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                initRankingData();
            }
        });
        // Stops load-more from firing while the rows do not yet fill the screen.
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mRefreshLayout.autoRefresh();
    }

    // 用户列表
    private BaseAdapter mAdapter = new BaseAdapter() {
        // Reads listData directly, so notifyDataSetChanged must follow any change to it.
        @Override
        public int getCount() {
            return listData.size();
        }
        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        // Renders one row, reusing a recycled view's holder when one is given; every branch below
        // sets colour and crown again so recycled rows carry nothing over.
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = null;
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(getContext()).inflate(R.layout.home_rankinglist_item, null);
                holder.rank = (TextView) view.findViewById(R.id.home_rankingitem_ranking);
                holder.iconimg = (ImageView) view.findViewById(R.id.home_rankingitem_icon);
                holder.crownimg = (ImageView) view.findViewById(R.id.home_rankingitem_crown);
                holder.name = (TextView) view.findViewById(R.id.home_rankingitem_name);
                holder.address = (TextView)view.findViewById(R.id.home_rankingitem_address);
                holder.num = (TextView)view.findViewById(R.id.home_rankingitem_num);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            Map mapData  = listData.get(position);

            // "pic" must be present; an empty value shows the default icon, and loading is skipped
            // once the fragment has lost its context.
            if (mapData.get("pic").toString().length()>0){
                if (getContext() != null){
                    Picasso.with(getContext()).load(mapData.get("pic").toString()).into(holder.iconimg);
                }
            }else {
                holder.iconimg.setImageResource(R.drawable.login_usericon);
            }

            // "-" is shown as is with no crown; any other value is parsed and rounded up, e.g.
            // "2.0" gives 2, the second crown and orange text.
            String rankString = mapData.get("ranking").toString();
            if (!rankString.equals("-")){
                int rankNumber = (int)Math.ceil(Double.valueOf(rankString));
                holder.rank.setText(String.valueOf(rankNumber));
                if (rankNumber == 1){
                    holder.crownimg.setVisibility(View.VISIBLE);
                    holder.crownimg.setImageResource(R.drawable.home_rankingone);
                    holder.rank.setTextColor(Color.parseColor("#fc4e4d"));
                    holder.num.setTextColor(Color.parseColor("#fc4e4d"));

                }else if (rankNumber == 2){
                    holder.crownimg.setVisibility(View.VISIBLE);
                    holder.crownimg.setImageResource(R.drawable.home_rankingtwo);
                    holder.rank.setTextColor(Color.parseColor("#ff9a18"));
                    holder.num.setTextColor(Color.parseColor("#ff9a18"));
                }else if (rankNumber == 3){
                    holder.crownimg.setVisibility(View.VISIBLE);
                    holder.crownimg.setImageResource(R.drawable.home_rankingthree);
                    holder.rank.setTextColor(Color.parseColor("#efca00"));
                    holder.num.setTextColor(Color.parseColor("#efca00"));
                }else {
                    holder.crownimg.setVisibility(View.INVISIBLE);
                    holder.rank.setTextColor(Color.parseColor("#018701"));
                    holder.num.setTextColor(Color.parseColor("#018701"));
                }
            }else {
                holder.rank.setText(rankString);
                holder.crownimg.setVisibility(View.INVISIBLE);
                holder.rank.setTextColor(Color.parseColor("#018701"));
                holder.num.setTextColor(Color.parseColor("#018701"));
            }

            holder.name.setText(mapData.get("name").toString());
            // Shows "regionName/ cityName" when a region is present, otherwise the city with one
            // leading space.
            String cityName = mapData.get("cityName").toString();
            if (mapData.get("regionName") != null){
                String regionName = mapData.get("regionName").toString();
                holder.address.setText(regionName + "/ " + cityName);
            }else {
                holder.address.setText(" " + cityName);
            }

            //排名次项目转int
            if (numString.equals(mNnums_Key[0]) || numString.equals(mNnums_Key[1]) || numString.equals(mNnums_Key[2])){
                // The three count metrics are rounded up to whole numbers, e.g. "12.3" shows 13,
                // while the success-rate metric is shown as received.
                String cnumString = mapData.get("cnum").toString();
                if (cnumString.equals("-")){
                    holder.num.setText(String.valueOf(cnumString));
                }else {
                    int cnumberN = (int)Math.ceil(Double.valueOf(cnumString));
                    holder.num.setText(String.valueOf(cnumberN));
                }
            }else {
                holder.num.setText(mapData.get("cnum").toString());
            }


            return view;
        }

        class ViewHolder {
            TextView rank;
            ImageView iconimg;
            ImageView crownimg;
            TextView name;
            TextView address;
            TextView num;
        }
    };

    /**
     * Sends the current page and filter keys; requestPage keeps the page being asked for, so the
     * response is judged against that value even if page changes meanwhile.
     */
    private void initRankingData(){
        new HashMap<>();
        final int requestPage = page;
        JKX_API.getInstance().getRanktoDetail(page, dayString, cityString, numString, new Observer() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object object) {
                HttpResult httpResult = (HttpResult) object;
                // Code 0 is success; a page-1 reply clears the old rows first, so a refresh
                // replaces the list instead of appending to it.
                if (httpResult.getCode() == 0) {
                    if (requestPage == 1) {
                        listData.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    if (httpResult.getData() != null) {
                        ArrayList<Map> array = (ArrayList<Map>) httpResult.getData();
                        listData.addAll(array);
                        // 20 or more rows count as a full page, e.g. 20 rows move page to 2 and
                        // enable load-more, while 7 rows disable it.
                        if (array.size()>=20){
                            page = requestPage + 1;
                            mRefreshLayout.setEnableLoadMore(true);
                        }else{
                            mRefreshLayout.setEnableLoadMore(false);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A failure code only shows the server message and leaves the rows unchanged.
                    ToastUtil.showShort(httpResult.getMsg());
                }

            }

            @Override
            public void onError(Throwable e) {
                // Both indicators are stopped, since the call may have come from either a refresh
                // or a load-more.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }

            @Override
            public void onComplete() {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * True only when every character is an ASCII digit, e.g. "12" passes while "12.5" and "-"
     * fail.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

}
