/*
 * Links RegisterSuccessGuideActivity's banner field to its view for ButterKnife. The constructor
 * finds the view under a source root, and unbind clears the field again.
 */
package com.teltarex.www.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltarex.www.R;
import com.teltarex.www.common.widget.bannerview.view.SimpleBannerView;

public class RegisterSuccessGuideActivity_ViewBinding implements Unbinder {
  private RegisterSuccessGuideActivity target;

  @UiThread
  public RegisterSuccessGuideActivity_ViewBinding(RegisterSuccessGuideActivity target) {
    // When no source is given, the search starts at the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterSuccessGuideActivity_ViewBinding(RegisterSuccessGuideActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type.
    target.vp = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'vp'", SimpleBannerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterSuccessGuideActivity target = this.target;
    // A second unbind call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp = null;
  }
}
