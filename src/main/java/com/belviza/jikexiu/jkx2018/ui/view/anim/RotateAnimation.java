/*
 * Rotation animation that swings a view between two angles about the middle of its own box. The
 * pivot is taken from the view's size when the animation is initialised, and each frame sets the
 * matrix to the angle that the interpolated time reaches.
 */
package com.belviza.jikexiu.jkx2018.ui.view.anim;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Small swing around the view's centre, from one side to the other, as used to show that items
 * can be deleted.
 */
public class RotateAnimation extends Animation {
    private final float mFromDegrees;
    private final float mToDegrees;
    private float mPivotX;
    private float mPivotY;

    public RotateAnimation(float fromDegrees, float toDegrees) {
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;
    }

    /**
     * Preset swing from -2 to +2 degrees; repeat count and mode stay with the caller.
     */
    public static RotateAnimation getCustomRotateAnim() {
        return new RotateAnimation(-2f, 2f);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The pivot comes from the animated view's own size, so a 100 x 40 view turns about (50,
        // 20).
        mPivotX = width / 2f;
        mPivotY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The angle moves linearly between the two limits: at interpolated time 0.25 with -2 and 2
        // it is -2 + 4 * 0.25 = -1 degree.
        float degrees = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;
        t.getMatrix().setRotate(degrees, mPivotX, mPivotY);
    }
}
