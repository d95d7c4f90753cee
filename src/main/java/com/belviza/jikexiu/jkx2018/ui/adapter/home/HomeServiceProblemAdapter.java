/*
 * Binds a service problem row from a HomeEntity.ServiceData item: an icon chosen by characters in
 * the title, the title text, a value and a rate line. Every bind sets all three texts, but the
 * icon is only touched when the title is not blank.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter.home;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.home.HomeEntity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

public class HomeServiceProblemAdapter extends BaseQuickAdapter<HomeEntity.ServiceData, BaseViewHolder> {

    public HomeServiceProblemAdapter() {
        super(R.layout.adapter_home_service_problem);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeEntity.ServiceData item) {

        ImageView mImg = helper.getView(R.id.service_img);
        TextView mTitle = helper.getView(R.id.service_txt);
        TextView mNumber = helper.getView(R.id.service_txt_number);
        TextView mTarget = helper.getView(R.id.service_txt_target);

        String title = item.title;


        // The icon comes from the first of these characters found in the title. If none match,
        // imgId stays 0 and the background is cleared.
        if (StringUtils.isNotBlank(title)) {
            int imgId = 0;
            // The checks run in this fixed order, so a title that contains both the first and the
            // third character gets the first icon.
            if (title.contains("返")) {
                imgId = R.mipmap.icon_home_service_back;
            } else if (title.contains("违")) {
                imgId = R.mipmap.icon_home_service_violater;
            } else if (title.contains("诉")) {
                imgId = R.mipmap.icon_home_service_complain;
            }

            if (imgId != 0) {
                mImg.setBackgroundResource(imgId);
            } else {
                mImg.setBackgroundResource(0);
            }
        }

        // Every occurrence of this character is removed from the shown title, and a null title
        // shows as empty text.
        mTitle.setText(StringUtils.valueOf(title == null ? "" : title.replace("量","")));
        mNumber.setText(StringUtils.valueOf(item.titleValue));
        // The rate title and its value are joined into one string for the target text.
        mTarget.setText(item.rateTitle + item.rateTitleValue);


    }
}
