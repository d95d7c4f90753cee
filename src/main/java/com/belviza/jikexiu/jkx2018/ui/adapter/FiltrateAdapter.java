/*
 * Builds a filter form in a RecyclerView, where each row comes from a Map that a Gson round trip
 * turns into a filtrate_list_item_model. Rows whose "type" is "int" show selectable tags in a
 * FlowTagLayout. Every other row shows a start button and an end button, and each opens a
 * TimePickerBuilder date picker. Both kinds of row record the user's choices in selectHashMap,
 * which the caller reads with getSelectHashMap. Earlier choices come in through setSelectListDic
 * before binding, and each row replays them into its views and into selectHashMap when it binds;
 * removeAll resets both maps.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.belviza.jikexiu.jkx2018.tools.Helper.FlowTagLayout;
import com.belviza.jikexiu.jkx2018.tools.Helper.OnTagSelectListener;
import com.belviza.jikexiu.jkx2018.ui.model.filtrate_list_item_model;
import com.google.gson.Gson;
import com.jikexiu.android.engineer.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FiltrateAdapter extends
        RecyclerView.Adapter<FiltrateAdapter.ViewHolder> {
    /**
     * Keyed by param name; the value is the stored choice for that name. A tag param is restored
     * when its value occurs as a whole value in this string, and a date param restores the whole
     * string.
     */
    private HashMap<String,String> selectListDic = new HashMap<>();
    /**
     * Holds only non-empty lists. Tag rows are keyed by their position, and date rows by their
     * button tags ((position+1)*100 and (position+1)*100+1).
     */
    private HashMap<String, List<filtrate_list_item_model.ParamsBean>> selectHashMap = new HashMap<>();
    /**
     * Holds one Map per row. Each Map needs a "type" entry, because getItemViewType calls equals
     * on it; the rest is converted by Gson into filtrate_list_item_model when the row binds.
     */
    private ArrayList<Map> mData;
    private Context mContext;

    public FiltrateAdapter(Context c, ArrayList<Map> data) {
        mContext = c;
        mData = data;
    }

    /**
     * Returns the field itself rather than a copy, so the caller sees choices made after the call,
     * and clearing it on either side affects both.
     */
    public HashMap<String, List<filtrate_list_item_model.ParamsBean>> getSelectHashMap(){
        return selectHashMap;
    }

    /**
     * Copies the entries into the adapter's own map, so later changes to the caller's map are not
     * seen. Call it before the rows bind, because stored choices are read only in
     * onBindViewHolder.
     */
    public void setSelectListDic(HashMap<String,String> map){
        selectListDic.clear();
        selectListDic.putAll(map);
    }

    /**
     * Only the maps are cleared and no refresh is requested, so rows already on screen keep
     * showing their old choices until something rebinds them.
     */
    public void removeAll(){
        selectHashMap.clear();
        selectListDic.clear();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        ViewHolder viewHolder;
        View view;
        if (position == 1) {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.filtrate_comment, viewGroup, false);
            viewHolder = new ViewHolder(view);

        } else {
            view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.filtrate_date, viewGroup, false);
            viewHolder = new ViewHolder(view);

        }


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Map map = mData.get(position);
        Gson gson = new Gson();
        // Serialising the Map to JSON and parsing it back builds a new model on every bind. Values
        // that the pickers below set on its params therefore live only in that instance and in
        // selectHashMap, never in mData.
        filtrate_list_item_model tempeModel = gson.fromJson(gson.toJson(map),filtrate_list_item_model.class);
        TextView textView =  holder.itemView.findViewById(R.id.textname);
           textView.setText(tempeModel.getTitle());

        if (holder.getItemViewType() == 1) {
            TagAdapter mTagAdapter = new TagAdapter();
            FlowTagLayout mFlowTagLayout =holder.itemView.findViewById(R.id.comment_tag_layout);
            mFlowTagLayout.setAdapter(mTagAdapter);
            // The position is stored on the layout so the listener, which receives only the
            // layout, can key selectHashMap by the row this view is bound to.
            mFlowTagLayout.setTag(position);
            mFlowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
                @Override
                public void onItemSelect(FlowTagLayout parent, List<filtrate_list_item_model.ParamsBean> selectedList) {
                    // An empty selection removes the row's key rather than storing an empty list,
                    // so a caller walking the map sees only rows with at least one tag chosen.
                    if (selectedList.size()==0){
                        selectHashMap.remove(String.valueOf(parent.getTag()));
                    }else {
                        selectHashMap.put(String.valueOf(parent.getTag()),selectedList);
                    }

                }
            });
            List<filtrate_list_item_model.ParamsBean> list = tempeModel.getParams();
            // 如果有已选择的参数，则循环遍历赋值。
            List<filtrate_list_item_model.ParamsBean> selecetmodel = new ArrayList<>();
            // The check matches whole values in the stored string, as TagAdapter does when it
            // shows the tags selected.
            for (int i = 0; i<list.size();i++){
                String selectTitles = selectListDic.get(list.get(i).getName());
                if (selectTitles!=null && TagAdapter.containsWholeValue(selectTitles, list.get(i).getValue())){
                    selecetmodel.add(list.get(i));
                }
            }
            // Restored tags are only ever added here: when no stored value matches, any earlier
            // entry under this position stays in place.
            if (selecetmodel.size()>0){
                selectHashMap.put(String.valueOf(position),selecetmodel);
            }
            mTagAdapter.clearAndAddAll(tempeModel.getParams(),selectListDic);


        }else{
            // A date row needs at least two params, because index 0 drives the start button and
            // index 1 drives the end button; with fewer, these get calls throw
            // IndexOutOfBoundsException.
            final List<filtrate_list_item_model.ParamsBean> list = tempeModel.getParams();
           // Interval is the span in days that the two pickers allow, counting both ends; an
           // Interval of 1 allows only the same day as the other date.
           final int Interval = tempeModel.getInterval();
            final Button starBtn = holder.itemView.findViewById(R.id.start_time);
            starBtn.setText(list.get(0).getTitle());
            // Multiplying by 100 keeps date keys apart from plain positions. For example, row 3
            // uses "400" for the start and "401" for the end.
            starBtn.setTag((position+1)*100);
            final Button endBtn  =  holder.itemView.findViewById(R.id.end_time);
            endBtn.setText(list.get(1).getTitle());
            endBtn.setTag((position+1)*100+1);


            // A stored value replaces the title on the button and is entered in selectHashMap
            // under the start key, so it counts as chosen even if the user never opens the picker.
            if (selectListDic.get(list.get(0).getName())!=null){
                list.get(0).setValue(selectListDic.get(list.get(0).getName()));
                starBtn.setText(list.get(0).getValue());
                List<filtrate_list_item_model.ParamsBean> selecetmodel = new ArrayList<>();
                selecetmodel.add(tempeModel.getParams().get(0));
                selectHashMap.put(String.valueOf(starBtn.getTag()),selecetmodel);
            }

            if (selectListDic.get(list.get(1).getName())!=null){
                list.get(1).setValue(selectListDic.get(list.get(1).getName()));
                endBtn.setText(list.get(1).getValue());
                List<filtrate_list_item_model.ParamsBean> selecetmodel = new ArrayList<>();
                selecetmodel.add(tempeModel.getParams().get(1));
                selectHashMap.put(String.valueOf(endBtn.getTag()),selecetmodel);
            }

            holder.itemView.findViewById(R.id.start_time).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String edTimeStr = (String) endBtn.getText();
                    // The "-" test tells a yyyy-MM-dd date from the button's title text. Only when
                    // an end date has been chosen is the start picker limited to a window that
                    // ends on that date.
                    if (edTimeStr.contains("-")){
                        Date d1 = null;
                        try {
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                            d1 = format.parse(edTimeStr);
                        } catch (ParseException e) {
                           e.printStackTrace();
                        }

                        // 开始日期最早可选到结束日期前 Interval-1 天
                        Calendar  maxDate   = Calendar.getInstance();
                        maxDate.setTime(d1);
                         // If the end is day D and Interval is 7, the minimum is D-6. The L suffix
                         // makes the product a long, so a large Interval cannot overflow int.
                         Date minDateValue = new Date(maxDate.getTimeInMillis()-(Interval-1)*86400000L);
                        Calendar  minDate   = Calendar.getInstance();
                        minDate.setTime(minDateValue);

                        // The picker opens on the chosen start date if there is one, and otherwise
                        // on the end date.
                        Calendar  date  = Calendar.getInstance();
                        String textStr = (String) starBtn.getText();
                        if (textStr.contains("-")){
                            Date d2 = null;
                            try {
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                d2 = format.parse(textStr);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            date.setTime(d2);
                        }else {
                            date.setTime(d1);
                        }



                        new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {//选中事件回调
                                // Choosing a date updates the button text, the param's value and
                                // the start key in selectHashMap together, so the end picker's
                                // range and the caller's result both follow the new start.
                                starBtn.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                                list.get(0).setValue(new SimpleDateFormat("yyyy-MM-dd").format(date));
                                List<filtrate_list_item_model.ParamsBean> selecetmodel = new ArrayList<>();
                                selecetmodel.add(tempeModel.getParams().get(0));
                                selectHashMap.put(String.valueOf(starBtn.getTag()),selecetmodel);
                            }
                        })
                                .setDate(date)
                                .setRangDate(minDate,maxDate)
                                .setSubmitText("确定")
                                .setCancelText("取消")
                                .setSubmitColor(mContext.getResources().getColor(com.vilyever.resource.R.color.colorPrimary))
                                .setCancelColor(mContext.getResources().getColor(R.color.grey_51))
                                .build().show();
                    }else{
                        // With no end date chosen, this picker is built without setDate or
                        // setRangDate, so no window limits the start.
                        new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {//选中事件回调
                                starBtn.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                                list.get(0).setValue(new SimpleDateFormat("yyyy-MM-dd").format(date));
                                List<filtrate_list_item_model.ParamsBean> selecetmodel = new ArrayList<>();
                                selecetmodel.add(tempeModel.getParams().get(0));
                                selectHashMap.put(String.valueOf(starBtn.getTag()),selecetmodel);

                            }
                        })
                                .setSubmitText("确定")
                                .setCancelText("取消")
                                .setSubmitColor(mContext.getResources().getColor(com.vilyever.resource.R.color.colorPrimary))
                                .setCancelColor(mContext.getResources().getColor(R.color.grey_51))
                                .build().show();
                    }



                }
            });
            holder.itemView.findViewById(R.id.end_time).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String text = (String) starBtn.getText();
                    // The end picker opens only after a start date is chosen; until then a tap on
                    // the end button does nothing.
                    if(text.contains("-")){
                        Date d1 = null;
                        try {
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                            d1 = format.parse(text);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // 结束日期最晚可选到开始日期后 Interval-1 天
                        Calendar selectedDate = Calendar.getInstance();
                        selectedDate.setTime(d1);
                        // The window runs from the start date to Interval-1 days after it; for
                        // example, a start on day D with Interval 7 allows D through D+6.
                        Date maxDate = new Date(selectedDate.getTimeInMillis() + (Interval-1) * 86400000L);
                        Calendar maxCalendar = Calendar.getInstance();
                        maxCalendar.setTime(maxDate);

                        Date d2 = null;
                        String textEnd = (String) endBtn.getText();
                        Calendar date = Calendar.getInstance();
                        // The picker opens on the chosen end date if there is one, and otherwise
                        // on the start date.
                        if (textEnd.contains("-")){
                            try {
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                d2 = format.parse(textEnd);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            date.setTime(d2);
                        }else {
                            date.setTime(d1);
                        }



                        new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date2, View v) {//选中事件回调
                                // Records the end date the same way the start picker records its
                                // own, but under the end button's key.
                                endBtn.setText(new SimpleDateFormat("yyyy-MM-dd").format(date2));
                                list.get(1).setValue(new SimpleDateFormat("yyyy-MM-dd").format(date2));
                                List<filtrate_list_item_model.ParamsBean> selecetmodel = new ArrayList<>();
                                selecetmodel.add(tempeModel.getParams().get(1));
                                selectHashMap.put(String.valueOf(endBtn.getTag()),selecetmodel);
                            }
                        })
                                .setDate(date)
                                .setRangDate(selectedDate,maxCalendar)
                                .setSubmitText("确定")
                                .setCancelText("取消")
                                .setSubmitColor(mContext.getResources().getColor(com.vilyever.resource.R.color.colorPrimary))
                                .setCancelColor(mContext.getResources().getColor(R.color.grey_51))
                                .build().show();

                    }
                }
            });
        }




    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A row whose "type" is "int" is a tag row (view type 1), and every other value gets the
        // date layout (2). A Map with no "type" entry throws NullPointerException here.
        if (mData.get(position).get("type").equals("int")) {
            return 1;
        }
        return 2;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        public ViewHolder(View itemView) {
            super(itemView);
        }

    }
}
