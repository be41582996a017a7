package com.philips.translator.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.translator.R;

/**
 * Binds CollectionActivity's back button and list, and sends back clicks to clickBack.
 */
public class CollectionActivity_ViewBinding implements Unbinder {
  private CollectionActivity target;

  private View backView;

  @UiThread
  public CollectionActivity_ViewBinding(CollectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectionActivity_ViewBinding(final CollectionActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.as_iv_back, "field 'as_iv_back' and method 'clickBack'");
    target.as_iv_back = Utils.castView(view, R.id.as_iv_back, "field 'as_iv_back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack();
      }
    });
    target.oral_collection_listView = Utils.findRequiredViewAsType(source, R.id.oral_collection_listView, "field 'oral_collection_listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.as_iv_back = null;
    target.oral_collection_listView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
