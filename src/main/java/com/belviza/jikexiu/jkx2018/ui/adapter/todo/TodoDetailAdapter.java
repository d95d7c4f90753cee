package com.belviza.jikexiu.jkx2018.ui.adapter.todo;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.constant.SafeDataUtils;
import com.belviza.jikexiu.jkx2018.constant.TodoDataUtils;
import com.belviza.jikexiu.jkx2018.ui.adapter.safe.PicNewAdapter;
import com.belviza.jikexiu.jkx2018.ui.model.home.TdDetailEntity;
import com.belviza.jikexiu.jkx2018.ui.model.safe.SafeFileEntity;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.belviza.jikexiu.jkx2018.utils.TimeUtil;
import com.jikexiu.android.engineer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办详情里面的adapter
 */

public class TodoDetailAdapter extends BaseMultiItemQuickAdapter<TdDetailEntity, BaseViewHolder> {

    /**
     * Host activity, used only by openImg; when it is null, image taps do nothing.
     */
    private BaseActivity activity;

    public TodoDetailAdapter(List<TdDetailEntity> data,BaseActivity activity) {
        super(data);
        // These numbers must match the itemType values that convert switches on.
        addItemType(1, R.layout.adapter_todo_details_one);
        addItemType(2, R.layout.adapter_todo_details_two);
        addItemType(3, R.layout.adapter_todo_details_there);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, TdDetailEntity item) {

        switch (item.itemType) {
            case 1:
                //顶部界面
                topView(helper,item);
                break;
            case 2:
                //审批流程
                flowView(helper,item);
                break;

            case 3:
                //待办编号等信息
                btmView(helper,item);
                break;
        }

    }

    private void topView(BaseViewHolder helper,TdDetailEntity item) {

        // Keeps the header holder out of the recycle pool, so its views, including the nested grid
        // adapter created below, are not reused for another row.
        helper.setIsRecyclable(false);
        ImageView todo_level = (ImageView) helper.getView(R.id.todo_level);
        TextView todo_statu = (TextView) helper.getView(R.id.todo_statu);
        LinearLayout todo_ll_time = (LinearLayout)helper.getView(R.id.todo_ll_time);
        TextView has_a_timeout = (TextView)helper.getView(R.id.has_a_timeout);
        TextView todo_time_day = (TextView) helper.getView(R.id.todo_time_day);
        TextView todo_time_hour = (TextView) helper.getView(R.id.todo_time_hour);
        TextView todo_time_munite = (TextView) helper.getView(R.id.todo_time_munite);
        TextView todo_type = (TextView) helper.getView(R.id.todo_type);
        TextView todo_content = (TextView) helper.getView(R.id.todo_content);
        RecyclerView todo_detail_recycle = (RecyclerView)helper.getView(R.id.todo_detail_recycle);



        int level = item.level;
        int status = item.status;
        String statusText = "";
        // Status codes 0 to 3 map to the pending, processing, completed and revoked labels; any
        // other code leaves the label empty.
        if(status == 0){
            statusText = "待处理";
        }else if(status == 1){
            statusText = "处理中";
        }else if(status == 2){
            statusText = "已完成";
        }else if(status == 3){
            statusText = "已撤销";
        }
        todo_statu.setText(StringUtils.valueOf(statusText));
        int img = 0;
        // Levels 1 to 4 each pick one of four icons; any other level leaves img at 0, so no
        // background is set.
        if(level == 1){
            img = R.mipmap.icon_big_vh;
        }else if(level == 2){
            img = R.mipmap.icon_big_h;
        }else if(level == 3){
            img = R.mipmap.icon_big_l;
        }else if(level == 4){
            img = R.mipmap.icon_big_vl;
        }
        if(img !=0){
            todo_level.setBackgroundResource(img);
        }
        todo_type.setText(item.typeContent);
        todo_content.setText(item.content);



        todo_detail_recycle.setLayoutManager(new GridLayoutManager(mContext,4));
        PicNewAdapter picAdapter = new PicNewAdapter();

        todo_detail_recycle.setAdapter(picAdapter);

        // Final so that the click listener can read it, and it is the same list handed to the grid
        // adapter, so a tap position indexes straight into it.
        final List<SafeFileEntity> list = new ArrayList<>();

        // imgUrl is a comma-separated list with blank pieces skipped, so "a,,b" yields two images;
        // each entry gets upload status 100 before display.
        if(StringUtils.isNotBlank(item.imgUrl)){
            String[] strings = item.imgUrl.split(",");
            if(strings.length>0){
                for (String url : strings){
                    if(StringUtils.isNotBlank(url)){
                        SafeFileEntity fileEntity = new SafeFileEntity();
                        fileEntity.path = url;
                        fileEntity.uploadFileStatu = 100;
                        list.add(fileEntity);
                    }
                }
            }
        }
        picAdapter.setNewData(list);
        picAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                openImg(list,i);
            }
        });

        try{
            long remindTime = item.remindTime;

            // Both deadline views start hidden; only pending or processing items with a positive
            // remindTime show either one.
            has_a_timeout.setVisibility(View.GONE);
            todo_ll_time.setVisibility(View.GONE);
            //待处理或者处理中,提醒超时或者已经超时
            if((status == 0 || status == 1) && remindTime>0){

                // Device time plus an offset read through SpUtils, so the comparison uses the
                // adjusted clock rather than the raw device clock.
                long currentTime = System.currentTimeMillis() + SpUtils.getDifferenceTimeTime(mContext);

                // A deadline still ahead shows the countdown; one at or before the adjusted now
                // shows the timeout label instead.
                if(remindTime>currentTime){

                    //提醒超时
                    todo_ll_time.setVisibility(View.VISIBLE);

                    long remainingMillis = remindTime - currentTime; //毫秒

                    try{
                        // Remaining time is passed in whole seconds, e.g. 90500 ms becomes 90. The
                        // result is used only when it splits into exactly three colon-separated
                        // parts, which fill day, hour and minute in that order.
                        String gapTime = TimeUtil.getTimes(remainingMillis/1000);
                        if(StringUtils.isNotBlank(gapTime)){
                            String[] ss = gapTime.split(":");
                            if(ss.length ==3){
                                todo_time_day.setText(ss[0]);
                                todo_time_hour.setText(ss[1]);
                                todo_time_munite.setText(ss[2]);
                            }
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }else{
                    //已经超时
                    has_a_timeout.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void openImg(List<SafeFileEntity> list ,int currentPos){

        // Returns without opening anything when there is no activity or no images.
        if(activity == null || list == null || list.size()<1){
            return;
        }

        List<String> strings = new ArrayList<>();

        SafeFileEntity entity = list.get(currentPos);
        int index = 0;
        int count = 0;
        // Collects only non-blank paths. index becomes the running count at the last path equal to
        // the tapped one, so a match on the first non-blank path gives 1.
        for (int i = 0;i<list.size();i++){
            SafeFileEntity fileEntity = list.get(i);
            if(StringUtils.isNotBlank(fileEntity.path)){
                ++count;
                strings.add(fileEntity.path);
                if(StringUtils.isNotBlank(entity.path) && entity.path.equals(fileEntity.path)){
                    index = count;
                }
            }
        }

        SafeDataUtils.openImgBannerDialog2(activity,strings,index);
    }

    private void flowView(BaseViewHolder helper,TdDetailEntity item) {
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.flow_recycleview);

        // A new flow adapter is created on every bind of this row.
        TodoFlowAdapter todoFlowAdapter = new TodoFlowAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(todoFlowAdapter);
        if(item.recordList != null && item.recordList.size()>0){
            int count = 0;
            for(TdDetailEntity.RecordListBean recordListBean : item.recordList){
                recordListBean.number = count;
                ++count;
            }
            todoFlowAdapter.setNewData(item.recordList);

        }

    }

    private void btmView(BaseViewHolder helper,TdDetailEntity item) {


        TextView todo_creat_flow = (TextView) helper.getView(R.id.todo_creat_flow);
        TextView todo_number = (TextView) helper.getView(R.id.todo_number);
        TextView todo_order_number = (TextView) helper.getView(R.id.todo_order_number);
        String showName = TodoDataUtils.getShowName(mContext,item.createName,item.createId);
        if(item.createTime !=0){
            String time = TimeUtil.stampToDate(item.createTime);
            todo_creat_flow.setText(showName+" "+time);
        }else{
            todo_creat_flow.setText(showName);
        }

        todo_number.setText(item.backlogNo);
        todo_order_number.setText(StringUtils.valueOf(item.orderId));



    }
}
