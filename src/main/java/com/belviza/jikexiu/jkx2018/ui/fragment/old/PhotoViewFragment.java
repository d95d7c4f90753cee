/*
 * Shows a set of images as full-screen, zoomable pages in a ViewPager, with a header showing the
 * page number and back and delete controls. Before initView runs, the caller must fill params and
 * set the delegate: init reads the four keys from params, and createPhotoViews asks the delegate
 * for each image URL. Every PhotoView is built once, up front, and the pager adapter hands out
 * those same views. The delegate decides which pages can be deleted, supplies the bottom caption
 * and handles back and delete. A page-change listener moves a whole page as soon as a drag passes
 * a small offset.
 */
package com.belviza.jikexiu.jkx2018.ui.fragment.old;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.belviza.jikexiu.jkx2018.base.BaseFragment;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.jaeger.library.StatusBarUtil;
import com.jikexiu.android.engineer.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PhotoViewFragment extends BaseFragment {

    protected Activity mActivity;
    public HashMap<String, Object> params;
    ViewPager mPager;

    Button backButton;
    TextView deleteButton;
    ViewGroup header_container;
    TextView title;
    /**
     * Set once a drag has triggered a page jump, so the same gesture cannot jump again. It is
     * cleared when the pager goes idle.
     */
    private boolean scrollFinish = false;

    /**
     * Keys into params. init casts the values and unboxes them, so a missing key or a null value
     * throws a NullPointerException.
     */
    public static String KEY_DEMO_BROWSER = "KEY_DEMO_BROWSER";         // BOOL
    public static String KEY_CURRENT_INDEX = "KEY_CURRENT_INDEX";       // 当前第几张
    public static String KEY_SECTION = "KEY_SECTION";                   // 当前delegate所处于的 section
    public static String KEY_IMAGE_COUNT = "KEY_IMAGE_COUNT";           // 多少张
    public static String PARAMS = "PARAMS";

    public int currentImageIndex;
    public boolean isDemoBrowser;
    public int section;
    public int imageCount;

    /**
     * One view per image, indexed the same as the pager positions. Deleting removes an entry,
     * which shifts every later index down by one.
     */
    private ArrayList<PhotoView> PhotoViewList = new ArrayList<>();

    /**
     * Callbacks through which the host supplies image data and reacts to user actions. Every page
     * index passed here is 0-based, together with the section value taken from params.
     */
    public interface PhotoViewDelegate {
        void onBackBtnClick();

        String highQualityImageURLForIndex(PhotoView currentPhotoView, int i, int section); // 根据图片Index返回高清图片URL

        void deletePhotoAtIndex(int i, int section); // 删除当前在index的图片

        boolean deletableForIndex(PhotoView currentPhotoView, int i, int section); // 决定当前位置的imageView是否可以删除。

        String showTextBottom(int position, int section, Boolean isDemoBrowser);
    }

    private PhotoViewDelegate mPhotoViewDelegate;

    private TextView mBottom;

    public void setmPhotoViewDelegate(PhotoViewDelegate mPhotoViewDelegate) {
        this.mPhotoViewDelegate = mPhotoViewDelegate;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_photo_view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void initView() {
        super.initView();
        StatusBarUtil.setDarkMode(mActivity);
        header_container = (ViewGroup) mView.findViewById(R.id.fragment_header_container);
        deleteButton = (TextView) mView.findViewById(R.id.delete_btn);
        backButton = (Button) mView.findViewById(R.id.back_btn);
        title = (TextView) mView.findViewById(R.id.photo_title);
        mPager = (ViewPager) mView.findViewById(R.id.viewPager);
        mBottom = (TextView) mView.findViewById(R.id.tv_up_image_bottom);
        init();
    }


    /**
     * Must run after the views are looked up in initView, since it wires listeners onto them and
     * builds the pages.
     */
    void init() {
        this.isDemoBrowser = (Boolean) this.params.get(KEY_DEMO_BROWSER);
        this.currentImageIndex = (int) this.params.get(KEY_CURRENT_INDEX);
        this.section = (int) this.params.get(KEY_SECTION);
        this.imageCount = (int) this.params.get(KEY_IMAGE_COUNT);

        // Tells the delegate first, then updates the local list. With only one image left, it
        // closes the viewer through onBackBtnClick instead of removing the page.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("WHWH", "deleteButton:currentImageIndex:" + currentImageIndex);
                mPhotoViewDelegate.deletePhotoAtIndex(currentImageIndex, section);
                if (imageCount > 1) {
                    mPager.getCurrentItem();
                    PhotoViewList.remove(currentImageIndex);
                    if (imageCount > 1) imageCount--;
                    (mPager.getAdapter()).notifyDataSetChanged();
                } else {
                    mPhotoViewDelegate.onBackBtnClick();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhotoViewDelegate.onBackBtnClick();
            }
        });
        // Runs before the adapter is set, so getCount already sees all imageCount views.
        createPhotoViews();
        // Gap between pages given in dp and converted to pixels; for example, at density 2.0 this
        // is 30 px.
        mPager.setPageMargin((int) (15 * getResources().getDisplayMetrics().density));

        // Because instantiateItem returns the PhotoView itself as the page key, isViewFromObject
        // can compare by identity.
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PhotoViewList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void setPrimaryItem(ViewGroup container, final int position, Object object) {
                // Called for the page currently shown. Positions are 0-based, so with imageCount 3
                // and position 1 the title reads "2/3". Demo mode adds a prefix and always hides
                // delete.
                if (isDemoBrowser) {
                    String str = "示例图片 " + (position + 1) + "/" + imageCount;
                    title.setText(str);
                    deleteButton.setVisibility(View.GONE);
                } else {
                    String str = (position + 1) + "/" + imageCount;
                    Log.d("WHWH", "vp:" + position);
                    title.setText(str);
                    if (mPhotoViewDelegate.deletableForIndex(PhotoViewList.get(position), position, section)) {
                        deleteButton.setVisibility(View.VISIBLE);
                    } else {
                        deleteButton.setVisibility(View.GONE);
                    }
                }
                String str = mPhotoViewDelegate.showTextBottom(position, section, isDemoBrowser);
                // The caption appears only when the delegate returns non-empty text and the page
                // is not deletable. Otherwise the caption area is hidden but keeps its space
                // (INVISIBLE).
                if (!TextUtils.isEmpty(str)) {
                    if (mPhotoViewDelegate.deletableForIndex(PhotoViewList.get(position), position, section)) {
                        mBottom.setVisibility(View.INVISIBLE);
                    } else {
                        mBottom.setText(str);
                        mBottom.setVisibility(View.VISIBLE);
                    }
                } else {
                    mBottom.setVisibility(View.INVISIBLE);
                }
                // Tapping the photo itself closes the viewer, the same as the back button.
                PhotoViewList.get(position).setOnPhotoTapListener(new OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(ImageView view, float x, float y) {
                        mPhotoViewDelegate.onBackBtnClick();
                    }
                });
                // Keeps the header drawn above the page views.
                header_container.bringToFront();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Adds the prebuilt view instead of creating a new one, so each page keeps its
                // loaded image.
                container.addView(PhotoViewList.get(position));
                return PhotoViewList.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Marks every page as changed, so notifyDataSetChanged after a delete makes the
                // pager rebuild its pages from the shortened list.
                return POSITION_NONE;
            }
        });

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Forward case: the drag offset must be above 0.15 and below 1. Example:
                // currentImageIndex 0, position 0, offset 0.2 gives index 1, and then the pager
                // jumps to page 1. The jump is posted 1 ms later, outside the scroll callback.
                if (!scrollFinish) {
                    if (position - currentImageIndex >= 0) {
                        if (positionOffset > 0.002 && positionOffset < 1) {
                            if (positionOffset > 0.05 && positionOffset > 0.15) {
                                currentImageIndex++;
                                scrollFinish = true;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mPager.setCurrentItem(currentImageIndex);
                                    }
                                }, 1);
                            }
                        }
                    }
                    // Backward case: a drag back reports the previous position, so 1 - offset is
                    // measured. Example: current 2, position 1, offset 0.8 gives 0.2, which is
                    // above 0.15, so the index becomes 1.
                    if (position - currentImageIndex < 0) {
                        if ((1 - positionOffset) > 0.002 && (1 - positionOffset) < 1) {
                            if ((1 - positionOffset) > 0.05 && (1 - positionOffset) > 0.15) {
                                currentImageIndex--;
                                scrollFinish = true;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mPager.setCurrentItem(currentImageIndex);
                                    }
                                }, 1);
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentImageIndex in line with the selected page, which is also the index
                // the delete button uses.
                currentImageIndex = position;
                Log.d("WHWH", "onPageSelected:currentImageIndex:" + currentImageIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Going idle re-arms the jump for the next gesture.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    scrollFinish = false;
                }
            }
        });
        // Opens on the page given by KEY_CURRENT_INDEX.
        mPager.setCurrentItem(currentImageIndex);
    }


    public void createPhotoViews() {
        // Builds exactly imageCount views, in index order, so the list index matches the image
        // index passed to the delegate.
        for (int i = 0; i < imageCount; i++) {
            PhotoView iv = new PhotoView(getContext());
            setupImageOfImageViewForIndex(i, iv);
            PhotoViewList.add(iv);
        }
    }

    void setupImageOfImageViewForIndex(final int i, final PhotoView currentPhotoView) {
        // The delegate may return null for an index, and then the error drawable is shown without
        // any network load.
        final String url = mPhotoViewDelegate.highQualityImageURLForIndex(currentPhotoView, i, section);
        if (url == null) {
            currentPhotoView.setImageResource(R.drawable.error1);
            return;
        }
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.loading);
        options.error(R.drawable.error1);
        // Without an attached activity, no load is started and the view stays empty.
        if (mActivity != null) {
            Glide.with(mActivity)
                    .load(url)
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide show its error drawable as usual.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Any other drawable (an animated GIF) is shown as it is.
                            if (!(resource instanceof BitmapDrawable)) {
                                return false;
                            }
                            BitmapDrawable bd = (BitmapDrawable) resource;
                            Bitmap bitmap = bd.getBitmap();
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            int height = bitmap.getHeight();
                            int width = bitmap.getWidth();
                            // The image is made as wide as the screen, and its height is scaled to
                            // keep the aspect ratio. Example: an 800x600 bitmap on a 1080 px
                            // screen becomes 1080x810.
                            int imageWith = ScreenUtils.getScreenWidth();////窗口的宽度
                            // scale the height to keep the aspect ratio at screen width
                            int imageHeight = (int) ((float) height * imageWith / width);
                            ViewGroup.LayoutParams layoutParams = currentPhotoView.getLayoutParams();
                            layoutParams.width = imageWith;
                            layoutParams.height = imageHeight;
                            currentPhotoView.setLayoutParams(layoutParams);
                            // Returning false lets Glide still put the drawable into the view
                            // after the size change.
                            return false;
                        }
                    }).into(currentPhotoView);
        }



    }

}
