/*
 * Assigns twelve view fields of InfoActivity, from text views and layouts to a Fresco
 * SimpleDraweeView image, by looking each id up in the source view, and nulls the same fields in
 * unbind. It binds fields only and attaches no listeners, so unbind has no listeners to remove. A
 * binding is meant to be unbound once: unbind clears target and throws if called again.
 */
package com.welvafen.apollo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welvafen.apollo.R;

public class InfoActivity_ViewBinding<T extends InfoActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a repeated call.
   */
  protected T target;

  @UiThread
  public InfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each call throws when the id is missing from source or the found view is not of the given
    // class, so the layout must contain all twelve ids.
    target.center_text = Utils.findRequiredViewAsType(source, R.id.center_text, "field 'center_text'", TextView.class);
    target.rela_back = Utils.findRequiredViewAsType(source, R.id.rela_back, "field 'rela_back'", RelativeLayout.class);
    target.doctor_name_tv = Utils.findRequiredViewAsType(source, R.id.doctor_name_tv, "field 'doctor_name_tv'", TextView.class);
    target.info_sex_tv = Utils.findRequiredViewAsType(source, R.id.info_sex_tv, "field 'info_sex_tv'", TextView.class);
    target.unnet_linear = Utils.findRequiredViewAsType(source, R.id.unnet_linear, "field 'unnet_linear'", LinearLayout.class);
    target.refresh_btn = Utils.findRequiredViewAsType(source, R.id.refresh_btn, "field 'refresh_btn'", Button.class);
    target.hinfo_linear = Utils.findRequiredViewAsType(source, R.id.hinfo_linear, "field 'hinfo_linear'", LinearLayout.class);
    // Bound as SimpleDraweeView, so the layout must declare that class or a subclass for this id.
    target.doctor_name_iv = Utils.findRequiredViewAsType(source, R.id.doctor_name_iv, "field 'doctor_name_iv'", SimpleDraweeView.class);
    target.sex_rela = Utils.findRequiredViewAsType(source, R.id.sex_rela, "field 'sex_rela'", RelativeLayout.class);
    target.info_cover_rela = Utils.findRequiredViewAsType(source, R.id.info_cover_rela, "field 'info_cover_rela'", RelativeLayout.class);
    target.auth_rela = Utils.findRequiredViewAsType(source, R.id.auth_rela, "field 'auth_rela'", RelativeLayout.class);
    target.name_rela = Utils.findRequiredViewAsType(source, R.id.name_rela, "field 'name_rela'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the activity's references to the views once the layout is no longer
    // in use.
    target.center_text = null;
    target.rela_back = null;
    target.doctor_name_tv = null;
    target.info_sex_tv = null;
    target.unnet_linear = null;
    target.refresh_btn = null;
    target.hinfo_linear = null;
    target.doctor_name_iv = null;
    target.sex_rela = null;
    target.info_cover_rela = null;
    target.auth_rela = null;
    target.name_rela = null;

    this.target = null;
  }
}
