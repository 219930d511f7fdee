/*
 * Drives a payment in two steps. A network call sends the order id to a server path and gets
 * payment data back. That data is then dispatched by its code to the Alipay SDK, the WeChat SDK,
 * or an in-app web page. Only the Alipay route reports back, calling OnPayResult.success on the
 * main thread when the parsed status matches.
 */
package com.teltarex.www.common.util.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.teltarex.www.common.activity.web.WebActivity;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * <p>描述： 支付工具类，封装公共的支付操作</p>
 */
public class PayUtil {

    //上门支付
    public static void hdPay(final Activity activity, final String orderId, final OnPayResult call) {
        // Same flow as pay, but against the home-delivery endpoint path.
        pay(activity, "Order/onlinePayForHomeDelivery", orderId, call);
    }

    //支付
    public static void pay(final Activity activity, final String orderId, final OnPayResult call) {
        pay(activity, "Order/onlinePay", orderId, call);
    }

    //支付
    private static void pay(final Activity activity, final String path, final String orderId, final OnPayResult call) {
        // The server path is passed through to getPay, so both public entry points share this
        // request; on success the returned payment data goes straight to the dispatcher overload.
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<OnlinePayWrapper>>>() {
            @Override
            public Observable<Result<OnlinePayWrapper>> apply(ApiService apiService) throws Exception {
                return apiService.getPay(path, orderId);
            }
        }, new NetUtil.Callback<OnlinePayWrapper>() {
            @Override public void onSuccess(OnlinePayWrapper data) {
                super.onSuccess(data);
                PayUtil.pay(activity, data.getData(), call);
            }
        });
    }

    //支付
    public static void pay(final Activity activity, OnlinePaymentData opd, final OnPayResult call) {
        // Dispatches on the payment code: alipay takes the order string from the "url" entry,
        // wechat uses the whole map as request fields, and any other code opens that url in
        // WebActivity.
        switch (opd.getCode()) {
            case "alipay":
                String sign = opd.getData().get("url");
                alipay(activity, sign, call);
                break;
            case "wechat":
                wechat(activity, opd.getData());
                break;
            default:
                WebActivity.with(activity)
                        .url(opd.getData().get("url"))
                        .go();
                break;
        }
    }

    //支付宝支付
    private static void alipay(final Activity activity, final String sign, final OnPayResult call) {
        // observeOn(io) makes the first map, which runs the SDK PayTask, execute on an IO thread;
        // the second observeOn switches back to the main thread before call.success runs.
        Observable.just("")
                .observeOn(Schedulers.io())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        PayTask alipay = new PayTask(activity);
                        String result = alipay.pay(sign, true);
                        return onAlipayPayResult(result);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String code) throws Exception {
                        if ("9000".equals(code)) {  //9000代表支付成功
                            call.success();
                        }
                        return "";
                    }
                })
                .subscribe();
    }

    //微信支付
    private static void wechat(final Activity activity, Map<String, String> params) {
        // Fills a PayReq from the server map's lowercase keys and sends it through the registered
        // WeChat API; no result comes back through this method.
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        PayReq payReq = new PayReq();
        payReq.appId = params.get("appid");
        payReq.openId = params.get("appid");
        payReq.partnerId = params.get("partnerid");
        payReq.prepayId = params.get("prepayid");
        payReq.packageValue = params.get("package");
        payReq.nonceStr = params.get("noncestr");
        payReq.timeStamp = params.get("timestamp");
        payReq.sign = params.get("sign");
        wxapi.sendReq(payReq);
    }

    //取出支付宝结果第一段花括号内的状态码
    private static String onAlipayPayResult(String result) {
        // Takes the first ';' segment and returns the text between its first braces: for
        // "x={42};y={z}" the segment is "x={42}", the braces sit at 2 and 5, and substring(3, 5)
        // is "42".
        String[] ret = result.split(";");
        int start = ret[0].indexOf("{"), end = ret[0].indexOf("}");
        return ret[0].substring(start + 1, end);
    }

    //交易结果回调
    public interface OnPayResult {
        void success();
    }
}
