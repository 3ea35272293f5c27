/*
 * Binds LoginActivity's view fields to the views in a source layout and routes login_btn clicks to
 * the activity's onClick. The constructor looks up each view by id, checks its type and writes it
 * into the target's fields; unbind undoes all of this and may be called only once.
 */
package com.welvafen.apollo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvafen.apollo.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener installed below.
   */
  private View loginBtnView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the field and method if the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'login_btn' and method 'onClick'");
    target.login_btn = Utils.castView(view, R.id.login_btn, "field 'login_btn'", Button.class);
    loginBtnView = view;
    // DebouncingOnClickListener filters rapid repeat taps before passing a click on to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.gain_btn = Utils.findRequiredViewAsType(source, R.id.gain_btn, "field 'gain_btn'", Button.class);
    target.mobile_et = Utils.findRequiredViewAsType(source, R.id.mobile_et, "field 'mobile_et'", EditText.class);
    target.pass_et = Utils.findRequiredViewAsType(source, R.id.edit_input, "field 'pass_et'", EditText.class);
    target.private_tv = Utils.findRequiredViewAsType(source, R.id.private_tv, "field 'private_tv'", TextView.class);
    target.nologin_tv = Utils.findRequiredViewAsType(source, R.id.nologin_tv, "field 'nologin_tv'", TextView.class);
    target.choose_cb = Utils.findRequiredViewAsType(source, R.id.choose_cb, "field 'choose_cb'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.login_btn = null;
    target.gain_btn = null;
    target.mobile_et = null;
    target.pass_et = null;
    target.private_tv = null;
    target.nologin_tv = null;
    target.choose_cb = null;

    loginBtnView.setOnClickListener(null);
    loginBtnView = null;

    this.target = null;
  }
}
