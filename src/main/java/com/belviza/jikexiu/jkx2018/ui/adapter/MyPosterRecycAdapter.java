/*
 * Binds the poster list: type 1 rows hold a ViewPager of poster images with a caption bar, and
 * type 2 rows use a text layout. The pager's current page is kept in the static
 * GeneralizePeopleActivity.viewpagerPosition. Each bind restores the page from it and each page
 * selection writes it back, so a rebind of the row returns to the page last selected.
 */
package com.belviza.jikexiu.jkx2018.ui.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belviza.jikexiu.jkx2018.ui.activity.GeneralizePeopleActivity;
import com.belviza.jikexiu.jkx2018.ui.model.MyPostersRecycBean;
import com.belviza.jikexiu.jkx2018.ui.view.MyPagerAdapter;
import com.belviza.jikexiu.jkx2018.ui.view.RotationPageTransformer;
import com.jikexiu.android.engineer.R;

import java.util.List;

public class MyPosterRecycAdapter extends BaseMultiItemQuickAdapter<MyPostersRecycBean, BaseViewHolder> {
    private Context mContext;

    public MyPosterRecycAdapter(List<MyPostersRecycBean> data, Context context) {
        super(data);
        this.mContext = context;
        addItemType(1, R.layout.item_poster_recyr_image);
        addItemType(2, R.layout.item_poster_recyc_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPostersRecycBean item) {
        switch (helper.getItemViewType()) {//根据类型不同定制化UI
            case 1:
                ViewPager viewpager = helper.getView(R.id.viewpager_poster_recyc);
                //显示浮现层
                LinearLayout ll = helper.getView(R.id.ll_poster_text_bottom);
                //浮现层小箭头
                ImageView arrow = helper.getView(R.id.iv_poster_text_arrow);

                //根据是否显示文字切换箭头方向
                if(item.isShowText){
                    arrow.setImageResource(R.drawable.tool_horn_down);
                }else {
                    arrow.setImageResource(R.drawable.tool_horn_up);
                }
                // Registers the caption bar so its clicks are delivered through the adapter's
                // item-child click listener rather than handled here.
                helper.addOnClickListener(R.id.ll_poster_text_bottom);

                MyPagerAdapter myPagerAdapter = new MyPagerAdapter(item.imgList,mContext);
                viewpager.setAdapter(myPagerAdapter);
                viewpager.setPageTransformer(true, new RotationPageTransformer());
                // Restores the last selected page. The new adapter is set first so that this index
                // refers to its pages.
                viewpager.setCurrentItem(GeneralizePeopleActivity.viewpagerPosition);
                viewpager.setOffscreenPageLimit(2);
                viewpager.setPageMargin(10);
                // Drops listeners left from an earlier bind of this recycled pager, so only one
                // listener updates the shared position.
                viewpager.clearOnPageChangeListeners();
                viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        // Records the newly selected page so the next bind restores it.
                        GeneralizePeopleActivity.viewpagerPosition = i;
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });

                break;
        }
    }

}
