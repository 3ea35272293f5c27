/*
 * Connects CreateLiveActivity's view fields and two click handlers to the views of an inflated
 * layout, and later disconnects them. The constructor looks up each view by resource id in the
 * source view, casts it to the field's type and stores it in the target. unbind nulls those same
 * fields and removes both click listeners. A binding can be unbound only once: unbind clears the
 * target reference, and a second call throws.
 */
package com.welvafen.apollo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvafen.apollo.R;
import com.welvafen.apollo.view.LiveSurfaceView;

public class CreateLiveActivity_ViewBinding<T extends CreateLiveActivity> implements Unbinder {
  /**
   * Held until unbind; null here is how unbind detects a repeated call.
   */
  protected T target;

  /**
   * Kept so unbind can still detach the close button's listener after the target's field for it
   * has been nulled.
   */
  private View closeBtnView;

  /**
   * The return button has no field on the target, so this reference is the only way unbind can
   * reach it.
   */
  private View returnMainBtnView;

  @UiThread
  public CreateLiveActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class, so
    // a layout missing any of these ids fails here rather than when the field is first used.
    target.roomTitle = Utils.findRequiredViewAsType(source, R.id.room_title, "field 'roomTitle'", EditText.class);
    target.livingBtn = Utils.findRequiredViewAsType(source, R.id.start_living_btn, "field 'livingBtn'", Button.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", LiveSurfaceView.class);
    target.mCountDownView = Utils.findRequiredViewAsType(source, R.id.countdown_animation, "field 'mCountDownView'", TextView.class);
    target.mInputNameView = Utils.findRequiredView(source, R.id.state_input_name, "field 'mInputNameView'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mFinishView = Utils.findRequiredView(source, R.id.live_finish_view, "field 'mFinishView'");
    target.total_tv = Utils.findRequiredViewAsType(source, R.id.total_tv, "field 'total_tv'", TextView.class);
    // Found once as a plain View so the same instance both fills the typed field and carries the
    // click listener; the description names both uses for the error message.
    View view = Utils.findRequiredView(source, R.id.input_name_close_btn, "field 'input_name_close_btn' and method 'onInputNameCloseBtnClick'");
    target.input_name_close_btn = Utils.castView(view, R.id.input_name_close_btn, "field 'input_name_close_btn'", ImageView.class);
    closeBtnView = view;
    // The debouncing listener drops clicks that arrive before the current one has been handled, so
    // a rapid double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInputNameCloseBtnClick();
      }
    });
    target.comm_tv = Utils.findRequiredViewAsType(source, R.id.comm_tv, "field 'comm_tv'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.pass_et = Utils.findRequiredViewAsType(source, R.id.pass_et, "field 'pass_et'", EditText.class);
    target.lock_iv = Utils.findRequiredViewAsType(source, R.id.lock_iv, "field 'lock_iv'", ImageView.class);
    // The return button is bound to a method only, so its view is kept here but not stored on the
    // target.
    view = Utils.findRequiredView(source, R.id.return_main_btn, "method 'onReturnMainBtnClick'");
    returnMainBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReturnMainBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.roomTitle = null;
    target.livingBtn = null;
    target.mVideoView = null;
    target.mCountDownView = null;
    target.mInputNameView = null;
    target.mViewPager = null;
    target.mFinishView = null;
    target.total_tv = null;
    target.input_name_close_btn = null;
    target.comm_tv = null;
    target.line = null;
    target.pass_et = null;
    target.lock_iv = null;

    // Listeners are removed before the references are dropped, so the views stop holding listeners
    // that call into the target.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    returnMainBtnView.setOnClickListener(null);
    returnMainBtnView = null;

    this.target = null;
  }
}
