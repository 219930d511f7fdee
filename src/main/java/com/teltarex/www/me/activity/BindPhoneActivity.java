/*
 * Lets the user attach a phone number to their account by typing the number and a verification
 * code. The number can be sent to the server to request a code, and the confirm button sends the
 * number and code together. One shared text watcher keeps confirm enabled only while both fields
 * hold text. Confirm first checks the phone format and, once the server accepts, closes the
 * screen. Every request shows the progress indicator right after it is issued and hides it in
 * onCompleted.
 */
package com.teltarex.www.me.activity;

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

@Route(path = "/me/phone/bind")
public class BindPhoneActivity extends CoActivity implements View.OnClickListener {

    private EditText etAccount;
    private EditText etCaptcha;
    private CountDownTextView tvGetCaptcha;
    private TextView tvConfirm;

    /**
     * Both inputs share this watcher, and it re-reads both fields on every change, so the button
     * state depends on the pair and not on the field just edited. Until the first edit, the button
     * keeps whatever state the layout gives it.
     */
    private CoTextWatcher coTextWatcher = new CoTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(etAccount.getText()) || TextUtils.isEmpty(etCaptcha.getText())){
                tvConfirm.setEnabled(false);
                tvConfirm.setTextColor(getResources().getColor(R.color.c_text3));
            }
            else{
                tvConfirm.setEnabled(true);
                tvConfirm.setTextColor(0xFFFFFFFF);
            }
        }
    };

    @Override
    public String getPageName() {
        return "绑定手机";
    }

    @Override
    protected int getLayout() {
        return R.layout.me_act_bind_phone;
    }

    @Override
    protected void viewsInitializes() {
        setBack(R.id.back);
        setTitle(R.id.tvTitle, R.string.me_bind_phone);
        etAccount = getView(R.id.etAccount);
        etCaptcha = getView(R.id.etCaptcha);
        tvGetCaptcha = getView(R.id.tvGetCaptcha);
        tvConfirm = getView(R.id.tvConfirm);
        tvGetCaptcha.setIniText(getString(R.string.c_get_captcha));
    }

    @Override
    protected void bindEvent() {
        tvConfirm.setOnClickListener(this);
        tvGetCaptcha.setOnClickListener(this);
        etAccount.addTextChangedListener(coTextWatcher);
        etCaptcha.addTextChangedListener(coTextWatcher);
    }

    @Override
    public void onClick(final View v) {
        // Because of the short-circuit, check() runs only for a confirm tap. If it fails, a toast
        // is shown and no request is sent.
        if (R.id.tvConfirm == v.getId() && check()) {
            bindPhone(v);
            GoogleAnalyticsUtil.getInstance().eventStatistics("绑定手机", "click", "点击确认", this);
        } else if (R.id.tvGetCaptcha == v.getId()) {
            getCaptcha(v);
            GoogleAnalyticsUtil.getInstance().eventStatistics("绑定手机", "click", "点击获取验证码", this);
        }
    }

    /**
     * Only the phone format is checked here. The code field is known to be non-empty only because
     * the watcher enables the button just when both fields have text.
     */
    private boolean check() {
        Editable phone = etAccount.getText();
        if (!Regx.verifyPhone(phone.toString())) {
            UT.showToast(this, R.string.me_please_enter_the_correct_phone_number);
            return false;
        }
        return true;
    }

    /**
     * The request is issued first and then the progress indicator is shown and the tapped button
     * disabled. onCompleted undoes both, so repeated taps cannot send a second bind while one is
     * pending.
     */
    private void bindPhone(final View v) {
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Data>>>() {
            @Override
            public Observable<Result<Data>> apply(ApiService apiService) throws Exception {
                return apiService.bindPhone(etAccount.getText().toString(), etCaptcha.getText().toString());
            }
        }, new NetUtil.Callback<Data>() {
            @Override
            public void onSuccess(Data data) {
                super.onSuccess(data);
                // A successful bind returns to the previous screen.
                onBackPressed();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                hideProgress();
                v.setEnabled(true);
            }
        });
        showProgress();
        v.setEnabled(false);
    }

    /**
     * Validation happens in two steps so an empty number and a malformed one get different toasts.
     * On both failures the captcha button is set enabled, so the user can retry at once.
     */
    public void getCaptcha(View v) {
        final String phone = etAccount.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            tvGetCaptcha.setEnabled(true);
            UT.showToast(this, R.string.me_please_enter_phone_number);
        } else if (!Regx.verifyPhone(phone)) {
            tvGetCaptcha.setEnabled(true);
            UT.showToast(this, R.string.me_please_enter_the_correct_phone_number);
        } else {
            NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Data>>>() {
                @Override
                public Observable<Result<Data>> apply(ApiService apiService) throws Exception {
                    // The second argument is always the fixed value "4".
                    return apiService.getCaptcha(phone, "4");
                }
            }, new NetUtil.Callback<Data>() {
                @Override
                public void onError(String error) {
                    super.onError(error);
                    // The captcha button is re-enabled in onError only. onCompleted just hides
                    // progress.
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
