/*
 * Binds Order_Fragment's views to its fields and releases them again. The constructor looks up
 * each id in the source view, casts the view to the field's type and assigns it to the target.
 * unbind clears all of those fields and the stored target, so a binding can be undone only once.
 */
package com.belviza.jikexiu.jkx2018.ui.fragment.old;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jikexiu.android.engineer.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class Order_Fragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment until unbind runs; null means the bindings have already been
     * cleared.
     */
    private Order_Fragment target;

    @UiThread
    public Order_Fragment_ViewBinding(Order_Fragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field if the id is missing from
        // the source view or the view there has a different type, so a layout change breaks here
        // at bind time.
        target.mOrderRecyclerView = Utils.findRequiredViewAsType(source, R.id.Order_recycler_view, "field 'mOrderRecyclerView'", RecyclerView.class);
        target.mOrderSwipeContainer = Utils.findRequiredViewAsType(source, R.id.order_swipe_container, "field 'mOrderSwipeContainer'", SmartRefreshLayout.class);
        target.mOrderToolBarName = Utils.findRequiredViewAsType(source, R.id.Order_toolBar_Name, "field 'mOrderToolBarName'", TextView.class);
        target.mNewSendorder = Utils.findRequiredViewAsType(source, R.id.new_sendorder, "field 'mNewSendorder'", Button.class);
        target.mNewVisit = Utils.findRequiredViewAsType(source, R.id.new_visit, "field 'mNewVisit'", Button.class);
        target.mNewOrder = Utils.findRequiredViewAsType(source, R.id.new_order, "field 'mNewOrder'", Button.class);
        target.mFiltrate = Utils.findRequiredViewAsType(source, R.id.filtrate, "field 'mFiltrate'", Button.class);
        target.mOrderToolBarFrameLayout = Utils.findRequiredViewAsType(source, R.id.Order_toolBar_FrameLayout, "field 'mOrderToolBarFrameLayout'", FrameLayout.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'mEditText'", EditText.class);
        target.mSearchBarLinearLayout = Utils.findRequiredViewAsType(source, R.id.search_bar_LinearLayout, "field 'mSearchBarLinearLayout'", LinearLayout.class);
        target.mSearchCancel = Utils.findRequiredViewAsType(source, R.id.search_cancel, "field 'mSearchCancel'", Button.class);
        target.mBackView = Utils.findRequiredViewAsType(source, R.id.backView, "field 'mBackView'", LinearLayout.class);
        target.mOrderSearchRecycle = Utils.findRequiredViewAsType(source, R.id.order_search_recycleview, "field 'mOrderSearchRecycle'", RecyclerView.class);
        // This view is bound without a type cast, so any view class at that id is accepted.
        target.mBackView2 = Utils.findRequiredView(source, R.id.backView2, "field 'mBackView2'");
        target.mWaterViewOrder = Utils.findRequiredViewAsType(source, R.id.WaterView_order, "field 'mWaterViewOrder'", ImageView.class);
        target.tvStatusBar = Utils.findRequiredViewAsType(source, R.id.tvStatusBar, "field 'tvStatusBar'", TextView.class);
        target.mNullLData = Utils.findRequiredViewAsType(source, R.id.tv_nul_data, "field 'mNullLData'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Order_Fragment target = this.target;
        // A second unbind call throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so the check above catches any repeat call even
        // if clearing a field fails.
        this.target = null;

        // Nulling each field drops the fragment's references to views that belong to a destroyed
        // layout.
        target.mOrderRecyclerView = null;
        target.mOrderSwipeContainer = null;
        target.mOrderToolBarName = null;
        target.mNewSendorder = null;
        target.mNewVisit = null;
        target.mNewOrder = null;
        target.mFiltrate = null;
        target.mOrderToolBarFrameLayout = null;
        target.mEditText = null;
        target.mSearchBarLinearLayout = null;
        target.mSearchCancel = null;
        target.mBackView = null;
        target.mOrderSearchRecycle = null;
        target.mBackView2 = null;
        target.mWaterViewOrder = null;
        target.tvStatusBar = null;
        target.mNullLData = null;
    }
}
