/*
 * Connects LiveUIFragment's fields to views in its layout and sends clicks on the comment, camera,
 * flashlight and send views to the fragment's single onClick. The constructor keeps its own
 * reference to each clickable view, because unbind nulls the fragment's fields first and still
 * needs those views to remove their listeners. unbind then drops the target, so a second call
 * throws.
 */
package com.welvafen.apollo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvafen.apollo.R;
import com.welvafen.apollo.view.ChatTextView;
import com.welvafen.apollo.widget.LiveStreamHeader;

public class LiveUIFragment_ViewBinding<T extends LiveUIFragment> implements Unbinder {
  protected T target;

  /**
   * Kept apart from the target's fields so the listeners can still be removed after those fields
   * are cleared.
   */
  private View liveCommentView;
  private View cameraSwitchView;
  private View flashlightSwitchView;
  private View sendMsgBtnView;

  @UiThread
  public LiveUIFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mHeader = Utils.findRequiredViewAsType(source, R.id.live_stream_header, "field 'mHeader'", LiveStreamHeader.class);
    target.chatArea = Utils.findRequiredViewAsType(source, R.id.chat_area, "field 'chatArea'", ChatTextView.class);
    View view;
    // The description names both the field and the method, so a missing view is reported against
    // both.
    view = Utils.findRequiredView(source, R.id.live_comment, "field 'trySendMsgBtn' and method 'onClick'");
    target.trySendMsgBtn = view;
    liveCommentView = view;
    // Butter Knife's debouncing listener ignores a click that arrives while an earlier one is
    // still being handled, so a double tap does not run onClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_switch, "field 'cameraSwitch' and method 'onClick'");
    // castView checks that the found view is an ImageView and fails with the field description if
    // it is not.
    target.cameraSwitch = Utils.castView(view, R.id.camera_switch, "field 'cameraSwitch'", ImageView.class);
    cameraSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flashlight_switch, "field 'flashLightSwitch' and method 'onClick'");
    target.flashLightSwitch = Utils.castView(view, R.id.flashlight_switch, "field 'flashLightSwitch'", ImageView.class);
    flashlightSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", LinearLayout.class);
    target.msgEditText = Utils.findRequiredViewAsType(source, R.id.msg_edit_text, "field 'msgEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_msg_btn, "field 'sendMsgBtn' and method 'onClick'");
    target.sendMsgBtn = view;
    sendMsgBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sendMsgBar = Utils.findRequiredViewAsType(source, R.id.send_msg_bar, "field 'sendMsgBar'", LinearLayout.class);
    target.liveUi = Utils.findRequiredViewAsType(source, R.id.live_ui, "field 'liveUi'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeader = null;
    target.chatArea = null;
    target.trySendMsgBtn = null;
    target.cameraSwitch = null;
    target.flashLightSwitch = null;
    target.bottomBar = null;
    target.msgEditText = null;
    target.sendMsgBtn = null;
    target.sendMsgBar = null;
    target.liveUi = null;

    // Removing the listeners drops the views' hold on the anonymous classes, and through them on
    // the fragment.
    liveCommentView.setOnClickListener(null);
    liveCommentView = null;
    cameraSwitchView.setOnClickListener(null);
    cameraSwitchView = null;
    flashlightSwitchView.setOnClickListener(null);
    flashlightSwitchView = null;
    sendMsgBtnView.setOnClickListener(null);
    sendMsgBtnView = null;

    this.target = null;
  }
}
