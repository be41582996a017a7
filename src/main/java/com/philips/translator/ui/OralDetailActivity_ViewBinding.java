/*
 * Binds OralDetailActivity's tab strip, pager and title fields to the views with their ids in a
 * root view, and sends clicks on the back button to onViewClicked; unbind clears the fields and
 * the click listener.
 */
package com.philips.translator.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.translator.R;

public class OralDetailActivity_ViewBinding implements Unbinder {
  private OralDetailActivity target;

  private View btnBackView;

  @UiThread
  public OralDetailActivity_ViewBinding(OralDetailActivity target) {
    // With no root given, views are searched in the window's decor view, which holds the whole
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OralDetailActivity_ViewBinding(final OralDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is absent or the view is of another type, so a layout missing
    // one of these views fails at bind time.
    target.oral_detail_tabLayout = Utils.findRequiredViewAsType(source, R.id.oral_detail_tabLayout, "field 'oral_detail_tabLayout'", TabLayout.class);
    target.oral_detail_viewpager = Utils.findRequiredViewAsType(source, R.id.oral_detail_viewpager, "field 'oral_detail_viewpager'", ViewPager.class);
    target.orla_detail_title = Utils.findRequiredViewAsType(source, R.id.oral_detail_title, "field 'orla_detail_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OralDetailActivity target = this.target;
    // A second unbind throws, since the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oral_detail_tabLayout = null;
    target.oral_detail_viewpager = null;
    target.orla_detail_title = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
