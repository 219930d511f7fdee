/*
 * Links SelectCity2Activity's city ListView field to its view for ButterKnife and clears the field
 * on unbind; unbinding twice throws IllegalStateException.
 */
package com.teltarex.www.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltarex.www.R;

public class SelectCity2Activity_ViewBinding implements Unbinder {
  private SelectCity2Activity target;

  @UiThread
  public SelectCity2Activity_ViewBinding(SelectCity2Activity target) {
    // When no source view is given, the search starts at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCity2Activity_ViewBinding(SelectCity2Activity target, View source) {
    this.target = target;

    // Throws at once if lvCityList is missing or is not a ListView.
    target.lvCity = Utils.findRequiredViewAsType(source, R.id.lvCityList, "field 'lvCity'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCity2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field releases the activity's reference to the list view.
    target.lvCity = null;
  }
}
