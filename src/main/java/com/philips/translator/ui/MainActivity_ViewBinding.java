/*
 * Connects a MainActivity to its layout through ButterKnife. The constructor finds the five tiles
 * by id, checks their types, stores them in the activity's fields and gives each a debounced click
 * listener that calls the activity's onViewClicked(View). The same views are kept here so that
 * unbind() can null the activity's fields and remove the listeners; unbind() throws if it is
 * called a second time.
 */
package com.philips.translator.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.translator.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind() sets this to null, which marks the binding as cleared.
   */
  private MainActivity target;

  /**
   * Each View field below holds one tile only so that unbind() can detach its listener.
   */
  private View linCameralView;

  private View linTranslineView;

  private View linOrcalView;

  private View linStudyView;

  private View relaSpeakView;

  /**
   * Searches the whole window's decor view, so it must run after the content view is set or the
   * required lookups throw.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id or wrong view class makes the Utils calls throw IllegalStateException with the
   * quoted description, so layout mismatches fail at bind time.
   */
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lin_cameral, "field 'lin_cameral' and method 'onViewClicked'");
    target.lin_cameral = Utils.castView(view, R.id.lin_cameral, "field 'lin_cameral'", RelativeLayout.class);
    linCameralView = view;
    // All five listeners forward to one onViewClicked, which must switch on the view id; the
    // debouncing base class drops a click that arrives before the previous one's posted re-enable
    // step has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_transline, "field 'lin_transline' and method 'onViewClicked'");
    target.lin_transline = Utils.castView(view, R.id.lin_transline, "field 'lin_transline'", RelativeLayout.class);
    linTranslineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_orcal, "field 'lin_orcal' and method 'onViewClicked'");
    target.lin_orcal = Utils.castView(view, R.id.lin_orcal, "field 'lin_orcal'", RelativeLayout.class);
    linOrcalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_study, "field 'lin_study' and method 'onViewClicked'");
    target.lin_study = Utils.castView(view, R.id.lin_study, "field 'lin_study'", RelativeLayout.class);
    linStudyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_speak, "field 'rela_speak' and method 'onViewClicked'");
    target.rela_speak = Utils.castView(view, R.id.rela_speak, "field 'rela_speak'", ImageButton.class);
    relaSpeakView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Throws IllegalStateException if called twice, then nulls the five activity fields and removes
   * the five listeners so the views stop reaching the activity; overrides must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work so that any repeated call fails the check above.
    this.target = null;

    target.lin_cameral = null;
    target.lin_transline = null;
    target.lin_orcal = null;
    target.lin_study = null;
    target.rela_speak = null;

    // Safe to dereference: a constructed binding always set all five fields.
    linCameralView.setOnClickListener(null);
    linCameralView = null;
    linTranslineView.setOnClickListener(null);
    linTranslineView = null;
    linOrcalView.setOnClickListener(null);
    linOrcalView = null;
    linStudyView.setOnClickListener(null);
    linStudyView = null;
    relaSpeakView.setOnClickListener(null);
    relaSpeakView = null;
  }
}
