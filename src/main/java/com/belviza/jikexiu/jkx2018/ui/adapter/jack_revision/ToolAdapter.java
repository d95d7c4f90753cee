/*
 * Feeds a ListView with one row per string in listData, each row inflated from the same layout
 * with its title set. Two phone strings are held as fields and can be replaced later through the
 * setters, which redraw the list. getView reads them at the rows named in the class comment.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter.jack_revision;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

/**
 * ListView of fixed titles. Positions 7 and 8 can also show customerPhoneStr and technicianPhoneStr.
 */
public class ToolAdapter extends BaseAdapter {


    /**
     * The array's length is the row count, and each element is both the item and the title. Row
     * ids are the positions.
     */
    private String[] listData;
    private String customerPhoneStr;
    private String technicianPhoneStr;
    private Context mActivity;

    public ToolAdapter(Context mActivity, String[] listData,String customerPhoneStr,String technicianPhoneStr) {
        this.listData = listData;
        this.customerPhoneStr = customerPhoneStr;
        this.technicianPhoneStr = technicianPhoneStr;
        this.mActivity = mActivity;
    }

    /**
     * Both setters redraw the whole list so that rows 7 and 8 pick up the new text.
     */
    public void setCustomerPhoneStr(String customerPhoneStr) {
        this.customerPhoneStr = customerPhoneStr;
        notifyDataSetChanged();
    }

    public void setTechnicianPhoneStr(String technicianPhoneStr) {
        this.technicianPhoneStr = technicianPhoneStr;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listData.length;
    }

    @Override
    public Object getItem(int position) {
        return listData[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row view is inflated on every call and convertView is not reused, so no state from
        // an earlier row carries over.
        LinearLayout mLlItem = (LinearLayout) LayoutInflater.from(mActivity).
                inflate(R.layout.main_list_item, null);

        TextView mTitle = (TextView)mLlItem.findViewById(R.id.main_item_title);
        View mLine = mLlItem.findViewById(R.id.main_item_line);
        View mLine2 = mLlItem.findViewById(R.id.main_item_line2);

        mTitle.setText(listData[position]);


        // The second divider starts hidden and is shown only at positions 6 and 8.
        mLine2.setVisibility(View.GONE);
        if (position == 6 || position == 8) {
            mLine2.setVisibility(View.VISIBLE);
        }

        // Position 7 shows customerPhoneStr and position 8 shows technicianPhoneStr, each only when not blank.
        // Otherwise the layout's own text stays.
        if (position == 7 && StringUtils.isNotBlank(customerPhoneStr)) {
            TextView mTextData = (TextView)mLlItem.findViewById(R.id.main_item_text);
            mTextData.setText(customerPhoneStr);
        }

        if (position == 8 && StringUtils.isNotBlank(technicianPhoneStr)) {
            TextView mTextData = (TextView)mLlItem.findViewById(R.id.main_item_text);
            mTextData.setText(technicianPhoneStr);
        }

        return mLlItem;
    }

    class ViewHolder {
        private TextView text1;
    }

}
