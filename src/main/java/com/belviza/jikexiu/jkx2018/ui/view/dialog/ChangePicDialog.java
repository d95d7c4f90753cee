/*
 * Dialog that shows the dialog_change_pic layout at the bottom of the screen, at full screen
 * width, with the dialogWindowAnim animation and a transparent background. Tapping outside closes
 * it. Display it through showDialog, since the window is captured and styled only there.
 */
package com.belviza.jikexiu.jkx2018.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.ScreenUtils;
import com.jikexiu.android.engineer.R;

public class ChangePicDialog extends Dialog {
    /**窗口*/
    private Window window = null;

    private Context mContext;


    public ChangePicDialog(Context context) {
        super(context);
        mContext=context;
    }

    /**
     * The content is set before the window is read, and window is assigned before initWindow,
     * which uses it.
     */
    public void showDialog(){
        setContentView(R.layout.dialog_change_pic);
        window = getWindow();
        initWindow();
        setCanceledOnTouchOutside(true);
        show();
    }

    /**
     * 设置窗口样式：底部全宽显示
     */
    private void initWindow() {
        window.setWindowAnimations(R.style.dialogWindowAnim);
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams wl = window.getAttributes();
        // The width is the screen width in pixels, so the dialog spans the whole screen
        // horizontally.
        wl.width = ScreenUtils.getScreenWidth();
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }
}
