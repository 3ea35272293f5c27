/*
 * Binds MoreLiveVideoPlayerActivity's video view, pager and three state views by id, and wires the
 * return button to onReturnClick. unbind clears every bound field, removes the click listener, and
 * drops both the button and the target. It may run only once, because a second call finds target
 * null and throws.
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

public class MoreLiveVideoPlayerActivity_ViewBinding<T extends MoreLiveVideoPlayerActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach the listener from the same button it was set on.
   */
  private View returnMainBtn;

  @UiThread
  public MoreLiveVideoPlayerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.live_video_view, "field 'mVideoView'", NEVideoView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLiveFinishView = Utils.findRequiredView(source, R.id.live_finish_view, "field 'mLiveFinishView'");
    target.mLiveViewInfo = Utils.findRequiredView(source, R.id.live_view_info, "field 'mLiveViewInfo'");
    View view;
    view = Utils.findRequiredView(source, R.id.return_main_btn, "method 'onReturnClick'");
    returnMainBtn = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap
    // calls onReturnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReturnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideoView = null;
    target.viewpager = null;
    target.mLoadingView = null;
    target.mLiveFinishView = null;
    target.mLiveViewInfo = null;

    returnMainBtn.setOnClickListener(null);
    returnMainBtn = null;

    this.target = null;
  }
}
