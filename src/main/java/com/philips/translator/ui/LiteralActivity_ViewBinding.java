/*
 * Connects a LiteralActivity to its layout through ButterKnife. The constructor looks up each
 * required view by id, checks its type and stores it in the activity's fields. Eight of those
 * views also get a debounced click listener that forwards to the activity's single
 * onViewClicked(View) method; three of them (fl_iv_large, fl_iv_copy, bar_back) get a listener but
 * no activity field. Each clickable view is also kept in a field here, so that unbind() can later
 * null the activity's fields and remove every listener.
 */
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

public class LiteralActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind() sets this to null, which is how a second
   * unbind() call is detected.
   */
  private LiteralActivity target;

  /**
   * Each View field below holds one clickable view only so that unbind() can remove its listener;
   * nothing else in this class reads them.
   */
  private View flBtnTranslateView;

  private View flIvHornView;

  private View linClearIvView;

  private View literFromReView;

  private View flIvLargeView;

  private View literToReView;

  private View flIvCopyView;

  private View barBackView;

  /**
   * Binds against the activity's window decor view, so ids are searched in the whole window; this
   * must run on the UI thread after the content view is set, or the required lookups throw.
   */
  @UiThread
  public LiteralActivity_ViewBinding(LiteralActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Utils.findRequiredView throws IllegalStateException, with the quoted field or method text in
   * its message, when an id is absent, and castView throws when the view is not of the expected
   * class. A layout change that drops or retypes one of these ids therefore fails here at bind
   * time, not later.
   */
  @UiThread
  public LiteralActivity_ViewBinding(final LiteralActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: the lookup result is cast into the activity field and also
    // kept in the matching field of this class.
    View view;
    target.mEtSource = Utils.findRequiredViewAsType(source, R.id.fl_et_source, "field 'mEtSource'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fl_btn_translate, "field 'fl_btn_translate' and method 'onViewClicked'");
    target.fl_btn_translate = Utils.castView(view, R.id.fl_btn_translate, "field 'fl_btn_translate'", Button.class);
    flBtnTranslateView = view;
    // All eight listeners call the same onViewClicked, so the activity must tell them apart by the
    // clicked view's id. DebouncingOnClickListener drops any click that arrives before the main
    // thread has run the re-enable step posted by the previous click, across all such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvTranslation = Utils.findRequiredViewAsType(source, R.id.fl_tv_translation, "field 'mTvTranslation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_iv_horn, "field 'mIvHorn' and method 'onViewClicked'");
    target.mIvHorn = Utils.castView(view, R.id.fl_iv_horn, "field 'mIvHorn'", HornView.class);
    flIvHornView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These three ImageViews are only bound; they get no click handling.
    target.liter_from_tv = Utils.findRequiredViewAsType(source, R.id.liter_from_tv, "field 'liter_from_tv'", ImageView.class);
    target.liter_to_tv = Utils.findRequiredViewAsType(source, R.id.liter_to_tv, "field 'liter_to_tv'", ImageView.class);
    target.liter_trans_to_iv = Utils.findRequiredViewAsType(source, R.id.liter_trans_to_iv, "field 'liter_trans_to_iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lin_clear_iv, "field 'lin_clear_iv' and method 'onViewClicked'");
    target.lin_clear_iv = Utils.castView(view, R.id.lin_clear_iv, "field 'lin_clear_iv'", ImageView.class);
    linClearIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.liter_from_re, "field 'liter_from_re' and method 'onViewClicked'");
    target.liter_from_re = Utils.castView(view, R.id.liter_from_re, "field 'liter_from_re'", LinearLayout.class);
    literFromReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.liter_to_re, "field 'liter_to_re' and method 'onViewClicked'");
    target.liter_to_re = Utils.castView(view, R.id.liter_to_re, "field 'liter_to_re'", LinearLayout.class);
    literToReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Bound for its click only; the activity has no field for this view, so the lookup needs no
    // cast.
    view = Utils.findRequiredView(source, R.id.fl_iv_large, "method 'onViewClicked'");
    flIvLargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_iv_copy, "method 'onViewClicked'");
    flIvCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bar_back, "method 'onViewClicked'");
    barBackView = view;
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
    // Cleared before any other work so that any later call hits the check above.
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

    // None of these fields can be null here: a constructed binding set all of them, because the
    // constructor either sets every one or throws.
    flBtnTranslateView.setOnClickListener(null);
    flBtnTranslateView = null;
    flIvHornView.setOnClickListener(null);
    flIvHornView = null;
    linClearIvView.setOnClickListener(null);
    linClearIvView = null;
    literFromReView.setOnClickListener(null);
    literFromReView = null;
    literToReView.setOnClickListener(null);
    literToReView = null;
    flIvLargeView.setOnClickListener(null);
    flIvLargeView = null;
    flIvCopyView.setOnClickListener(null);
    flIvCopyView = null;
    barBackView.setOnClickListener(null);
    barBackView = null;
  }
}
