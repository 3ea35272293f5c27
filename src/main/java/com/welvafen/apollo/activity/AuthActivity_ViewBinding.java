/*
 * Fills each view field of AuthActivity from the given root by id and clears them again on unbind.
 * Utils.findRequiredViewAsType throws when an id is absent or its view has another type, so a
 * layout mismatch fails at bind time rather than later as a null field. unbind may run only once.
 */
package com.welvafen.apollo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvafen.apollo.R;

public class AuthActivity_ViewBinding<T extends AuthActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AuthActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.center_text = Utils.findRequiredViewAsType(source, R.id.center_text, "field 'center_text'", TextView.class);
    target.back_iv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'back_iv'", ImageView.class);
    target.add_iv = Utils.findRequiredViewAsType(source, R.id.add_iv, "field 'add_iv'", ImageView.class);
    target.photo_iv = Utils.findRequiredViewAsType(source, R.id.photo_iv, "field 'photo_iv'", ImageView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.rela_back, "field 'back'", RelativeLayout.class);
    target.auth_btn = Utils.findRequiredViewAsType(source, R.id.auth_btn, "field 'auth_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.center_text = null;
    target.back_iv = null;
    target.add_iv = null;
    target.photo_iv = null;
    target.back = null;
    target.auth_btn = null;

    // Clearing target is what marks these bindings as released.
    this.target = null;
  }
}
