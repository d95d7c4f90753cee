/*
 * Turns a list of strings into centred TextViews, one row per entry, and builds a new view only
 * when none is recycled.
 */
package com.belviza.jikexiu.jkx2018.tools.Mine;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Choices of one ranking filter, one centred line each.
 */
public class RankingListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<String> mList;

    public RankingListAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already has its styling, so only its text is set.
        TextView tv = (TextView) convertView;
        if (tv == null) {
            // 12 dp of padding on all sides, converted to pixels.
            int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            tv = new TextView(mContext);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setPadding(pad, pad, pad, pad);
        }
        tv.setText(mList.get(position));
        return tv;
    }
}
