/*
 * Carries out native actions named by a URL's scheme. These include ARouter navigation, share
 * windows, an alert dialog, payment, a WeChat mini-program launch, and NetUtil requests for the
 * cart, invitations, a coupon and points exchange. operate is the entry point: it lowercases the
 * scheme, dispatches to a private helper, and the helpers read their arguments from query
 * parameters and, for two actions, from a Params-keyed map. Network helpers pair NetUtil.execute
 * with a callback whose onCompleted hides a progress indicator that is shown only when the context
 * is a CoActivity. Several helpers cast the context to Activity, so those actions need an Activity
 * context.
 */
package com.teltarex.www.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;

import cn.sharesdk.framework.Platform;

import com.alibaba.android.arouter.launcher.ARouter;
import com.teltarex.www.common.CoApp;
import com.teltarex.www.common.R;
import com.teltarex.www.common.activity.web.ShareEvent;
import com.teltarex.www.common.activity.web.WebActivity;
import com.teltarex.www.common.bean.Data;
import com.teltarex.www.common.bean.Invitation;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.coco.CoActivity;
import com.teltarex.www.common.http.ApiService;
import com.teltarex.www.common.http.NetUtil;
import com.teltarex.www.common.util.pay.PayUtil;
import com.teltarex.www.common.util.share.SharePlatforms;
import com.teltarex.www.common.util.share.ShareUtil;
import com.teltarex.www.common.util.share.ShareWin;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class WebViewOperator {

    /**
     * Keys for the extra objects operate may need. INVITE_FRIENDS must map to an Invitation for
     * the "invite" action, and ADD_CART_DST_VIEW may map to a View for "addmycart".
     */
    public enum Params {
        INVITE_FRIENDS,
        ADD_CART_DST_VIEW
    }

    /**
     * Same as the four-argument form with no source class, so a product detail page opened from
     * here receives a null "from".
     */
    public static String operate(Context context, String url, Map<Params, Object> params) {
        return operate(context, url, params, null);
    }

    /**
     * Returns null or an empty url unchanged, null when there is no scheme, the url unchanged for
     * an unknown scheme, and the "url" query parameter for "jump"; every other handled action
     * returns null.
     */
    public static String operate(Context context, String url, Map<Params, Object> params, Class from) {
        if (TextUtils.isEmpty(url))
            return url;
        Uri uri = Uri.parse(url);
        String host = !TextUtils.isEmpty(uri.getScheme()) ? uri.getScheme().toLowerCase() : null;
        if (host == null)
            return null;
        switch (host) {
            default:
                return url;
            case "jump":
                return jump(context, uri);
            case "productdetail":
            case "pushdetailview":
                jumpProductDetailPage(context, uri, from);
                break;
            case "share":
                share(context, uri);
                break;
            case "sharefoods":
                shareNote(context, uri);
                break;
            case "invite":
                // params must be non-null here, and the context must be an Activity or the cast
                // throws ClassCastException.
                invite((Activity) context, (Invitation) params.get(Params.INVITE_FRIENDS));
                break;
            case "appgroup":
                String invite_url = uri.getQueryParameter("invite_url");
                String text = uri.getQueryParameter("text");
                String img = uri.getQueryParameter("img");
                String title = uri.getQueryParameter("title");
                // Skips the share window and shares straight to the "Wechat" platform, using
                // invite_url as both the share link and the title link.
                ShareUtil.newInstance().showShare(context, "Wechat", new ShareUtil.ShareParams().setImageUrl(img).setShareUrl(invite_url).setText(text).setTitle(title).setTitleUrl(invite_url));
                break;
            case "recharge":
                ARouter.getInstance().build("/me/recharge").withBoolean("checkLogin", true).navigation();
                break;
            case "register":
                ARouter.getInstance().build("/app/register").navigation();
                break;
            case "dui":
                dui(context, uri);
                break;
            case "login":
                String type = uri.getQueryParameter("type");
                ARouter.getInstance().build("/app/login").withString("type", type).navigation();
                break;
            case "apppay":
                // Payment needs an Activity; with any other context the action is silently
                // ignored.
                if (context instanceof Activity) {
                    PayUtil.pay((Activity) context, uri.getQueryParameter("orderid"), new PayUtil.OnPayResult() {
                        @Override
                        public void success() {

                        }
                    });
                }
                break;
            case "goorderinfo":
                ARouter.getInstance().build("/me/order/detail").withString("orderId", uri.getQueryParameter("orderid")).withBoolean("checkLogin", true).navigation();
                break;
            case "vip":
                // The VIP page opens only for a logged-in user; otherwise the login screen is
                // opened instead and the VIP page is not queued.
                if (CoApp.getCoApp().isLogin()) {
                    WebActivity.with(context).url(Constant.getVipUrl()).hideTitle().go();
                } else {
                    ARouter.getInstance().build("/app/login").navigation();
                }
                break;
            case "credit":
                ARouter.getInstance().build("/me/balance").withBoolean("checkLogin", true).navigation();
                break;
            case "appgoback":
                if (context instanceof Activity) {
                    ((Activity) context).onBackPressed();
                }
                break;
            case "coupons":
                // seeInvalidCoupon is true only when status is exactly "1"; a missing or other
                // status gives false.
                ARouter.getInstance().build("/me/coupon").withBoolean("checkLogin", true).withBoolean("seeInvalidCoupon", "1".equals(uri.getQueryParameter("status"))).navigation();
                break;
            case "productlist":
                String path, key;
                if (("2").equals(uri.getQueryParameter("type"))) {
                    path = "/product/list";
                    key = "cid";
                } else {
                    path = "/product/t/list";
                    key = "tid";
                }
                ARouter.getInstance().build(path).withString("title", uri.getQueryParameter("title")).withString(key, uri.getQueryParameter(key)).navigation();
                break;
            case "addmycart":
                // params must be non-null here. When a target View is supplied, the View-based
                // overload can run the fly-to-cart animation; otherwise the plain Context overload
                // adds silently.
                if (params.get(Params.ADD_CART_DST_VIEW) != null) {
                    addCart(uri, ((View) params.get(Params.ADD_CART_DST_VIEW)));
                } else {
                    addCart(uri, context);
                }
                break;
            case "mycart":
                ARouter.getInstance().build("/checkout/cart").navigation();
                break;
            case "orderfeedback":
                String order_id = uri.getQueryParameter("orderid");
                ARouter.getInstance().build("/me/message/orderfeedback").withString("orderId", order_id).navigation();
                break;
            case "alert":
                alert(context, uri);
                break;
            case "fchome":
                ARouter.getInstance().build("/app/main").withInt("page", 1).navigation();
                break;
            case "points":
                ARouter.getInstance().build("/me/points").withBoolean("checkLogin", true).navigation();
                break;
            case "home_delivery":
                ARouter.getInstance().build("/hd/index").navigation();
                break;
            case "invitation":
                invitation(context, uri);
                break;
            case "editinfo":
                ARouter.getInstance().build("/me/user/info").withBoolean("checkLogin", true).navigation();
                break;
            case "notify":
                ARouter.getInstance().build("/me/message/list").withBoolean("checkLogin", true).navigation();
                break;
            case "search":
                String key_words = uri.getQueryParameter("k");
                ARouter.getInstance().build("/app/search").withString("key", key_words).navigation();
                break;
            case "wx_miniprogram":
                String path1 = uri.getQueryParameter("path");
                String app_id = "YOUR_WX_APP_ID";
                IWXAPI api = WXAPIFactory.createWXAPI(context, app_id);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                // path is Base64 encoded, then URL-encoded
                if (path1 != null && !path1.isEmpty()) {
                    // The path query parameter is Base64 text wrapping a URL-encoded path, so it
                    // is Base64-decoded first and then URL-decoded. Input that is not valid Base64
                    // makes Base64.decode throw IllegalArgumentException, which nothing here
                    // catches.
                    byte[] encodes = Base64.decode(path1, Base64.NO_WRAP);
                    String newPath = new String(encodes);
                    String paths = Uri.decode(newPath);
                    req.path = paths;
                } else {
                    // A missing or empty path leaves req.path empty rather than null.
                    req.path = "";
                }
                Uri.decode(req.path);
                req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
                break;
        }
        return null;
    }

    /**
     * With login=true and no logged-in user, only the login screen opens and no invitation request
     * is made; a missing or false login flag skips the check.
     */
    private static void invitation(final Context context, Uri uri) {
        boolean needLogin = uri.getBooleanQueryParameter("login", false);
        if (needLogin) {
            if (!CoApp.getCoApp().isLogin()) {
                ARouter.getInstance().build("/app/login").navigation();
            } else {
                goInvitation(context);
            }
        } else
            goInvitation(context);
    }

    /**
     * Shows progress before the request; onCompleted hides it for success and failure alike, while
     * onSuccess alone opens the invitation page built from the returned Invitation.
     */
    private static void goInvitation(final Context context) {
        if (context instanceof CoActivity) {
            ((CoActivity) context).showProgress();
        }
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Invitation>>>() {
            @Override
            public Observable<Result<Invitation>> apply(ApiService apiService) throws Exception {
                return apiService.invite();
            }
        }, new NetUtil.Callback<Invitation>() {
            @Override
            public void onSuccess(Invitation invitation) {
                super.onSuccess(invitation);
                WebActivity.with(context)
                        .url(invitation.getUrl())
                        .title(invitation.getTitle())
                        .invitation(invitation)
                        .go();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                if (context instanceof CoActivity) {
                    ((CoActivity) context).hideProgress();
                }
            }
        });
    }

    /**
     * Opens the share window at the bottom of the Activity's content view and, at the same time,
     * sends a bindCoupon("1") request whose result is not used beyond hiding progress. The share
     * parameters come from the Invitation passed in, so a null invitation fails when getParams is
     * called.
     */
    private static void invite(final Activity context, final Invitation invitation) {
        new ShareWin(context) {
            @Override
            protected Map<String, SharePlatforms.SharePlatform> getPlatforms() {
                return SharePlatforms.getSharePlatforms();
            }

            @Override
            protected ShareUtil.ShareParams getParams() {
                return new ShareUtil.ShareParams()
                        .setImageUrl(invitation.getImage())
                        .setText(invitation.getContent())
                        .setShareUrl(invitation.getInviteUrl())
                        .setTitle(invitation.getTitle())
                        .setTitleUrl(invitation.getInviteUrl());
            }
        }.showAtLocation(context.getWindow().findViewById(android.R.id.content), Gravity.BOTTOM);
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Data>>>() {
            @Override
            public Observable<Result<Data>> apply(ApiService apiService) throws Exception {
                return apiService.bindCoupon("1");
            }
        }, new NetUtil.Callback<Data>() {

            @Override
            public void onCompleted() {
                super.onCompleted();
                if (context instanceof CoActivity) {
                    ((CoActivity) context).hideProgress();
                }
            }
        });
        // Progress is shown after the request is dispatched; hideProgress in onCompleted balances
        // this call.
        if (context instanceof CoActivity) {
            ((CoActivity) context).showProgress();
        }
    }

    /**
     * Reads its share fields from the query parameters til, descript, url and imgsrc; the url
     * value is used both as the share link and as the title link.
     */
    private static void shareNote(Context context, Uri uri) {
        final String title = uri.getQueryParameter("til");
        final String descript = uri.getQueryParameter("descript");
        final String shareUrl = uri.getQueryParameter("url");
        final String image = uri.getQueryParameter("imgsrc");
        new ShareWin(context) {
            @Override
            protected Map<String, SharePlatforms.SharePlatform> getPlatforms() {
                return SharePlatforms.getSharePlatforms();
            }

            @Override
            protected ShareUtil.ShareParams getParams() {
                return new ShareUtil.ShareParams()
                        .setImageUrl(image)
                        .setShareUrl(shareUrl)
                        .setText(descript)
                        .setTitleUrl(shareUrl)
                        .setTitle(title);
            }
        }.showAtLocation(((Activity) context).getWindow().findViewById(android.R.id.content), Gravity.BOTTOM);
    }

    /**
     * Shows a dialog whose two buttons only dismiss it. A missing confirm_btn falls back to the
     * c_confirm string resource, while cancel_btn is passed through as given.
     */
    private static void alert(final Context c, Uri uri) {
        String content = uri.getQueryParameter("content");
        String cancel_btn = uri.getQueryParameter("cancel_btn");
        String confirm_btn = uri.getQueryParameter("confirm_btn");
        if (TextUtils.isEmpty(confirm_btn)) {
            confirm_btn = c.getString(R.string.c_confirm);
        }
        new AlertDialog.Builder(c)
                .setMessage(content)
                .setPositiveButton(confirm_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(cancel_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private static void dui(final Context context, Uri uri) {
        final String id = uri.getQueryParameter("id");
        final String type = uri.getQueryParameter("type");
        // Both id and type must be non-empty; otherwise no request is sent and no progress is
        // shown.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(type)) {
            NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Data>>>() {
                @Override
                public Observable<Result<Data>> apply(ApiService apiService) throws Exception {
                    return apiService.exchangePointsProduct(id, type);
                }
            }, new NetUtil.Callback<Data>() {
                @Override
                public void onCompleted() {
                    super.onCompleted();
                    if (context instanceof CoActivity) {
                        ((CoActivity) context).hideProgress();
                    }
                }
            });
            if (context instanceof CoActivity) {
                ((CoActivity) context).showProgress();
            }
        }
    }

    /**
     * Ignores the quantity parameter and adds one unit per comma-separated id. The animated path
     * needs x, y, w, h and img all present, and every coordinate must parse as an int or
     * Integer.parseInt throws NumberFormatException.
     */
    private static void addCart(final Uri uri, final View dst) {
        final String pid_qty = uri.getQueryParameter("product_id");
        final String quantity_qty = uri.getQueryParameter("quantity");
        final String x_qty = uri.getQueryParameter("x");
        final String y_qty = uri.getQueryParameter("y");
        final String w_qty = uri.getQueryParameter("w");
        final String h_qty = uri.getQueryParameter("h");
        final String img_qty = uri.getQueryParameter("img");
        if (!TextUtils.isEmpty(pid_qty)) {
            // one unit per product id
            String[] temps = pid_qty.split(",");
            StringBuilder stringBuilder = new StringBuilder();
            for (int ii = 0; ii < temps.length; ii++) {
                stringBuilder.append("1,");
            }
            String temp = stringBuilder.toString();
            temp = temp.substring(0, temp.length() - 1);
            final String quantity = temp;
            if (!TextUtils.isEmpty(w_qty) && !TextUtils.isEmpty(h_qty) && !TextUtils.isEmpty(x_qty) && !TextUtils.isEmpty(y_qty) && !TextUtils.isEmpty(img_qty)) {
                // x, y, w and h are read as dp and converted to px. The start point is the box's
                // left edge and vertical middle, so y=100 and h=40 give the px of 100dp plus half
                // the px of 40dp.
                int sy = DimenUtil.dip2px(dst.getContext(), Integer.parseInt(y_qty)) + DimenUtil.dip2px(dst.getContext(), Integer.parseInt(h_qty)) / 2;
                int sw = DimenUtil.dip2px(dst.getContext(), Integer.parseInt(w_qty));
                int sh = DimenUtil.dip2px(dst.getContext(), Integer.parseInt(h_qty));
                // dst's context must be an Activity for this cast. The animation runs alongside
                // the request, which is sent with showToast false and no progress, since the
                // animation serves as the feedback.
                CartAnimUtil.doAnim((Activity) dst.getContext(), sw, sh, dst, new int[]{
                        DimenUtil.dip2px(dst.getContext(), Integer.parseInt(x_qty)),
                        sy
                }, img_qty);
                addCart(dst.getContext(), pid_qty, quantity, false);
            } else {
                // Without animation data the request instead shows progress and passes showToast
                // true, so success and error messages appear.
                if (dst.getContext() instanceof CoActivity) {
                    ((CoActivity) dst.getContext()).showProgress();
                }
                addCart(dst.getContext(), pid_qty, quantity, true);
            }
        }
    }

    /**
     * The quantity parameter is used only when product_id is empty; otherwise it is replaced by
     * one "1" per id, for example "12,40" becomes "1,1". The request is sent even when product_id
     * is empty, with no progress and no messages.
     */
    private static void addCart(final Uri uri, final Context context) {
        final String product_id = uri.getQueryParameter("product_id");
        final String quantity = uri.getQueryParameter("quantity");
        String qty = quantity;
        if (!TextUtils.isEmpty(product_id)) {
            String[] temps = product_id.split(",");
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < temps.length; i++) {
                stringBuilder.append("1,");
            }
            String temp = stringBuilder.toString();
            temp = temp.substring(0, temp.length() - 1);
            qty = temp;
        }
        addCart(context, product_id, qty, false);
    }

    /**
     * Opens the detail page only when product_id is non-empty. Quantity may be null, and from is
     * passed as a Serializable so the detail page can tell which screen opened it.
     */
    private static void jumpProductDetailPage(Context c, Uri uri, Class from) {
        String product_id = uri.getQueryParameter("product_id");
        String quantity = uri.getQueryParameter("quantity");
        if (!TextUtils.isEmpty(product_id)) {
            ARouter.getInstance().build("/product/detail")
                    .withString("productId", product_id)
                    .withString("quantity", quantity)
                    .withSerializable("from", from)
                    .navigation();
        }
    }

    /**
     * Returns the "url" query parameter, with an empty value normalised to null, so operate's
     * caller receives either a usable URL or null.
     */
    private static String jump(Context c, Uri uri) {
        String url = uri.getQueryParameter("url");
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return url;
    }

    private static void share(Context c, Uri uri) {
        // getBooleanQueryParameter is true when data is present and not "false" or "0", and it
        // gates the decoding of the same parameter.
        boolean share = uri.getBooleanQueryParameter("data", false);
        if (share) {
            String param = uri.getQueryParameter("data");
            String json = null;
            try {
                // data is URL-safe Base64 encoded JSON
                String temp = param.replaceAll("-", "+");
                temp = temp.replaceAll("_", "/");
                json = new String(Base64.decode(temp, Base64.DEFAULT));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (json != null) {
                final ShareEvent ev = (new Gson()).fromJson(json, ShareEvent.class);
                // A login value of "1" requires a logged-in user; without one, only the login
                // screen opens.
                if ("1".equals(ev.getLogin())) {
                    if (!CoApp.getCoApp().isLogin()) {
                        ARouter.getInstance().build("/app/login").navigation();
                        return;
                    }
                }
                // Copies the platform map into a LinkedHashMap so that removals leave the map
                // returned by getSharePlatforms untouched, while keeping the source map's
                // iteration order.
                final Map<String, SharePlatforms.SharePlatform> temp = new LinkedHashMap<>(SharePlatforms.getSharePlatforms());
                // each char of plat tells whether the platform at that position is kept
                int n = ev.getPlat().length();
                Iterator<String> it = temp.keySet().iterator();
                // Walks plat and the platforms together, and any character other than '1' removes
                // the platform at that position; platforms beyond plat's length are kept. For
                // example, plat "101" over A, B, C, D keeps A, C and D.
                for (int i = 0; i < n && it.hasNext(); i++) {
                    it.next();
                    if ('1' != ev.getPlat().charAt(i)) {
                        it.remove();
                    }
                }
                new ShareWin(c) {
                    @Override
                    protected Map<String, SharePlatforms.SharePlatform> getPlatforms() {
                        return temp;
                    }

                    @Override
                    protected ShareUtil.ShareParams getParams() {
                        return new ShareUtil.ShareParams()
                                .setImageUrl(ev.getImage())
                                .setShareUrl(ev.getUrl())
                                .setText(ev.getDescrip())
                                .setTitleUrl(ev.getUrl())
                                .setTitle(ev.getTitle());
                    }
                }.showAtLocation(((Activity) c).getWindow().findViewById(android.R.id.content), Gravity.BOTTOM);
            }
        }
    }

    /**
     * Sends one multiAddCart request with comma-joined ids and matching quantities. showToast
     * gates the messages in both onSuccess and onError, and onCompleted hides progress whichever
     * branch ran, if the context is a CoActivity.
     */
    private static void addCart(final Context context, final String pid, final String qty, final boolean showToast) {
        NetUtil.newInstance().execute(new Function<ApiService, Observable<Result<Data>>>() {
            @Override
            public Observable<Result<Data>> apply(ApiService apiService) throws Exception {
                return apiService.multiAddCart(pid, qty);
            }
        }, new NetUtil.Callback<Data>() {
            @Override
            public void onSuccess(Data data) {
                super.onSuccess(data);
                if (showToast) {
                    UT.showToast(context, R.string.c_add_cart_success);
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                if (showToast) {
                    UT.showToast(context, error);
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                if (context instanceof CoActivity) {
                    ((CoActivity) context).hideProgress();
                }
            }
        });
    }

}
