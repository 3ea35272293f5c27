/*
 * Binds the feedback screen's text box, title and back area into an AdviceActivity. The
 * constructor looks up each view by id in the root view and casts it. unbind nulls those fields
 * and the target, and a second call throws.
 */
package com.welvafen.apollo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvafen.apollo.R;

public class AdviceActivity_ViewBinding<T extends AdviceActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AdviceActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.content_et = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'content_et'", EditText.class);
    target.center_text = Utils.findRequiredViewAsType(source, R.id.center_text, "field 'center_text'", TextView.class);
    target.rela_back = Utils.findRequiredViewAsType(source, R.id.rela_back, "field 'rela_back'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A non-null target is the precondition for unbinding. After the first unbind it is null, so
    // any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.content_et = null;
    target.center_text = null;
    target.rela_back = null;

    this.target = null;
  }
}
