/*
 * A custom view that draws the same staggered, rotated watermark of user id and user name directly
 * onto its own canvas on every draw. The constructor captures the display size and sets up a faint
 * paint. onDraw stores the canvas in mCanvas and then calls drawText, which reads the preferences
 * and fills rows using that stored canvas.
 */
package com.belviza.jikexiu.jkx2018.ui.view.water;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.belviza.jikexiu.jkx2018.APP;
import com.belviza.jikexiu.jkx2018.tools.Helper.SharedPreferencesHelper;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;
import com.jikexiu.android.engineer.R;

public class WaterView extends View{

    private Paint mPaint;
    /**
     * Only set during onDraw; if drawText is called before the first draw, it sees null, and the
     * resulting exception is caught and printed.
     */
    private Canvas mCanvas;
    private int mRectWidth;
    private int mRectHeight;

    public WaterView(Context context) {
        this(context, null);
    }

    public WaterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Rows are sized to the whole display, not to the view's own bounds.
        mRectWidth = dm.widthPixels;
        mRectHeight = dm.heightPixels;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getContext().getResources().getColor(R.color.color_waterview));
        // This size is in raw pixels, unlike the sp-converted sizes in LoadWaterView.
        mPaint.setTextSize(36);
        // Overrides the alpha of the resource color, giving 25 of 255 opacity.
        mPaint.setAlpha(25);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.parseColor("#00ffffff"));
        mCanvas = canvas;
        drawText();
    }

    public void drawText() {
        try {
            int mWidth = mRectWidth;
            int mHeight = mRectHeight;
            String mText;
            int mOriginY;
            float mOriginX;
            float mContentWidth;
            int mTextInterval;
            int mContentInterval= SizeUtils.dp2px(80);
            float userId = SpUtils.getFloat(APP.getAppContext(), "UserId", 0.0f);
            int userId1 = (int) userId;
            mText = String.valueOf(userId1)+" "+SharedPreferencesHelper.get("UserName", "");


            mCanvas.rotate(-30);
            mContentWidth = mPaint.measureText(mText);
            mTextInterval = mContentInterval;

            mOriginY = -SizeUtils.dp2px(30);

            int i = 0;

            // 奇数行向右错开一个文字宽度
            while (mOriginY <= mHeight) {
                // Same layout as LoadWaterView.drawText: odd rows shift one text width to the
                // right, and the step is two text widths.
                mOriginX = i % 2 * mContentWidth + mHeight * -0.58f;
                while (mOriginX < mWidth) {
                    mCanvas.drawText(mText, mOriginX, mOriginY, mPaint);
                    mOriginX += mContentWidth * 2;
                }
                mOriginY += mTextInterval;
                i++;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
