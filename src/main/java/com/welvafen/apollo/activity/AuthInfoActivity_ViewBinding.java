/*
 * Looks up each view field of AuthInfoActivity by id in the given root, including the Fresco
 * SimpleDraweeView, and nulls them all again on unbind. findRequiredViewAsType throws if an id is
 * missing from the layout or its view has a different class, so mismatches show up as soon as the
 * activity binds.
 */
package com.welvafen.apollo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welvafen.apollo.R;

public class AuthInfoActivity_ViewBinding<T extends AuthInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AuthInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The order of these lookups does not matter, since each field is set independently from
    // source.
    target.center_text = Utils.findRequiredViewAsType(source, R.id.center_text, "field 'center_text'", TextView.class);
    target.rela_back = Utils.findRequiredViewAsType(source, R.id.rela_back, "field 'rela_back'", RelativeLayout.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
    target.sdv_photo_iv = Utils.findRequiredViewAsType(source, R.id.sdv_photo_iv, "field 'sdv_photo_iv'", SimpleDraweeView.class);
    target.phone_tv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phone_tv'", TextView.class);
    target.info_hospital_tv = Utils.findRequiredViewAsType(source, R.id.info_hospital_tv, "field 'info_hospital_tv'", TextView.class);
    target.info_depart_tv = Utils.findRequiredViewAsType(source, R.id.info_depart_tv, "field 'info_depart_tv'", TextView.class);
    target.info_job_tv = Utils.findRequiredViewAsType(source, R.id.info_job_tv, "field 'info_job_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.center_text = null;
    target.rela_back = null;
    target.name_tv = null;
    target.sdv_photo_iv = null;
    target.phone_tv = null;
    target.info_hospital_tv = null;
    target.info_depart_tv = null;
    target.info_job_tv = null;

    this.target = null;
  }
}
