/*
 * Binds a TalkActivity's views and click handlers in the Butter Knife binding pattern. The
 * constructor looks up each view by resource id under a source view, casts it to the field's type
 * and assigns it to the activity. Four views also get a debouncing click listener that forwards to
 * the activity's onViewClicked. Those four views are kept here so unbind can detach their
 * listeners. unbind then nulls every bound field and may run only once.
 */
package com.philips.translator.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.philips.translator.R;
import com.philips.translator.view.SoundView;

public class TalkActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null marks the bindings as cleared.
   */
  private TalkActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View viewTalkTypeIv;

  private View viewFromLin;

  private View viewToLin;

  private View viewBarBack;

  @UiThread
  public TalkActivity_ViewBinding(TalkActivity target) {
    // The decor view spans the whole window, so this must run after the layout is set, or a
    // required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TalkActivity_ViewBinding(final TalkActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description goes into the error raised when the view is missing or has the wrong
    // type.
    target.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", ListView.class);
    target.mBtnLeft = Utils.findRequiredViewAsType(source, R.id.ft_btn_left, "field 'mBtnLeft'", Button.class);
    target.mBtnRight = Utils.findRequiredViewAsType(source, R.id.ft_btn_right, "field 'mBtnRight'", Button.class);
    target.mIvAnim = Utils.findRequiredViewAsType(source, R.id.iv_anim, "field 'mIvAnim'", SoundView.class);
    target.empty = Utils.findRequiredView(source, R.id.item_empty, "field 'empty'");
    target.mRl_Speak = Utils.findRequiredViewAsType(source, R.id.ft_rl_speak, "field 'mRl_Speak'", RelativeLayout.class);
    target.lin_button_launage = Utils.findRequiredViewAsType(source, R.id.lin_button_launage, "field 'lin_button_launage'", LinearLayout.class);
    // The view is looked up once, then cast, so the same instance gets both the field and the
    // listener.
    view = Utils.findRequiredView(source, R.id.talk_type_iv, "field 'talk_type_iv' and method 'onViewClicked'");
    target.talk_type_iv = Utils.castView(view, R.id.talk_type_iv, "field 'talk_type_iv'", ImageView.class);
    viewTalkTypeIv = view;
    // The debouncing listener suppresses rapid repeated clicks, so onViewClicked does not run
    // twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.from_lin, "field 'from_lin' and method 'onViewClicked'");
    target.from_lin = Utils.castView(view, R.id.from_lin, "field 'from_lin'", LinearLayout.class);
    viewFromLin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_lin, "field 'to_lin' and method 'onViewClicked'");
    target.to_lin = Utils.castView(view, R.id.to_lin, "field 'to_lin'", LinearLayout.class);
    viewToLin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.from_iv = Utils.findRequiredViewAsType(source, R.id.from_iv, "field 'from_iv'", ImageView.class);
    target.to_iv = Utils.findRequiredViewAsType(source, R.id.to_iv, "field 'to_iv'", ImageView.class);
    // bar_back is bound for clicks only and has no matching activity field.
    view = Utils.findRequiredView(source, R.id.bar_back, "method 'onViewClicked'");
    viewBarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TalkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the other steps makes any second unbind call throw above.
    this.target = null;

    target.mListview = null;
    target.mBtnLeft = null;
    target.mBtnRight = null;
    target.mIvAnim = null;
    target.empty = null;
    target.mRl_Speak = null;
    target.lin_button_launage = null;
    target.talk_type_iv = null;
    target.from_lin = null;
    target.to_lin = null;
    target.from_iv = null;
    target.to_iv = null;

    // Removing the listeners drops the anonymous classes' references to the activity, so the views
    // no longer keep it reachable.
    viewTalkTypeIv.setOnClickListener(null);
    viewTalkTypeIv = null;
    viewFromLin.setOnClickListener(null);
    viewFromLin = null;
    viewToLin.setOnClickListener(null);
    viewToLin = null;
    viewBarBack.setOnClickListener(null);
    viewBarBack = null;
  }
}
