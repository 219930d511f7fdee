/*
 * Butter Knife binder that looks up the required webWrap FrameLayout in the inflated view, assigns
 * it to NoteFragment, and clears it again on unbind.
 */
package com.teltarex.www.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltarex.www.R;

public class NoteFragment_ViewBinding implements Unbinder {
  private NoteFragment target;

  @UiThread
  public NoteFragment_ViewBinding(NoteFragment target, View source) {
    this.target = target;

    target.webWrap = Utils.findRequiredViewAsType(source, R.id.webWrap, "field 'webWrap'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteFragment target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webWrap = null;
  }
}
