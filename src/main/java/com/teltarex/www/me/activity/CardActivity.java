/*
 * Activates a gift card from a code the user either types in or scans with the camera through
 * CaptureActivity. A scan is started with request code 0, and its result is written into the input
 * and passed to active. active sends the redeem request and, while it is pending, marks the
 * activate button selected and disables the scan area. onCompleted restores both. onClick reads
 * the selected state as a busy flag to ignore repeat activate taps.
 */
package com.teltarex.www.me.activity;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.teltarex.www.common.bean.Data;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.util.DimenUtil;
import com.teltarex.www.common.util.GoogleAnalyticsUtil;
import com.teltarex.www.common.util.Permission;
import com.teltarex.www.common.util.UT;
import com.teltarex.www.common.util.scanner.CaptureActivity;
import com.teltarex.www.me.R;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

@Route(path = "/me/card")
public class CardActivity extends CoActivity implements View.OnClickListener {

    private EditText etCode;
    private TextView tvActive;
    private View flScan;

    @Override
    public String getPageName() {
        return "激活礼品卡";
    }

    @Override
    protected int getLayout() {
        return R.layout.me_act_card;
    }

    @Override
    protected void viewsInitializes() {
        setBack(R.id.back);
        setTitle(R.id.tvTitle, R.string.me_active_card);
        getRoot().setBackgroundColor(getResources().getColor(R.color.c_bg1));
        getView(R.id.tvHeadBg).getLayoutParams().height = DimenUtil.getScaleHeight(this, 640, 240);
        etCode = getView(R.id.etCode);
        tvActive = getView(R.id.tvActive);
        flScan = getView(R.id.flScan);
    }

    @Override
    protected void bindEvent() {
        flScan.setOnClickListener(this);
        tvActive.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (R.id.flScan == v.getId()) {
            // Camera permission is requested together with a runnable handed to Permission.check.
            // The runnable logs the event and opens the scanner.
            Permission.check(this, new Runnable() {
                @Override
                public void run() {
                    GoogleAnalyticsUtil.getInstance().eventStatistics("ActiveGiftCard", "click", "点击扫一扫", CardActivity.this);
                    Intent i = new Intent(CardActivity.this, CaptureActivity.class);
                    startActivityForResult(i, 0);
                }
            }, Manifest.permission.CAMERA);
        } else if (R.id.tvActive == v.getId() && !v.isSelected()) {
            active(etCode.getText().toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is handled, and resultCode is not examined. Any returned intent is
        // accepted, and its "codedContent" text is shown in the field and activated straight away.
        if (data != null && requestCode == 0) {
            String code = data.getStringExtra("codedContent");
            etCode.setText(code);
            active(code);
        }
    }

    private void active(final String code) {
        // TextUtils.isEmpty treats null as empty, so a scan result with no "codedContent" extra
        // only produces the toast.
        if (TextUtils.isEmpty(code)) {
            UT.showToast(this, R.string.me_please_enter_card_code);
        } else {
            GoogleAnalyticsUtil.getInstance().eventStatistics("ActiveGiftCard", "click", "点击激活", this);
            NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Data>>>() {
                @Override
                public Observable<Result<Data>> apply(ApiService apiService) throws Exception {
                    return apiService.redeemCredit(code);
                }
            }, new NetUtil.Callback<Data>() {
                @Override
                public void onCompleted() {
                    super.onCompleted();
                    tvActive.setSelected(false);
                    flScan.setEnabled(true);
                    hideProgress();
                }
            });
            // These flags are set after the request is issued and are cleared again in
            // onCompleted, whether the request succeeds or fails.
            tvActive.setSelected(true);
            flScan.setEnabled(false);
            showProgress();
        }
    }

}
