/*
 * Paints a watermark made of the stored user id and user name, both read from shared preferences,
 * into a bitmap and sets it as a repeating background of the given view. loadWaterView draws the
 * text once along a diagonal inside a small tile, and the drawable repeats that tile.
 * loadWaterViewS builds a screen-sized bitmap and hands it to drawText, which rotates the canvas
 * and fills it with staggered rows. Any exception is caught and only printed, which leaves the
 * view's background unchanged.
 */
package com.belviza.jikexiu.jkx2018.ui.view.water;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.belviza.jikexiu.jkx2018.APP;
import com.belviza.jikexiu.jkx2018.tools.Helper.SharedPreferencesHelper;
import com.belviza.jikexiu.jkx2018.utils.SpUtils;

public class LoadWaterView {
    // 将水印加载到屏幕上
    public static void loadWaterView(Context context, View view) {
        try {
            // Each 100x60 dp tile is repeated across the view, so the text recurs at that spacing
            // in both directions.
            Bitmap bitmap = Bitmap.createBitmap(SizeUtils.dp2px(100), SizeUtils.dp2px(60), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.parseColor("#00ffffff"));
            Paint paint = new Paint();   //设置画笔
            paint.setColor(Color.parseColor("#E5989898"));  //设置颜色
            // Replaces the alpha that came from the color string, so the gray is drawn at 50 of
            // 255 opacity.
            paint.setAlpha(50);
            paint.setAntiAlias(true); //去锯齿
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(SizeUtils.sp2px(13));
            Path path = new Path();
            path.moveTo(SizeUtils.dp2px(8), SizeUtils.dp2px(38));
            path.lineTo(SizeUtils.dp2px(100), 0);
            // The id is stored as a float and truncated to an int, so 12.9 shows as 12; when
            // nothing is stored, the text begins with 0.
            float userId = SpUtils.getFloat(context, "UserId", 0.0f);
            int userId1 = (int) userId;
            // The path rises from lower left to upper right, and the vertical offset of 30 px
            // moves the text below the path.
            canvas.drawTextOnPath(String.valueOf(userId1) + " " + SharedPreferencesHelper.get("UserName", ""), path, 0, 30, paint);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            bitmapDrawable.setDither(true);
            view.setBackground(bitmapDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        

    }




    public static void loadWaterViewS(Context context, final ImageView view) {
        try {
            int screenWidth = ScreenUtils.getScreenWidth();
            int screenHeight = ScreenUtils.getScreenHeight();

            Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.parseColor("#00ffffff"));
            Paint paint = new Paint();   //设置画笔
            paint.setColor(Color.parseColor("#E5989898"));  //设置颜色
            paint.setAlpha(50);
            paint.setAntiAlias(true); //去锯齿
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(SizeUtils.sp2px(16));

            drawText(view,bitmap, canvas, paint, screenHeight, screenWidth);


        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private static void drawText(final ImageView view,Bitmap bitmap, Canvas canvas, Paint paint, int screenHeight, int screenWidth) {
        int mWidth = screenWidth;
        int mHeight = screenHeight;
        String mText;
        int mOriginY;
        float mOriginX;
        float mContentWidth;
        int mTextInterval;
        int mContentInterval= SizeUtils.dp2px(80);
        float userId = SpUtils.getFloat(APP.getAppContext(), "UserId", 0.0f);
        int userId1 = (int) userId;
        mText = String.valueOf(userId1)+" "+SharedPreferencesHelper.get("UserName", "");

        // Negative degrees turn the canvas counterclockwise, and every later drawText call on this
        // canvas is drawn rotated by 30 degrees.
        canvas.rotate(-30);
        mContentWidth = paint.measureText(mText);

        mTextInterval = mContentInterval;
        // The first row starts 30 dp above the top, and further rows follow every 80 dp until they
        // pass the screen height.
        mOriginY = -SizeUtils.dp2px(30);

        int index = 0;

        // 奇数行向右错开一个文字宽度
        while (mOriginY <= mHeight) {
            // Odd rows start one text width further right, and each text is followed by a gap of
            // one text width, so the rows interleave; with height 1920 and text width 150 px, row
            // 0 starts at -1113.6 and row 1 at -963.6.
            mOriginX = index % 2 * mContentWidth + mHeight * -0.58f;
            while (mOriginX < mWidth) {
                canvas.drawText(mText, mOriginX, mOriginY, paint);
                mOriginX += mContentWidth * 2;
            }
            mOriginY += mTextInterval;
            index++;
        }
        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        bitmapDrawable.setDither(true);
        view.setBackground(bitmapDrawable);
    }
}
