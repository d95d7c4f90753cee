/*
 * Renders GeekSCEntity items in the adapter_geek_hor layout as a text label plus an image whose
 * colour and background reflect each item's flags. convert picks one visual state per item:
 * isOnClick first, then isCheckData, else the selectable default. It then either applies that
 * state directly or, when the StartAnimation flag is on, hands flagged items to
 * AnimationUtils.startTransAnimation along with this adapter. The flag is read by every row bound
 * after it is set, so it must be enabled before the rows that should animate are rebound.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.geek.GeekSCEntity;
import com.belviza.jikexiu.jkx2018.utils.AnimationUtils;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

public class GeekHorAdapter extends BaseQuickAdapter<GeekSCEntity, BaseViewHolder> {
    /**
     * Read during every convert; while false, rows always get the static colour and background.
     */
    private boolean StartAnimation = false;

    public GeekHorAdapter() {
        super(R.layout.adapter_geek_hor);
    }

    public void setStartAnimation(boolean startAnimation) {
        StartAnimation = startAnimation;
    }

    public void enableStartAnimation() {
        this.StartAnimation = true;
    }

    @Override
    protected void convert(BaseViewHolder helper, GeekSCEntity item) {

        ImageView imageView = helper.getView(R.id.adapter_geek_item_img);
        TextView textView = helper.getView(R.id.adapter_geek_item_txt);

        try {
            textView.setText(StringUtils.valueOf(item.name));
            int selectTextColor = mContext.getResources().getColor(R.color.phone_change);
            int textColor = mContext.getResources().getColor(R.color.phone_change);
            int unSelectTextColor = mContext.getResources().getColor(R.color.main_black9);

            int selectDraw = R.drawable.icon_super_ups;
            int checkedDraw = R.drawable.icon_main_down;
            int canSlectDraw = R.drawable.icon_super_up_gr;


            int draw;


            //可选择状态
            textColor = unSelectTextColor;
            draw = canSlectDraw;

            // isOnClick wins over isCheckData, so an item with both set gets selectDraw rather
            // than checkedDraw; both states use the same text colour.
            if (item.isOnClick)//动画后最后点中的状态
            {
                textColor = selectTextColor;
                draw = selectDraw;
            } else if (item.isCheckData)//被选中的状态
            {
                textColor = selectTextColor;
                draw = checkedDraw;
            }



            if (StartAnimation) {

                // With animation on, clicked or animating items skip the colour and background set
                // below and leave the image to the animation call.
                if (item.isOnClick) {
                    AnimationUtils.startTransAnimation(imageView, item, this, false);
                } else if (item.isAnimation) {
                    AnimationUtils.startTransAnimation(imageView, item, this, false);
                } else {
                    textView.setTextColor(textColor);
                    imageView.setBackgroundResource(draw);
                }
            } else {
                textView.setTextColor(textColor);
                imageView.setBackgroundResource(draw);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }


}
