/*
 * Connects `MainActivity`'s fields to views found in a given view tree, and later releases them.
 * The constructor fills the container, the four tab indicators and the tab host. Each indicator's
 * click is forwarded through a debouncing listener to `onViewClicked`. The indicator views are
 * also kept here, so that `unbind` can remove their listeners after clearing the activity's
 * fields.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belviza.jikexiu.jkx2018.ui.view.jack.weight.TabIndicator;
import com.jikexiu.android.engineer.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewIndicatorOne;
  private View viewIndicatorTwo;
  private View viewIndicatorThere;
  private View viewIndicatorFour;

  /**
   * Uses the activity window's decor view as the tree to search.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The description strings are text for the error raised when a required view is missing or has
    // the wrong type.
    target.mFlMainContainer = Utils.findRequiredViewAsType(source, R.id.mFlMainContainer, "field 'mFlMainContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.mIndicatorOne, "field 'mIndicatorOne' and method 'onViewClicked'");
    target.mIndicatorOne = Utils.castView(view, R.id.mIndicatorOne, "field 'mIndicatorOne'", TabIndicator.class);
    viewIndicatorOne = view;
    // The debouncing listener drops a click that arrives right after another one, so a double tap
    // triggers `onViewClicked` only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mIndicatorTwo, "field 'mIndicatorTwo' and method 'onViewClicked'");
    target.mIndicatorTwo = Utils.castView(view, R.id.mIndicatorTwo, "field 'mIndicatorTwo'", TabIndicator.class);
    viewIndicatorTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mIndicatorThere, "field 'mIndicatorThere' and method 'onViewClicked'");
    target.mIndicatorThere = Utils.castView(view, R.id.mIndicatorThere, "field 'mIndicatorThere'", TabIndicator.class);
    viewIndicatorThere = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mIndicatorFour, "field 'mIndicatorFour' and method 'onViewClicked'");
    target.mIndicatorFour = Utils.castView(view, R.id.mIndicatorFour, "field 'mIndicatorFour'", TabIndicator.class);
    viewIndicatorFour = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTabHost = Utils.findRequiredViewAsType(source, R.id.mTabHost, "field 'mTabHost'", LinearLayout.class);
  }

  /**
   * Works only once: after the first call the target is null, so a second call throws
   * `IllegalStateException`.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlMainContainer = null;
    target.mIndicatorOne = null;
    target.mIndicatorTwo = null;
    target.mIndicatorThere = null;
    target.mIndicatorFour = null;
    target.mTabHost = null;

    // Listeners are removed before the stored references are dropped, so a later click can no
    // longer reach the released activity.
    viewIndicatorOne.setOnClickListener(null);
    viewIndicatorOne = null;
    viewIndicatorTwo.setOnClickListener(null);
    viewIndicatorTwo = null;
    viewIndicatorThere.setOnClickListener(null);
    viewIndicatorThere = null;
    viewIndicatorFour.setOnClickListener(null);
    viewIndicatorFour = null;
  }
}
