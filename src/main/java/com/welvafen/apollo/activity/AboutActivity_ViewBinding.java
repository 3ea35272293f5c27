/*
 * Binds seven views of an AboutActivity into its package-visible fields. The constructor looks up
 * each view by id under the given root and casts it to its field's type. unbind sets the same
 * fields back to null. It must run only once, because a second call finds target already null and
 * throws.
 */
package com.welvafen.apollo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvafen.apollo.R;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AboutActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or the
    // view has another type. The layout must therefore contain all seven ids.
    target.center_text = Utils.findRequiredViewAsType(source, R.id.center_text, "field 'center_text'", TextView.class);
    target.my_logout_btn = Utils.findRequiredViewAsType(source, R.id.my_logout_btn, "field 'my_logout_btn'", Button.class);
    target.prodcut_rela = Utils.findRequiredViewAsType(source, R.id.prodcut_rela, "field 'prodcut_rela'", RelativeLayout.class);
    target.version_rela = Utils.findRequiredViewAsType(source, R.id.version_rela, "field 'version_rela'", RelativeLayout.class);
    target.user_rela = Utils.findRequiredViewAsType(source, R.id.user_rela, "field 'user_rela'", RelativeLayout.class);
    target.private_rela = Utils.findRequiredViewAsType(source, R.id.private_rela, "field 'private_rela'", RelativeLayout.class);
    target.rela_back = Utils.findRequiredViewAsType(source, R.id.rela_back, "field 'rela_back'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind. Once cleared, this binding cannot be reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.center_text = null;
    target.my_logout_btn = null;
    target.prodcut_rela = null;
    target.version_rela = null;
    target.user_rela = null;
    target.private_rela = null;
    target.rela_back = null;

    // Dropping the target reference is the state the guard above checks.
    this.target = null;
  }
}
