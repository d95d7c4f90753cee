/*
 * A Fragment with no view of its own that builds its button panel in code and adds it straight
 * onto the activity's content view. Builder gathers the titles and options, puts them in the
 * arguments, attaches the listener and shows the sheet. A button tap sets isCancel and calls
 * dismiss, which removes the fragment. onDestroyView then takes the panel off the screen and
 * reports onDismiss. show and dismiss each act only once per showing, guarded by mDismissed.
 */
package com.belviza.jikexiu.jkx2018.tools;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * iOS-style action sheet: a list of buttons and a cancel button at the bottom of the activity,
 * over a dimmed background. A button tap hands its index to the listener; every close reports
 * whether it was a cancel.
 */
public class ActionSheet extends Fragment {
    /**
     * These Bundle keys carry the Builder's settings as fragment arguments, which onCreateView
     * reads back.
     */
    private static final String ARG_CANCEL_TITLE = "cancel_title";
    private static final String ARG_OTHER_TITLES = "other_titles";
    private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";
    private static final String EXTRA_DISMISSED = "extra_dismissed";

    /**
     * The listener is set directly by Builder.show and is not kept in the arguments, so a fragment
     * the system recreates has no listener.
     */
    private ActionSheetListener mListener;
    /**
     * This is the activity's content view, which holds the sheet's root for as long as the sheet
     * is shown.
     */
    private ViewGroup mGroup;
    private View mView;
    /**
     * The flag is true while the sheet is not shown. It makes a second show or dismiss in a row a
     * no-op.
     */
    private boolean mDismissed = true;
    /**
     * This is what onDismiss reports. Only an item button sets it false; the backdrop and cancel
     * button set it true.
     */
    private boolean isCancel = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    public void show(FragmentManager manager, String tag) {
        if (!mDismissed) {
            return;
        }
        mDismissed = false;
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state. In that case the change may not survive recreation.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    public void dismiss() {
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        // The removal runs onDestroyView, which takes the panel off the screen and calls
        // onDismiss.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The flag is restored from the saved state, so a recreated sheet that was showing
            // still counts as shown and dismiss still works.
            mDismissed = savedInstanceState.getBoolean(EXTRA_DISMISSED, false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(EXTRA_DISMISSED, mDismissed);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        Bundle args = getArguments();
        FrameLayout root = new FrameLayout(context);
        // 0x88000000 is ARGB black at alpha 0x88, a half-transparent backdrop.
        root.setBackgroundColor(0x88000000);
        // The root is clickable even without a cancel listener. It consumes touches, so they never
        // reach the activity underneath.
        root.setClickable(true);
        if (args.getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE)) {
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCancel = true;
                    dismiss();
                }
            });
        }
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.parseColor("#F2F2F2"));
        // A clickable panel keeps taps on its gaps from falling through to the backdrop's cancel
        // listener.
        panel.setClickable(true);
        String[] titles = args.getStringArray(ARG_OTHER_TITLES);
        if (titles != null) {
            for (int i = 0; i < titles.length; i++) {
                // Each listener captures its own final copy of the index; for example, the third
                // title reports 2.
                final int index = i;
                panel.addView(button(context, titles[i], new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isCancel = false;
                        // dismiss only commits the transaction. So onOtherButtonClick runs before
                        // the later onDismiss(sheet, false).
                        dismiss();
                        if (mListener != null) {
                            mListener.onOtherButtonClick(ActionSheet.this, index);
                        }
                    }
                }));
            }
        }
        // The cancel button is always added last, below the item buttons.
        panel.addView(button(context, args.getString(ARG_CANCEL_TITLE), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCancel = true;
                dismiss();
            }
        }));
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mView = root;
        // The panel is added over the whole activity content rather than into a fragment
        // container. That is why it covers the screen.
        mGroup = (ViewGroup) getActivity().findViewById(android.R.id.content);
        mGroup.addView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A plain Fragment returns null here, so the fragment itself owns no view, and the
        // fragment manager never removes the panel.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private TextView button(Context context, String text, View.OnClickListener listener) {
        // This converts 14dp to pixels; for example, density 3.0 gives 42 px of padding.
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.WHITE);
        tv.setPadding(pad, pad, pad, pad);
        tv.setOnClickListener(listener);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 1 px top margin lets the grey panel show between white buttons as a divider line.
        lp.topMargin = 1;
        tv.setLayoutParams(lp);
        return tv;
    }

    @Override
    public void onDestroyView() {
        // The panel is removed by hand because it was added to mGroup, not returned as the
        // fragment's view.
        if (mGroup != null && mView != null) {
            mGroup.removeView(mView);
        }
        if (mListener != null) {
            // This fires on every destroy of the view, whatever caused it. isCancel is still true
            // unless an item button was tapped.
            mListener.onDismiss(this, isCancel);
        }
        super.onDestroyView();
    }

    /**
     * The Builder collects the settings for one sheet. Unset titles stay null, and a null title
     * list yields only the cancel button.
     */
    public static class Builder {
        private final FragmentManager mFragmentManager;
        private String mCancelButtonTitle;
        private String[] mOtherButtonTitles;
        private boolean mCancelableOnTouchOutside;
        private ActionSheetListener mListener;

        public Builder(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            mCancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            mOtherButtonTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            mListener = listener;
            return this;
        }

        public ActionSheet show() {
            Bundle args = new Bundle();
            args.putString(ARG_CANCEL_TITLE, mCancelButtonTitle);
            args.putStringArray(ARG_OTHER_TITLES, mOtherButtonTitles);
            args.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, mCancelableOnTouchOutside);
            ActionSheet actionSheet = new ActionSheet();
            actionSheet.setArguments(args);
            actionSheet.mListener = mListener;
            // Every sheet uses the same tag, "actionSheet".
            actionSheet.show(mFragmentManager, "actionSheet");
            return actionSheet;
        }
    }

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }
}
