/*
 * Backs a tag-style list of filter parameters, inflating one text view per ParamsBean. It reports
 * which positions start selected by looking up each parameter's name in a map of selected value
 * strings. The list and the map are filled together: onlyAddAll appends to both, clearAndAddAll
 * replaces both, and each refreshes the view.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belviza.jikexiu.jkx2018.tools.Helper.OnInitSelectedPosition;
import com.belviza.jikexiu.jkx2018.ui.model.filtrate_list_item_model.ParamsBean;
import com.jikexiu.android.engineer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TagAdapter extends BaseAdapter implements OnInitSelectedPosition{

    /**
     * Maps a parameter name to its selected values. One string may hold several values, which are
     * matched by containsWholeValue.
     */
    private final HashMap<String, String> mselectListDic = new HashMap<>();
    private final List<ParamsBean> mDataList = new ArrayList<>();


    public List<ParamsBean> getDataList(){
        return mDataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, and convertView is not reused.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.filtrate_tag_item, parent, false);
        TextView tv_tag = inflate.findViewById(R.id.tv_tag);
        tv_tag.setText(mDataList.get(position).getTitle());

        return inflate;
    }

    public void onlyAddAll(List<ParamsBean> paramsBeans, HashMap<String, String> selectListDic) {
        mDataList.addAll(paramsBeans);
        mselectListDic.putAll(selectListDic);
        notifyDataSetChanged();
    }

    public void clearAndAddAll(List<ParamsBean> paramsBeans, HashMap<String, String> selectListDic) {
        mDataList.clear();
        mselectListDic.clear();
        onlyAddAll(paramsBeans, selectListDic);
    }

    @Override
    public boolean isSelectedPosition(int position) {
        ParamsBean paramsBean = mDataList.get(position);
        String s = mselectListDic.get(paramsBean.getName());
        // A name with no entry in the map means the position is not selected.
        if (s != null) return containsWholeValue(s, paramsBean.getValue());
        else return false;
    }

    /**
     * Finds value as a whole token, bounded by the string's ends or by characters that are not
     * letters or digits. E.g. "10,100" contains "10" at index 0 followed by ",", so it matches.
     * "100" does not, because a digit follows each occurrence.
     */
    static boolean containsWholeValue(String s, String value) {
        int from = s.indexOf(value);
        while (from >= 0) {
            int end = from + value.length();
            boolean startOk = from == 0 || !Character.isLetterOrDigit(s.charAt(from - 1));
            boolean endOk = end == s.length() || !Character.isLetterOrDigit(s.charAt(end));
            if (startOk && endOk) return true;
            // Restarts one character later so overlapping occurrences are also tested.
            from = s.indexOf(value, from + 1);
        }
        return false;
    }
}
