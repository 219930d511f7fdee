/*
 * Stand-in for the Alipay SDK (not served here): no payment can be made, so every payment comes
 * back cancelled.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String RESULT_STATUS = "6001";
    private static final String MEMO = "Payment cancelled";

    public PayTask(Activity activity) {
    }

    /**
     * @return "resultStatus={6001};memo={...};result={}": not paid
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={" + RESULT_STATUS + "};memo={" + MEMO + "};result={}";
    }

    /**
     * @return resultStatus 6001 with its memo and an empty result: not paid
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", RESULT_STATUS);
        result.put("memo", MEMO);
        result.put("result", "");
        return result;
    }
}
