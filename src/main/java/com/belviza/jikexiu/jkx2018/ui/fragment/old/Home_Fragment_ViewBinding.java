/*
 * Binds six views of a Home_Fragment layout to that fragment's fields by id and clears them again
 * on unbind. The constructor looks up each view in source and casts it to the field's type, and
 * unbind nulls the same six fields. unbind can succeed only once per binding object.
 */
package com.belviza.jikexiu.jkx2018.ui.fragment.old;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jikexiu.android.engineer.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class Home_Fragment_ViewBinding implements Unbinder {
  /**
   * Nulled in unbind and used as the sign that the binding is still live.
   */
  private Home_Fragment target;

  @UiThread
  public Home_Fragment_ViewBinding(Home_Fragment target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or wrong view type fails here with the field name
    // in the message.
    target.mHomeToolBarIcon = Utils.findRequiredViewAsType(source, R.id.Home_toolBar_Icon, "field 'mHomeToolBarIcon'", ImageView.class);
    target.mHomeToolBarName = Utils.findRequiredViewAsType(source, R.id.Home_toolBar_Name, "field 'mHomeToolBarName'", TextView.class);
    target.mSwipeContainer = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeContainer'", RefreshLayout.class);
    target.mHomeRecyclerView = Utils.findRequiredViewAsType(source, R.id.Home_recycler_view, "field 'mHomeRecyclerView'", RecyclerView.class);
    target.mWaterViewHome = Utils.findRequiredViewAsType(source, R.id.WaterView_home, "field 'mWaterViewHome'", ImageView.class);
    target.tvStatusBar = Utils.findRequiredViewAsType(source, R.id.tvStatusBar, "field 'tvStatusBar'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Home_Fragment target = this.target;
    // A second call throws instead of clearing again, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHomeToolBarIcon = null;
    target.mHomeToolBarName = null;
    target.mSwipeContainer = null;
    target.mHomeRecyclerView = null;
    target.mWaterViewHome = null;
    target.tvStatusBar = null;
  }
}
