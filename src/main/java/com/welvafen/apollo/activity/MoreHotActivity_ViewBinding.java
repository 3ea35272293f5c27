/*
 * Fills MoreHotActivity's back layout, title text and list fields from the views with the matching
 * ids under source, and nulls them on unbind. Each lookup is required, so a layout that lacks one
 * of the ids makes the constructor throw. A second unbind throws because target is already null.
 */
package com.welvafen.apollo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvafen.apollo.R;

public class MoreHotActivity_ViewBinding<T extends MoreHotActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MoreHotActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rela_back = Utils.findRequiredViewAsType(source, R.id.rela_back, "field 'rela_back'", RelativeLayout.class);
    target.center_text = Utils.findRequiredViewAsType(source, R.id.center_text, "field 'center_text'", TextView.class);
    target.more_hot_list = Utils.findRequiredViewAsType(source, R.id.more_hot_list, "field 'more_hot_list'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rela_back = null;
    target.center_text = null;
    target.more_hot_list = null;

    this.target = null;
  }
}
