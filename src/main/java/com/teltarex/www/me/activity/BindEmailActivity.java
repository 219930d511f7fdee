/*
 * Binds an email address to the account in two steps: getCaptcha requests a code for the entered
 * address, then the confirm button sends the address and code together through bindEmail. The
 * confirm button is enabled only while both fields have text, as tracked by the shared text
 * watcher. Both actions first check the address format and show a toast instead of sending a
 * request if it is invalid. A successful bind closes the screen.
 */
package com.teltarex.www.me.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.teltarex.www.common.bean.Data;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.event.CoTextWatcher;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.util.GoogleAnalyticsUtil;
import com.teltarex.www.common.util.Regx;
import com.teltarex.www.common.util.UT;
import com.teltarex.www.common.widget.CountDownTextView;
import com.teltarex.www.me.R;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

@Route(path = "/me/email/bind")
public class BindEmailActivity extends CoActivity implements View.OnClickListener {
    private EditText etAccount;
    private EditText etCaptcha;
    private CountDownTextView tvGetCaptcha;
    private TextView tvConfirm;

    @Override
    public String getPageName() {
        return "绑定邮箱";
    }

    @Override
    protected int getLayout() {
        return R.layout.me_act_bind_email;
    }

    @Override
    protected void viewsInitializes() {
        setBack(R.id.back);
        setTitle(R.id.tvTitle, R.string.me_bind_email);

        etAccount = getView(R.id.etAccount);
        etCaptcha = getView(R.id.etCaptcha);
        tvGetCaptcha = getView(R.id.tvGetCaptcha);
        tvConfirm = getView(R.id.tvConfirm);

        // Sets the captcha button's initial text, the text it shows before any countdown.
        tvGetCaptcha.setIniText(getString(R.string.c_get_captcha));
    }

    @Override
    protected void bindEvent() {
        tvConfirm.setOnClickListener(this);
        tvGetCaptcha.setOnClickListener(this);
        etAccount.addTextChangedListener(coTextWatcher);
        etCaptcha.addTextChangedListener(coTextWatcher);
    }

    /**
     * One watcher serves both fields, so typing in either one re-evaluates the confirm button,
     * which turns white when enabled and grey when disabled.
     */
    private CoTextWatcher coTextWatcher = new CoTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(etAccount.getText()) && !TextUtils.isEmpty(etCaptcha.getText())) {
                tvConfirm.setEnabled(true);
                tvConfirm.setTextColor(Color.WHITE);
            } else {
                tvConfirm.setEnabled(false);
                tvConfirm.setTextColor(getResources().getColor(R.color.c_text3));
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (R.id.tvConfirm == v.getId()) {
            // Only the email format is checked here; the watcher has already made sure the captcha
            // field is not empty.
            if (check()) {
                bindEmail(v);
            }
        } else if (R.id.tvGetCaptcha == v.getId()) {
            getCaptcha(v);
        }
    }

    private boolean check() {
        boolean result = true;
        if (!Regx.verifyEmail(etAccount.getText().toString())) {
            UT.showToast(this, R.string.me_please_enter_the_correct_email);
            tvGetCaptcha.setEnabled(true);
            result = false;
        }
        return result;
    }

    private void bindEmail(final View view) {
        GoogleAnalyticsUtil.getInstance().eventStatistics("绑定邮箱", "click", "点击确认", this);
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Data>>>() {
            @Override
            public Observable<Result<Data>> apply(ApiService apiService) throws Exception {
                return apiService.bindEmail(etAccount.getText().toString(), etCaptcha.getText().toString());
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
                hideProgress();
                view.setEnabled(true);
            }
        });
        // The confirm button stays disabled until onCompleted, which prevents a second bind
        // request while one is pending.
        showProgress();
        view.setEnabled(false);
    }

    public void getCaptcha(View view) {
        GoogleAnalyticsUtil.getInstance().eventStatistics("绑定邮箱", "click", "点击获取验证码", this);
        final String email = etAccount.getText().toString();
        if (TextUtils.isEmpty(email)) {
            // On empty or malformed input and on a request error, the captcha button is re-enabled
            // so the user can ask again.
            tvGetCaptcha.setEnabled(true);
            UT.showToast(this, R.string.me_please_enter_email);
        } else if (!Regx.verifyEmail(email)) {
            tvGetCaptcha.setEnabled(true);
            UT.showToast(this, R.string.me_please_enter_the_correct_email);
        } else {
            NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Data>>>() {
                @Override
                public Observable<Result<Data>> apply(ApiService apiService) throws Exception {
                    // The second argument is passed to the server unchanged alongside the address.
                    return apiService.getEmailCaptcha(email, "1");
                }
            }, new NetUtil.Callback<Data>() {
                @Override
                public void onError(String error) {
                    super.onError(error);
                    tvGetCaptcha.setEnabled(true);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    hideProgress();
                }
            });
            showProgress();
        }
    }
}
