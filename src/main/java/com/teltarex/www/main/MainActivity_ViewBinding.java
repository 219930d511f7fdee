/*
 * Binds MainActivity's frame, cart badge, message dot and navigation views into the activity's
 * fields, and routes five clicks to it. The cart view goes to cartClick, and four navigation views
 * share navClick, which receives the tapped view so it can tell them apart. Views that get
 * listeners are kept in fields so unbind, which must be called exactly once, can detach them.
 */
package com.teltarex.www.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltarex.www.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View view2131755234;

  private View view2131755232;

  private View view2131755230;

  private View view2131755231;

  private View view2131755235;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set;
    // otherwise the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", FrameLayout.class);
    target.tvCartCount = Utils.findRequiredViewAsType(source, R.id.cartCount, "field 'tvCartCount'", TextView.class);
    // The note view is stored on the activity as a ViewGroup and also forwards its clicks to
    // navClick.
    View view = Utils.findRequiredView(source, R.id.note, "field 'note' and method 'navClick'");
    target.note = Utils.castView(view, R.id.note, "field 'note'", ViewGroup.class);
    view2131755234 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navClick(p0);
      }
    });
    target.tvMessageDot = Utils.findRequiredViewAsType(source, R.id.tvMessageDot, "field 'tvMessageDot'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cart, "method 'cartClick'");
    view2131755232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cartClick(p0);
      }
    });
    // The main, category and me views have no field on the activity; their only job is to forward
    // clicks to navClick.
    view = Utils.findRequiredView(source, R.id.main, "method 'navClick'");
    view2131755230 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.category, "method 'navClick'");
    view2131755231 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me, "method 'navClick'");
    view2131755235 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // The cleared target marks the binding as released, so calling unbind again throws instead of
    // dereferencing the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frame = null;
    target.tvCartCount = null;
    target.note = null;
    target.tvMessageDot = null;

    view2131755234.setOnClickListener(null);
    view2131755234 = null;
    view2131755232.setOnClickListener(null);
    view2131755232 = null;
    view2131755230.setOnClickListener(null);
    view2131755230 = null;
    view2131755231.setOnClickListener(null);
    view2131755231 = null;
    view2131755235.setOnClickListener(null);
    view2131755235 = null;
  }
}
