/*
 * Binds OralLanguageActivity's list, back icon, labels and my-oral row to the views with their ids
 * in a root view. Clicks on the back icon and on the my-oral row both go to the single click
 * method, and unbind clears all of these bindings.
 */
package com.philips.translator.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.translator.R;

public class OralLanguageActivity_ViewBinding implements Unbinder {
  private OralLanguageActivity target;

  private View btnBackView;

  private View myOralView;

  @UiThread
  public OralLanguageActivity_ViewBinding(OralLanguageActivity target) {
    // Without a root view, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OralLanguageActivity_ViewBinding(final OralLanguageActivity target, View source) {
    this.target = target;

    View view;
    target.oral_lanager_list = Utils.findRequiredViewAsType(source, R.id.oral_list, "field 'oral_lanager_list'", ListView.class);
    // The back icon is both a field and a click source, so one lookup serves both and castView
    // then checks its type.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'back' and method 'click'");
    target.back = Utils.castView(view, R.id.btn_back, "field 'back'", ImageView.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners call the same click(View), which tells the views apart by id.
        target.click(p0);
      }
    });
    target.my_oral_lanager = Utils.findRequiredViewAsType(source, R.id.my_oral_lanager, "field 'my_oral_lanager'", TextView.class);
    target.oral_num = Utils.findRequiredViewAsType(source, R.id.oral_num, "field 'oral_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.myOral, "field 'myOral' and method 'click'");
    target.myOral = Utils.castView(view, R.id.myOral, "field 'myOral'", LinearLayout.class);
    myOralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OralLanguageActivity target = this.target;
    // Unbinding twice throws, as the target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oral_lanager_list = null;
    target.back = null;
    target.my_oral_lanager = null;
    target.oral_num = null;
    target.myOral = null;

    // Listeners are removed so the views no longer reach the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    myOralView.setOnClickListener(null);
    myOralView = null;
  }
}
