/*
 * A floating RelativeLayout that the user can drag inside its parent and that snaps to the nearer
 * left or right edge on release. Each constructor reads a saved position through SpUtils and
 * applies it 300 ms later. Touch down dims the view and records the raw pointer position and the
 * parent size. Move shifts the view by the pointer delta, kept within the parent's bounds. Release
 * animates the view to an edge and schedules full opacity again after 500 ms. isLeftRight is true
 * after a snap to the right edge and false after a snap to the left.
 */
package com.belviza.jikexiu.jkx2018.ui.view.home;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.belviza.jikexiu.jkx2018.ui.model.home.HxyEntity;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;

public class HomeFlavView extends RelativeLayout {
    private int lastX, lastY, parentHeight, parentWidth, leftX, rightX;
    private int hx, hy;
    private boolean isDrag;
    private ViewGroup parent;
    Handler handler = new Handler();

    /**
     * Restores full opacity; it is posted only through scheduleAlphaRestore, so one pending
     * instance can be cancelled and reposted.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            setAlpha(1.0f);
        }
    };

    private Context mContext;
    public boolean isLeftRight = true;

    public HomeFlavView(Context context) {
        super(context);
        this.mContext = context;
        initLocation();
    }

    /**
     * When no saved entry exists the position is left alone; any exception is printed and ignored.
     */
    private void initLocation() {
        try {
            final HxyEntity e = SpUtils.getHomeXy(mContext);
            if(e!=null){
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setX(e.x);
                        setY(e.y);
                    }
                }, 300);
            }
        }catch (Exception e){e.printStackTrace();}
    }

    public HomeFlavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initLocation();
    }

    public HomeFlavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initLocation();
    }

    /**
     * Passing false sends every touch straight to the superclass, so the view can't be dragged.
     */
    public void setOnTouch(boolean isOnTouch){
        this.isOnTouch = isOnTouch;
    }

    private boolean isOnTouch = true;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (getParent() != null) {
            parent = ((ViewGroup) getParent());
            parentHeight = parent.getHeight();
            parentWidth = parent.getWidth();
        }
        leftX = getWidth() / 2;
        rightX = parentWidth - leftX;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        if(isOnTouch){
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    setAlpha(0.9f);
                    setPressed(true);
                    isDrag = false;
                    // Stops parent containers from intercepting the rest of this gesture while the
                    // view may be dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    lastX = rawX;
                    lastY = rawY;
                    if (getParent() != null) {
                        parent = ((ViewGroup) getParent());
                        parentHeight = parent.getHeight();
                        parentWidth = parent.getWidth();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!isNotDrag()) {
                        setPressed(false);
                        moveHide(rawX);
                    } else {
                        scheduleAlphaRestore();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // With an unmeasured parent there are no bounds to clamp to, so the move is
                    // ignored.
                    if (parentHeight <= 0.2 || parentWidth <= 0.2) {
                        isDrag = false;
                        break;
                    }
                    isDrag = true;
                    setAlpha(0.9f);
                    int dx = rawX - lastX;
                    int dy = rawY - lastY;
                    // A move with no whole-pixel change is not treated as a drag.
                    if ((int) Math.sqrt(dx * dx + dy * dy) == 0) {
                        isDrag = false;
                        break;
                    }
                    float x = getX() + dx;
                    float y = getY() + dy;
                    // Clamps so the view stays fully inside the parent; a 100 px view in a 1080 px
                    // parent keeps x between 0 and 980.
                    if (x < 0) {
                        x = 0;
                    } else if (x > parentWidth - getWidth()) {
                        x = parentWidth - getWidth();
                    }
                    if (y < 0) {
                        y = 0;
                    } else if (y + getHeight() > parentHeight) {
                        y = parentHeight - getHeight();
                    }
                    setX(x);
                    setY(y);
                    lastX = rawX;
                    lastY = rawY;
                    hy = lastY;
                    break;
                default:
                    break;
            }
            // Consumes the event unless the view is resting at an edge without dragging, where the
            // superclass handles it so clicks still work.
            return !isNotDrag() || super.onTouchEvent(event);
        }else{
            return super.onTouchEvent(event);
        }
    }

    /**
     * True only when no drag is in progress and x is exactly 0 or exactly parentWidth minus the
     * view's width.
     */
    private boolean isNotDrag() {
        return !isDrag && (getX() == 0 || getX() == parentWidth - getWidth());
    }

    private void moveHide(int rawX) {
        // The side follows the release point: in a 1080 px parent, releasing at raw x 600 snaps
        // right and at 400 snaps left.
        if (rawX >= parentWidth / 2) {
            animate().setInterpolator(new DecelerateInterpolator())
                    .setDuration(200)
                    .xBy(parentWidth - getWidth() - getX())
                    .start();
            scheduleAlphaRestore();
            hx = rightX;
            isLeftRight = true;
        } else {
            ObjectAnimator oa = ObjectAnimator.ofFloat(this, "x", getX(), 0);
            oa.setInterpolator(new DecelerateInterpolator());
            oa.setDuration(200).start();
            scheduleAlphaRestore();
            hx = leftX;
            isLeftRight = false;
        }
    }

    private void scheduleAlphaRestore() {
        // Cancelling first means repeated releases restart the 500 ms wait instead of queueing
        // several restores.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 500);
    }

}
