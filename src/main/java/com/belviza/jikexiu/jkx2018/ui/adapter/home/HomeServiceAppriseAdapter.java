/*
 * Binds one service statistic per row of a quick-adapter list: a value, its title and a rate line,
 * all taken from a HomeEntity.ServiceData item and shown in the apprise layout. On every bind the
 * value and title get a font loaded from the assets and the default colour. Only rows at holder
 * position 7 or 8 whose rate title is not blank are switched to the highlight colour.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter.home;

import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.home.HomeEntity;
import com.belviza.jikexiu.jkx2018.ui.view.jack.utils.ResUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

public class HomeServiceAppriseAdapter extends BaseQuickAdapter<HomeEntity.ServiceData, BaseViewHolder> {

    public HomeServiceAppriseAdapter() {
        super(R.layout.adapter_home_service_apprise);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeEntity.ServiceData item) {
        TextView mNumber = helper.getView(R.id.apprise_number);
        TextView mName = helper.getView(R.id.apprise_number_name);
        TextView mTarget = helper.getView(R.id.apprise_number_target);


        mNumber.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "ennger_mine_c.ttf"));
        mName.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "ennger_mine_c.ttf"));

        String title = StringUtils.valueOf(item.title);
        String rateTitle = StringUtils.valueOf(item.rateTitle);

        mNumber.setText(StringUtils.valueOf(item.titleValue));
        mName.setText(title);
        // The rate line joins rateTitle and rateTitleValue into one string before
        // StringUtils.valueOf sees them.
        mTarget.setText(StringUtils.valueOf(item.rateTitle + item.rateTitleValue));

        // Colours are reset on each bind so that a recycled row that was highlighted does not keep
        // the highlight colour at another position.
        mNumber.setTextColor(ResUtils.getColor(R.color.main2d2d2d));
        mName.setTextColor(ResUtils.getColor(R.color.main2d2d2d));


        if (StringUtils.isNotBlank(rateTitle)) {
            if (helper.getPosition() == 7 || helper.getPosition() == 8) {
                mNumber.setTextColor(ResUtils.getColor(R.color.adapter_home_main));
                mName.setTextColor(ResUtils.getColor(R.color.adapter_home_main));
            }
        }


    }
}
