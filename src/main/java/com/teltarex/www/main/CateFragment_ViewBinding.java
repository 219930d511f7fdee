// Generated code from Butter Knife. Do not modify!
package com.teltarex.www.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.teltarex.www.R;
import com.teltarex.www.common.widget.VerticalViewPager.VerticalViewPager;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Constructor finds three views in source and stores them in the fragment; unbind clears them
 * again.
 */
public class CateFragment_ViewBinding implements Unbinder {
  private CateFragment target;

  @UiThread
  public CateFragment_ViewBinding(CateFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given type; the string
    // names the field in that error.
    target.categoryRv = Utils.findRequiredViewAsType(source, R.id.cate_rv, "field 'categoryRv'", RecyclerView.class);
    target.verticalViewPager = Utils.findRequiredViewAsType(source, R.id.cate_content, "field 'verticalViewPager'", VerticalViewPager.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared first, so a second unbind fails the check above.
    this.target = null;

    target.categoryRv = null;
    target.verticalViewPager = null;
    target.tvTitle = null;
  }
}
