/*
 * A full-screen image viewer that pages through a list of URLs in a ViewPager of zoomable
 * PhotoViews. It shows an "n/total" counter and a row of dots that marks the current page.
 * initView reads the URLs, the starting index and the del flag, then builds the dots and the
 * adapter. The delete button posts the current URL over EventBus, removes it from the list,
 * rebuilds the adapter and dots, and finishes once the list is empty. mPosition tracks the visible
 * page and is updated by the page listener and by makesurePosition.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.tools.Event.PicEvent;
import com.belviza.jikexiu.jkx2018.ui.view.jack.weightx.HackyViewPager;
import com.belviza.jikexiu.jkx2018.ui.view.statusbar.BarTextColorUtils;
import com.belviza.jikexiu.jkx2018.utils.loader.LoaderFactory;
import com.belviza.jikexiu.jkx2018.utils.loader.Options;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.jaeger.library.StatusBarUtil;
import com.jikexiu.android.engineer.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PicPigActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;

    /**
     * ViewPager组件
     */
    private ViewPager mViewPager;
    private Button mBackBtn;
    private TextView mTvNumber;
    private TextView mTvDel;

    /**
     * 适配器
     */
    private SamplePagerAdapter mAdapter;

    /**
     * 图片地址列表
     */
    private List<String> list;

    /**
     * Pager底部小圆点的容器
     */
    private LinearLayout bottomLL;
    /**
     * 初始化小圆点的数组
     */
    private ImageView[] imageViews;

    /**
     * Kept equal to list.size() after each delete, because the page listener passes it to
     * makesurePosition.
     */
    private int count; // 记录PagerView的个数

    /**
     * The raw array from the intent; deletes edit the copy in list, never this array.
     */
    private String[] images;
    /**
     * The starting index from the intent; it is never updated, even after deletes.
     */
    private int position;//点击的位置
    private TextView mStatus;//沉浸式状态栏

    /**
     * Index of the visible page; the delete button removes the entry at this index.
     */
    private int mPosition;

    @Override
    public void initView() {
        super.initView();
        // init must run first, because the views and the pager it looks up are used by every step
        // below.
        init();
        setPageChangeListener();
        // The imageUrl extra is required; if it is null, images.length on the next lines throws.
        images = getIntent().getStringArrayExtra("imageUrl");
        position = getIntent().getIntExtra("position", 0);
        if (getIntent().getBooleanExtra("del", false)) {
            // 删除键隐藏
            mTvDel.setVisibility(View.GONE);
        }
        count = images.length;
        mPosition = position;
        // Example: starting at position 2 with 5 images, the counter shows "3/5".
        mTvNumber.setText((position + 1) + "/" + count);
        // 初始化底部小圆点
        makePointView(count);

        // 初始化图片地址列表
        list = new ArrayList<>();
        for (int i = 0; i < images.length; i++) {
            list.add(images[i]);
        }

        mAdapter = new SamplePagerAdapter(mContext, list);

        mViewPager.setAdapter(mAdapter);
        // Passing false jumps straight to the starting page without a scroll animation.
        mViewPager.setCurrentItem(position, false);
    }
    private void init() {
        mContext = this;
        // The layout must hold a HackyViewPager at this id, or the cast fails.
        mViewPager = (HackyViewPager) findViewById(R.id.hackyviewpagerId);
        bottomLL = (LinearLayout) findViewById(R.id.linearlayout_bottomId);
        mStatus = (TextView) findViewById(R.id.tvStatusBar);
        mBackBtn = (Button) findViewById(R.id.back_btn);
        mTvNumber = (TextView) findViewById(R.id.photo_title);
        mTvDel = (TextView) findViewById(R.id.delete_btn);

        mBackBtn.setOnClickListener(this);
        mTvDel.setOnClickListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // This runs after the block above. Its black color replaces the transparent color, and
        // its light-status-bar flag is added to the layout flags.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            getWindow().setStatusBarColor(getResources().getColor(com.luck.picture.lib.R.color.black));
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            // On API 22 and lower, the gray status color is applied through BarTextColorUtils
            // instead.
            BarTextColorUtils.setStatusBarColor(PicPigActivity.this, getResources()
                    .getColor(R.color.gray));
        }
        StatusBarUtil.setDarkMode(this);
        // The status-bar placeholder view is shown and sized only where content is drawn under the
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStatus.setVisibility(View.VISIBLE);
            initStatusHeight(mStatus);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.delete_btn:
                // The event is posted before removal, so it carries the URL of the image being
                // deleted.
                EventBus.getDefault().post(new PicEvent(list.get(mPosition)));
                list.remove(mPosition);

                // A new adapter over the same, now shorter list makes the pager drop its old pages
                // and build them again.
                mAdapter = new SamplePagerAdapter(mContext, list);
                mViewPager.setAdapter(mAdapter);
                // Example: deleting index 2 of 5 moves to index 1 and shows "2/4"; deleting index
                // 0 stays on index 0, which now holds the former second image.
                if (mPosition != 0) {
                    mViewPager.setCurrentItem(mPosition - 1, false);
                } else {
                    mViewPager.setCurrentItem(0, false);
                }
                LogUtils.e(mViewPager.getCurrentItem());
                count = list.size();
                // Old dots are removed first, so the row ends up with exactly count dots;
                // makesurePosition then reads the pager's current item into mPosition and
                // highlights its dot.
                bottomLL.removeAllViews();
                makePointView(count);
                makesurePosition(count);
                // 页码从1开始显示
                int index = mViewPager.getCurrentItem() + 1;
                mTvNumber.setText(index + "/" + list.size());
                LogUtils.e(mPosition);
                // Once the last image is deleted, both dot helpers do nothing for a count of 0,
                // and the viewer closes.
                if (list.size() == 0) {
                    finish();
                }
                break;
        }

    }

    /**
     * 为Viewpager组件添加滑动监听
     */
    private void setPageChangeListener() {
        mViewPager.setOnPageChangeListener(new MyListener());
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_pic_pig;
    }

    /**
     * 适配器
     */
    private class SamplePagerAdapter extends PagerAdapter {
        LayoutInflater mLayoutInflater;
        private List<String> imageUrl;
        private Context context;

        public SamplePagerAdapter(Context context, List<String> imageUrl) {
            this.context = context;
            this.imageUrl = imageUrl;
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // A null or empty list gives 0 pages.
            return imageUrl == null || imageUrl.size() <= 0 ? 0 : imageUrl.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {

            PhotoView photoView = new PhotoView(container.getContext());
            // Each page is a new PhotoView that loads its URL through the shared loader, showing
            // icon_super_defict while loading and on failure.
            LoaderFactory.getLoader().loadNet(photoView, imageUrl.get(position), new Options(R.drawable.icon_super_defict,
                    R.drawable.icon_super_defict, 2));
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    // Tapping anywhere on a photo closes the viewer, just like the back button.
                    PicPigActivity.this.finish();
                }
            });
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned; that same view also serves as the
            // page key, so isViewFromObject compares by identity.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    private class MyListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            LogUtils.e("onPageScrollStateChanged" + state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            LogUtils.e("onPageScrolled" + position);
        }

        @Override
        public void onPageSelected(int position) {
            // makesurePosition reads the current item back from the pager anyway, then recolors
            // the dots and updates the counter.
            mPosition = position;
            makesurePosition(count);
        }

    }

    /**
     * 初始化底部所有小圆点
     *
     * @param count 图片的个数
     */
    private void makePointView(int count) {
        // For a count of zero nothing is built, and imageViews keeps its previous array.
        if (count > 0) {
            //图片个数大于0算初始化成功
            imageViews = new ImageView[count];

            for (int i = 0; i < count; i++) {  //传过来图片个数，循环创建圆点对象，放入到图片数组中，并且设置给LinearLayout 容器
                ImageView imageView = new ImageView(mContext);

                // The size and right margin are raw pixels, 10 by 10 with 10 px of spacing, not
                // dp.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);

                params.setMargins(0, 0, 10, 0);
                imageView.setLayoutParams(params);

                imageViews[i] = imageView;
                //把活动的滑动到该图片的下标，并且改变底部小圆点的图片
                if (i == position) {
                    imageViews[i].setBackgroundResource(R.drawable.circle_point_white);

                } else {
                    imageViews[i].setBackgroundResource(R.drawable.circle_point_grey);
                }
                bottomLL.addView(imageView);
            }
        }
    }

    /**
     * 改变底部小圆点的索引
     *
     * @param count 图片的个数
     */
    public void makesurePosition(int count) {
        // The index comes from the pager, not from the listener's argument. count must not exceed
        // imageViews.length.
        mPosition = mViewPager.getCurrentItem();
        if (count > 0) {
            // Every dot is recolored: white plus a counter update for the current page, grey for
            // the rest. Example: index 1 of 4 shows "2/4" with the second dot white.
            for (int i = 0; i < count; i++) {
                //设置当前图片和它的小圆点背景相同
                if (mPosition == i) {
                    mTvNumber.setText((mPosition + 1) + "/" + count);
                    imageViews[mPosition].setBackgroundResource(R.drawable.circle_point_white);

                } else {
                    imageViews[i].setBackgroundResource(R.drawable.circle_point_grey);
                }
            }
        }


    }
}
