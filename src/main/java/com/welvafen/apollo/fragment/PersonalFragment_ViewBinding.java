/*
 * Binds six PersonalFragment views by id, failing with the field description if one is missing or
 * of another class, and clears them in unbind. info_rela and live_rela are not bound here because
 * the fragment finds them itself. unbind nulls the target at the end, so calling it twice throws.
 */
package com.welvafen.apollo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welvafen.apollo.R;

public class PersonalFragment_ViewBinding<T extends PersonalFragment> implements Unbinder {
  protected T target;

  /**
   * Needs the fragment's inflated root as source and must run on the UI thread.
   */
  @UiThread
  public PersonalFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.name_my = Utils.findRequiredViewAsType(source, R.id.name_my, "field 'name_my'", TextView.class);
    target.number_tv = Utils.findRequiredViewAsType(source, R.id.number_tv, "field 'number_tv'", TextView.class);
    target.depart_tv = Utils.findRequiredViewAsType(source, R.id.depart_tv, "field 'depart_tv'", TextView.class);
    target.icon_my = Utils.findRequiredViewAsType(source, R.id.icon_my, "field 'icon_my'", SimpleDraweeView.class);
    target.about_rela = Utils.findRequiredViewAsType(source, R.id.about_rela, "field 'about_rela'", RelativeLayout.class);
    target.advice_rela = Utils.findRequiredViewAsType(source, R.id.advice_rela, "field 'advice_rela'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name_my = null;
    target.number_tv = null;
    target.depart_tv = null;
    target.icon_my = null;
    target.about_rela = null;
    target.advice_rela = null;

    this.target = null;
  }
}
