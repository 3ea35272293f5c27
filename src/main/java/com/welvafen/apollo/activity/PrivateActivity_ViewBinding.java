/*
 * Assigns PrivateActivity's center_text and rela_back fields from the inflated view tree, and
 * clears them again on unbind. Each lookup throws if its id is absent or the view has the wrong
 * type.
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

public class PrivateActivity_ViewBinding<T extends PrivateActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PrivateActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.center_text = Utils.findRequiredViewAsType(source, R.id.center_text, "field 'center_text'", TextView.class);
    target.rela_back = Utils.findRequiredViewAsType(source, R.id.rela_back, "field 'rela_back'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since the first call leaves target null and the activity fields set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.center_text = null;
    target.rela_back = null;

    this.target = null;
  }
}
