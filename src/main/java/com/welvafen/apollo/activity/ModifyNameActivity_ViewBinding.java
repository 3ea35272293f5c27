/*
 * Connects ModifyNameActivity's three view fields to the views with the matching ids under source,
 * and clears them again on unbind. Each lookup is required, so the constructor throws if an id is
 * missing or its view has another type. unbind may run only once, because a second call finds
 * target null and throws.
 */
package com.welvafen.apollo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvafen.apollo.R;

public class ModifyNameActivity_ViewBinding<T extends ModifyNameActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ModifyNameActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.nickname_tv = Utils.findRequiredViewAsType(source, R.id.nickname_tv, "field 'nickname_tv'", EditText.class);
    target.right_text = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'right_text'", TextView.class);
    target.back_iv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'back_iv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nickname_tv = null;
    target.right_text = null;
    target.back_iv = null;

    this.target = null;
  }
}
