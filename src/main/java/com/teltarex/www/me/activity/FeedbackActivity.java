/*
 * A feedback form with a contact email and a message. One shared text watcher enables the submit
 * button and colours it white only while both fields have text. Submitting validates the fields,
 * sends them, keeps the button disabled during the request, and closes the screen on success.
 */
package com.teltarex.www.me.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teltarex.www.common.bean.Data;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.event.CoTextWatcher;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.util.GoogleAnalyticsUtil;
import com.teltarex.www.common.util.Regx;
import com.teltarex.www.common.util.UT;
import com.teltarex.www.me.R;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class FeedbackActivity extends CoActivity implements View.OnClickListener{
    private EditText etContent;
    private EditText etEmail;
    private TextView tvSubmit;

    /**
     * One watcher instance is shared by both fields, so editing either one re-checks both. Empty
     * input gives a disabled grey button; before any typing, the button's state comes from the
     * layout.
     */
    private CoTextWatcher coTextWatcher = new CoTextWatcher(){
        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(etContent.getText()) || TextUtils.isEmpty(etEmail.getText())) {
                tvSubmit.setEnabled(false);
                tvSubmit.setTextColor(getResources().getColor(R.color.c_text3));
            } else {
                tvSubmit.setEnabled(true);
                tvSubmit.setTextColor(Color.WHITE);
            }
        }
    };

    @Override
    public String getPageName() {
        return "建议反馈";
    }

    @Override
    protected int getLayout() {
        return R.layout.me_act_feedback;
    }

    @Override
    protected void viewsInitializes() {
        setBack(R.id.back);
        setTitle(R.id.tvTitle, R.string.me_feedback);

        etContent = (EditText) getView(R.id.etContent);
        etEmail = (EditText) getView(R.id.etEmail);
        tvSubmit = (TextView) getView(R.id.tvSubmit);
    }

    @Override
    protected void bindEvent() {
        tvSubmit.setOnClickListener(this);
        etContent.addTextChangedListener(coTextWatcher);
        etEmail.addTextChangedListener(coTextWatcher);
    }

    @Override
    public void onClick(View v) {
        // Submit is the only click handled; everything else is ignored.
        if (R.id.tvSubmit == v.getId()) {
            if (check())
                feedback(v);
        }
    }

    /**
     * Order: email present, email format via Regx.verifyEmail, then content present. The first
     * failure shows its toast and returns false; neither field is trimmed.
     */
    private boolean check() {
        Editable email = etEmail.getText();
        if (TextUtils.isEmpty(email)) {
            UT.showToast(this, R.string.me_please_enter_email);
            return false;
        }
        if (!Regx.verifyEmail(email.toString())) {
            UT.showToast(this, R.string.me_please_enter_the_correct_email);
            return false;
        }
        if (TextUtils.isEmpty(etContent.getText())) {
            UT.showToast(this, R.string.me_enter_your_valuable_opinions);
            return false;
        }

        return true;
    }

    private void feedback(final View v) {
        // Both texts are captured when tapped, so the request sends them as they were then, even
        // if the fields change during the request.
        final String contact = etEmail.getText().toString();
        final String content = etContent.getText().toString();
        GoogleAnalyticsUtil.getInstance().eventStatistics("Feedback","click","点击提交",this);
        NetUtil.newInstance().execute(new Function <ApiService, Observable <Result <Data>>>() {
            @Override
            public Observable <Result <Data>> apply(ApiService apiService) throws Exception {
                return apiService.feedback(contact, content);
            }
        }, new NetUtil. Callback <Data>() {
            @Override
            public void onSuccess(Data data) {
                super.onSuccess(data);
                // Success closes the screen.
                onBackPressed();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                hideProgress();
                // The button is re-enabled in onCompleted, undoing the disable that follows the
                // request below.
                v.setEnabled(true);
            }
        });
        showProgress();
        v.setEnabled(false);
    }
}
