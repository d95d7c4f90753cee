/*
 * Shows a full-screen pager over a list of image URLs passed in the intent, opening at a given
 * index. initData builds one PhotoView per URL up front and starts each Glide load at once, so the
 * PagerAdapter only attaches and detaches these prebuilt views. A page-change listener keeps
 * currentImageIndex in step with the pager. Through the scrollFinish flag, it turns a partial drag
 * into a full page change at most once per gesture, while the header title shows the position as
 * n/total.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.belviza.jikexiu.jkx2018.base.BaseBackActivity;
import com.github.chrisbanes.photoview.PhotoView;
import com.jikexiu.android.engineer.R;

import java.util.ArrayList;

public class EvaPhotoViewActivity extends BaseBackActivity {

    Button backButton;
    ViewGroup header_container;
    ViewPager mPager;
    private TextView mBottom;
    private int mPosition;
    private ArrayList<String> mImgList;
    /**
     * The page the code treats as current; onPageSelected sets it, and onPageScrolled moves it one
     * step ahead of the pager.
     */
    public int currentImageIndex;//判断当前页面

    /**
     * Set once a drag has triggered a page change and cleared when scrolling goes idle, so one
     * gesture moves at most one page.
     */
    private boolean scrollFinish = false;
    /**
     * Prebuilt views in the same order as mImgList; the adapter's page count is this list's size.
     */
    private ArrayList<PhotoView> PhotoViewList = new ArrayList<PhotoView>();
    TextView title; // 标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_eva_photo_view);

        // The caller must supply an imgList string list and a position int; getExtras returns null
        // when the intent carries no extras.
        Bundle mBundle = getIntent().getExtras();
        mImgList = mBundle.getStringArrayList("imgList");
        mPosition = mBundle.getInt("position");

        header_container = (ViewGroup) findViewById(R.id.fragment_header_container);
        backButton = (Button) findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        title = (TextView) findViewById(R.id.photo_title);
        mPager = (ViewPager) findViewById(R.id.viewPager);
        mBottom = (TextView) findViewById(R.id.tv_up_image_bottom);
        init();
    }

    void init() {

        // Must run before setAdapter so that getCount already sees every page.
        initData();

        // 15dp converted to pixels; at density 3.0 the gap between pages is 45px.
        mPager.setPageMargin((int)(15* getResources().getDisplayMetrics().density));
        mPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return PhotoViewList.size();
            }

            // Called as the shown page settles: position 0 of 5 photos reads 1/5. The header is
            // raised so the pages do not cover it.
            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                title.setText(position + 1 + "/" + mImgList.size());
                header_container.bringToFront();

            }

            // The prebuilt view is returned as the page key, and isViewFromObject matches it by
            // identity.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(PhotoViewList.get(position));
                return PhotoViewList.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);

            }

            // POSITION_NONE makes any notifyDataSetChanged drop and reattach every page.
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                currentImageIndex = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Clearing the flag lets the next drag trigger a page change
                // again.
                if (i == ViewPager.SCROLL_STATE_IDLE) {
                    scrollFinish = false;
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

                // The thresholds come down to this: step forward when the pager's page i is at or
                // past currentImageIndex and offset v lies between 0.15 and 1. For example,
                // currentImageIndex 2, i 2, v 0.2 moves the target to 3.
                if (!scrollFinish) {
                    if (i - currentImageIndex >= 0 && (double) v > 0.002 && (double) v < 1 && (double) v > 0.05 && (double) v > 0.15) {
                        currentImageIndex++;
                        scrollFinish = true;
                        // setCurrentItem is posted to run 1 ms later instead of being called
                        // inside this scroll callback.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                mPager.setCurrentItem(currentImageIndex);
                            }
                        }, 1);
                    }

                    // Step back when i is below currentImageIndex and 1 - v lies between 0.15 and
                    // 1, that is v between 0 and 0.85. For example, currentImageIndex 2, i 1, v
                    // 0.7 gives 0.3 and moves the target to 1.
                    if (i - currentImageIndex < 0 && ((double) 1 - (double) v) > 0.002 && ((double) 1 - (double) v) < 1 && (1 - (double) v) > 0.05 && (1 - (double) v) > 0.15) {
                        currentImageIndex--;
                        scrollFinish = true;
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                mPager.setCurrentItem(currentImageIndex);
                            }
                        }, 1);
                    }
                }

            }
        });
        // Opens on the page the caller asked for.
        mPager.setCurrentItem(mPosition);
    }

    /**
     * Builds views in URL order, so index i of PhotoViewList shows mImgList.get(i); every image
     * starts loading here, not when its page is first shown.
     */
    private void initData() {
        for (int i = 0; i < mImgList.size(); i++) {
            PhotoView currentPhotoView = new PhotoView(this);
            setupImageOfImageViewForIndex(i, currentPhotoView);

            PhotoViewList.add(currentPhotoView);
        }
    }

    void setupImageOfImageViewForIndex(int position, PhotoView currentPhotoView) {
        String imgUrl = mImgList.get(position);
        // A null URL gets the error image directly and skips Glide.
        if (imgUrl == null) {
            currentPhotoView.setImageResource(R.drawable.error1);
            return;
        }
        // Glide shows loading while the request runs and error1 if it fails.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.loading);
        options.error(R.drawable.error1);
        Glide.with(this).load(imgUrl)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on and show the error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Only bitmap results are measured; any other drawable is shown at the
                        // view's existing size.
                        if (!(resource instanceof BitmapDrawable)) {
                            return false;
                        }
                        Bitmap bm = ((BitmapDrawable) resource).getBitmap();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        int bitmapHeight = bm.getHeight();
                        int bitmapWidth = bm.getWidth();
                        int screenWidth = ScreenUtils.getScreenWidth();
                        // Height is scaled to keep the aspect ratio at full screen width: a
                        // 1000x500 bitmap on a 1080px-wide screen gets 1080x540.
                        int scaledHeight = (int) (bitmapHeight * ((float) screenWidth / bitmapWidth));
                        ViewGroup.LayoutParams para;
                        para = currentPhotoView.getLayoutParams();
                        para.width = screenWidth;
                        para.height = scaledHeight;
                        currentPhotoView.setLayoutParams(para);
                        // Returning false lets Glide still set the drawable into the view.
                        return false;
                    }
                })
                .into(currentPhotoView);
    }
}
