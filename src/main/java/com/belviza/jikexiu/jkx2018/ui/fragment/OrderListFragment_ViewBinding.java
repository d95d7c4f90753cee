/*
 * Binds OrderListFragment's views from an inflated layout and routes its clicks. The constructor
 * looks up each view by id, stores it in the matching field of the fragment, and gives seven
 * clickable views a debouncing listener that forwards to the fragment's onViewClicked. Those seven
 * views are also kept in this object's own fields so that unbind can detach their listeners.
 * unbind clears the fragment's fields and these references, and it may run only once per binding.
 */
package com.belviza.jikexiu.jkx2018.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jikexiu.android.engineer.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OrderListFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. unbind uses a null value here to detect that the
   * bindings were already cleared.
   */
  private OrderListFragment target;

  /**
   * These fields hold the views that received click listeners. They are kept because the
   * fragment's fields are nulled in unbind, yet the listeners must still be removed from the same
   * view objects.
   */
  private View backView;

  private View mapView;

  private View sendOrderView;

  private View newVisitView;

  private View newOrderView;

  private View filtrateView;

  private View cancelView;

  @UiThread
  public OrderListFragment_ViewBinding(final OrderListFragment target, View source) {
    this.target = target;

    target.tvStatusBar = Utils.findRequiredViewAsType(source, R.id.tvStatusBar, "field 'tvStatusBar'", TextView.class);
    View view;
    // The view is looked up first and then cast, so the same reference can both fill the
    // fragment's field and be kept for removing its listener later.
    view = Utils.findRequiredView(source, R.id.back, "field 'mImgBack' and method 'onViewClicked'");
    target.mImgBack = Utils.castView(view, R.id.back, "field 'mImgBack'", ImageView.class);
    backView = view;
    // The debouncing listener drops a second click that arrives before the first click has
    // finished, which keeps a double tap from running onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_map, "field 'mImgMap' and method 'onViewClicked'");
    target.mImgMap = Utils.castView(view, R.id.order_map, "field 'mImgMap'", ImageView.class);
    mapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title id is resolved from the dsbridge library's R class, not the app's, so this lookup
    // depends on that id being present in this fragment's layout.
    target.mTvTitle = Utils.findRequiredViewAsType(source, wendu.dsbridge.R.id.title, "field 'mTvTitle'", TextView.class);
    target.mRelSearch = Utils.findRequiredViewAsType(source, R.id.rel_search, "field 'mRelSearch'", RelativeLayout.class);
    target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.order_smart_refresh, "field 'mSmartRefresh'", SmartRefreshLayout.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_order_list, "field 'mRecycleView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.new_sendorder, "field 'mBtnSendOrder' and method 'onViewClicked'");
    target.mBtnSendOrder = Utils.castView(view, R.id.new_sendorder, "field 'mBtnSendOrder'", Button.class);
    sendOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_visit, "field 'mBtnNewVisit' and method 'onViewClicked'");
    target.mBtnNewVisit = Utils.castView(view, R.id.new_visit, "field 'mBtnNewVisit'", Button.class);
    newVisitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_order, "field 'mBtnNewOrder' and method 'onViewClicked'");
    target.mBtnNewOrder = Utils.castView(view, R.id.new_order, "field 'mBtnNewOrder'", Button.class);
    newOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.filtrate, "field 'mBtnFiltrate' and method 'onViewClicked'");
    target.mBtnFiltrate = Utils.castView(view, R.id.filtrate, "field 'mBtnFiltrate'", Button.class);
    filtrateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtOrderSearch = Utils.findRequiredViewAsType(source, R.id.order_et_search, "field 'mEtOrderSearch'", EditText.class);
    target.mTvOrderNullData = Utils.findRequiredViewAsType(source, R.id.order_nul_data, "field 'mTvOrderNullData'", TextView.class);
    target.mLlTopViews = Utils.findRequiredViewAsType(source, R.id.ll_tops, "field 'mLlTopViews'", LinearLayout.class);
    target.mLlOrderSearch = Utils.findRequiredViewAsType(source, R.id.ll_search_order, "field 'mLlOrderSearch'", LinearLayout.class);
    target.mRelTitleTops = Utils.findRequiredViewAsType(source, R.id.rel_title_tops, "field 'mRelTitleTops'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.order_search_cancel, "field 'mTvOrderCancel' and method 'onViewClicked'");
    target.mTvOrderCancel = Utils.castView(view, R.id.order_search_cancel, "field 'mTvOrderCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlBgView = Utils.findRequiredViewAsType(source, R.id.ll_search_bgview, "field 'mLlBgView'", LinearLayout.class);
    target.mRecycleBgView = Utils.findRequiredViewAsType(source, R.id.recycle_order_search, "field 'mRecycleBgView'", RecyclerView.class);
  }

  /**
   * Must run after the constructor has completed. It nulls the fragment's view fields first, then
   * detaches and drops each stored click view.
   */
  @Override
  @CallSuper
  public void unbind() {
    OrderListFragment target = this.target;
    // A second call finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStatusBar = null;
    target.mImgBack = null;
    target.mImgMap = null;
    target.mTvTitle = null;
    target.mRelSearch = null;
    target.mSmartRefresh = null;
    target.mRecycleView = null;
    target.mBtnSendOrder = null;
    target.mBtnNewVisit = null;
    target.mBtnNewOrder = null;
    target.mBtnFiltrate = null;
    target.mEtOrderSearch = null;
    target.mTvOrderNullData = null;
    target.mLlTopViews = null;
    target.mLlOrderSearch = null;
    target.mRelTitleTops = null;
    target.mTvOrderCancel = null;
    target.mLlBgView = null;
    target.mRecycleBgView = null;

    // Listeners are set to null before the references are dropped, so the views no longer forward
    // clicks to the fragment after unbinding.
    backView.setOnClickListener(null);
    backView = null;
    mapView.setOnClickListener(null);
    mapView = null;
    sendOrderView.setOnClickListener(null);
    sendOrderView = null;
    newVisitView.setOnClickListener(null);
    newVisitView = null;
    newOrderView.setOnClickListener(null);
    newOrderView = null;
    filtrateView.setOnClickListener(null);
    filtrateView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
