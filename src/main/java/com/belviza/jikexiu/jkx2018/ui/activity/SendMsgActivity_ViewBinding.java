/*
 * Links SendMsgActivity's views to its fields and sends clicks on five of them to its
 * onViewClicked method, then undoes all of this in unbind. The constructor looks up each view by
 * id under a root view, casts it to the field's type and stores it on the activity. Each clickable
 * view also gets a debouncing listener and is kept in a field of this object, so unbind can detach
 * that listener later. unbind may run only once; after it, every bound field on the activity is
 * null.
 */
package com.belviza.jikexiu.jkx2018.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jikexiu.android.engineer.R;

public class SendMsgActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private SendMsgActivity target;

  /**
   * These hold the raw View of each clickable view only so that unbind can remove the click
   * listener it was given.
   */
  private View cameraBackToolBarView;
  private View sendMsgSubmitView;
  private View sendMessageLinearlayoutView;
  private View sendMessageFailTvView;
  private View sendMessageOldView;

  @UiThread
  public SendMsgActivity_ViewBinding(SendMsgActivity target) {
    // Uses the window's decor view as the lookup root, so every id below must be somewhere in the
    // activity's content, and the layout has to be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendMsgActivity_ViewBinding(final SendMsgActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException if the id is missing or the view has
    // another type, and the quoted text names the field in the message.
    target.tvStatusBar = Utils.findRequiredViewAsType(source, R.id.tvStatusBar, "field 'tvStatusBar'", TextView.class);
    // Clickable views are first fetched as plain View so that the same instance can be cast for
    // the field, remembered for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.camera_back_toolBar, "field 'cameraBackToolBar' and method 'onViewClicked'");
    target.cameraBackToolBar = Utils.castView(view, R.id.camera_back_toolBar, "field 'cameraBackToolBar'", ImageView.class);
    cameraBackToolBarView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a quick double tap reaches onViewClicked once. All five listeners pass the clicked view to
    // that one method unchanged.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_msg_submit, "field 'sendMsgSubmit' and method 'onViewClicked'");
    target.sendMsgSubmit = Utils.castView(view, R.id.send_msg_submit, "field 'sendMsgSubmit'", TextView.class);
    sendMsgSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.SendMessageText = Utils.findRequiredViewAsType(source, R.id.SendMessage_text, "field 'SendMessageText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.SendMessage_linearlayout, "field 'SendMessageLinearlayout' and method 'onViewClicked'");
    target.SendMessageLinearlayout = Utils.castView(view, R.id.SendMessage_linearlayout, "field 'SendMessageLinearlayout'", LinearLayout.class);
    sendMessageLinearlayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.SendMessageEditMessage = Utils.findRequiredViewAsType(source, R.id.SendMessage_editMessage, "field 'SendMessageEditMessage'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_message_fail_tv, "field 'sendMessageFailTv' and method 'onViewClicked'");
    target.sendMessageFailTv = Utils.castView(view, R.id.send_message_fail_tv, "field 'sendMessageFailTv'", TextView.class);
    sendMessageFailTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_message_fail_old, "field 'sendMessageOld' and method 'onViewClicked'");
    target.sendMessageOld = Utils.castView(view, R.id.send_message_fail_old, "field 'sendMessageOld'", TextView.class);
    sendMessageOldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last two views get no listener, so unbind only has to null their fields.
    target.sendMessageFailLl = Utils.findRequiredViewAsType(source, R.id.send_message_fail_ll, "field 'sendMessageFailLl'", LinearLayout.class);
    target.msgTitle = Utils.findRequiredViewAsType(source, R.id.send_msg_title, "field 'msgTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendMsgActivity target = this.target;
    // A second unbind finds target already null and fails at once, instead of clearing an activity
    // that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops it from holding on to the view tree after unbinding.
    target.tvStatusBar = null;
    target.cameraBackToolBar = null;
    target.sendMsgSubmit = null;
    target.SendMessageText = null;
    target.SendMessageLinearlayout = null;
    target.SendMessageEditMessage = null;
    target.sendMessageFailTv = null;
    target.sendMessageOld = null;
    target.sendMessageFailLl = null;
    target.msgTitle = null;

    // Each anonymous listener captures the activity, so removing the listeners keeps the views
    // from keeping the activity reachable.
    cameraBackToolBarView.setOnClickListener(null);
    cameraBackToolBarView = null;
    sendMsgSubmitView.setOnClickListener(null);
    sendMsgSubmitView = null;
    sendMessageLinearlayoutView.setOnClickListener(null);
    sendMessageLinearlayoutView = null;
    sendMessageFailTvView.setOnClickListener(null);
    sendMessageFailTvView = null;
    sendMessageOldView.setOnClickListener(null);
    sendMessageOldView = null;
  }
}
