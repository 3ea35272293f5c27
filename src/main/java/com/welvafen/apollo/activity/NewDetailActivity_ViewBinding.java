/*
 * Looks up each view that NewDetailActivity marks with @BindView in the given view tree and
 * assigns it to the matching field; unbind sets those fields back to null. The constructor runs on
 * the UI thread after the layout is inflated, because every lookup is required to succeed.
 */
package com.welvafen.apollo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvafen.apollo.R;
import com.welvafen.apollo.view.RefreshLayout;

public class NewDetailActivity_ViewBinding<T extends NewDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NewDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class, and names the field in its message.
    target.detail_list = Utils.findRequiredViewAsType(source, R.id.detail_list, "field 'detail_list'", ListView.class);
    target.center_text = Utils.findRequiredViewAsType(source, R.id.center_text, "field 'center_text'", TextView.class);
    target.rela_back = Utils.findRequiredViewAsType(source, R.id.rela_back, "field 'rela_back'", RelativeLayout.class);
    target.uncontent = Utils.findRequiredViewAsType(source, R.id.uncontent, "field 'uncontent'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    target.unnet_linear = Utils.findRequiredViewAsType(source, R.id.unnet_linear, "field 'unnet_linear'", LinearLayout.class);
    target.refresh_btn = Utils.findRequiredViewAsType(source, R.id.refresh_btn, "field 'refresh_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.detail_list = null;
    target.center_text = null;
    target.rela_back = null;
    target.uncontent = null;
    target.refreshLayout = null;
    target.unnet_linear = null;
    target.refresh_btn = null;

    // Dropping the reference lets the activity be collected even if this binding object is kept.
    this.target = null;
  }
}
