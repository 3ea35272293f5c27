/*
 * Binds the title text and back layout of a CheckingActivity from a root view, and nulls both on
 * unbind. A layout without either id, or with a view of another type, fails at construction. A
 * second unbind throws because target is already cleared.
 */
package com.welvafen.apollo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvafen.apollo.R;

public class CheckingActivity_ViewBinding<T extends CheckingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CheckingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.center_text = Utils.findRequiredViewAsType(source, R.id.center_text, "field 'center_text'", TextView.class);
    target.rela_back = Utils.findRequiredViewAsType(source, R.id.rela_back, "field 'rela_back'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.center_text = null;
    target.rela_back = null;

    this.target = null;
  }
}
