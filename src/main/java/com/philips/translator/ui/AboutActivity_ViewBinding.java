/*
 * Connects the four clickable views of AboutActivity's layout to its onViewClicked handler and
 * undoes that link on unbind. The constructor looks up each required view by id, keeps a reference
 * to it and attaches a debouncing click listener that forwards the clicked view. unbind clears the
 * target, detaches every listener and drops the view references.
 */
package com.philips.translator.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.translator.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View backView;

  private View termsView;

  private View privacyView;

  private View licensesView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // The one-argument form searches the activity window's decor view, so the layout must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source, and the description string names
    // the bound method in that error.
    view = Utils.findRequiredView(source, R.id.as_iv_back, "method 'onViewClicked'");
    backView = view;
    // DebouncingOnClickListener drops clicks that arrive right after one was handled, so a rapid
    // double tap on, e.g., the terms entry starts StoreActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.terms_tv, "method 'onViewClicked'");
    termsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_tv, "method 'onViewClicked'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.licenses, "method 'onViewClicked'");
    licensesView = view;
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
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    backView.setOnClickListener(null);
    backView = null;
    termsView.setOnClickListener(null);
    termsView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    licensesView.setOnClickListener(null);
    licensesView = null;
  }
}
