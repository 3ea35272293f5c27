/*
 * Wires the views of the home layout into a HomeFragment's fields and later clears them. The
 * constructor resolves each id under the source view, checks it against the declared widget class
 * and stores it directly in the target's package-visible field. unbind nulls those same fields and
 * drops the target. Calls must come in that order, and unbind works only once: the target
 * reference is the only state, and a second unbind finds it null and throws.
 */
package com.welvafen.apollo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvafen.apollo.R;
import com.welvafen.apollo.view.WGridView;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind; null here is what marks the bindings
   * as cleared.
   */
  protected T target;

  /**
   * Runs on the UI thread with source as the inflated root. Each lookup throws with the quoted
   * field description if the id is missing or the view is of another class, so a layout edit that
   * drops one of these views fails here instead of at first use.
   */
  @UiThread
  public HomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.livingGv = Utils.findRequiredViewAsType(source, R.id.living_gv, "field 'livingGv'", ListView.class);
    target.attention_gv = Utils.findRequiredViewAsType(source, R.id.attention_gv, "field 'attention_gv'", WGridView.class);
    target.new_gv = Utils.findRequiredViewAsType(source, R.id.new_gv, "field 'new_gv'", WGridView.class);
    target.heart_gv = Utils.findRequiredViewAsType(source, R.id.heart_gv, "field 'heart_gv'", WGridView.class);
    target.live_more_tv = Utils.findRequiredViewAsType(source, R.id.live_more_tv, "field 'live_more_tv'", TextView.class);
    target.new_more_tv = Utils.findRequiredViewAsType(source, R.id.new_more_tv, "field 'new_more_tv'", TextView.class);
    target.author_recommend_more_tv = Utils.findRequiredViewAsType(source, R.id.author_recommend_more_tv, "field 'author_recommend_more_tv'", TextView.class);
    target.recommand_linear = Utils.findRequiredViewAsType(source, R.id.recommand_linear, "field 'recommand_linear'", LinearLayout.class);
    target.hot_linear = Utils.findRequiredViewAsType(source, R.id.hot_linear, "field 'hot_linear'", LinearLayout.class);
    target.living_linear = Utils.findRequiredViewAsType(source, R.id.living_linear, "field 'living_linear'", LinearLayout.class);
    target.attention_linear = Utils.findRequiredViewAsType(source, R.id.attention_linear, "field 'attention_linear'", LinearLayout.class);
    target.new_linear = Utils.findRequiredViewAsType(source, R.id.new_linear, "field 'new_linear'", LinearLayout.class);
    target.att_more_tv = Utils.findRequiredViewAsType(source, R.id.att_more_tv, "field 'att_more_tv'", TextView.class);
    // Field refreshLaout is bound from id home_swipe, not from an id of the same name, so renaming
    // either side means keeping this line in step.
    target.refreshLaout = Utils.findRequiredViewAsType(source, R.id.home_swipe, "field 'refreshLaout'", SwipeRefreshLayout.class);
    target.unnet_linear = Utils.findRequiredViewAsType(source, R.id.unnet_linear, "field 'unnet_linear'", LinearLayout.class);
    target.refresh_btn = Utils.findRequiredViewAsType(source, R.id.refresh_btn, "field 'refresh_btn'", Button.class);
    target.hot_gv = Utils.findRequiredViewAsType(source, R.id.hot_gv, "field 'hot_gv'", WGridView.class);
    target.hot_more_tv = Utils.findRequiredViewAsType(source, R.id.hot_more_tv, "field 'hot_more_tv'", TextView.class);
    target.search_iv = Utils.findRequiredViewAsType(source, R.id.search_iv, "field 'search_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind from touching a target that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.livingGv = null;
    target.attention_gv = null;
    target.new_gv = null;
    target.heart_gv = null;
    target.live_more_tv = null;
    target.new_more_tv = null;
    target.author_recommend_more_tv = null;
    target.recommand_linear = null;
    target.hot_linear = null;
    target.living_linear = null;
    target.attention_linear = null;
    target.new_linear = null;
    target.att_more_tv = null;
    target.refreshLaout = null;
    target.unnet_linear = null;
    target.refresh_btn = null;
    target.hot_gv = null;
    target.hot_more_tv = null;
    target.search_iv = null;

    // Done last so that the guard above fires on any later call.
    this.target = null;
  }
}
