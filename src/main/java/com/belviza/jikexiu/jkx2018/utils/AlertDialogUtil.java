/*
 * Builds and immediately shows platform AlertDialog and ProgressDialog instances for an Activity.
 * Every message overload ends in the eight-parameter show, either directly or through the
 * seven-argument title overload. The overloads only fill in null for a missing title or negative
 * listener, and true for a missing cancelable flag. Each method that builds a dialog first handles
 * a null activity by logging a warning and returning null, so callers must null-check the result.
 * The returned dialog is already on screen and is the caller's to dismiss.
 */
package com.belviza.jikexiu.jkx2018.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;

import java.util.Calendar;

public class AlertDialogUtil {
    /**
     * Tag for the null-activity warnings logged below.
     */
    private static final String TAG = "AlertDialogUtil";

    /**
     * Callback contract that delivers a chosen time as a Calendar.
     */
    public interface OnTimeSetListener {
        void onTimeSet(Calendar c);
    }

    /**
     * Passes a null title on to the seven-argument title overload, which in turn adds a null
     * negative-button listener before reaching the full show.
     */
    public static AlertDialog show(Activity context, CharSequence message,
                                   CharSequence positiveBtnText,
                                   DialogInterface.OnClickListener onPositiveBtnClick,
                                   CharSequence negativeBtnText, boolean cancelable) {
        return show(context, null, message, positiveBtnText,
                onPositiveBtnClick, negativeBtnText, cancelable);
    }

    public static AlertDialog show(Activity context, CharSequence title, CharSequence message,
                                   CharSequence positiveBtnText,
                                   DialogInterface.OnClickListener onPositiveBtnClick,
                                   CharSequence negativeBtnText, boolean cancelable) {
        return show(context, title, message, positiveBtnText,
                onPositiveBtnClick, negativeBtnText, null, cancelable);
    }

    public static AlertDialog show(Activity context, CharSequence message,
                                   CharSequence positiveBtnText,
                                   DialogInterface.OnClickListener onPositiveBtnClick,
                                   CharSequence negativeBtnText,
                                   DialogInterface.OnClickListener onNegativeBtnClick,
                                   boolean cancelable) {
        return show(context, null, message, positiveBtnText,
                onPositiveBtnClick, negativeBtnText, onNegativeBtnClick, cancelable);
    }

    /**
     * Cancelable defaults to true here and in every other overload that lacks that flag.
     */
    public static AlertDialog show(Activity context, CharSequence message,
                                   CharSequence positiveBtnText,
                                   DialogInterface.OnClickListener onPositiveBtnClick,
                                   CharSequence negativeBtnText) {
        return show(context, null, message, positiveBtnText,
                onPositiveBtnClick, negativeBtnText, true);
    }

    public static AlertDialog show(Activity context, CharSequence title, CharSequence message,
                                   CharSequence positiveBtnText,
                                   DialogInterface.OnClickListener onPositiveBtnClick,
                                   CharSequence negativeBtnText) {
        return show(context, title, message, positiveBtnText,
                onPositiveBtnClick, negativeBtnText, null, true);
    }

    public static AlertDialog show(Activity context, CharSequence message,
                                   CharSequence positiveBtnText,
                                   DialogInterface.OnClickListener onPositiveBtnClick,
                                   CharSequence negativeBtnText,
                                   DialogInterface.OnClickListener onNegativeBtnClick) {
        return show(context, null, message, positiveBtnText,
                onPositiveBtnClick, negativeBtnText, onNegativeBtnClick, true);
    }

    public static AlertDialog show(Activity context, CharSequence title, CharSequence message,
                                   CharSequence positiveBtnText,
                                   DialogInterface.OnClickListener onPositiveBtnClick,
                                   CharSequence negativeBtnText,
                                   DialogInterface.OnClickListener onNegativeBtnClick) {
        return show(context, title, message, positiveBtnText,
                onPositiveBtnClick, negativeBtnText, onNegativeBtnClick, true);
    }

    /**
     * All message overloads land here. show() creates and displays the dialog in one call. With
     * cancelable false, the back key does not close the dialog, so only its buttons do.
     */
    public static AlertDialog show(Activity activity, CharSequence title,
                                   CharSequence message, CharSequence positiveBtnText,
                                   DialogInterface.OnClickListener onPositiveBtnClick,
                                   CharSequence negativeBtnText,
                                   DialogInterface.OnClickListener onNegativeBtnClick,
                                   boolean cancelable) {
        if (activity == null) {
            Log.w(TAG, "context == null");
            return null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveBtnText, onPositiveBtnClick);
        builder.setNegativeButton(negativeBtnText, onNegativeBtnClick);
        builder.setCancelable(cancelable);

        return builder.show();
    }

    /**
     * List variant: items and a neutral button replace the message and the positive/negative pair.
     * onItemsClick receives the tapped position as which, e.g. 0 for items[0].
     */
    public static AlertDialog show(Activity activity, CharSequence title,
                                   CharSequence[] items,
                                   DialogInterface.OnClickListener onItemsClick,
                                   CharSequence neutralBtnText,
                                   DialogInterface.OnClickListener onNeutralBtnClick,
                                   boolean cancelable) {
        if (activity == null) {
            Log.w(TAG, "context == null");
            return null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Forces the inverse background style on the list dialog.
        builder.setInverseBackgroundForced(true);

        builder.setTitle(title);
        builder.setItems(items, onItemsClick);
        builder.setNeutralButton(neutralBtnText, onNeutralBtnClick);

        builder.setCancelable(cancelable);

        return builder.show();
    }

    /**
     * Shows an indeterminate spinner with no progress value to update; the caller must keep the
     * returned dialog and dismiss it when its work ends.
     */
    public static ProgressDialog showProgress(Activity activity, CharSequence title,
                                              CharSequence message, boolean cancelable) {
        if (activity == null) {
            Log.w(TAG, "context == null");
            return null;
        }

        ProgressDialog progress = new ProgressDialog(activity);
        progress.setTitle(title);
        progress.setIndeterminate(true);
        progress.setMessage(message);
        progress.setCancelable(cancelable);

        // Shown before returning, so the caller gets a dialog that is already visible.
        progress.show();

        return progress;
    }
}
