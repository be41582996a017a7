/*
 * Binds LanguageActivity's view fields and its back-button click through ButterKnife, and clears
 * them again in unbind.
 */
package com.philips.translator.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.translator.R;
import com.ye.indexrecyclerview.widget.SideBar;

public class LanguageActivity_ViewBinding implements Unbinder {
  private LanguageActivity target;

  private View alIvBackView;

  @UiThread
  public LanguageActivity_ViewBinding(LanguageActivity target) {
    // Given only the activity, the views are looked up under its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanguageActivity_ViewBinding(final LanguageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.al_iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.al_iv_back, "field 'mIvBack'", ImageView.class);
    // Kept so that unbind can detach the click listener.
    alIvBackView = view;
    // The debouncing listener filters rapid repeated clicks and forwards a single click to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Each lookup both finds the view and checks its type, and it throws on a missing id or the
    // wrong class.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.al_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvShow = Utils.findRequiredViewAsType(source, R.id.al_tv_show, "field 'mTvShow'", TextView.class);
    target.mSidebar = Utils.findRequiredViewAsType(source, R.id.al_sidebar, "field 'mSidebar'", SideBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mRecyclerView = null;
    target.mTvShow = null;
    target.mSidebar = null;

    // Removes the listener, which captures the activity, so the view no longer refers back to it.
    alIvBackView.setOnClickListener(null);
    alIvBackView = null;
  }
}
