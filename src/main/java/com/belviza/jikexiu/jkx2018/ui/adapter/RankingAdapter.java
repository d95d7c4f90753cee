/*
 * Fills one ranking row: avatar, rank, name, location and count. Ranks 1–3 get a crown and their
 * own color, other numeric ranks get one shared color, and a blank or "-" rank returns the rank
 * and count text to the colors the layout first had. Those original colors are stored as view tags
 * the first time a row is bound, so later binds of the reused row can restore them.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.model.RankingEntity;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

public class RankingAdapter extends BaseQuickAdapter<RankingEntity, BaseViewHolder> {
    public RankingAdapter() {
        super(R.layout.adapter_ranking);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankingEntity item) {

        TextView ranking = helper.getView(R.id.rankingitem_ranking);
        ImageView icon = helper.getView(R.id.rankingitem_icon);
        ImageView crown = helper.getView(R.id.rankingitem_crown);
        TextView name = helper.getView(R.id.rankingitem_name);
        TextView address = helper.getView(R.id.rankingitem_address);
        TextView num = helper.getView(R.id.rankingitem_num);
        // Keep the layout's own text colors so that a reused row can return to them.
        if (ranking.getTag(R.id.rankingitem_ranking) == null) {
            ranking.setTag(R.id.rankingitem_ranking, ranking.getTextColors());
            num.setTag(R.id.rankingitem_num, num.getTextColors());
        }

        // The same default avatar is used as the placeholder while loading and as the image when
        // loading fails.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.icon_mine_new_default)//加载成功之前占位图
                .error(R.drawable.icon_mine_new_default);//加载错误之后的错误图

        // Glide loads item.pic into the avatar view for each bind, so a recycled row's old avatar
        // is replaced.
        Glide.with(mContext)
                .applyDefaultRequestOptions(options)
                .load(item.pic)
                .into(icon);

        ranking.setText(StringUtils.valueOf(item.ranking));
        num.setText(item.cnum);
        name.setText(item.name);
        String city = item.cityName;
        // With a region the location reads region, "/ ", then city, so region R and city C give
        // "R/ C". Without one it is the city after a single space.
        if (StringUtils.isNotBlank(item.regionName)) {
            address.setText(item.regionName + "/ " + city);
        } else {
            address.setText(" " + city);
        }
        // Only a non-blank rank other than "-" takes the colored path. Such a rank must parse as
        // an integer, or parseInt throws NumberFormatException.
        if (StringUtils.isNotBlank(item.ranking) && !item.ranking.equals("-")) {
            int color, color2, icon_num;
            int num_ = Integer.parseInt(item.ranking);
            // Ranks 1, 2 and 3 each get their own crown image and one fixed color used for both
            // the rank and the count. Every other number falls to the default color and a crown
            // value that the check below treats as no crown.
            switch (num_) {
                case 1:
                    icon_num = R.drawable.home_rankingone;
                    color = Color.parseColor("#fc4e4d");
                    color2 = Color.parseColor("#fc4e4d");
                    break;
                case 2:
                    icon_num = R.drawable.home_rankingtwo;
                    color = Color.parseColor("#ff9a18");
                    color2 = Color.parseColor("#ff9a18");
                    break;
                case 3:
                    icon_num = R.drawable.home_rankingthree;
                    color = Color.parseColor("#efca00");
                    color2 = Color.parseColor("#efca00");
                    break;
                default:
                    icon_num = 10086;
                    color = Color.parseColor("#018701");
                    color2 = Color.parseColor("#018701");
                    break;
            }
            // The default case's icon value is what hides the crown. The crown uses INVISIBLE, so
            // the row keeps its layout width.
            if (icon_num == 10086) {
                crown.setVisibility(View.INVISIBLE);
            } else {
                crown.setVisibility(View.VISIBLE);
                crown.setImageResource(icon_num);
            }
            ranking.setTextColor(color);
            num.setTextColor(color2);
        } else {
            // With no numeric rank the crown is hidden and both text views get back the color
            // lists stored in their tags on the first bind.
            crown.setVisibility(View.INVISIBLE);
            ranking.setTextColor((ColorStateList) ranking.getTag(R.id.rankingitem_ranking));
            num.setTextColor((ColorStateList) num.getTag(R.id.rankingitem_num));
        }
    }
}
