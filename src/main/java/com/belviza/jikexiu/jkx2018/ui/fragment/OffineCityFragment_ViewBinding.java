/*
 * Connects the two search-bar views of OffineCityFragment to its onViewClicked method. The
 * constructor finds each required view in the given root and sets a debouncing click listener that
 * forwards the click to the fragment. unbind removes both listeners and drops the references. Only
 * one unbind is allowed per binding.
 */
package com.belviza.jikexiu.jkx2018.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jikexiu.android.engineer.R;

public class OffineCityFragment_ViewBinding implements Unbinder {
  private OffineCityFragment target;

  private View commonSearchDelView;

  private View commonSearchCancelView;

  @UiThread
  public OffineCityFragment_ViewBinding(final OffineCityFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with a message naming onViewClicked if the root lacks this id.
    view = Utils.findRequiredView(source, R.id.common_search_del, "method 'onViewClicked'");
    commonSearchDelView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.common_search_cancel, "method 'onViewClicked'");
    commonSearchCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first marks the binding as released, so a second unbind throws here instead
    // of touching the null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    commonSearchDelView.setOnClickListener(null);
    commonSearchDelView = null;
    commonSearchCancelView.setOnClickListener(null);
    commonSearchCancelView = null;
  }
}
