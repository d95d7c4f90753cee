// Replaces KProgressHUD (com.kaopiz:kprogresshud, not served): a small dialog with a spinning ProgressBar and a label.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * create(context) then chained setters and show(). setLabel also works while it is showing.
 */
public class KProgressHUD {

    /**
     * Only the spinning style exists here; the library also offers determinate pie, annulus and
     * bar styles.
     */
    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Dialog dialog;
    private final TextView labelView;
    private Style style = Style.SPIN_INDETERMINATE;
    private int animationSpeed = 1;
    private float dimAmount;

    private KProgressHUD(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = dp(context, 20);
        box.setPadding(padding, padding, padding, padding);
        box.setMinimumWidth(dp(context, 100));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#B0000000"));
        background.setCornerRadius(dp(context, 10));
        box.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        box.addView(progressBar, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

        labelView = new TextView(context);
        labelView.setTextColor(Color.WHITE);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        labelView.setGravity(Gravity.CENTER);
        labelView.setVisibility(View.GONE);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        labelParams.topMargin = dp(context, 8);
        box.addView(labelView, labelParams);

        dialog.setContentView(box);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            setDim(window, 0f);
        }
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /**
     * The style is only stored: the box always shows the same indeterminate platform ProgressBar,
     * whereas the library swaps in a different indicator view for each style.
     */
    public KProgressHUD setStyle(Style style) {
        this.style = style;
        return this;
    }

    public Style getStyle() {
        return style;
    }

    /** Whether the back key (and a touch outside) closes it. */
    public KProgressHUD setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        dialog.setCanceledOnTouchOutside(cancellable);
        return this;
    }

    /** Spin speed factor; the platform spinner turns at its own pace, so it is only kept. */
    public KProgressHUD setAnimationSpeed(int scale) {
        this.animationSpeed = scale;
        return this;
    }

    public int getAnimationSpeed() {
        return animationSpeed;
    }

    /** How much the screen behind is darkened, 0 (not) to 1 (black). */
    public KProgressHUD setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        Window window = dialog.getWindow();
        if (window != null) {
            setDim(window, dimAmount);
        }
        return this;
    }

    /** Text under the spinner; null or empty hides it. */
    public KProgressHUD setLabel(String label) {
        labelView.setText(label);
        labelView.setVisibility(label == null || label.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    public KProgressHUD show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window was already gone with its activity.
            }
        }
    }

    private static void setDim(Window window, float amount) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = amount;
        window.setAttributes(params);
        if (amount > 0) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
