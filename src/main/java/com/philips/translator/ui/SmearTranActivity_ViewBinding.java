/*
 * Connects SmearTranActivity's annotated view fields to the views in its layout and routes clicks
 * on three containers to onViewClicked. The constructor looks up each id under the source view,
 * which is the window's decor view when only the activity is given. It fails if a required view is
 * missing or has the wrong type. It keeps the three clickable views so that unbind can detach
 * their listeners. unbind clears the activity's fields and those listeners, and works only once.
 */
package com.philips.translator.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.translator.R;
import com.philips.translator.view.XfermodeView;

public class SmearTranActivity_ViewBinding implements Unbinder {
  private SmearTranActivity target;

  private View asIvAllView;
  private View photoFromLinView;
  private View photoToLinView;

  @UiThread
  public SmearTranActivity_ViewBinding(SmearTranActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmearTranActivity_ViewBinding(final SmearTranActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the quoted field if the id is absent or the view is not an
    // XfermodeView.
    target.mModeview = Utils.findRequiredViewAsType(source, R.id.as_modeview, "field 'mModeview'", XfermodeView.class);
    target.mRlTop = Utils.findRequiredViewAsType(source, R.id.as_rl_top, "field 'mRlTop'", RelativeLayout.class);
    target.mLlMsg = Utils.findRequiredViewAsType(source, R.id.as_ll_msg, "field 'mLlMsg'", LinearLayout.class);
    // Each clickable view is found once, cast into its field, kept for unbind and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.as_iv_all, "field 'as_iv_all' and method 'onViewClicked'");
    target.as_iv_all = Utils.castView(view, R.id.as_iv_all, "field 'as_iv_all'", LinearLayout.class);
    asIvAllView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same onViewClicked, which switches on the view id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_from_lin, "field 'photo_from_lin' and method 'onViewClicked'");
    target.photo_from_lin = Utils.castView(view, R.id.photo_from_lin, "field 'photo_from_lin'", LinearLayout.class);
    photoFromLinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo_to_lin, "field 'photo_to_lin' and method 'onViewClicked'");
    target.photo_to_lin = Utils.castView(view, R.id.photo_to_lin, "field 'photo_to_lin'", LinearLayout.class);
    photoToLinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.photo_from_iv = Utils.findRequiredViewAsType(source, R.id.photo_from_iv, "field 'photo_from_iv'", ImageView.class);
    target.photo_to_iv = Utils.findRequiredViewAsType(source, R.id.photo_to_iv, "field 'photo_to_iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmearTranActivity target = this.target;
    // target is nulled right after this check, so a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mModeview = null;
    target.mRlTop = null;
    target.mLlMsg = null;
    target.as_iv_all = null;
    target.photo_from_lin = null;
    target.photo_to_lin = null;
    target.photo_from_iv = null;
    target.photo_to_iv = null;

    // Removing the listeners stops the views from keeping references to the activity through their
    // anonymous listeners.
    asIvAllView.setOnClickListener(null);
    asIvAllView = null;
    photoFromLinView.setOnClickListener(null);
    photoFromLinView = null;
    photoToLinView.setOnClickListener(null);
    photoToLinView = null;
  }
}
