package com.philips.translator.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.translator.R;
import com.philips.translator.view.HornView;

/**
 * Wires LiteralActivity's views and click handlers. Each clickable view is also kept in its own
 * field, because unbind() needs it to detach that view's listener.
 */
public class LiteralActivity_ViewBinding implements Unbinder {
  private LiteralActivity target;

  private View view2131296390;

  private View view2131296393;

  private View view2131296450;

  private View view2131296460;

  private View view2131296394;

  private View view2131296462;

  private View view2131296392;

  private View view2131296318;

  @UiThread
  public LiteralActivity_ViewBinding(LiteralActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiteralActivity_ViewBinding(final LiteralActivity target, View source) {
    this.target = target;

    View view;
    target.mEtSource = Utils.findRequiredViewAsType(source, R.id.fl_et_source, "field 'mEtSource'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fl_btn_translate, "field 'fl_btn_translate' and method 'onViewClicked'");
    target.fl_btn_translate = Utils.castView(view, R.id.fl_btn_translate, "field 'fl_btn_translate'", Button.class);
    view2131296390 = view;
    // The debouncing listener suppresses repeated taps in quick succession, so a double tap does
    // not run the same action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvTranslation = Utils.findRequiredViewAsType(source, R.id.fl_tv_translation, "field 'mTvTranslation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_iv_horn, "field 'mIvHorn' and method 'onViewClicked'");
    target.mIvHorn = Utils.castView(view, R.id.fl_iv_horn, "field 'mIvHorn'", HornView.class);
    view2131296393 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.liter_from_tv = Utils.findRequiredViewAsType(source, R.id.liter_from_tv, "field 'liter_from_tv'", ImageView.class);
    target.liter_to_tv = Utils.findRequiredViewAsType(source, R.id.liter_to_tv, "field 'liter_to_tv'", ImageView.class);
    target.liter_trans_to_iv = Utils.findRequiredViewAsType(source, R.id.liter_trans_to_iv, "field 'liter_trans_to_iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lin_clear_iv, "field 'lin_clear_iv' and method 'onViewClicked'");
    target.lin_clear_iv = Utils.castView(view, R.id.lin_clear_iv, "field 'lin_clear_iv'", ImageView.class);
    view2131296450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.liter_from_re, "field 'liter_from_re' and method 'onViewClicked'");
    target.liter_from_re = Utils.castView(view, R.id.liter_from_re, "field 'liter_from_re'", LinearLayout.class);
    view2131296460 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.liter_to_re, "field 'liter_to_re' and method 'onViewClicked'");
    target.liter_to_re = Utils.castView(view, R.id.liter_to_re, "field 'liter_to_re'", LinearLayout.class);
    view2131296462 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // fl_iv_large, fl_iv_copy and bar_back only get a click listener. The target has no field for
    // them, but they are still kept here for unbind().
    view = Utils.findRequiredView(source, R.id.fl_iv_large, "method 'onViewClicked'");
    view2131296394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_iv_copy, "method 'onViewClicked'");
    view2131296392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bar_back, "method 'onViewClicked'");
    view2131296318 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiteralActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSource = null;
    target.fl_btn_translate = null;
    target.mTvTranslation = null;
    target.mIvHorn = null;
    target.liter_from_tv = null;
    target.liter_to_tv = null;
    target.liter_trans_to_iv = null;
    target.lin_clear_iv = null;
    target.liter_from_re = null;
    target.liter_to_re = null;

    // Detaching the listeners drops their references to the activity, so the views no longer keep
    // it reachable after unbinding.
    view2131296390.setOnClickListener(null);
    view2131296390 = null;
    view2131296393.setOnClickListener(null);
    view2131296393 = null;
    view2131296450.setOnClickListener(null);
    view2131296450 = null;
    view2131296460.setOnClickListener(null);
    view2131296460 = null;
    view2131296462.setOnClickListener(null);
    view2131296462 = null;
    view2131296394.setOnClickListener(null);
    view2131296394 = null;
    view2131296392.setOnClickListener(null);
    view2131296392 = null;
    view2131296318.setOnClickListener(null);
    view2131296318 = null;
  }
}
