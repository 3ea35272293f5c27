/*
 * Connects the six view fields of a CommandActivity to views under a root view, and releases them
 * on unbind. Each lookup is required, so a missing id or a view of another type fails in the
 * constructor rather than later, for example bg_sdv when its view is not a SimpleDraweeView.
 * unbind nulls every field and then the target, so a second call throws IllegalStateException.
 */
package com.welvafen.apollo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welvafen.apollo.R;

public class CommandActivity_ViewBinding<T extends CommandActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CommandActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is only used in the failure message, to say which field could not be
    // bound.
    target.command_ed = Utils.findRequiredViewAsType(source, R.id.command_ed, "field 'command_ed'", EditText.class);
    target.frame_bg = Utils.findRequiredViewAsType(source, R.id.frame_bg, "field 'frame_bg'", FrameLayout.class);
    target.start_living_btn = Utils.findRequiredViewAsType(source, R.id.start_living_btn, "field 'start_living_btn'", Button.class);
    target.input_name_close_btn = Utils.findRequiredViewAsType(source, R.id.input_name_close_btn, "field 'input_name_close_btn'", ImageView.class);
    target.close_rela = Utils.findRequiredViewAsType(source, R.id.close_rela, "field 'close_rela'", RelativeLayout.class);
    target.bg_sdv = Utils.findRequiredViewAsType(source, R.id.bg_sdv, "field 'bg_sdv'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.command_ed = null;
    target.frame_bg = null;
    target.start_living_btn = null;
    target.input_name_close_btn = null;
    target.close_rela = null;
    target.bg_sdv = null;

    this.target = null;
  }
}
