// Generated code from Butter Knife. Do not modify!
package com.teltarex.www.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.teltarex.www.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds LaunchActivity's splash image and routes taps on tvJump to jump, and unbind reverses both.
 */
public class LaunchActivity_ViewBinding implements Unbinder {
  private LaunchActivity target;

  /**
   * Held only so that unbind can detach the click listener from tvJump.
   */
  private View view2131296428;

  @UiThread
  public LaunchActivity_ViewBinding(LaunchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LaunchActivity_ViewBinding(final LaunchActivity target, View source) {
    this.target = target;

    View view;
    target.ivSplash = Utils.findRequiredViewAsType(source, R.id.ivSplash, "field 'ivSplash'", ImageView.class);
    // tvJump gets a handler but no field, so the activity sees this view only as the argument to
    // jump.
    view = Utils.findRequiredView(source, R.id.tvJump, "method 'jump'");
    view2131296428 = view;
    // Debounced, so a rapid double tap calls jump once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jump(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LaunchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSplash = null;

    // Clearing the listener drops its captured reference to the activity before the view reference
    // itself is released.
    view2131296428.setOnClickListener(null);
    view2131296428 = null;
  }
}
