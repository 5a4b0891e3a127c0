/*
 * Wires TopicVideoRecorderActivity's views to its fields and routes their clicks to its
 * onOperationClick, then undoes that wiring. The two-argument constructor looks up each id under
 * the given root and casts the view to the field's type. For the seven controls it also attaches a
 * debouncing listener and keeps the view in this class so unbind can detach it. The surface view
 * and the time label get fields only. unbind may run once after construction; it nulls the
 * activity's fields and listeners, and a second call throws.
 */
package com.garvenor.android.topic.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class TopicVideoRecorderActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the bindings as cleared.
   */
  private TopicVideoRecorderActivity target;

  /**
   * These references are kept only so unbind can remove the listeners; they point at the same
   * objects as the activity's image fields.
   */
  private View startIvClick;
  private View stopIvClick;
  private View finishIvClick;
  private View aginIvClick;
  private View playIvClick;
  private View flashIvClick;
  private View closeIvClick;

  @UiThread
  public TopicVideoRecorderActivity_ViewBinding(TopicVideoRecorderActivity target) {
    // Looks ids up across the whole window, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicVideoRecorderActivity_ViewBinding(final TopicVideoRecorderActivity target,
      View source) {
    this.target = target;

    View view;
    // This field has no listener; the activity registers its SurfaceHolder callback on it in
    // initView, so it must be bound before initView runs.
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.camera_record_surfaceview, "field 'mSurfaceView'", SurfaceView.class);
    // Each required lookup throws if the id is missing, naming the field and method in the
    // message, and castView throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.camera_record_start_iv, "field 'mStartIv' and method 'onOperationClick'");
    target.mStartIv = Utils.castView(view, R.id.camera_record_start_iv, "field 'mStartIv'", ImageView.class);
    startIvClick = view;
    // Every listener forwards the clicked view, and onOperationClick switches on its id. The
    // debouncing listener ignores a click that arrives right after one it has just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_record_stop_iv, "field 'mStopIv' and method 'onOperationClick'");
    target.mStopIv = Utils.castView(view, R.id.camera_record_stop_iv, "field 'mStopIv'", ImageView.class);
    stopIvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_record_finish_iv, "field 'mFinishIv' and method 'onOperationClick'");
    target.mFinishIv = Utils.castView(view, R.id.camera_record_finish_iv, "field 'mFinishIv'", ImageView.class);
    finishIvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_record_agin_iv, "field 'mAginIv' and method 'onOperationClick'");
    target.mAginIv = Utils.castView(view, R.id.camera_record_agin_iv, "field 'mAginIv'", ImageView.class);
    aginIvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_record_play_iv, "field 'mPlayIv' and method 'onOperationClick'");
    target.mPlayIv = Utils.castView(view, R.id.camera_record_play_iv, "field 'mPlayIv'", ImageView.class);
    playIvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_record_flash_iv, "field 'mFlashIv' and method 'onOperationClick'");
    target.mFlashIv = Utils.castView(view, R.id.camera_record_flash_iv, "field 'mFlashIv'", ImageView.class);
    flashIvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    // The time label has no click handler, so no reference to it is kept for unbind.
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.camera_record_time_tv, "field 'mTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.camera_record_close_iv, "field 'mCloseIv' and method 'onOperationClick'");
    target.mCloseIv = Utils.castView(view, R.id.camera_record_close_iv, "field 'mCloseIv'", ImageView.class);
    closeIvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicVideoRecorderActivity target = this.target;
    // Throws on a second unbind, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the activity's hold on the view tree.
    target.mSurfaceView = null;
    target.mStartIv = null;
    target.mStopIv = null;
    target.mFinishIv = null;
    target.mAginIv = null;
    target.mPlayIv = null;
    target.mFlashIv = null;
    target.mTimeTv = null;
    target.mCloseIv = null;

    // Each listener's closure refers to the activity, so detaching it breaks the path from the
    // view back to the activity before the reference is dropped.
    startIvClick.setOnClickListener(null);
    startIvClick = null;
    stopIvClick.setOnClickListener(null);
    stopIvClick = null;
    finishIvClick.setOnClickListener(null);
    finishIvClick = null;
    aginIvClick.setOnClickListener(null);
    aginIvClick = null;
    playIvClick.setOnClickListener(null);
    playIvClick = null;
    flashIvClick.setOnClickListener(null);
    flashIvClick = null;
    closeIvClick.setOnClickListener(null);
    closeIvClick = null;
  }
}
