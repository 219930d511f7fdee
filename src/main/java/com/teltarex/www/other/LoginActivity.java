/*
 * Runs a login screen with two modes: account and password, or phone number and SMS code. The tab
 * radio buttons pick the mode through switchTab, which shows one content layout and hides the
 * other. Each mode's text callbacks enable its submit button once both fields hold text, and
 * submitting calls ApiService through NetUtil. On success the screen stores the entered name in
 * SharePrefs, broadcasts a login change through LoginReceiver and leaves through onBackPressed.
 * dataInitializes must fill origin and tagType before afterInitializes and onBackPressed read
 * them.
 */
package com.teltarex.www.other;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.teltarex.www.R;
import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.activity.web.WebActivity;
import com.teltarex.www.common.bean.Data;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.receiver.LoginReceiver;
import com.teltarex.www.common.util.AppUtil;
import com.teltarex.www.common.util.GoogleAnalyticsUtil;
import com.teltarex.www.common.util.SharePrefs;
import com.teltarex.www.common.util.UT;
import com.teltarex.www.common.widget.CountButton;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * ARouter can open this screen by this path as well as through toLogin.
 */
@Route(path = "/app/login")
public class LoginActivity extends CoActivity implements TextWatcher {

    /**
     * Only ACCOUNT_TAB is tested by value in switchTab, so PHONE_TAB or any other number shows the
     * phone layout.
     */
    private static final int ACCOUNT_TAB = 1;
    private static final int PHONE_TAB = 2;

    /**
     * Starts the screen with no extras, so origin and tagType stay null: the account tab shows,
     * and back only finishes this screen.
     */
    public static void toLogin(Context context) {
        Intent i = new Intent(context, LoginActivity.class);
        context.startActivity(i);
    }

    @BindView(R.id.etAccount)
    EditText etAccount;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.tvLogin)
    Button tvLogin;

    /**
     * Shown or hidden by afterTextChanged, depending on whether etAccount holds any text.
     */
    @BindView(R.id.clear_username_fl)
    FrameLayout clearUsername_rl;

    @BindView(R.id.clear_username_tv)
    TextView clearUserNameTv;

    @BindView(R.id.phone_clear_username_fl)
    FrameLayout phoneClearUsername_rl;
    @BindView(R.id.account_login_tab)
    RadioButton accountLoginTab;

    @BindView(R.id.phone_login_tab)
    RadioButton phoneLoginTab;
    @BindView(R.id.tvServiceTerms)
    TextView tvServiceTerms;
    @BindView(R.id.cbAcceptServiceTerms)
    CheckBox cbAcceptServiceTerms;
    /**
     * Activity class to start when this screen is left through onBackPressed; when null, leaving
     * only runs the default back behaviour.
     */
    private Class origin;
    /**
     * Picks the opening tab in afterInitializes: null or "1" gives the account tab, and any other
     * value gives the phone tab.
     */
    private String tagType;
    @BindView(R.id.account_login_content)
    LinearLayout accountLoginLl;
    @BindView(R.id.phone_login_content)
    LinearLayout phoneLoginLl;
    @BindView(R.id.countdown_tv)
    CountButton countButton;
    @BindView(R.id.phone_login_name_et)
    EditText phoneLoginNameEt;
    @BindView(R.id.phone_login_password_et)
    EditText phoneLoginPasswordEt;
    @BindView(R.id.phone_tv_toregister)
    TextView phoneToregisterTv;
    @BindView(R.id.phone_tv_login)
    Button phoneLoginTv;

    @Override
    protected int getLayout() {
        return R.layout.act_login;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // origin is written only when set, while tagType is written even when null; both keys are
        // read back in dataInitializes.
        if (origin != null) {
            outState.putSerializable("origin", origin);
        }
        outState.putSerializable("type", tagType);
    }

    @Override
    protected void dataInitializes(Bundle savedInstanceState) {
        super.dataInitializes(savedInstanceState);
        // A fresh launch reads the extras from the Intent, and a recreated screen reads the values
        // saved in onSaveInstanceState. The chosen tab and return target therefore survive
        // recreation.
        if (savedInstanceState == null) {
            origin = (Class) getIntent().getSerializableExtra("origin");
            tagType = getIntent().getStringExtra("type");
        } else {
            origin = (Class) savedInstanceState.getSerializable("origin");
            tagType = (String) savedInstanceState.getSerializable("type");
        }
    }

    @Override
    protected void afterInitializes(@Nullable Bundle savedInstanceState) {
        super.afterInitializes(savedInstanceState);
        // For example, tagType "2" opens the phone tab, while "1" or a missing extra opens the
        // account tab.
        if (tagType != null && !tagType.equals("1")) {
            switchTab(PHONE_TAB);
        } else {
            switchTab(ACCOUNT_TAB);
        }

    }

    @Override
    protected void viewsInitializes() {
        setTitle(R.id.tvTitle, R.string.login);
        setBack(R.id.back);

        etPassword.setTypeface(Typeface.SANS_SERIF);

        // Both names were stored by the success callbacks of login and phoneLogin. An empty result
        // leaves the field blank.
        String account = SharePrefs.newInstance().getString("username", "");
        String phoneaccount = SharePrefs.newInstance().getString("phone_username", "");
        // Registering this activity as a watcher routes every account edit to afterTextChanged,
        // which shows or hides the clear button.
        etAccount.addTextChangedListener(this);
        if (!TextUtils.isEmpty(account)) {
            etAccount.setText(account);
            etAccount.setSelection(etAccount.getText().length());
            // With the account already filled in, focus skips to the password field.
            etPassword.requestFocus();
        }
        if (!TextUtils.isEmpty(phoneaccount)) {
            phoneLoginNameEt.setText(phoneaccount);
            phoneLoginNameEt.setSelection(phoneLoginNameEt.getText().length());

        }
        // Each successful SMS request locks the code button for 60000 ms, which is 60 seconds.
        countButton.setCountDownMillis(60000);
        accountLoginTab.setChecked(true);
        //高亮显示服务条款
        tvServiceTerms.setText(Html.fromHtml(getString(R.string.i_already_read_and_agree_the_service_terms)));

    }

    @OnTextChanged(value = R.id.etAccount, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onAccountChange(Editable s) {
        // Any edit to the account empties the password, so a changed account is never submitted
        // with the earlier password. Emptying it also disables tvLogin through checkLoginBtnStyle.
        etPassword.setText(null);
        checkLoginBtnStyle();
    }

    @OnTextChanged(value = R.id.etPassword, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onPasswordChange(Editable s) {
        checkLoginBtnStyle();
    }

    /**
     * Enables tvLogin only when both fields are non-empty, giving it white text; otherwise it is
     * disabled with c_text3 text.
     */
    private void checkLoginBtnStyle() {
        if (!TextUtils.isEmpty(etPassword.getText()) && !TextUtils.isEmpty(etAccount.getText())) {
            tvLogin.setEnabled(true);
            tvLogin.setTextColor(0xffffffff);
        } else {
            tvLogin.setEnabled(false);
            tvLogin.setTextColor(getResources().getColor(R.color.c_text3));
        }
    }

    @OnClick(R.id.iv_toggle_pwd)
    public void togglePasswordState(View v) {
        // 129: hidden text password, 145: visible text password
        etPassword.setInputType(
                etPassword.getInputType() == 129 ? 145 : 129);
        v.setSelected(!v.isSelected());
    }


    @OnClick(R.id.tvServiceTerms)
    public void serviceTerms(View v) {
        // Opens the terms page in WebActivity; the first path segment of the URL is the app
        // language taken from CoApp.
        WebActivity.with(LoginActivity.this)
                .title(getString(R.string.service_terms))
                .hideCartAndShowBtn()
                .url(String.format("https://m.shop.example/%s/pages/pureText.html?type=serviceTerms", CoApp.getCoApp().getLanguage()))
                .go();
    }

    @OnClick(R.id.tvLogin)
    public void login(View v) {
        // Both values are trimmed and held as finals so the anonymous Function below can send
        // them.
        final String account = etAccount.getText().toString().trim();
        final String password = etPassword.getText().toString().trim();

        showProgress();

        // Disabling the button blocks a second submit while the request runs; onCompleted turns it
        // back on.
        tvLogin.setEnabled(false);

        GoogleAnalyticsUtil.getInstance().eventStatistics("Login", "click", "点击登录", LoginActivity.this);
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Data>>>() {
            @Override
            public Observable<Result<Data>> apply(ApiService apiService) throws Exception {
                return apiService.login(account, password);
            }
        }, new NetUtil.Callback<Data>() {
            @Override
            public void onSuccess(Data data) {
                super.onSuccess(data);
                MobclickAgent.onProfileSignIn(AppUtil.getChannel(LoginActivity.this), etAccount.getText().toString());

                MobclickAgent.onEvent(LoginActivity.this, "_login");

                // The trimmed account is saved so that viewsInitializes can prefill etAccount next
                // time.
                SharePrefs.newInstance().putString("username", account);

                LoginReceiver.sendLoginChange(LoginActivity.this);
                // Leaving through onBackPressed starts origin first, if one was passed in.
                LoginActivity.this.onBackPressed();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                hideProgress();
                tvLogin.setEnabled(true);
            }
        });

    }

    @OnClick(R.id.tvForgotPassword)
    public void forgotPassword(View v) {
        GoogleAnalyticsUtil.getInstance().eventStatistics("Login", "click", "点击忘记密码", LoginActivity.this);
        // Forgot-password opens by router path; this screen stays on the back stack.
        ARouter.getInstance().build("/app/password/forgot").navigation();
    }

    @OnClick(R.id.tvRegister)
    public void register(View v) {
        GoogleAnalyticsUtil.getInstance().eventStatistics("Login", "click", "点击去注册", LoginActivity.this);
        ARouter.getInstance().build("/app/register").navigation();
    }


    @OnClick(R.id.clear_username_fl)
    public void clearUserName(View view) {
        // Emptying the field fires afterTextChanged, which hides the clear button, and
        // onAccountChange, which clears the password.
        etAccount.setText("");
        etAccount.requestFocus();
    }

    @OnClick(R.id.phone_clear_username_fl)
    public void clearPhoneName(View view) {
        phoneLoginNameEt.setText("");
        phoneLoginNameEt.requestFocus();
    }

    @OnClick(R.id.account_login_tab)
    public void changeToAccountLogin(View view) {
        switchTab(ACCOUNT_TAB);
    }

    @OnClick(R.id.phone_login_tab)
    public void changeToPhoneLogin(View view) {
        switchTab(PHONE_TAB);
    }

    /**
     * Asks for a code only when the phone field has text, without checking its format; an empty
     * field only shows a toast. The countdown starts later, in requestVerificationCode, and only
     * after the server succeeds.
     */
    @OnClick(R.id.countdown_tv)
    public void startCountTimer(View view) {
        final String phoneLoginString = phoneLoginNameEt.getText().toString();
        if (TextUtils.isEmpty(phoneLoginString)) {
            UT.showToast(LoginActivity.this, R.string.please_enter_phone_number);
        } else {
            requestVerificationCode(phoneLoginString);
        }
    }

    /**
     * Sends the same analytics event and opens the same route as register, from the phone tab.
     */
    @OnClick(R.id.phone_tv_toregister)
    public void moveToRegister(View view) {
        GoogleAnalyticsUtil.getInstance().eventStatistics("Login", "click", "点击去注册", LoginActivity.this);
        ARouter.getInstance().build("/app/register").navigation();
    }

    @OnClick(R.id.phone_tv_login)
    public void phoneLogin(View view) {
        // Only phone login checks the service-terms box; account login does not read it.
        if (!cbAcceptServiceTerms.isChecked()) {//没有选择同意服务协议
            UT.showToast(LoginActivity.this, R.string.please_agree_fields_terms);
        } else {
            final String account = phoneLoginNameEt.getText().toString().trim();
            final String smsCode = phoneLoginPasswordEt.getText().toString().trim();

            showProgress();

            // Disabling the button blocks a repeat submit until onCompleted re-enables it.
            phoneLoginTv.setEnabled(false);

            GoogleAnalyticsUtil.getInstance().eventStatistics("Login", "click", "点击登录", LoginActivity.this);

            NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Data>>>() {
                @Override
                public Observable<Result<Data>> apply(ApiService apiService) throws Exception {
                    return apiService.loginByPhone(account, smsCode);
                }
            }, new NetUtil.Callback<Data>() {
                @Override
                public void onSuccess(Data data) {
                    super.onSuccess(data);
                    MobclickAgent.onProfileSignIn(AppUtil.getChannel(LoginActivity.this), account);
                    MobclickAgent.onEvent(LoginActivity.this, "_login");
                    // Phone numbers are stored under their own key, separate from account names,
                    // so each tab prefills its own field.
                    SharePrefs.newInstance().putString("phone_username", account);

                    LoginReceiver.sendLoginChange(LoginActivity.this);
                    LoginActivity.this.onBackPressed();
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    hideProgress();
                    phoneLoginTv.setEnabled(true);
                }
            });

        }
    }

    @OnTextChanged(value = R.id.phone_login_name_et, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onPhoneAccountChange(Editable s) {
        // Changing the phone number empties the SMS code field, so a code entered for one number
        // is not sent with another.
        phoneLoginPasswordEt.setText(null);
        String str = s.toString();
        if (str.length() > 0) {
            phoneClearUsername_rl.setVisibility(View.VISIBLE);
        } else {
            phoneClearUsername_rl.setVisibility(View.GONE);
        }

        checkPhoneLoginBtnStyle();
    }

    @OnTextChanged(value = R.id.phone_login_password_et, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onPhonePasswordChange(Editable s) {
        checkPhoneLoginBtnStyle();
    }

    /**
     * Uses the same rule as checkLoginBtnStyle, applied to the phone number and SMS code fields.
     */
    private void checkPhoneLoginBtnStyle() {
        if (!TextUtils.isEmpty(phoneLoginPasswordEt.getText()) && !TextUtils.isEmpty(phoneLoginNameEt.getText())) {
            phoneLoginTv.setEnabled(true);
            phoneLoginTv.setTextColor(0xffffffff);
        } else {
            phoneLoginTv.setEnabled(false);
            phoneLoginTv.setTextColor(getResources().getColor(R.color.c_text3));
        }
    }

    /**
     * Sends the number to loginSms. On success it starts the countdown on countButton and moves
     * focus to the code field so the user can type the SMS code.
     */
    private void requestVerificationCode(final String phoneLoginString) {
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Data>>>() {
            @Override
            public Observable<Result<Data>> apply(ApiService apiService) throws Exception {
                return apiService.loginSms(phoneLoginString);
            }
        }, new NetUtil.Callback<Data>() {
            @Override
            public void onSuccess(Data data) {
                super.onSuccess(data);
                countButton.start();
                phoneLoginPasswordEt.requestFocus();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                hideProgress();
            }
        });
    }


    /**
     * Shows the chosen layout and hides the other, colours the active tab c_focus and the other
     * c_text1, and checks the active radio button. Called from afterInitializes for the opening
     * tab and from both tab click handlers.
     */
    private void switchTab(int tab) {
        if (tab == ACCOUNT_TAB) {
            accountLoginLl.setVisibility(View.VISIBLE);
            phoneLoginLl.setVisibility(View.GONE);
            accountLoginTab.setTextColor(getResources().getColor(R.color.c_focus));
            phoneLoginTab.setTextColor(getResources().getColor(R.color.c_text1));
            accountLoginTab.setChecked(true);

        } else {
            accountLoginLl.setVisibility(View.GONE);
            phoneLoginLl.setVisibility(View.VISIBLE);
            phoneLoginTab.setTextColor(getResources().getColor(R.color.c_focus));
            accountLoginTab.setTextColor(getResources().getColor(R.color.c_text1));
            phoneLoginTab.setChecked(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Both login success paths and the back key pass through here, so origin is started on
        // every exit that uses this method.
        if (origin != null) {
            startActivity(new Intent(this, origin));
        }

        super.onBackPressed();
    }

    @Override
    public String getPageName() {
        return "登录";
    }

    /**
     * Left empty because only afterTextChanged is needed from TextWatcher.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Toggles the clear button for the account field only; the phone field's clear button is
     * handled in onPhoneAccountChange.
     */
    @Override
    public void afterTextChanged(Editable s) {
        //登录的时候输入用户名，显示清除按钮
        String str = s.toString();
        if (str.length() > 0) {
            clearUsername_rl.setVisibility(View.VISIBLE);
        } else {
            clearUsername_rl.setVisibility(View.GONE);
        }
    }
}
