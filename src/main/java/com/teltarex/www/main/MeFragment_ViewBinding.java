// Generated code from Butter Knife. Do not modify!
package com.teltarex.www.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.teltarex.www.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Constructor finds the list view in source and stores it in the fragment; unbind clears it again.
 */
public class MeFragment_ViewBinding implements Unbinder {
  private MeFragment target;

  @UiThread
  public MeFragment_ViewBinding(MeFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a ListView.
    target.lvMe = Utils.findRequiredViewAsType(source, R.id.lvMe, "field 'lvMe'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind fails the check above.
    this.target = null;

    target.lvMe = null;
  }
}
