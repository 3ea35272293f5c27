/*
 * Binds LiveVideoPlayerActivity's views for Butter Knife. The constructor looks up each required
 * view by id and assigns it to the target's field. It also wires the return button to
 * onReturnClick through a debouncing listener. unbind clears those fields and the listener, and a
 * second call throws.
 */
package com.welvafen.apollo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvafen.apollo.R;
import com.welvafen.apollo.play.NEVideoView;

public class LiveVideoPlayerActivity_ViewBinding<T extends LiveVideoPlayerActivity> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can detach its click listener.
   */
  private View returnMainBtnView;

  @UiThread
  public LiveVideoPlayerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted text names the field in the error message.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.live_video_view, "field 'mVideoView'", NEVideoView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLiveFinishView = Utils.findRequiredView(source, R.id.live_finish_view, "field 'mLiveFinishView'");
    target.mLiveViewInfo = Utils.findRequiredView(source, R.id.live_view_info, "field 'mLiveViewInfo'");
    view = Utils.findRequiredView(source, R.id.return_main_btn, "method 'onReturnClick'");
    returnMainBtnView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the current one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReturnClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because target was nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideoView = null;
    target.viewpager = null;
    target.mLoadingView = null;
    target.mLiveFinishView = null;
    target.mLiveViewInfo = null;

    // Removing the listener drops its reference to target, so the activity is no longer held
    // through the button.
    returnMainBtnView.setOnClickListener(null);
    returnMainBtnView = null;

    this.target = null;
  }
}
