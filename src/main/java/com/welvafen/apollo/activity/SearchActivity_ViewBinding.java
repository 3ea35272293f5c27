/*
 * Looks up the four search-screen views in the given root and stores them in the target's fields;
 * unbind nulls those fields and the target, and a second unbind throws.
 */
package com.welvafen.apollo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvafen.apollo.R;

/**
 * Binds the search field, its delete icon, the cancel button and the result list.
 */
public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field when the id is missing or has
    // another type, so the layout must hold all four views.
    target.search_edit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'search_edit'", EditText.class);
    target.search_iv_delete = Utils.findRequiredViewAsType(source, R.id.search_iv_delete, "field 'search_iv_delete'", ImageView.class);
    target.search_btn_cancel = Utils.findRequiredViewAsType(source, R.id.search_btn_cancel, "field 'search_btn_cancel'", TextView.class);
    target.search_lv_tips = Utils.findRequiredViewAsType(source, R.id.search_lv_tips, "field 'search_lv_tips'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.search_edit = null;
    target.search_iv_delete = null;
    target.search_btn_cancel = null;
    target.search_lv_tips = null;

    this.target = null;
  }
}
