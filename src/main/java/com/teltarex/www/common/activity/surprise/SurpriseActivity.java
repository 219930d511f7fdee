/*
 * Full-screen alert activity that fades in and shows the image of the GlobalAlert passed in its
 * intent. Tapping the close area just finishes. Tapping the image first fires a callback request
 * for the alert's event, if it has one, then finishes without waiting for the reply.
 */
package com.teltarex.www.common.activity.surprise;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.teltarex.www.common.R;
import com.teltarex.www.common.bean.Data;
import com.teltarex.www.common.bean.GlobalAlert;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.util.gifloadutils.GifLoadUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class SurpriseActivity extends Activity implements View.OnClickListener {

    public static final String GLOBAL_ALERT = "global_alert";

    private GlobalAlert globalAlert;
    private ImageView image;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the content is set so that opening uses the fade animations instead of the
        // default transition.
        overridePendingTransition(R.anim.c_alpha_in, R.anim.c_alpha_out);

        setContentView(R.layout.c_act_surprise);
        // Precondition: the launching intent must carry a GlobalAlert under GLOBAL_ALERT, because
        // both onCreate and onClick dereference it.
        globalAlert = getIntent().getParcelableExtra(GLOBAL_ALERT);
        image = (ImageView) findViewById(R.id.ivImage);
        image.setVisibility(View.VISIBLE);
        GifLoadUtils.getInstance()
                .getImageLoader(this)
                .loadUrl(globalAlert.getAlert().getImage())
                .into(image);

        image.setOnClickListener(this);
        findViewById(R.id.flClose).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.flClose) {
            finish();
        } else if (v.getId() == R.id.ivImage) {
            if (globalAlert.getEvent() != null) {
                NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Data>>>() {
                    @Override
                    public Observable<Result<Data>> apply(ApiService apiService) throws Exception {
                        // The route is sent with every match of backslash, slash, a run of digits,
                        // dots or backslashes, backslash, slash removed, so a\/1.0\/b becomes ab.
                        return apiService.surpriseCallback(
                                globalAlert.getEvent().getRoute().replaceAll("\\\\/([0-9\\\\.]*)\\\\/", "")
                                , globalAlert.getEvent().getParam());
                    }
                }, null);
            }
            finish();
        }
    }
}
