/*
 * Binds the views of an OrderFragment's inflated layout to the fragment's fields and later
 * releases them. The constructor looks up each id inside the given source view and assigns the
 * result to the matching field on the target. unbind nulls those same fields and drops the stored
 * target, so it can succeed once per binding. Any field added to one method has to be added to the
 * other, or a view reference outlives the unbind.
 */
package com.belviza.jikexiu.jkx2018.ui.fragment.home;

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

public class OrderFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is how unbind recognises that the
   * bindings were already cleared.
   */
  private OrderFragment target;

  @UiThread
  public OrderFragment_ViewBinding(OrderFragment target, View source) {
    this.target = target;

    // Every lookup here is required: if the id is absent from source, or the view is not of the
    // requested class, Utils throws, and the quoted field name appears in that error message.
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
    target.mEditText2 = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEditText2'", EditText.class);
    target.mLlCancel = Utils.findRequiredViewAsType(source, R.id.ll_cancle, "field 'mLlCancel'", LinearLayout.class);
    target.mBackView = Utils.findRequiredViewAsType(source, R.id.backView, "field 'mBackView'", LinearLayout.class);
    target.mOrderSearchRecycle = Utils.findRequiredViewAsType(source, R.id.order_search_recycleview, "field 'mOrderSearchRecycle'", RecyclerView.class);
    // Bound as a plain View with no class argument, so only the presence of the id is checked, not
    // the view's type.
    target.mBackView2 = Utils.findRequiredView(source, R.id.backView2, "field 'mBackView2'");
    target.mWaterViewOrder = Utils.findRequiredViewAsType(source, R.id.WaterView_order, "field 'mWaterViewOrder'", ImageView.class);
    target.tvStatusBar = Utils.findRequiredViewAsType(source, R.id.tvStatusBar, "field 'tvStatusBar'", TextView.class);
    target.mNullLData = Utils.findRequiredViewAsType(source, R.id.tv_nul_data, "field 'mNullLData'", TextView.class);
    target.mFilterRecycle = Utils.findRequiredViewAsType(source, R.id.filterRecycle, "field 'mFilterRecycle'", RecyclerView.class);
    target.mChildFilterRecycle = Utils.findRequiredViewAsType(source, R.id.childFilterRecycle, "field 'mChildFilterRecycle'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderFragment target = this.target;
    // A second unbind throws rather than passing silently, which exposes a double release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is cleared before the fields are nulled, so a later call sees null and
    // fails at the check above.
    this.target = null;

    // Nulling each field means the fragment stops holding views from the layout this binding was
    // created for.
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
    target.mEditText2 = null;
    target.mLlCancel = null;
    target.mBackView = null;
    target.mOrderSearchRecycle = null;
    target.mBackView2 = null;
    target.mWaterViewOrder = null;
    target.tvStatusBar = null;
    target.mNullLData = null;
    target.mFilterRecycle = null;
    target.mChildFilterRecycle = null;
  }
}
