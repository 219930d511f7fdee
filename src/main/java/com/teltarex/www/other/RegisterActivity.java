/*
 * Runs the sign-up screen: the user enters a phone account, password and a server-sent captcha,
 * and also a nationality and email when the app language is not "zh", then accepts the service
 * terms. Tapping register runs checkRegister, which toasts the first missing field and returns
 * false. Only on true does subRegister ask for the phone-state permission, build the request map
 * and post it through NetUtil. The country field is filled from the picker's result in
 * onActivityResult and is read by both the validation and the request. On success a login change
 * is broadcast and MainActivity opens with a flag to show the register guide dialog.
 */
package com.teltarex.www.other;

import android.Manifest;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.teltarex.www.R;
import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.activity.web.WebActivity;
import com.teltarex.www.common.bean.Country;
import com.teltarex.www.common.bean.Data;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.receiver.LoginReceiver;
import com.teltarex.www.common.util.DeviceUtil;
import com.teltarex.www.common.util.GoogleAnalyticsUtil;
import com.teltarex.www.common.util.Permission;
import com.teltarex.www.common.util.UT;
import com.teltarex.www.common.widget.CountDownTextView;
import com.teltarex.www.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/app/register")
public class RegisterActivity extends CoActivity {

    @Override
    public String getPageName() {
        return "注册";
    }

    @BindView(R.id.etAccount)
    EditText etAccount;

    @BindView(R.id.etPassword)
    EditText etPassword;

    @BindView(R.id.etCaptcha)
    EditText etCaptcha;

    @BindView(R.id.etEmail)
    EditText etEmail;

    @BindView(R.id.rlEmail)
    View rlEmail;

    @BindView(R.id.rlNationality)
    View rlNationality;

    @BindView(R.id.tvCountry)
    TextView tvCountry;

    @BindView(R.id.tvRegister)
    TextView tvRegister;

    @BindView(R.id.tvGetCaptcha)
    CountDownTextView tvGetCaptcha;

    @BindView(R.id.tvServiceTerms)
    TextView tvServiceTerms;

    @BindView(R.id.cbAcceptServiceTerms)
    CheckBox cbAcceptServiceTerms;

    /**
     * Set only in onActivityResult and null until a country is picked; while null it blocks
     * registration for languages other than "zh" and leaves "nationality" out of the request.
     */
    private Country country;

    @Override
    protected int getLayout() {
        return R.layout.act_register;
    }

    @Override
    protected void viewsInitializes() {
        setTitle(R.id.tvTitle, R.string.register);
        setBack(R.id.back);
        tvGetCaptcha.setIniText(getString(R.string.c_get_captcha));
        etPassword.setTypeface(Typeface.SANS_SERIF);
        tvServiceTerms.setText(Html.fromHtml(getString(R.string.i_already_read_and_agree_the_service_terms)));

        // This "zh" test matches the ones in checkRegister and subRegister: the rows hidden for
        // "zh" are neither required nor sent, so the three places must change together.
        if ("zh".equals(CoApp.getCoApp().getLanguage())) {
            rlEmail.setVisibility(View.GONE);
            rlNationality.setVisibility(View.GONE);
        } else {
            rlEmail.setVisibility(View.VISIBLE);
            rlNationality.setVisibility(View.VISIBLE);
        }

        // Only "fr" replaces the register button's label; every other language keeps the layout
        // text.
        if ("fr".equals(CoApp.getCoApp().getLanguage())) {
            tvRegister.setText("Enregistrez-vous");
        }
    }

    @OnClick(R.id.rlNationality)
    public void selectCountry(View v) {
        // The picker is opened with request code 100, but onActivityResult reads its answer by
        // result code, not by this request code.
        ARouter.getInstance().build("/me/country/select").navigation(this, 100);
    }

    @OnClick(R.id.imgPasswordVisible)
    public void togglePasswordState(View v) {
        // If the current type is 0x81 it becomes 0x91; any other type, including the one first set
        // by the layout, becomes 0x81. The icon's selected state is flipped on its own, without
        // looking at the input type.
        etPassword.setInputType(etPassword.getInputType() == 0x81 ? 0x91 : 0x81);
        v.setSelected(!v.isSelected());
    }

    /**
     * 注册
     */
    @OnClick(R.id.tvRegister)
    public void register(View v) {
        // The analytics event and the request fire only after every field check has passed.
        if (checkRegister()) {
            GoogleAnalyticsUtil.getInstance().eventStatistics("Sign up", "click", "点击注册", this);
            subRegister(v);
        }
    }

    /**
     * 服务条款
     */
    @OnClick(R.id.tvServiceTerms)
    public void serviceTerms(View v) {
        // The language code becomes the first path segment of the terms page, so a language of
        // "en" gives a path starting with /en/.
        WebActivity.with(this).title(getString(R.string.service_terms))
                .url(String.format("https://m.store.example/%s/store/pureText.html?type=serviceTerms", CoApp.getCoApp().getLanguage())).go();
    }

    private boolean checkRegister() {
        // Checks run in a fixed order: account, password, captcha, then country and email for
        // non-"zh" languages, then the terms box. Only the first failure is reported. For example,
        // with language "zh", all three fields filled and the box unchecked, the terms toast shows
        // and false is returned.
        boolean result = false;
        if (TextUtils.isEmpty(etAccount.getText())) {
            UT.showToast(this, R.string.please_enter_phone_number);
        } else if (TextUtils.isEmpty(etPassword.getText())) {
            UT.showToast(this, R.string.please_enter_password);
        } else if (TextUtils.isEmpty(etCaptcha.getText())) {
            UT.showToast(this, R.string.please_enter_captcha);
        } else {
            // For non-"zh" languages this returns false early, so the terms check is not reached
            // until both country and email are given.
            if (!"zh".equals(CoApp.getCoApp().getLanguage())) {
                if (country == null) {
                    UT.showToast(this, R.string.please_select_country);
                    return result;
                }
                if (TextUtils.isEmpty(etEmail.getText())) {
                    UT.showToast(this, R.string.please_enter_email);
                    return result;
                }
            }
            if (!cbAcceptServiceTerms.isChecked()) {
                UT.showToast(this, R.string.please_agree_fields_terms);
            } else {
                result = true;
            }
        }

        return result;
    }

    @OnClick(R.id.tvLogin)
    public void toLogin(View v) {
        GoogleAnalyticsUtil.getInstance().eventStatistics("Sign up", "click", "点击去登录", this);
        LoginActivity.toLogin(this);
    }

    /**
     * 获取验证码
     */
    @OnClick(R.id.tvGetCaptcha)
    public void getCaptcha(View v) {
        GoogleAnalyticsUtil.getInstance().eventStatistics("Sign up", "click", "点击获取验证码", this);
        final String phone = etAccount.getText().toString();
        // An empty phone only shows a toast and re-enables the button so the user can tap again;
        // no request is sent.
        if (TextUtils.isEmpty(phone)) {
            UT.showToast(this, R.string.please_enter_phone_number);
            tvGetCaptcha.setEnabled(true);
        } else {
            NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Data>>>() {
                @Override
                public Observable<Result<Data>> apply(@NonNull ApiService apiService) throws Exception {
                    // Every captcha request from this screen passes the literal "1" as the second
                    // argument.
                    return apiService.getCaptcha(phone, "1");
                }
            }, new NetUtil.Callback<Data>() {
                @Override
                public void onError(String error) {
                    super.onError(error);
                    // On the captcha path, only the error callback re-enables the button here.
                    tvGetCaptcha.setEnabled(true);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    // Hides the progress indicator that getCaptcha shows after handing the request
                    // to NetUtil.
                    hideProgress();
                }
            });
            // The indicator is shown after the request is handed to NetUtil and is hidden again in
            // onCompleted.
            showProgress();
        }
    }

    /**
     * 提交注册
     */
    private void subRegister(final View registerBtn) {
        // The permission result only decides whether the DeviceUtil.imei value is added as
        // "kol_token"; the registration is sent whether or not the permission is granted.
        Permission.check(RegisterActivity.this, new Consumer<Boolean>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull final Boolean hasPermission) throws Exception {
                final Map<String, String> param = new HashMap<>();
                param.put("account", etAccount.getText().toString());
                param.put("password", etPassword.getText().toString());
                param.put("code", etCaptcha.getText().toString());
                if (hasPermission) {
                    param.put("kol_token", DeviceUtil.imei(RegisterActivity.this));
                }
                // "nationality" is sent whenever a country has been picked, whatever the language,
                // while "email" is sent only for non-"zh" languages, which mirrors the validation.
                if (country != null) {
                    param.put("nationality", country.getId());
                }
                if (!"zh".equals(CoApp.getCoApp().getLanguage())) {
                    param.put("email", etEmail.getText().toString());
                }

                NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Data>>>() {
                    @Override
                    public Observable<Result<Data>> apply(@NonNull ApiService apiService)
                            throws Exception {
                        return apiService.register(param);
                    }
                }, new NetUtil.Callback<Data>() {
                    @Override
                    public void onSuccess(Data data) {
                        super.onSuccess(data);
                        // On success the Umeng "_registered" event is recorded, then the login
                        // change is broadcast, then MainActivity is started; this activity is not
                        // finished here.
                        MobclickAgent.onEvent(RegisterActivity.this, "_registered");
                        LoginReceiver.sendLoginChange(RegisterActivity.this);

                        Intent i = new Intent(RegisterActivity.this, MainActivity.class);
                        i.putExtra("showRegisterGuideDialog", true);
                        startActivity(i);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        hideProgress();
                        // The button disabled at the end of the permission callback stays disabled
                        // until the request completes, so a second tap cannot submit twice.
                        registerBtn.setEnabled(true);
                    }
                });
                showProgress();
                // Disabled right after the request is dispatched; onCompleted turns it back on.
                registerBtn.setEnabled(false);
            }
        }, Manifest.permission.READ_PHONE_STATE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent leaves the current country and its label unchanged.
        if (data == null) {
            return;
        }

        switch (resultCode) {
            // The match is on resultCode 100, so any result returned with that code is read as a
            // country choice, whichever request it answers.
            case 100:
                country = data.getParcelableExtra("country");
                tvCountry.setText(country.getName());
                break;
        }
    }
}
