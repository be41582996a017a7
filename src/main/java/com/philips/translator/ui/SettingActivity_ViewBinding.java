/*
 * Binds SettingActivity's views: seven clickable rows whose clicks all go to onViewClicked, plus
 * the volume checkbox and the version label. Each row view is also kept in a field of this class
 * so unbind can remove its listener. unbind nulls the activity's fields and detaches every
 * listener, and it may run only once.
 */
package com.philips.translator.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.translator.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Row views kept only so unbind can detach the listeners set on them.
   */
  private View mydeviceClickView;
  private View setlngClickView;
  private View runClickView;
  private View faqClickView;
  private View feedbackClickView;
  private View updateClickView;
  private View aboutClickView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches the whole window decor view of the activity for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Each row is looked up, cast to RelativeLayout, remembered and given a click listener.
    // findRequiredView throws if the id is absent, and castView throws if the view has another
    // class.
    view = Utils.findRequiredView(source, R.id.setting_mydevice_re, "field 'setting_mydevice_re' and method 'onViewClicked'");
    target.setting_mydevice_re = Utils.castView(view, R.id.setting_mydevice_re, "field 'setting_mydevice_re'", RelativeLayout.class);
    mydeviceClickView = view;
    // DebouncingOnClickListener drops a second click that lands before the reset posted by the
    // first one has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every row forwards the pressed view itself, so onViewClicked tells the rows apart by
        // switching on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_setlng_re, "field 'setting_setlng_re' and method 'onViewClicked'");
    target.setting_setlng_re = Utils.castView(view, R.id.setting_setlng_re, "field 'setting_setlng_re'", RelativeLayout.class);
    setlngClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_run_re, "field 'setting_run_re' and method 'onViewClicked'");
    target.setting_run_re = Utils.castView(view, R.id.setting_run_re, "field 'setting_run_re'", RelativeLayout.class);
    runClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_faq_re, "field 'setting_faq_re' and method 'onViewClicked'");
    target.setting_faq_re = Utils.castView(view, R.id.setting_faq_re, "field 'setting_faq_re'", RelativeLayout.class);
    faqClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_feedback_re, "field 'setting_feedback_re' and method 'onViewClicked'");
    target.setting_feedback_re = Utils.castView(view, R.id.setting_feedback_re, "field 'setting_feedback_re'", RelativeLayout.class);
    feedbackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_update_re, "field 'setting_update_re' and method 'onViewClicked'");
    target.setting_update_re = Utils.castView(view, R.id.setting_update_re, "field 'setting_update_re'", RelativeLayout.class);
    updateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_about_re, "field 'setting_about_re' and method 'onViewClicked'");
    target.setting_about_re = Utils.castView(view, R.id.setting_about_re, "field 'setting_about_re'", RelativeLayout.class);
    aboutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two are bound as fields only; no listener is attached here, so the checkbox's
    // behaviour comes from SettingActivity itself.
    target.toggleButton = Utils.findRequiredViewAsType(source, R.id.toggleButton, "field 'toggleButton'", CheckBox.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.setting_uversion_tv, "field 'version'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Because target is cleared before any other work, a repeated call throws at this check rather
    // than touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields are nulled; the views themselves stay in the layout.
    target.setting_mydevice_re = null;
    target.setting_setlng_re = null;
    target.setting_run_re = null;
    target.setting_faq_re = null;
    target.setting_feedback_re = null;
    target.setting_update_re = null;
    target.setting_about_re = null;
    target.toggleButton = null;
    target.version = null;

    // Removing the listeners drops their references to the activity, since each anonymous listener
    // holds target. Without this, the row views would keep the activity reachable.
    mydeviceClickView.setOnClickListener(null);
    mydeviceClickView = null;
    setlngClickView.setOnClickListener(null);
    setlngClickView = null;
    runClickView.setOnClickListener(null);
    runClickView = null;
    faqClickView.setOnClickListener(null);
    faqClickView = null;
    feedbackClickView.setOnClickListener(null);
    feedbackClickView = null;
    updateClickView.setOnClickListener(null);
    updateClickView = null;
    aboutClickView.setOnClickListener(null);
    aboutClickView = null;
  }
}
