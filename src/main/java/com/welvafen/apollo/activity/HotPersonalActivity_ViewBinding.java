package com.welvafen.apollo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvafen.apollo.R;

/**
 * Binds only the list. The header views come from a separately inflated layout and are looked up
 * by hand in onCreate.
 */
public class HotPersonalActivity_ViewBinding<T extends HotPersonalActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HotPersonalActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.hot_personal_lv = Utils.findRequiredViewAsType(source, R.id.hot_personal_lv, "field 'hot_personal_lv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.hot_personal_lv = null;

    this.target = null;
  }
}
