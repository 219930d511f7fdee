// Generated code from Butter Knife. Do not modify!
package com.teltarex.www.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.teltarex.www.R;
import com.teltarex.www.common.widget.CountDownTextView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds RegisterActivity's form fields, the nationality row, the captcha countdown and the terms
 * link to its layout, and clears all of them in unbind.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View view2131296458;

  private View view2131296437;

  private View view2131296421;

  private View view2131296444;

  private View view2131296455;

  private View view2131296435;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches the whole window, so the content view must be set first, or the required lookups
    // throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if its id is missing or the view is not the expected
    // type.
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.etAccount, "field 'etAccount'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    target.etCaptcha = Utils.findRequiredViewAsType(source, R.id.etCaptcha, "field 'etCaptcha'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
    // No cast is made for rlEmail or rlNationality, so the layout may use any view type for these
    // ids.
    target.rlEmail = Utils.findRequiredView(source, R.id.rlEmail, "field 'rlEmail'");
    // Tapping the nationality row calls selectCountry, and the row is also kept as a field.
    view = Utils.findRequiredView(source, R.id.rlNationality, "field 'rlNationality' and method 'selectCountry'");
    target.rlNationality = view;
    view2131296458 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCountry(p0);
      }
    });
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tvCountry, "field 'tvCountry'", TextView.class);
    // Debounced, so a quick double tap calls register once.
    view = Utils.findRequiredView(source, R.id.tvRegister, "field 'tvRegister' and method 'register'");
    target.tvRegister = Utils.castView(view, R.id.tvRegister, "field 'tvRegister'", TextView.class);
    view2131296437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register(p0);
      }
    });
    // Cast to CountDownTextView, and getCaptcha receives it as the clicked view.
    view = Utils.findRequiredView(source, R.id.tvGetCaptcha, "field 'tvGetCaptcha' and method 'getCaptcha'");
    target.tvGetCaptcha = Utils.castView(view, R.id.tvGetCaptcha, "field 'tvGetCaptcha'", CountDownTextView.class);
    view2131296421 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCaptcha(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvServiceTerms, "field 'tvServiceTerms' and method 'serviceTerms'");
    target.tvServiceTerms = Utils.castView(view, R.id.tvServiceTerms, "field 'tvServiceTerms'", TextView.class);
    view2131296444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.serviceTerms(p0);
      }
    });
    target.cbAcceptServiceTerms = Utils.findRequiredViewAsType(source, R.id.cbAcceptServiceTerms, "field 'cbAcceptServiceTerms'", CheckBox.class);
    // imgPasswordVisible is bound by method only, with no field.
    view = Utils.findRequiredView(source, R.id.imgPasswordVisible, "method 'togglePasswordState'");
    view2131296455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.togglePasswordState(p0);
      }
    });
    // On this screen, tvLogin calls toLogin, not login, and it gets no field.
    view = Utils.findRequiredView(source, R.id.tvLogin, "method 'toLogin'");
    view2131296435 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toLogin(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws IllegalStateException instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAccount = null;
    target.etPassword = null;
    target.etCaptcha = null;
    target.etEmail = null;
    target.rlEmail = null;
    target.rlNationality = null;
    target.tvCountry = null;
    target.tvRegister = null;
    target.tvGetCaptcha = null;
    target.tvServiceTerms = null;
    target.cbAcceptServiceTerms = null;

    // Listeners are set to null because each anonymous listener captured the activity as target.
    view2131296458.setOnClickListener(null);
    view2131296458 = null;
    view2131296437.setOnClickListener(null);
    view2131296437 = null;
    view2131296421.setOnClickListener(null);
    view2131296421 = null;
    view2131296444.setOnClickListener(null);
    view2131296444 = null;
    view2131296455.setOnClickListener(null);
    view2131296455 = null;
    view2131296435.setOnClickListener(null);
    view2131296435 = null;
  }
}
