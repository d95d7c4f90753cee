// Replaces SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served by any registry: SmartRefreshLayout.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A container for one content view (from the layout) with a header above it and a footer below it.
 * Pulling the content down while it cannot scroll up shows the header, and releasing past the header
 * height starts a refresh; pulling up at the end (or scrolling a RecyclerView content to its end)
 * starts loading more. The listeners are told, and the layout stays in that state until
 * {@link #finishRefresh()} / {@link #finishLoadMore()}.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private static final float DRAG_RATE = 0.5f;

    private View mContent;
    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private int[] mPrimaryColors;

    private int mHeaderHeight;
    private int mFooterHeight;
    private int mSpinner = 0;
    private RefreshState mState = RefreshState.None;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mEnableLoadMoreWhenContentNotFull = true;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private final int mTouchSlop;
    private float mTouchX;
    private float mTouchY;
    private boolean mDragging = false;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mAutoRefreshPending = false;
    private final Runnable mAutoRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAutoRefreshPending) {
                mAutoRefreshPending = false;
                startRefresh();
            }
        }
    };
    private final Runnable mFinishLoadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            finishLoadMore();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = dp(60);
        mFooterHeight = dp(50);
    }

    public static void setDefaultRefreshHeaderCreator(@NonNull DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(@NonNull DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    // ---- children ----

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUpChildren();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setUpChildren();
    }

    /** Takes the header, footer and content from the inflated children; makes the missing header and footer. */
    private void setUpChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                if (mRefreshHeader == null) {
                    mRefreshHeader = (RefreshHeader) child;
                }
            } else if (child instanceof RefreshFooter) {
                if (mRefreshFooter == null) {
                    mRefreshFooter = (RefreshFooter) child;
                }
            } else if (mContent == null) {
                mContent = child;
                watchScrollToEnd(child);
            }
        }
        if (mRefreshHeader == null) {
            setRefreshHeader(sHeaderCreator != null
                    ? sHeaderCreator.createRefreshHeader(getContext(), this) : new ClassicsHeader(getContext()));
        }
        if (mRefreshFooter == null) {
            setRefreshFooter(sFooterCreator != null
                    ? sFooterCreator.createRefreshFooter(getContext(), this) : new ClassicsFooter(getContext()));
        }
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(@NonNull RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        addView(header.getView(), 0, new MarginLayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
        if (mPrimaryColors != null) {
            header.setPrimaryColors(mPrimaryColors);
        }
        header.onStateChanged(this, RefreshState.None, mState);
        return this;
    }

    private void setRefreshFooter(@NonNull RefreshFooter footer) {
        if (mRefreshFooter != null) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        addView(footer.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
        if (mPrimaryColors != null) {
            footer.setPrimaryColors(mPrimaryColors);
        }
        footer.onStateChanged(this, RefreshState.None, mState);
    }

    /** A RecyclerView content (or one inside it) loads more when scrolled to its end. */
    private void watchScrollToEnd(View view) {
        RecyclerView recyclerView = findRecyclerView(view);
        if (recyclerView == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (dy > 0 && mState == RefreshState.None && loadMoreEnabled() && !rv.canScrollVertically(1)) {
                    startLoadMore();
                }
            }
        });
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- measure and layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentWidth = 0;
        int contentHeight = 0;
        if (mContent != null && mContent.getVisibility() != GONE) {
            measureChildWithMargins(mContent, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            contentWidth = mContent.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            contentHeight = mContent.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        setMeasuredDimension(
                resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        int innerWidth = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        if (mRefreshHeader != null) {
            mRefreshHeader.getView().measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.getView().measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mFooterHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mContent != null && mContent.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            mContent.layout(cl, ct, cl + mContent.getMeasuredWidth(), ct + mContent.getMeasuredHeight());
        }
        if (mRefreshHeader != null) {
            View header = mRefreshHeader.getView();
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
        if (mRefreshFooter != null) {
            View footer = mRefreshFooter.getView();
            int bottom = getMeasuredHeight() - getPaddingBottom();
            footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + footer.getMeasuredHeight());
        }
        applySpinner();
    }

    /** Moves the content, and the header or footer with it, by the pulled distance. */
    private void applySpinner() {
        if (mContent != null) {
            mContent.setTranslationY(mSpinner);
        }
        if (mRefreshHeader != null) {
            mRefreshHeader.getView().setTranslationY(Math.max(mSpinner, 0));
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.getView().setTranslationY(Math.min(mSpinner, 0));
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Pulls start only from touches this layout intercepts. The library also follows nested
        // scrolling from its content, such as a RecyclerView, which this stub does not handle.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = ev.getX();
                mTouchY = ev.getY();
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return mDragging || startDragIfPulled(ev);
            default:
                return mDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = ev.getX();
                mTouchY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && !startDragIfPulled(ev)) {
                    return true;
                }
                float moved = (ev.getY() - mTouchY) * DRAG_RATE;
                // This stub puts no upper bound on the pull. The library caps it at a multiple of
                // the header or footer height.
                moveSpinner(mState.isHeader() || mSpinner > 0 ? (int) Math.max(0, moved) : (int) Math.min(0, moved));
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    reset();
                }
                return true;
            default:
                return true;
        }
    }

    /** A vertical move past the touch slop starts a pull when the content is at that end. */
    private boolean startDragIfPulled(MotionEvent ev) {
        if (mState != RefreshState.None) {
            return false;
        }
        float dy = ev.getY() - mTouchY;
        float dx = ev.getX() - mTouchX;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) < Math.abs(dx)) {
            return false;
        }
        if (dy > 0 && mEnableRefresh && !canContentScroll(-1)) {
            mTouchY += mTouchSlop;
            mDragging = true;
            moveSpinner(1);
        } else if (dy < 0 && loadMoreEnabled() && !canContentScroll(1)
                && (mEnableLoadMoreWhenContentNotFull || canContentScroll(-1))) {
            mTouchY -= mTouchSlop;
            mDragging = true;
            moveSpinner(-1);
        }
        return mDragging;
    }

    private boolean canContentScroll(int direction) {
        return mContent != null && canScroll(mContent, direction);
    }

    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        if (spinner > 0) {
            setState(spinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else if (spinner < 0) {
            setState(-spinner >= mFooterHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
        applySpinner();
    }

    /**
     * Here the offset jumps straight to the header or footer height, or back to zero. The library
     * animates these moves with a rebound animation.
     */
    private void release() {
        if (mState == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (mState == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            reset();
        }
    }

    // ---- states ----

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, old, state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(this, old, state);
        }
    }

    private void startRefresh() {
        mSpinner = mHeaderHeight;
        setState(RefreshState.Refreshing);
        applySpinner();
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        } else {
            reset();
        }
    }

    private void startLoadMore() {
        mSpinner = -mFooterHeight;
        setState(RefreshState.Loading);
        applySpinner();
        mLoadMoreListener.onLoadMore(this);
    }

    private void reset() {
        mSpinner = 0;
        setState(RefreshState.None);
        applySpinner();
    }

    private boolean loadMoreEnabled() {
        return mEnableLoadMore && mLoadMoreListener != null;
    }

    @Override
    public boolean autoRefresh() {
        if (!mEnableRefresh || mState != RefreshState.None) {
            return false;
        }
        // The library animates the header open and then calls the listener. This stub opens the
        // header at once and starts the refresh on the next pass of the main looper.
        mAutoRefreshPending = true;
        moveSpinner(mHeaderHeight);
        mHandler.post(mAutoRefreshRunnable);
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        // Here the header closes at once. The library first shows a finished state for a moment
        // and then animates the header shut.
        if (mAutoRefreshPending) {
            mAutoRefreshPending = false;
            mHandler.removeCallbacks(mAutoRefreshRunnable);
            reset();
        } else if (mState == RefreshState.Refreshing) {
            reset();
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        mHandler.removeCallbacks(mFinishLoadMoreRunnable);
        // As with finishRefresh, the footer closes at once here. The library shows a finished
        // state and animates the footer back.
        if (mState == RefreshState.Loading) {
            reset();
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        mHandler.removeCallbacks(mFinishLoadMoreRunnable);
        mHandler.postDelayed(mFinishLoadMoreRunnable, Math.max(0, delayed));
        return this;
    }

    @NonNull
    @Override
    public RefreshState getState() {
        return mState;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mFinishLoadMoreRunnable);
        if (mAutoRefreshPending) {
            mAutoRefreshPending = false;
            mHandler.removeCallbacks(mAutoRefreshRunnable);
            reset();
        }
    }

    // ---- settings ----

    @Override
    public SmartRefreshLayout setHeaderHeight(float dp) {
        mHeaderHeight = dp(dp);
        if (mRefreshHeader != null) {
            LayoutParams params = mRefreshHeader.getView().getLayoutParams();
            if (params != null) {
                params.height = mHeaderHeight;
            }
        }
        requestLayout();
        return this;
    }

    @Override
    public SmartRefreshLayout setPrimaryColorsId(@ColorRes int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        mPrimaryColors = colors;
        if (mRefreshHeader != null) {
            mRefreshHeader.setPrimaryColors(colors);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.setPrimaryColors(colors);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        mEnableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }
}
