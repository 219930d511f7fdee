/*
 * Changes the account password using three fields: old, new and confirmation. A shared watcher
 * enables the confirm button only while all three fields are non-empty. A tap sends all three
 * values to the server, with no local check that the new and confirmation values match. After a
 * successful change the app navigates to "/app/main" with the int extra "page" set to 4. While the
 * request is pending, the button is disabled and progress is shown.
 */
package com.teltarex.www.me.activity;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.teltarex.www.common.bean.Data;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.event.CoTextWatcher;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.util.GoogleAnalyticsUtil;
import com.teltarex.www.me.R;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

@Route(path = "/me/password/change")
public class ChangePasswordActivity extends CoActivity implements View.OnClickListener {

    private EditText etOldPassword;
    private EditText etNewPassword;
    private EditText etConfirmPassword;
    private TextView tvConfirm;

    /**
     * Re-evaluates all three fields on any edit. The button is enabled and drawn in opaque white
     * only when none of them is empty.
     */
    private CoTextWatcher coTextWatcher = new CoTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(etConfirmPassword.getText()) ||
                    TextUtils.isEmpty(etOldPassword.getText()) ||
                    TextUtils.isEmpty(etNewPassword.getText())) {
                tvConfirm.setTextColor(getResources().getColor(R.color.c_text3));
                tvConfirm.setEnabled(false);
            } else {
                tvConfirm.setTextColor(0xFFFFFFFF);
                tvConfirm.setEnabled(true);
            }
        }
    };

    @Override
    public String getPageName() {
        return "修改密码";
    }

    @Override
    protected int getLayout() {
        return R.layout.me_act_change_pwd;
    }

    @Override
    protected void viewsInitializes() {
        setBack(R.id.back);
        setTitle(R.id.tvTitle, R.string.me_change_password);
        etOldPassword = getView(R.id.etOldPassword);
        etNewPassword = getView(R.id.etNewPassword);
        etConfirmPassword = getView(R.id.etConfirmPassword);
        tvConfirm = getView(R.id.tvConfirm);
        // Android renders password-type inputs in a monospace face by default. Setting sans-serif
        // explicitly keeps these fields matching the rest of the text.
        etOldPassword.setTypeface(Typeface.SANS_SERIF);
        etNewPassword.setTypeface(Typeface.SANS_SERIF);
        etConfirmPassword.setTypeface(Typeface.SANS_SERIF);
    }

    @Override
    protected void bindEvent() {
        tvConfirm.setOnClickListener(this);
        etOldPassword.addTextChangedListener(coTextWatcher);
        etNewPassword.addTextChangedListener(coTextWatcher);
        etConfirmPassword.addTextChangedListener(coTextWatcher);
    }

    @Override
    public void onClick(final View v) {
        if (R.id.tvConfirm == v.getId()) {
            GoogleAnalyticsUtil.getInstance().eventStatistics("修改密码", "click", "点击确认", this);
            changePassword(v);
        }
    }

    private void changePassword(final View v) {
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Data>>>() {
            @Override
            public Observable<Result<Data>> apply(ApiService apiService) throws Exception {
                // All three values are sent unchanged, so any mismatch between the new and
                // confirmation values is left for the server to reject.
                return apiService.changePassword(
                        etOldPassword.getText().toString(),
                        etNewPassword.getText().toString(),
                        etConfirmPassword.getText().toString()
                );
            }
        }, new NetUtil.Callback<Data>() {
            @Override
            public void onSuccess(Data data) {
                super.onSuccess(data);
                // On success the app routes to the main screen instead of simply closing this one.
                ARouter.getInstance().build("/app/main").withInt("page", 4).navigation();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                hideProgress();
                // The button is re-enabled in onCompleted, so it becomes usable again after
                // success or failure.
                v.setEnabled(true);
            }
        });
        showProgress();
        v.setEnabled(false);
    }

}
