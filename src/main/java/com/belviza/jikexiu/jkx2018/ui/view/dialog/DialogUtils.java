/*
 * Static helpers that open and close dialogs for a FragmentActivity. Every list picker follows the
 * same steps: it queues removal of the fragment held under the shared tag, starts an open
 * transaction on the back stack, and builds a no-title Holo light dialog fragment. It then hands
 * that fragment its list and click callback and shows it under the same tag. The date and time
 * pickers are platform dialogs that open at the current clock. The two PopupDialog helpers inflate
 * fixed layouts, fill in their text, and dismiss themselves before calling the CallBackDialog.
 */
package com.belviza.jikexiu.jkx2018.ui.view.dialog;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belviza.jikexiu.jkx2018.base.BaseActivity;
import com.belviza.jikexiu.jkx2018.ui.model.address.AddressEntity;
import com.belviza.jikexiu.jkx2018.ui.model.price.DeivceBean;
import com.belviza.jikexiu.jkx2018.ui.model.safe.SafeEntity;
import com.belviza.jikexiu.jkx2018.ui.view.PopupDialog;
import com.belviza.jikexiu.jkx2018.utils.StringUtils;
import com.jikexiu.android.engineer.R;

import java.util.Calendar;
import java.util.List;

public class DialogUtils {

    /**
     * The one tag under which every fragment dialog here is shown, and the tag removeDialog looks
     * up to find what to remove.
     */
    private static String mDialogTag = "dialog";

    public static void removeDialog(final Context context) {

        // The removal is posted to a Handler on the calling thread's Looper, so it runs later
        // rather than at once, and that thread must have a Looper for the Handler constructor to
        // succeed.
        new Handler().post(new Runnable() {
            @Override
            public void run() {

                try {
                    // The cast assumes a FragmentActivity; any other context, or a commit after
                    // the activity saved its state, throws inside the try, and the catch only logs
                    // it, so nothing is removed.
                    FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);

                    Fragment prev = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(mDialogTag);
                    // When no fragment holds the tag, an empty transaction is still committed.
                    if (prev != null) {
                        ft.remove(prev);
                    }

                    ft.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * A view with no parent, or with a parent that is not a ViewGroup, is left untouched.
     */
    public static void removeSelfFromParent(View view) {
        ViewParent parent = view.getParent();
        if (parent == null) {
            return;
        }

        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    // 时间日期选择对话框
    public static void showDateDialog( Context context, DatePickerDialog.OnDateSetListener listener) {
        // Calendar months are zero-based, which is what DatePickerDialog expects, so the value
        // passes straight through; for example, March is 2.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(context, listener, year, month, day).show();
    }

    /**
     * Shows a time picker starting at the current hour and minute.
     */
    public static void showTimeDialog( Context context, TimePickerDialog.OnTimeSetListener listener) {
        Calendar c = Calendar.getInstance();
        int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // The true flag asks for a 24-hour picker, so at 3:07 pm it opens showing 15:07.
        new TimePickerDialog(context, listener, hourOfDay, minute, true).show();
    }

    /**
     * Unlike in removeDialog, this cast is not guarded, so a context that is not a
     * FragmentActivity throws here.
     */
    public static RadioFragment showRadioDialog(Context context, List<String> list, RadioFragment.OnItemClick onItemClick) {
        DialogUtils.removeDialog(context);
        FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Because of the back-stack entry, pressing back pops this transaction, which dismisses
        // the dialog.
        ft.addToBackStack(null);
        RadioFragment fragment = RadioFragment.newInstance(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
        fragment.setmList(list);
        fragment.setOnItemClick(onItemClick);
        // Showing it under the shared tag lets a later removeDialog or show call find and remove
        // it.
        fragment.show(ft, DialogUtils.mDialogTag);
        return fragment;
    }

    /**
     * Same flow as showRadioDialog, with two additions: it calls setTitleView, and the dialog
     * ignores back presses and touches outside it.
     */
    public static RadioFragment showRadioDialog2(Context context, List<String> list, RadioFragment.OnItemClick onItemClick) {
        DialogUtils.removeDialog(context);
        FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.addToBackStack(null);
        RadioFragment fragment = RadioFragment.newInstance(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
        fragment.setmList(list);
        fragment.setTitleView();
        // Because the dialog is not cancelable, back and outside touches do not close it.
        fragment.setCancelable(false);
        fragment.setOnItemClick(onItemClick);
        fragment.show(ft, DialogUtils.mDialogTag);
        return fragment;
    }

    /**
     * Takes a text gravity for the items and a cancel listener. This dialog stays cancelable, so
     * back or an outside touch can fire that listener.
     */
    public static RadioFragment showRadioDialog(Context context, List<String> list,int textGravity, RadioFragment.OnItemClick onItemClick, DialogInterface.OnCancelListener listener) {
        DialogUtils.removeDialog(context);
        FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.addToBackStack(null);
        RadioFragment fragment = RadioFragment.newInstance(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
        fragment.setmList(list);
        fragment.setTxtGra(textGravity);
        fragment.setOnItemClick(onItemClick);
        fragment.setOnCancelListener(listener);
        fragment.show(ft, DialogUtils.mDialogTag);
        return fragment;
    }

    /**
     * The same show sequence, but for a PhoneFragment filled with a list of DeivceBean items.
     */
    public static PhoneFragment showPhoneDialog(Context context, List<DeivceBean> list, PhoneFragment.OnItemClick onItemClick) {
        DialogUtils.removeDialog(context);
        FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.addToBackStack(null);
        PhoneFragment fragment = PhoneFragment.newInstance(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
        fragment.setmList(list);
        fragment.setOnItemClick(onItemClick);
        fragment.show(ft, DialogUtils.mDialogTag);
        return fragment;
    }

    /**
     * The same show sequence, but for a SafeDialogFragment filled with service entries.
     */
    public static SafeDialogFragment showSafeDialog(Context context, List<SafeEntity.ServiceEntity> list, SafeDialogFragment.OnItemClick onItemClick) {
        DialogUtils.removeDialog(context);
        FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.addToBackStack(null);
        SafeDialogFragment fragment = SafeDialogFragment.newInstance(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
        fragment.setmList(list);
        fragment.setOnItemClick(onItemClick);
        fragment.show(ft, DialogUtils.mDialogTag);
        return fragment;
    }

    /**
     * The same show sequence, except that the address list goes in through setAddressStr.
     */
    public static CAddressFragment showAddressDialog(Context context, List<AddressEntity> list, CAddressFragment.OnItemClick onItemClick) {
        DialogUtils.removeDialog(context);
        FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.addToBackStack(null);
        CAddressFragment fragment = CAddressFragment.newInstance(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
        fragment.setAddressStr(list);
        fragment.setOnItemClick(onItemClick);
        fragment.show(ft, DialogUtils.mDialogTag);
        return fragment;
    }

    @SuppressLint("CheckResult")
    public static void showMaintainDialog(FragmentActivity activity, String url, String tips, String sure, CallBackDialog callBack) {
        // The dialog is not cancelable, so only the two buttons wired below close it.
        PopupDialog dialog = new PopupDialog(activity, R.layout.dialog_share_tax, true);
        dialog.setCancelable(false);

        //资源
        ImageView img = dialog.findViewById(R.id.share_img);
        TextView tip = dialog.findViewById(R.id.share_tips);
        TextView sureTxt = dialog.findViewById(R.id.share_sure);
        TextView cancel = dialog.findViewById(R.id.share_cancel);

        // 数据填充
        tip.setText(StringUtils.valueOf(tips));
        sureTxt.setText(sure);
        //图片加载
        Glide.with(activity).load(url)
                .into(img);

        //事件
        sureTxt.setOnClickListener(view->{
            // The dialog is dismissed before the callback runs, so it is closed even if the
            // callback throws or opens another dialog.
            dialog.dismiss();
            if (callBack != null){
                callBack.onSure();
            }
        });
        // The cancel button dismisses the dialog the same way and then calls onCancel if a
        // callback was given.
        cancel.setOnClickListener(view->{
            dialog.dismiss();
            if (callBack != null){
                callBack.onCancel();
            }
        });

        //显示
       dialog.show();
    }

    /**
     * Shows a single-button dialog with the price. Only onSure can ever be called; onCancel is
     * never reached from here.
     */
    public static void showPayPrice(BaseActivity baseActivity,String price, CallBackDialog callBack) {
        PopupDialog dialog = new PopupDialog(baseActivity, R.layout.dialog_pay_price, true);
        dialog.setCancelable(false);

        //资源
        TextView pay_price = dialog.findViewById(R.id.pay_price);
        TextView pay_goon = dialog.findViewById(R.id.pay_goon);
        // The typeface is loaded from the app's assets on every call, and createFromAsset throws
        // if the font file is missing.
        Typeface typeFace = Typeface.createFromAsset(baseActivity.getAssets(), "ennger_mine_c.ttf");
        pay_price.setTypeface(typeFace);

        // 数据填充
        pay_price.setText(price);

        //事件
        pay_goon.setOnClickListener(view->{
            // The callback is null-checked, so passing null just makes the button close the
            // dialog.
            dialog.dismiss();
            if (callBack != null){
                callBack.onSure();
            }
        });

        //显示
        dialog.show();
    }
}
