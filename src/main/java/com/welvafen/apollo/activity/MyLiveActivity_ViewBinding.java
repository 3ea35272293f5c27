/*
 * Looks up MyLiveActivity's list, empty panel, retry panel and refresh button by id under source
 * and assigns them to its fields. unbind nulls these four fields and the target. The header views
 * are found separately with findViewById, so they are not bound here and stay set after unbind. A
 * missing id makes the constructor throw, and a second unbind throws.
 */
package com.welvafen.apollo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvafen.apollo.R;

public class MyLiveActivity_ViewBinding<T extends MyLiveActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyLiveActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.detail_list = Utils.findRequiredViewAsType(source, R.id.my_live_lv, "field 'detail_list'", ListView.class);
    target.uncontent = Utils.findRequiredViewAsType(source, R.id.uncontent, "field 'uncontent'", LinearLayout.class);
    target.unnet_linear = Utils.findRequiredViewAsType(source, R.id.unnet_linear, "field 'unnet_linear'", LinearLayout.class);
    target.refresh_btn = Utils.findRequiredViewAsType(source, R.id.refresh_btn, "field 'refresh_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.detail_list = null;
    target.uncontent = null;
    target.unnet_linear = null;
    target.refresh_btn = null;

    this.target = null;
  }
}
