/*
 * Connects OffineActivity's annotated fields to their views and routes clicks on the back button
 * and the segment control to onViewClicked. References to both clicked views are kept so that
 * unbind can detach their listeners and clear every bound field.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.jikexiu.android.engineer.R;

public class OffineActivity_ViewBinding implements Unbinder {
  private OffineActivity target;

  private View backBtnView;
  private View segmentTablayoutView;

  @UiThread
  public OffineActivity_ViewBinding(OffineActivity target) {
    // Searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OffineActivity_ViewBinding(final OffineActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing, and the message names the field.
    target.tvStatusBar = Utils.findRequiredViewAsType(source, R.id.tvStatusBar, "field 'tvStatusBar'", TextView.class);
    view = Utils.findRequiredView(source, R.id.camera_back_toolBar, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.camera_back_toolBar, "field 'backBtn'", ImageView.class);
    // Kept so unbind can remove the listener later.
    backBtnView = view;
    // The debouncing listener drops rapid repeat clicks before onViewClicked is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.segment_tablayout, "field 'segmentTablayout' and method 'onViewClicked'");
    target.segmentTablayout = Utils.castView(view, R.id.segment_tablayout, "field 'segmentTablayout'", SegmentTabLayout.class);
    segmentTablayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_offine, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OffineActivity target = this.target;
    // Unbinding works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStatusBar = null;
    target.backBtn = null;
    target.segmentTablayout = null;
    target.mViewPager = null;

    // Detaching the listeners stops the views from keeping the activity reachable.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    segmentTablayoutView.setOnClickListener(null);
    segmentTablayoutView = null;
  }
}
