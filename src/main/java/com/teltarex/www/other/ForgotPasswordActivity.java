/*
 * Lets a user reset a password by phone number. getCaptcha asks the server to send a verification
 * code. The confirm button validates the three fields before subChange sends the phone, new
 * password and code to forgotPwd. Both requests go through NetUtil with callbacks that hide the
 * progress indicator when the request ends, and a successful reset closes the screen through
 * onBackPressed.
 */
package com.teltarex.www.other;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.teltarex.www.R;
import com.teltarex.www.common.bean.Data;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.util.GoogleAnalyticsUtil;
import com.teltarex.www.common.util.UT;
import com.teltarex.www.common.widget.CountDownTextView;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

@Route(path = "/app/password/forgot")
public class ForgotPasswordActivity extends CoActivity {
    @BindView(R.id.etAccount)
    EditText etAccount;
    @BindView(R.id.tvGetCaptcha)
    CountDownTextView tvGetCaptcha;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.etCaptcha)
    EditText etCaptcha;

    @Override
    public String getPageName() {
        return "忘记密码";
    }

    @Override
    protected int getLayout() {
        return R.layout.act_forgot_password;
    }

    @Override
    protected void viewsInitializes() {
        setTitle(R.id.tvTitle, R.string.forgot_password);
        setBack(R.id.back);

        tvGetCaptcha.setIniText(getString(R.string.c_get_captcha));

        etPassword.setTypeface(Typeface.SANS_SERIF);
    }

    @OnClick(R.id.ivPassword)
    public void togglePasswordState(View view) {
        // Each tap swaps the input type between 129 and 145, so two taps restore the first state;
        // any other starting type becomes 129. The icon's selected state flips in step.
        etPassword.setInputType(etPassword.getInputType() == 129 ? 145 : 129);
        view.setSelected(!view.isSelected());
    }

    @OnClick(R.id.btnSure)
    public void changePassword(View view) {
        // Analytics are logged and the request is sent only after check passes.
        if (check()) {
            GoogleAnalyticsUtil.getInstance().eventStatistics("ForgetPassword","click","点击确认", this);
            subChange(view);
        }
    }

    /**
     * Checks the account, then the password, then the captcha, and shows a toast only for the
     * first empty one. Returns true only when all three hold text.
     */
    private boolean check() {
        boolean r = false;

        if (TextUtils.isEmpty(etAccount.getText())) {
            UT.showToast(this, R.string.please_enter_phone_number);
        } else if (TextUtils.isEmpty(etPassword.getText())) {
            UT.showToast(this, R.string.please_enter_password);
        } else if (TextUtils.isEmpty(etCaptcha.getText())) {
            UT.showToast(this, R.string.please_enter_captcha);
        } else r = true;

        return r;
    }

    @OnClick(R.id.tvGetCaptcha)
    public void getCaptcha(View view) {
        GoogleAnalyticsUtil.getInstance().eventStatistics("ForgetPassword","click","点击获取验证码", this);
        final String phone = etAccount.getText().toString();

        // An empty phone number sends no request; the button is enabled again for a retry.
        if (TextUtils.isEmpty(phone)) {
            UT.showToast(this, R.string.please_enter_phone_number);
            tvGetCaptcha.setEnabled(true);
            return;
        }

        // The phone number is captured before the request is built, so edits made while the
        // request runs are not sent.
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Data>>>() {
            @Override
            public Observable<Result<Data>> apply(ApiService apiService) throws Exception {
                return apiService.getCaptcha(phone, "2");
            }
        }, new NetUtil.Callback<Data>() {
            @Override
            public void onError(String error) {
                super.onError(error);

                // On failure the captcha control is enabled again so the user can ask for another
                // code.
                tvGetCaptcha.setEnabled(true);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();

                // In this request the progress indicator is hidden only in onCompleted; onError
                // only re-enables the control.
                hideProgress();
            }
        });

        showProgress();
    }

    private void subChange(final View view) {
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Data>>>() {
            @Override
            public Observable<Result<Data>> apply(ApiService apiService) throws Exception {
                // The field text is read when the request is built inside apply, not at the moment
                // the button was tapped.
                return apiService.forgotPwd(
                        etAccount.getText().toString(),
                        etPassword.getText().toString(),
                        etCaptcha.getText().toString()
                );
            }
        }, new NetUtil.Callback<Data>() {
            @Override
            public void onSuccess(Data data) {
                super.onSuccess(data);

                onBackPressed();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();

                view.setEnabled(true);
                hideProgress();
            }
        });

        // Disabling the tapped button keeps repeated taps from sending duplicate reset requests
        // until onCompleted enables it again.
        view.setEnabled(false);
        showProgress();
    }

}
