// Generated code from Butter Knife. Do not modify!
package com.teltarex.www.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.teltarex.www.R;
import com.teltarex.www.common.widget.AlphabetBar;
import com.teltarex.www.common.widget.PinnedSectionListView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds SelectCityActivity's city list and alphabet bar. Neither gets a listener, so unbind only
 * nulls the two fields.
 */
public class SelectCityActivity_ViewBinding implements Unbinder {
  private SelectCityActivity target;

  @UiThread
  public SelectCityActivity_ViewBinding(SelectCityActivity target) {
    // Searches the whole window, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCityActivity_ViewBinding(SelectCityActivity target, View source) {
    this.target = target;

    // The field lvCity maps to the layout id lvCityList. The lookup throws if that view is missing
    // or is not a PinnedSectionListView.
    target.lvCity = Utils.findRequiredViewAsType(source, R.id.lvCityList, "field 'lvCity'", PinnedSectionListView.class);
    target.alphabetBar = Utils.findRequiredViewAsType(source, R.id.alphabetBar, "field 'alphabetBar'", AlphabetBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCityActivity target = this.target;
    // Calling unbind twice throws, and target is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvCity = null;
    target.alphabetBar = null;
  }
}
