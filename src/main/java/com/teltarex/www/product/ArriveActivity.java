/*
 * Lets the user ask to be notified when a product is back in stock, by phone number or email, with
 * a captcha check. The product id comes from the launching intent or from saved state. One server
 * call, arrive, serves two steps: with an empty contact and the type "getcode" it returns a
 * captcha code, which is drawn locally into a bitmap; with the contact, the typed captcha and
 * "phone" or "email" it submits the request. The isPhone flag is set by tapping one of the two
 * option rows, and it decides both the validation rule and the type that is sent. A successful
 * submit closes the screen.
 */
package com.teltarex.www.product;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.teltarex.www.common.bean.Captcha;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.util.CaptchaUtil;
import com.teltarex.www.common.util.Regx;
import com.teltarex.www.common.util.UT;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * 到货提醒
 */
@Route(path = "/product/arrive")
public class ArriveActivity extends CoActivity implements View.OnClickListener {
    /**
     * Product the reminder is for; it is written in onSaveInstanceState and read back in
     * dataInitializes, so it survives recreation.
     */
    String productId;

    private ViewGroup llMobile;
    private ViewGroup llEmail;
    /**
     * Starts true because bindEvent simulates a tap on the phone row; check and submit both read
     * it.
     */
    private boolean isPhone;//是否输入手机号
    private EditText etContact;
    private EditText etCaptcha;
    private ImageView ivCaptcha;

    @Override
    public String getPageName() {
        return "到货提醒";
    }

    @Override
    protected int getLayout() {
        return R.layout.p_act_arrive;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("productId", productId);
    }

    @Override
    protected void dataInitializes(Bundle savedInstanceState) {
        // A null bundle means a fresh launch, so the id is taken from the intent extra; otherwise
        // the saved copy is used.
        if (savedInstanceState == null) {
            productId = getIntent().getStringExtra("productId");
        } else {
            productId = savedInstanceState.getString("productId");
        }
    }

    @Override
    protected void viewsInitializes() {
        setBack(R.id.back);
        setTitle(R.id.tvTitle, R.string.p_arrive_tip);

        llMobile = (ViewGroup) getView(R.id.llMobile);
        llEmail = (ViewGroup) getView(R.id.llEmail);

        etContact = (EditText) getView(R.id.etContact);
        etCaptcha = (EditText) getView(R.id.etCaptcha);
        ivCaptcha = (ImageView) getView(R.id.ivCaptcha);
    }

    @Override
    protected void bindEvent() {
        getView(R.id.tvConfirm).setOnClickListener(this);
        llMobile.setOnClickListener(this);
        llEmail.setOnClickListener(this);
        ivCaptcha.setOnClickListener(this);
        // Simulates a tap on the phone row so the screen opens in phone mode with its hint and
        // highlight applied; this relies on the views fetched in viewsInitializes.
        onClick(llMobile);
    }

    @Override
    protected void afterInitializes(@Nullable Bundle savedInstanceState) {
        getCaptcha();
    }

    @Override
    public void onClick(View v) {
        if (R.id.tvConfirm == v.getId()) {
            submit(v);
        } else if (R.id.llMobile == v.getId()) {
            isPhone = true;
            etContact.setHint(R.string.p_please_enter_phone_number);
            // Clears the contact field so text typed in one mode is not carried into the other.
            etContact.setText(null);
            // Each option row holds a selectable indicator at child 0 and a label TextView at
            // child 1; the chosen row's label gets c_text1 and the other row's gets c_text3.
            llMobile.getChildAt(0).setSelected(true);
            llEmail.getChildAt(0).setSelected(false);
            ((TextView) llMobile.getChildAt(1)).setTextColor(getResources().getColor(R.color.c_text1));
            ((TextView) llEmail.getChildAt(1)).setTextColor(getResources().getColor(R.color.c_text3));
        } else if (R.id.llEmail == v.getId()) {
            isPhone = false;
            etContact.setHint(R.string.p_please_enter_email);
            etContact.setText(null);
            llMobile.getChildAt(0).setSelected(false);
            llEmail.getChildAt(0).setSelected(true);
            ((TextView) llMobile.getChildAt(1)).setTextColor(getResources().getColor(R.color.c_text3));
            ((TextView) llEmail.getChildAt(1)).setTextColor(getResources().getColor(R.color.c_text1));
        } else if (R.id.ivCaptcha == v.getId()) {
            // Tapping the captcha image fetches a new code.
            getCaptcha();
        }
    }

    private void getCaptcha() {
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Captcha>>>() {
            @Override
            public Observable<Result<Captcha>> apply(ApiService apiService) throws Exception {
                // An empty contact and captcha with the type "getcode" asks for a fresh captcha
                // instead of registering a reminder.
                return apiService.arrive(productId, "", "", "getcode");
            }
        }, new NetUtil.Callback<Captcha>() {
            @Override
            public void onSuccess(Captcha data) {
                super.onSuccess(data);
                // The code arrives as data, and CaptchaUtil renders it into the image that is
                // shown.
                ivCaptcha.setImageBitmap(new CaptchaUtil().createBitmap(data.getCode()));
            }
        });
    }

    /**
     * Checks the contact first and the captcha second, and stops at the first failure so only one
     * toast shows; isPhone picks the phone or email rule.
     */
    private boolean check() {
        if(isPhone){
            if(!Regx.verifyPhone(etContact.getText().toString())){
                UT.showToast(this, R.string.p_please_enter_phone_number);
                return false;
            }
        }else {
            if(!Regx.verifyEmail(etContact.getText().toString())){
                UT.showToast(this, R.string.p_please_enter_email);
                return false;
            }
        }

        if(TextUtils.isEmpty(etCaptcha.getText().toString())){
            UT.showToast(this, R.string.p_please_enter_captcha);
            return false;
        }

        return true;
    }

    private void submit(final View v) {
        if (check()) {
            NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Captcha>>>() {
                @Override
                public Observable<Result<Captcha>> apply(ApiService apiService) throws Exception {
                    // Calls the same endpoint as getCaptcha, this time with the typed contact and
                    // captcha and a contact type chosen from isPhone.
                    return apiService.arrive(productId, etContact.getText().toString(), etCaptcha.getText().toString(), isPhone ? "phone" : "email");
                }
            }, new NetUtil.Callback<Captcha>() {
                @Override
                public void onSuccess(Captcha data) {
                    super.onSuccess(data);
                    // A successful request closes the screen.
                    onBackPressed();
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    hideProgress();
                    // Ends the pending state set up below by hiding progress and re-enabling the
                    // confirm button.
                    v.setEnabled(true);
                }
            });
            // The confirm button stays disabled while the request is pending, so repeated taps do
            // not send duplicate requests.
            v.setEnabled(false);
            showProgress();
        }
    }
}
