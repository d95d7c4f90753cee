/*
 * Butter Knife view binding for Order_detail_Fragment: the constructor looks up each view by its
 * layout id under a source view and stores it in the matching field of the target, and unbind
 * later nulls those same fields. The one-argument constructor delegates to the two-argument one,
 * passing the decor view of the target's window as the root to search. Construction must happen
 * after that layout exists. unbind may run only once per binding.
 */
package com.belviza.jikexiu.jkx2018.ui.fragment.old;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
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

public class Order_detail_Fragment_ViewBinding implements Unbinder {
  private Order_detail_Fragment target;

  @UiThread
  public Order_detail_Fragment_ViewBinding(Order_detail_Fragment target) {
    // The decor view is the top of the window's view tree, so every id below is searched across
    // the whole window, not only within a fragment's own view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Order_detail_Fragment_ViewBinding(Order_detail_Fragment target, View source) {
    // The target is kept so that unbind can later reach and clear the same fields it fills here.
    this.target = target;

    // Each lookup is required: if the id is not found under source, Butter Knife throws, and the
    // quoted field name goes into the error message. The class argument checks the view's type
    // before it is assigned.
    target.mOrderRecyclerView = Utils.findRequiredViewAsType(source, R.id.detail_Order_recycler_view, "field 'mOrderRecyclerView'", RecyclerView.class);
    target.mOrderSwipeContainer = Utils.findRequiredViewAsType(source, R.id.detail_order_swipe_container, "field 'mOrderSwipeContainer'", SmartRefreshLayout.class);
    target.mOrderToolBarName = Utils.findRequiredViewAsType(source, R.id.detail_Order_toolBar_Name, "field 'mOrderToolBarName'", TextView.class);
    target.mNewSendorder = Utils.findRequiredViewAsType(source, R.id.detail_new_sendorder, "field 'mNewSendorder'", Button.class);
    target.mNewVisit = Utils.findRequiredViewAsType(source, R.id.detail_new_visit, "field 'mNewVisit'", Button.class);
    target.mNewOrder = Utils.findRequiredViewAsType(source, R.id.detail_new_order, "field 'mNewOrder'", Button.class);
    target.mFiltrate = Utils.findRequiredViewAsType(source, R.id.detail_filtrate, "field 'mFiltrate'", Button.class);
    target.mOrderToolBarFrameLayout = Utils.findRequiredViewAsType(source, R.id.detail_Order_toolBar_FrameLayout, "field 'mOrderToolBarFrameLayout'", FrameLayout.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.detail_editText, "field 'mEditText'", EditText.class);
    target.mSearchBarLinearLayout = Utils.findRequiredViewAsType(source, R.id.detail_search_bar_LinearLayout, "field 'mSearchBarLinearLayout'", LinearLayout.class);
    target.mSearchCancel = Utils.findRequiredViewAsType(source, R.id.detail_search_cancel, "field 'mSearchCancel'", Button.class);
    // This lookup and the next one pass no class, so the found view is assigned without a type
    // check against any specific widget class.
    target.mBackView = Utils.findRequiredView(source, R.id.detail_backView, "field 'mBackView'");
    target.mBackView2 = Utils.findRequiredView(source, R.id.detail_backView2, "field 'mBackView2'");
    target.mWaterViewOrder = Utils.findRequiredViewAsType(source, R.id.detail_WaterView_order, "field 'mWaterViewOrder'", ImageView.class);
    target.mDetailToolBarLinearlayout = Utils.findRequiredViewAsType(source, R.id.detail_tool_bar_linearlayout, "field 'mDetailToolBarLinearlayout'", LinearLayout.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.detail_drawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mfiltrate_view = Utils.findRequiredViewAsType(source, R.id.detail_filtrate_view, "field 'mfiltrate_view'", RecyclerView.class);
    target.mclearButton = Utils.findRequiredViewAsType(source, R.id.detail_clearAllButton, "field 'mclearButton'", Button.class);
    target.msureButton = Utils.findRequiredViewAsType(source, R.id.detail_sureButton, "field 'msureButton'", Button.class);
    target.mDetailOrderBackToolBar = Utils.findRequiredViewAsType(source, R.id.detail_order_back_toolBar, "field 'mDetailOrderBackToolBar'", ImageView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.tvStatusBar, "field 'mStatus'", TextView.class);
    target.mEditText2 = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEditText2'", EditText.class);
    target.mLlCancel = Utils.findRequiredViewAsType(source, R.id.ll_cancle, "field 'mLlCancel'", LinearLayout.class);
    target.mFilterRecycle = Utils.findRequiredViewAsType(source, R.id.filterRecycle, "field 'mFilterRecycle'", RecyclerView.class);
    target.mChildFilterRecycle = Utils.findRequiredViewAsType(source, R.id.childFilterRecycle, "field 'mChildFilterRecycle'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first, because the field is cleared before the view fields
    // are nulled.
    Order_detail_Fragment target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields means a failure part way through still
    // leaves this binding marked as used.
    this.target = null;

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
    target.mBackView2 = null;
    target.mWaterViewOrder = null;
    target.mDetailToolBarLinearlayout = null;
    target.mDrawerLayout = null;
    target.mfiltrate_view = null;
    target.mclearButton = null;
    target.msureButton = null;
    target.mDetailOrderBackToolBar = null;
    target.mStatus = null;
    target.mEditText2 = null;
    target.mLlCancel = null;
    target.mFilterRecycle = null;
    target.mChildFilterRecycle = null;
  }
}
