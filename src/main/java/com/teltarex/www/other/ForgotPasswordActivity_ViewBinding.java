// Generated code from Butter Knife. Do not modify!
package com.teltarex.www.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.teltarex.www.R;
import com.teltarex.www.common.widget.CountDownTextView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Connects ForgotPasswordActivity's input fields and its three click handlers to views in its
 * layout, and undoes all of it in unbind.
 */
public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;

  /**
   * The clickable views are kept only so that unbind can detach their listeners.
   */
  private View view2131296421;

  private View view2131296424;

  private View view2131296425;

  @UiThread
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    // Uses the activity's whole window as the search root, so the content view must already be
    // set, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing or the view has another type, so a layout
    // mismatch fails here instead of leaving a null field.
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.etAccount, "field 'etAccount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvGetCaptcha, "field 'tvGetCaptcha' and method 'getCaptcha'");
    target.tvGetCaptcha = Utils.castView(view, R.id.tvGetCaptcha, "field 'tvGetCaptcha'", CountDownTextView.class);
    view2131296421 = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap calls getCaptcha once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCaptcha(p0);
      }
    });
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    target.etCaptcha = Utils.findRequiredViewAsType(source, R.id.etCaptcha, "field 'etCaptcha'", EditText.class);
    // ivPassword gets a click handler but no field, so the activity reaches it only through the
    // handler's View argument.
    view = Utils.findRequiredView(source, R.id.ivPassword, "method 'togglePasswordState'");
    view2131296424 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.togglePasswordState(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSure, "method 'changePassword'");
    view2131296425 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePassword(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    // A second unbind throws instead of silently doing nothing. target is cleared first, so that
    // check holds even if a later line fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAccount = null;
    target.tvGetCaptcha = null;
    target.etPassword = null;
    target.etCaptcha = null;

    // Listeners are set to null rather than just forgotten, because each anonymous listener
    // captured target and would otherwise keep the activity reachable from the view.
    view2131296421.setOnClickListener(null);
    view2131296421 = null;
    view2131296424.setOnClickListener(null);
    view2131296424 = null;
    view2131296425.setOnClickListener(null);
    view2131296425 = null;
  }
}
