// Generated code from Butter Knife. Do not modify!
package com.teltarex.www.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.teltarex.www.R;
import com.teltarex.www.common.widget.CountButton;
import java.lang.CharSequence;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Wires LoginActivity's two login forms, account and phone, to its layout. Text watchers report
 * each edit in the four input fields, and debounced click listeners route taps to the activity's
 * handlers. unbind removes every listener added here and nulls every field set here.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Each view that has a watcher is stored next to the exact watcher instance added to it, because
   * removeTextChangedListener needs that same instance to take it off.
   */
  private View view2131296420;

  private TextWatcher view2131296420TextWatcher;

  private View view2131296423;

  private TextWatcher view2131296423TextWatcher;

  /**
   * Click-only views, kept so that unbind can clear their listeners.
   */
  private View view2131296435;

  private View view2131296432;

  private View view2131296440;

  private View view2131296429;

  private View view2131296430;

  private View view2131296444;

  private View view2131296442;

  private View view2131296439;

  private TextWatcher view2131296439TextWatcher;

  private View view2131296441;

  private TextWatcher view2131296441TextWatcher;

  private View view2131296446;

  private View view2131296445;

  private View view2131296434;

  private View view2131296436;

  private View view2131296437;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the whole window, so the content view must be set before this runs, or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // etAccount is looked up once as a plain View and then cast, so the same object gets both the
    // field and the watcher. A missing id or a different type throws here.
    view = Utils.findRequiredView(source, R.id.etAccount, "field 'etAccount' and method 'onAccountChange'");
    target.etAccount = Utils.castView(view, R.id.etAccount, "field 'etAccount'", EditText.class);
    view2131296420 = view;
    // Only afterTextChanged forwards, so onAccountChange sees the text after each change, while
    // the other two callbacks stay empty. The Editable is the field's live text, so a change made
    // to it in the handler fires this watcher again.
    view2131296420TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onAccountChange(p0);
      }
    };
    ((TextView) view).addTextChangedListener(view2131296420TextWatcher);
    // Same pattern as etAccount: onPasswordChange gets the password text after each edit.
    view = Utils.findRequiredView(source, R.id.etPassword, "field 'etPassword' and method 'onPasswordChange'");
    target.etPassword = Utils.castView(view, R.id.etPassword, "field 'etPassword'", EditText.class);
    view2131296423 = view;
    view2131296423TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onPasswordChange(p0);
      }
    };
    ((TextView) view).addTextChangedListener(view2131296423TextWatcher);
    // login runs through the debouncer, so a fast double tap on the button calls it once.
    view = Utils.findRequiredView(source, R.id.tvLogin, "field 'tvLogin' and method 'login'");
    target.tvLogin = Utils.castView(view, R.id.tvLogin, "field 'tvLogin'", Button.class);
    view2131296435 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login(p0);
      }
    });
    // Cast to FrameLayout, so the element for clear_username_fl in the layout must be a
    // FrameLayout or a subclass of it.
    view = Utils.findRequiredView(source, R.id.clear_username_fl, "field 'clearUsername_rl' and method 'clearUserName'");
    target.clearUsername_rl = Utils.castView(view, R.id.clear_username_fl, "field 'clearUsername_rl'", FrameLayout.class);
    view2131296432 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearUserName(p0);
      }
    });
    // Bound as a field only, with no listener attached.
    target.clearUserNameTv = Utils.findRequiredViewAsType(source, R.id.clear_username_tv, "field 'clearUserNameTv'", TextView.class);
    // The phone form's counterpart of the account clear control, calling clearPhoneName.
    view = Utils.findRequiredView(source, R.id.phone_clear_username_fl, "field 'phoneClearUsername_rl' and method 'clearPhoneName'");
    target.phoneClearUsername_rl = Utils.castView(view, R.id.phone_clear_username_fl, "field 'phoneClearUsername_rl'", FrameLayout.class);
    view2131296440 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearPhoneName(p0);
      }
    });
    // The two RadioButton tabs get click listeners, not checked-change listeners, so
    // changeToAccountLogin and changeToPhoneLogin run on every tap, even when the tab is already
    // checked.
    view = Utils.findRequiredView(source, R.id.account_login_tab, "field 'accountLoginTab' and method 'changeToAccountLogin'");
    target.accountLoginTab = Utils.castView(view, R.id.account_login_tab, "field 'accountLoginTab'", RadioButton.class);
    view2131296429 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeToAccountLogin(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_login_tab, "field 'phoneLoginTab' and method 'changeToPhoneLogin'");
    target.phoneLoginTab = Utils.castView(view, R.id.phone_login_tab, "field 'phoneLoginTab'", RadioButton.class);
    view2131296430 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeToPhoneLogin(p0);
      }
    });
    // Tapping the terms text calls serviceTerms. The acceptance checkbox bound next has no
    // listener of its own.
    view = Utils.findRequiredView(source, R.id.tvServiceTerms, "field 'tvServiceTerms' and method 'serviceTerms'");
    target.tvServiceTerms = Utils.castView(view, R.id.tvServiceTerms, "field 'tvServiceTerms'", TextView.class);
    view2131296444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.serviceTerms(p0);
      }
    });
    // The checkbox and both form containers are fields only, with no listeners attached here.
    target.cbAcceptServiceTerms = Utils.findRequiredViewAsType(source, R.id.cbAcceptServiceTerms, "field 'cbAcceptServiceTerms'", CheckBox.class);
    target.accountLoginLl = Utils.findRequiredViewAsType(source, R.id.account_login_content, "field 'accountLoginLl'", LinearLayout.class);
    target.phoneLoginLl = Utils.findRequiredViewAsType(source, R.id.phone_login_content, "field 'phoneLoginLl'", LinearLayout.class);
    // countdown_tv is cast to CountButton, and its taps call startCountTimer through the
    // debouncer.
    view = Utils.findRequiredView(source, R.id.countdown_tv, "field 'countButton' and method 'startCountTimer'");
    target.countButton = Utils.castView(view, R.id.countdown_tv, "field 'countButton'", CountButton.class);
    view2131296442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startCountTimer(p0);
      }
    });
    // The phone form's name and password fields follow the same watcher pattern as the account
    // form and report to their own handlers.
    view = Utils.findRequiredView(source, R.id.phone_login_name_et, "field 'phoneLoginNameEt' and method 'onPhoneAccountChange'");
    target.phoneLoginNameEt = Utils.castView(view, R.id.phone_login_name_et, "field 'phoneLoginNameEt'", EditText.class);
    view2131296439 = view;
    view2131296439TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onPhoneAccountChange(p0);
      }
    };
    ((TextView) view).addTextChangedListener(view2131296439TextWatcher);
    view = Utils.findRequiredView(source, R.id.phone_login_password_et, "field 'phoneLoginPasswordEt' and method 'onPhonePasswordChange'");
    target.phoneLoginPasswordEt = Utils.castView(view, R.id.phone_login_password_et, "field 'phoneLoginPasswordEt'", EditText.class);
    view2131296441 = view;
    view2131296441TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onPhonePasswordChange(p0);
      }
    };
    ((TextView) view).addTextChangedListener(view2131296441TextWatcher);
    // Links to registration from the phone form, calling moveToRegister.
    view = Utils.findRequiredView(source, R.id.phone_tv_toregister, "field 'phoneToregisterTv' and method 'moveToRegister'");
    target.phoneToregisterTv = Utils.castView(view, R.id.phone_tv_toregister, "field 'phoneToregisterTv'", TextView.class);
    view2131296446 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moveToRegister(p0);
      }
    });
    // phoneLogin is debounced like login, so each form has its own submit handler.
    view = Utils.findRequiredView(source, R.id.phone_tv_login, "field 'phoneLoginTv' and method 'phoneLogin'");
    target.phoneLoginTv = Utils.castView(view, R.id.phone_tv_login, "field 'phoneLoginTv'", Button.class);
    view2131296445 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phoneLogin(p0);
      }
    });
    // This view and the next two are bound by method only, with no field set, so the activity
    // reaches them only through the View argument of each handler.
    view = Utils.findRequiredView(source, R.id.iv_toggle_pwd, "method 'togglePasswordState'");
    view2131296434 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.togglePasswordState(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvForgotPassword, "method 'forgotPassword'");
    view2131296436 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPassword(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRegister, "method 'register'");
    view2131296437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, and target is cleared before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the activity's references are cleared, and the views themselves stay in the layout.
    target.etAccount = null;
    target.etPassword = null;
    target.tvLogin = null;
    target.clearUsername_rl = null;
    target.clearUserNameTv = null;
    target.phoneClearUsername_rl = null;
    target.accountLoginTab = null;
    target.phoneLoginTab = null;
    target.tvServiceTerms = null;
    target.cbAcceptServiceTerms = null;
    target.accountLoginLl = null;
    target.phoneLoginLl = null;
    target.countButton = null;
    target.phoneLoginNameEt = null;
    target.phoneLoginPasswordEt = null;
    target.phoneToregisterTv = null;
    target.phoneLoginTv = null;

    ((TextView) view2131296420).removeTextChangedListener(view2131296420TextWatcher);
    // The watcher reference is nulled only after it has been used above to remove that same
    // instance from the view.
    view2131296420TextWatcher = null;
    view2131296420 = null;
    ((TextView) view2131296423).removeTextChangedListener(view2131296423TextWatcher);
    view2131296423TextWatcher = null;
    view2131296423 = null;
    // Setting each click listener to null also drops that listener's captured reference to the
    // activity.
    view2131296435.setOnClickListener(null);
    view2131296435 = null;
    view2131296432.setOnClickListener(null);
    view2131296432 = null;
    view2131296440.setOnClickListener(null);
    view2131296440 = null;
    view2131296429.setOnClickListener(null);
    view2131296429 = null;
    view2131296430.setOnClickListener(null);
    view2131296430 = null;
    view2131296444.setOnClickListener(null);
    view2131296444 = null;
    view2131296442.setOnClickListener(null);
    view2131296442 = null;
    ((TextView) view2131296439).removeTextChangedListener(view2131296439TextWatcher);
    // The phone form's watchers are removed in the same way as the account form's.
    view2131296439TextWatcher = null;
    view2131296439 = null;
    ((TextView) view2131296441).removeTextChangedListener(view2131296441TextWatcher);
    view2131296441TextWatcher = null;
    view2131296441 = null;
    view2131296446.setOnClickListener(null);
    view2131296446 = null;
    view2131296445.setOnClickListener(null);
    view2131296445 = null;
    view2131296434.setOnClickListener(null);
    view2131296434 = null;
    view2131296436.setOnClickListener(null);
    view2131296436 = null;
    view2131296437.setOnClickListener(null);
    view2131296437 = null;
  }
}
