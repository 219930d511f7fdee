package com.teltarex.www.common.http;

import static org.junit.Assert.assertTrue;

import com.teltarex.www.AppTest;
import com.teltarex.www.common.bean.Update;
import com.teltarex.www.common.util.Constant;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class NetUtilTest extends AppTest {

    @Test
    public void signedRequestIsAnsweredAndWrongSignRefused() throws Exception {
        final AtomicReference<Update> answer = new AtomicReference<>();
        NetUtil.newInstance().execute(api -> api.update(), new NetUtil.Callback<Update>() {
            @Override
            public void onSuccess(Update update) {
                answer.set(update);
            }
        }, false);
        waitFor(() -> answer.get() != null);

        Request forged = new Request.Builder().url(Constant.getBaseUrl() + "Util/checkVersion")
                .post(new FormBody.Builder().add("sign", "0123").build()).build();
        String body = new OkHttpClient().newCall(forged).execute().body().string();
        assertTrue(body, body.contains("\"status\":\"1\""));
    }
}
