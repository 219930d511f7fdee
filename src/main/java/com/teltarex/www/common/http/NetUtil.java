/*
 * Sends API calls through one shared Retrofit client and turns each reply into callbacks plus
 * app-wide side effects. A caller passes a function that picks an endpoint on the service. execute
 * checks connectivity, runs that call on the io scheduler and delivers results on the main thread.
 * A single OkHttp interceptor rebuilds each outgoing form body with an MD5 "sign" field, adds
 * identity headers, and copies session id, login flag and city from response headers into app
 * state. A reply with status "0" and non-null data then drives toasts, an update dialog, message
 * notification, a global alert screen and a cart-count broadcast before the caller's onSuccess.
 */
package com.teltarex.www.common.http;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;

import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.R;
import com.teltarex.www.common.activity.surprise.SurpriseActivity;
import com.teltarex.www.common.bean.City;
import com.teltarex.www.common.bean.Data;
import com.teltarex.www.common.bean.GlobalAlert;
import com.teltarex.www.common.bean.HasUpdate;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.push.CoreService;
import com.teltarex.www.common.push.NotificationUtil;
import com.teltarex.www.common.util.AppUtil;
import com.teltarex.www.common.util.Constant;
import com.teltarex.www.common.util.DeviceUtil;
import com.teltarex.www.common.util.GsonFactory;
import com.teltarex.www.common.util.SharePrefs;
import com.teltarex.www.common.util.UT;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetUtil {

    private static final String TAG = NetUtil.class.getName();
    private static final String WEBLOGID = "weblogid";

    private Retrofit retrofit;
    private ApiService apiService;

    /**
     * Eagerly built singleton, so the base URL, timeouts and interceptor are fixed once when the
     * class loads.
     */
    private static final NetUtil INSTANCE = new NetUtil();

    /**
     * Values are milliseconds: connect is 30 * 1000 = 30 s, while read and write are 1000 * 1000 =
     * 1,000,000 ms, about 16.7 minutes.
     */
    private static final int CONNECT_TIMEOUT = 30 * 1000;
    private static final int READ_TIMEOUT = 1000 * 1000;
    private static final int WRITE_TIMEOUT = 1000 * 1000;

    /**
     * Retrofit must exist before the service, because the service proxy is created from that
     * instance.
     */
    private NetUtil() {
        this.retrofit = createRetrofit();
        createApiService(retrofit);
    }

    public static NetUtil newInstance() {
        return INSTANCE;
    }

    /**
     * Returns true on the first network reporting CONNECTED and false for an empty array. It
     * reflects interface state only, not whether the server is reachable.
     */
    private boolean networkConnected() {
        boolean flag = false;
        ConnectivityManager cm = (ConnectivityManager) CoApp.getCoApp()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] infos = cm.getAllNetworkInfo();
        for (NetworkInfo info : infos) {
            if (info.getState() == NetworkInfo.State.CONNECTED) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Same as the three-argument form with showMsg true, so the server's msg is toasted.
     */
    public <T extends Data> void execute(@NonNull Function<ApiService, Observable<Result<T>>> fun,
                                         final Callback<T> callback) {
        execute(fun, callback, true);
    }

    public <T extends Data> void execute(@NonNull Function<ApiService, Observable<Result<T>>> fun,
                                         final Callback<T> callback, final boolean showMsg) {
        // When offline no request is made: the user gets a toast and the callback gets
        // onError(null) followed by onCompleted.
        if (networkConnected()) {
            try {
                // If fun.apply throws, the catch below only prints the trace, and the callback
                // receives no call at all.
                fun.apply(apiService).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Result<T>>() {
                            @Override
                            public void accept(Result<T> result) throws Exception {
                                // Only the exact string "0" counts as success. Any other status,
                                // including null, goes to the error branch.
                                if ("0".equals(result.getStatus())) {
                                    T data = result.getData();
                                    // With status "0" but null data, neither onSuccess nor onError
                                    // runs; the callback only sees onCompleted from the completion
                                    // action.
                                    if (data != null) {
                                        if (showMsg) {
                                            showMsg(data);
                                        }
                                        // Side effects run before success(), so the cart count is
                                        // stored and broadcast before the caller's onSuccess
                                        // executes.
                                        showUpdateDialog(data.getHasUpdate());
                                        sendNotify(data.getHasNotify());
                                        showGlobalAlert(data.getGlobalAlert());
                                        success(data, callback);
                                    }
                                } else {
                                    if (callback != null) {
                                        // onCompleted still follows from the completion action,
                                        // because the stream itself did not fail.
                                        callback.onError(null);
                                    }
                                    UT.showToast(CoApp.getCoApp(), result.getError());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // RxJava never calls the completion action after an error, so
                                // onCompleted is called here to keep one completion per request.
                                // The error string is "", not null.
                                if (callback != null) {
                                    callback.onError("");
                                    callback.onCompleted();
                                }
                                throwable.printStackTrace();
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {
                                if (callback != null) {
                                    callback.onCompleted();
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            UT.showToast(CoApp.getCoApp(), R.string.c_check_your_network);
            if (callback != null) {
                callback.onError(null);
                callback.onCompleted();
            }
        }
    }

    private void showUpdateDialog(final HasUpdate hasUpdate) {
        // The dialog needs a live activity as context; without a top activity the update notice is
        // dropped. Confirm opens the URL with ACTION_VIEW and NEW_TASK because it starts from the
        // application context.
        if (hasUpdate != null && CoApp.getCoApp().getTopActivity() != null) {
            final AlertDialog dialog = new AlertDialog.Builder(CoApp.getCoApp().getTopActivity())
                    .setMessage(hasUpdate.getMsg())
                    .setPositiveButton(R.string.c_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(hasUpdate.getUrl()));
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            CoApp.getCoApp().startActivity(i);
                        }
                    })
                    .create();
            dialog.show();
        }
    }

    private void showMsg(@NonNull Data data) {
        UT.showToast(CoApp.getCoApp(), data.getMsg());
    }

    private void sendNotify(String hasNotify) {
        // Null or empty hasNotify does nothing. "1" broadcasts hasMessage true, and any other
        // non-empty value broadcasts false.
        if (!TextUtils.isEmpty(hasNotify)) {
            Intent i = new Intent("com.teltarex.www.event.hasMessage");
            i.putExtra("hasMessage", "1".equals(hasNotify));

            // The flag is cleared before the fetch. The nested request passes through execute and
            // can call sendNotify again, and the cleared flag stops it from fetching repeatedly.
            if (SharePrefs.newInstance().getBool("newMsg", true)) {
                SharePrefs.newInstance().putBool("newMsg", false);
                showNotification();
            }

            CoApp.getCoApp().sendBroadcast(i);
        }
    }

    private void showNotification() {
        // Reuses the singleton, so this request gets the same signing, headers, showMsg toast and
        // side-effect handling as any other call.
        newInstance().execute(new Function<ApiService, Observable<Result<CoreService.Message>>>() {
            @Override
            public Observable<Result<CoreService.Message>> apply(
                    ApiService apiService) throws Exception {
                return apiService.push();
            }
        }, new Callback<CoreService.Message>() {
            @Override
            public void onSuccess(CoreService.Message message) {
                super.onSuccess(message);
                String id = SharePrefs.newInstance().getString("push", "");
                // The last shown id is kept under "push" with "" as default, so each pushed
                // message is shown once. A repeated id is skipped, and the new id is saved only
                // after posting.
                if (message != null && null != message.aps && !id.equals(message.aps.data.id)) {
                    new NotificationUtil(CoApp.getCoApp(), message.aps);

                    SharePrefs.newInstance().putString("push", message.aps.data.id);
                }
            }
        });
    }

    private void showGlobalAlert(GlobalAlert alert) {
        // A non-null alert is assumed to carry a non-null inner alert; the screen starts only when
        // its image is non-empty.
        if (alert != null && !TextUtils.isEmpty(alert.getAlert().getImage())) {
            Intent i = new Intent(CoApp.getCoApp(), SurpriseActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("global_alert", alert);
            CoApp.getCoApp().startActivity(i);
        }
    }

    /**
     * Every successful reply updates the cart count, both broadcast and persisted, before the
     * callback's onSuccess.
     */
    private <T extends Data> void success(T data, Callback<T> callback) {
        Intent i = new Intent("com.teltarex.www.event.cart.change");
        i.putExtra("cartCount", data.getCartProductCount());
        CoApp.getCoApp().sendBroadcast(i);
        SharePrefs.newInstance().putString("cartCount", data.getCartProductCount());

        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    private void createApiService(Retrofit retrofit) {
        apiService = retrofit.create(ApiService.class);
    }

    private Retrofit createRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(Constant.getBaseUrl())
                .client(createClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(GsonFactory.newGson()))
                .build();
    }

    private OkHttpClient createClient() {
        // retryOnConnectionFailure lets OkHttp silently retry a failed connection within the same
        // call.
        OkHttpClient.Builder build = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                .addInterceptor(createInterceptor());
        addLogInterceptor(build);
        return build.build();
    }

    private void addLogInterceptor(OkHttpClient.Builder build) {
    }

    private Interceptor createInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Signing runs before headers are added, so the signature covers only the URL and
                // form fields, never the headers.
                Request request = addHeader(directRequest(chain.request()));
                return resInterceptor(chain.proceed(request));
            }
        };
    }

    /**
     * weblogid is stored here and sent back by addHeader on the next request, carrying the session
     * between calls. An empty or missing header leaves the stored value unchanged.
     */
    private Response resInterceptor(Response res) {
        String weblogid = res.header(WEBLOGID);
        String logged = res.header("logged");
        String cityinfo = res.header("cityinfo");
        if (!TextUtils.isEmpty(weblogid)) {
            SharePrefs.newInstance().putString(WEBLOGID, weblogid);
        }
        if (!TextUtils.isEmpty(logged)) {
            // "1" marks the user logged in and any other non-empty value marks them logged out.
            CoApp.getCoApp().setLogin("1".equals(logged));
        }
        if (cityinfo != null && !TextUtils.isEmpty(cityinfo)) {
            Gson gson = new Gson();
            City city = gson.fromJson(cityinfo, City.class);
            CoApp.getCoApp().setCity(city);
        }
        return res;
    }

    /**
     * signature params
     * @param oldRequest old request
     * @return signature request
     */
    private Request.Builder directRequest(@NonNull Request oldRequest) {
        // Original fields are copied in their original order and sign is appended last. A non-form
        // or empty body becomes a form body holding only sign, and the request is always turned
        // into a POST.
        FormBody.Builder newBody = new FormBody.Builder();
        StringBuilder sb = new StringBuilder();
        if (oldRequest.body() instanceof FormBody) {
            FormBody body = (FormBody) oldRequest.body();
            int n = body.size();
            // Sorts names in natural String order. A repeated field name keeps only its last value
            // in the signing string, while the rebuilt body still carries every copy.
            Map<String, String> m = new TreeMap<>(new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o1.compareTo(o2);
                }
            });
            for (int i = 0; i < n; i++) {
                m.put(body.name(i), body.value(i));
                newBody.add(body.name(i), body.value(i));
            }
            // Example: fields b=2 and a=1 produce "a=1&b=2"; with no form fields sb stays empty.
            Iterator<String> it = m.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                sb.append(key)
                        .append('=')
                        .append(m.get(key));
                if (it.hasNext()) {
                    sb.append('&');
                }
            }
        }
        // sign is the lowercase hex MD5 of the Base64 of "url?params" in the platform charset. For
        // url U and the example above, the hashed text is "U?a=1&b=2". The full URL, including any
        // query string, is part of the input.
        String sign = new String(Hex.encodeHex(DigestUtils.md5(Base64.encodeBase64(String.format(
                "%s?%s", oldRequest.url().toString(), sb.toString()).getBytes()))));
        newBody.add("sign", sign);
        return oldRequest.newBuilder().post(newBody.build());
    }

    private Request addHeader(@NonNull Request.Builder build) {
        String version = AppUtil.getVersion(CoApp.getCoApp());
        // getCity() must not return null. OkHttp rejects null header values, so cityId and
        // language must be non-null too; only version falls back to "".
        String cityId = CoApp.getCoApp().getCity().getCityId();
        String weblogid = SharePrefs.newInstance().getString(WEBLOGID, "");
        String language = CoApp.getCoApp().getLanguage();
        String channel = AppUtil.getChannel(CoApp.getCoApp());
        build.addHeader("appv", version == null ? "" : version)
                .addHeader(WEBLOGID, weblogid)
                .addHeader("cityid", cityId)
                .addHeader("lang", language)
                .addHeader("devicetoken", DeviceUtil.getDeviceUUID(CoApp.getCoApp()))
                .addHeader("vfrom", "android")
                .addHeader("User-Agent", String.format("FieldsChina|%s|%s|%s|%s|%s", channel, version, language, Build.MODEL, Build.VERSION.RELEASE));
        return build.build();
    }

    private void printRequestInfo(Request req) {
        Headers headers = req.headers();
        Log.w(TAG, "----------------------url---------------");
        Log.i(TAG, req.url().toString());
        Log.w(TAG, "----------------------head---------------");
        for (String name : headers.names()) {
            // For a repeated header name, headers.get returns only the last value.
            Log.i(TAG, name + ":" + headers.get(name));
        }
        if (req.body() instanceof FormBody) {
            Log.w(TAG, "----------------------body---------------");
            FormBody body = (FormBody) req.body();
            int size = body.size();
            for (int i = 0; i < size; i++) {
                Log.i(TAG, body.name(i) + ":" + body.value(i));
            }
        }
    }

    /**
     * Every hook is a no-op so callers override only what they need. execute calls onCompleted
     * after onSuccess or onError in each case except when fun.apply throws. onError receives null
     * for offline or server-status errors and "" for transport failures.
     */
    public static abstract class Callback<T extends Data> {
        public void onSuccess(T t) {
        }

        public void onError(String error) {

        }

        public void onCompleted() {

        }
    }
}
