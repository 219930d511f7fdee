/*
 * Declares the app's HTTP API as a Retrofit service interface, one method per server endpoint,
 * each sent as a POST to a path resolved against the base URL of whatever Retrofit instance
 * creates it. Every method returns an RxJava Observable wrapping a Result of a typed payload.
 * Retrofit's RxJava adapter starts the request on subscription and emits the parsed body.
 * Arguments travel as form fields through Field or FieldMap. Some methods take their endpoint
 * path, or a whole URL, from the caller, so one declaration can serve several server actions that
 * share a response type. The methods share no state and need no call order.
 */
package com.teltarex.www.common.http;

import com.teltarex.www.common.bean.AddressList;
import com.teltarex.www.common.bean.AddressTagList;
import com.teltarex.www.common.bean.BalanceList;
import com.teltarex.www.common.bean.BasicInfo;
import com.teltarex.www.common.bean.Captcha;
import com.teltarex.www.common.bean.Cart;
import com.teltarex.www.common.bean.CategoryList;
import com.teltarex.www.common.bean.ChangeNextDeliveryTime;
import com.teltarex.www.common.bean.Checkout;
import com.teltarex.www.common.bean.CheckoutSuccess;
import com.teltarex.www.common.bean.CityList;
import com.teltarex.www.common.bean.CityLocation;
import com.teltarex.www.common.bean.CountryWrapper;
import com.teltarex.www.common.bean.CouponList;
import com.teltarex.www.common.bean.Data;
import com.teltarex.www.common.bean.DeliveryCity;
import com.teltarex.www.common.bean.EatHabitList;
import com.teltarex.www.common.bean.FavList;
import com.teltarex.www.common.bean.FeedBackBean;
import com.teltarex.www.common.bean.FeedbackDetail;
import com.teltarex.www.common.bean.GiftReachGive;
import com.teltarex.www.common.bean.HDCheckout;
import com.teltarex.www.common.bean.HDDetail;
import com.teltarex.www.common.bean.HDOrderDetail;
import com.teltarex.www.common.bean.HDOrderSuccess;
import com.teltarex.www.common.bean.HDOrderWrapper;
import com.teltarex.www.common.bean.Home;
import com.teltarex.www.common.bean.Index;
import com.teltarex.www.common.bean.Invitation;
import com.teltarex.www.common.bean.InvoiceData;
import com.teltarex.www.common.bean.JobList;
import com.teltarex.www.common.bean.KeyWord;
import com.teltarex.www.common.bean.LaunchAd;
import com.teltarex.www.common.bean.LogoutBean;
import com.teltarex.www.common.bean.Me;
import com.teltarex.www.common.bean.MessageList;
import com.teltarex.www.common.bean.NotifyBean;
import com.teltarex.www.common.bean.OrderDetailWrapper;
import com.teltarex.www.common.bean.OrderList;
import com.teltarex.www.common.bean.PaymentStatus;
import com.teltarex.www.common.bean.PaymentWrapper;
import com.teltarex.www.common.bean.PointList;
import com.teltarex.www.common.bean.ProductDetailWrapper;
import com.teltarex.www.common.bean.ProductList;
import com.teltarex.www.common.bean.Recharge;
import com.teltarex.www.common.bean.RechargeRecordWrapper;
import com.teltarex.www.common.bean.RedPacketBean;
import com.teltarex.www.common.bean.Result;
import com.teltarex.www.common.bean.SearchSuggest;
import com.teltarex.www.common.bean.ShippingTimeList;
import com.teltarex.www.common.bean.Track;
import com.teltarex.www.common.bean.Update;
import com.teltarex.www.common.push.CoreService;
import com.teltarex.www.common.util.pay.OnlinePayWrapper;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * Retrofit builds the implementation at runtime from these annotations and checks each method on
 * first use. A Field or FieldMap parameter without FormUrlEncoded on the same method makes
 * Retrofit throw IllegalArgumentException. That is why every method with form arguments below
 * carries that annotation and the argument-free ones do not.
 */
public interface ApiService {
    //接口访问

    //check mobile update
    @POST("Util/checkVersion")
    Observable<Result<Update>> update();

    //home index 首页

    @POST("Product/home")
    Observable<Result<Home>> home();

    /**
     * Like the other argument-free methods, this posts an empty body, so the server must answer
     * from the path alone plus any headers or cookies added by the client that owns this service.
     */
    @POST("Product/hotSearch")
    Observable<Result<KeyWord>> hotKeyWord();

    /**
     * Retrofit leaves out a Field whose value is null, so a null word sends an empty form. A word
     * of "app" produces the body k=app, with the value URL-encoded by the form encoder.
     */
    @FormUrlEncoded
    @POST("Product/autoSearch")
    Observable<Result<SearchSuggest>> suggest(@Field("k") String word);

    //商品列表
    @FormUrlEncoded
    @POST("Product/product")
    Observable<Result<ProductList>> getProductList(@FieldMap Map<String, String> params);
    //商品列表 - 搜索
    @FormUrlEncoded
    @POST("Product/product")
    Observable<Result<ProductList>> search(@FieldMap Map<String, String> params);

    //分类
    @POST("Product/category")
    Observable<Result<CategoryList>> cate();

    //省份
    @FormUrlEncoded
    @POST("Customer/province")
    Observable<Result<DeliveryCity>> getProvince(@Field("type") String type);

    //主流程

    //login
    @FormUrlEncoded
    @POST("Customer/login")
    Observable<Result<Data>> login(@Field("account") String account, @Field("password") String password);
    //edit info
    @FormUrlEncoded
    @POST("Customer/editInfo")
    Observable<Result<Data>> editInfo(@FieldMap Map<String, String> params);
    //发送短信
    @FormUrlEncoded
    @POST("Util/sendSMS")
    Observable<Result<Data>> getCaptcha(@Field("phone") String phone, @Field("type") String type);
    //发送邮箱验证码
    @FormUrlEncoded
    @POST("Util/sendEmail")
    Observable<Result<Data>> getEmailCaptcha(@Field("email") String email, @Field("type") String type);
    //绑定手机
    @FormUrlEncoded
    @POST("Customer/bindPhone")
    Observable<Result<Data>> bindPhone(@Field("account") String account, @Field("code") String code);
    //绑定邮箱
    @FormUrlEncoded
    @POST("Customer/bindEmail")
    Observable<Result<Data>> bindEmail(@Field("email") String email, @Field("code") String code);
    //退出登录
    @POST("Customer/logout")
    Observable<Result<Data>> logout();
    //绑定优惠券
    @FormUrlEncoded
    @POST("Customer/bindCoupon")
    Observable<Result<Data>> bindCoupon(@Field("type") String type);

    //邀请
    @POST("Customer/invitation")
    Observable<Result<Invitation>> invite();

    //jobtitle
    @POST("Util/profession")
    Observable<Result<JobList>> profession();

    //国籍列表
    @POST("Util/nationality")
    Observable<Result<CountryWrapper>> nationality();

    //饮食习惯
    @POST("Util/eatingHabits")
    Observable<Result<EatHabitList>> eatHabits();

    //意见反馈
    @FormUrlEncoded
    @POST("Util/feedback")
    Observable<Result<Data>> feedback(@Field("contact") String contact, @Field("content") String content);

    //城市列表
    @POST("Delivery/cityList")
    Observable<Result<CityList>> city();

    //根据经纬度获取城市
    @FormUrlEncoded
    @POST("Delivery/cityLBS")
    Observable<Result<CityLocation>> cityLBS(@Field("lat") String lon, @Field("lng") String lat);
    //地址标签
    @POST("Delivery/addressTag")
    Observable<Result<AddressTagList>> getAddressTags();
    //地址列表
    @FormUrlEncoded
    @POST("{url}")
    Observable<Result<AddressList>> addressList(@Path(value = "url", encoded = true) String url,
                                                @Field("type") String type,
                                                @Field("home_delivery_order_id") String order_id,
                                                @Field("address_id") String address_id);
    //获取支付信息
    @FormUrlEncoded
    @POST("{url}")
    Observable<Result<OnlinePayWrapper>> getPay(@Path(value = "url", encoded = true) String url, @Field("order_id") String order_id);
    /**
     * The caller supplies the endpoint path, so one declaration serves any server action that
     * answers with InvoiceData. Because the Path is marked encoded, the value is inserted as-is,
     * and a value with a slash stays a two-segment path instead of turning into %2F. For the
     * FieldMap, Retrofit throws IllegalArgumentException on a null key or a null value, so callers
     * must drop empty entries before passing the map.
     */
    @FormUrlEncoded
    @POST("{url}")
    Observable<Result<InvoiceData>> invoice(@Path(value = "url", encoded = true) String url, @FieldMap Map<String, String> params);
    /**
     * Sends only the order id under the form name order_id. The reply is the generic Data payload,
     * so any resulting cart or order must be fetched with a separate call.
     */
    @FormUrlEncoded
    @POST("Order/reOrder")
    Observable<Result<Data>> reOrder(@Field("order_id")String order_id);
    /**
     * All address fields go through the FieldMap, so the form names are whatever keys the caller
     * puts in. The reply is deserialized as an AddressList, not plain Data, which lets the caller
     * refresh its list from this single response.
     */
    @FormUrlEncoded
    @POST("Customer/editAddress")
    Observable<Result<AddressList>> editAddress(@FieldMap Map<String, String> params);
    /**
     * Takes no arguments and returns the Recharge payload. The recharge call below then sends the
     * chosen amount and method as two separate string fields.
     */
    @POST("Order/rechargeMethod")
    Observable<Result<Recharge>> rechargeMethod();
    //充值
    @FormUrlEncoded
    @POST("Order/recharge")
    Observable<Result<OnlinePayWrapper>> recharge(@Field("amount")String amount, @Field("method")String method);
    //充值记录
    @POST("Customer/rechargeBill")
    Observable<Result<RechargeRecordWrapper>> rechargeBill();

    //余额记录
    @FormUrlEncoded
    @POST("Customer/creditHistory")
    Observable<Result<BalanceList>> creditHistory(@Field("page") String page, @Field("pagesize") String pagesize);

    //优惠券列表
    @POST("Customer/coupon")
    Observable<Result<CouponList>> couponList();

    //兑换码
    @FormUrlEncoded
    @POST("Customer/redeemCredit")
    Observable<Result<Data>> redeemCredit(@Field("code") String code);

    //赠品列表
    @POST("Cart/reachGive")
    Observable<Result<GiftReachGive>> giftList();

    //领取赠品
    @FormUrlEncoded
    @POST("Cart/addGift")
    Observable<Result<Data>> addGift(@Field("product_id") String product_id);

    //积分详情
    @FormUrlEncoded
    @POST("Customer/pointHistory")
    Observable<Result<PointList>> pointHistory(@Field("page") String page, @Field("pagesize") String pagesize);

    //积分兑换商品
    @FormUrlEncoded
    @POST("Product/exchangePointsProduct")
    Observable<Result<Data>> exchangePointsProduct(@Field("id") String id, @Field("type") String type);

    //收藏记录
    @POST("Customer/favorite")
    Observable<Result<FavList>> favList();

    //商品详情
    @FormUrlEncoded
    @POST("Product/detail")
    Observable<Result<ProductDetailWrapper>> productDetail(@Field("product_id") String product_id);

    //添加商品收藏
    @FormUrlEncoded
    @POST("Product/favorite")
    Observable<Result<Data>> addFav(@Field("product_id") String product_id, @Field("type") String type);

    //购物车数据
    @FormUrlEncoded
    @POST("Cart/myCart")
    Observable<Result<Cart>> myCart(@Field("reggift_pid") String reggift_pid);

    //加购物车
    @FormUrlEncoded
    @POST("Cart/add")
    Observable<Result<Data>> addCart(@Field("product_id") String goods_id, @Field("quantity") String num);

    //特价商品加购物车
    @FormUrlEncoded
    @POST("Cart/addSpecialOffer")
    Observable<Result<Cart>> addSpecialOffer(@Field("product_id") String goods_id);

    //多个商品加入购物车
    @FormUrlEncoded
    @POST("Cart/multiAdd")
    Observable<Result<Data>> multiAddCart(@Field("product_id_list") String product_id_list, @Field("quantity_list") String num_list);

    //更新购物车
    @FormUrlEncoded
    @POST("Cart/update")
    Observable<Result<Cart>> cartUpdate(@Field("product_id") String goods_id, @Field("quantity") String num);

    //购物车编辑商品数量
    @FormUrlEncoded
    @POST("Cart/editQty")
    Observable<Result<Cart>> cartChangeQuantity(@Field("product_id") String goods_id, @Field("quantity") String num);

    //选购物车
    @FormUrlEncoded
    @POST("Cart/select")
    Observable<Result<Cart>> cartSelect(@Field("product_id") String goods_id, @Field("all") String all);

    //删购物车
    @FormUrlEncoded
    @POST("Cart/delete")
    Observable<Result<Cart>> cartDelete(@Field("product_id") String goods_id, @Field("all") String all);

    //使用优惠券
    @FormUrlEncoded
    @POST("Cart/useCoupon")
    Observable<Result<Data>> checkCoupon(@Field("coupon") String coupon);

    //取消使用优惠券
    @POST("Cart/cancelUseCoupon")
    Observable<Result<Data>> cancelCoupon();

    //结算
    @FormUrlEncoded
    @POST("Checkout/checkout")
    Observable<Result<Checkout>> checkout(@Field("first_checkout") String first_checkout, @Field("submit") String submit, @Field("comment") String comment);

    //提交订单
    @FormUrlEncoded
    @POST("Checkout/checkout")
    Observable<Result<CheckoutSuccess>> submitCheckout(@Field("first_checkout") String first_checkout,
                                       @Field("submit") String submit,
                                       @Field("comment") String comment,
                                       @Field("kol_token") String kol_token,
                                       @Field("is_packing_back") int is_packing_back);

    //订单列表
    @FormUrlEncoded
    @POST("Order/lists")
    Observable<Result<OrderList>> orderList(@Field("pagenum") String pagenum, @Field("pagesize") String pagesize);

    //订单详情
    @FormUrlEncoded
    @POST("Order/detail")
    Observable<Result<OrderDetailWrapper>> orderDetail(@Field("order_id") String orderId);
    //取消订单
    @FormUrlEncoded
    @POST("Order/cancel")
    Observable<Result<Data>> cancelOrder(@Field("order_id") String orderId);
    //物流追踪
    @FormUrlEncoded
    @POST("Delivery/orderTrack")
    Observable<Result<Track>> orderTrack(@Field("order_id") String order_id);

    //提交问卷
    @FormUrlEncoded
    @POST("Order/setFeedback")
    Observable<Result<FeedBackBean>> submitFeedback(@Field("order_id") String order_id,
                                                    @Field("phone") String phone,
                                                    @Field("name") String name,
                                                    @Field("content") String content,
                                                    @Field("images") String images,
                                                    @Field("done") String done);
    //获取问卷
    @FormUrlEncoded
    @POST("Order/feedbackList")
    Observable<Result<FeedbackDetail>> getFeedbackList(@Field("order_id") String order_id,@Field("page")int page,@Field("pagesize")int pagesize);

    //预约到货提醒
    @FormUrlEncoded
    @POST("Product/arrivedRemind")
    Observable<Result<Captcha>> arrive(@Field("product_id") String goods_id, @Field("content") String content, @Field("code") String code, @Field("type") String type);

    //支付方式列表
    @FormUrlEncoded
    @POST("{url}")
    Observable<Result<PaymentWrapper>> payment(@Path(value = "url", encoded = true) String url,@Field("payment") String payment,@Field("balance") String balance);

    //查询支付状态
    @FormUrlEncoded
    @POST("Payment/hasPay")
    Observable<Result<PaymentStatus>> requestHasPay(@Field("order_id") String order_id);
    //抽奖
    @FormUrlEncoded
    @POST("Order/drawEvent")
    Observable<Result<CheckoutSuccess>> requestCheckOut(@Field("order_id") String order_id);
    //领红包
    @FormUrlEncoded
    @POST("Order/fetchRedPacket")
    Observable<Result<RedPacketBean>> fetchRedPacket(@Field("order_id") String order_id);

    // 发送手机验证码登录
    @FormUrlEncoded
    @POST("Util/loginSms")
    Observable<Result<Data>> loginSms(@Field("phone") String phone);
    // 验证短信验证码登录
    @FormUrlEncoded
    @POST("Customer/loginByPhone")
    Observable<Result<Data>> loginByPhone(@Field("phone") String phone,
                                       @Field("smsCode") String smsCode);
    //提交忘记密码
    @FormUrlEncoded
    @POST("Customer/forgotPwd")
    Observable<Result<Data>> forgotPwd(@Field("account") String account, @Field("newpwd") String newpwd, @Field("code") String code);
    //修改密码
    @FormUrlEncoded
    @POST("Customer/editPwd")
    Observable<Result<Data>> changePassword(@Field("pwd") String pwd, @Field("newpwd_1") String newpwd_1, @Field("newpwd_2") String newpwd_2);

    //注册
    @FormUrlEncoded
    @POST("Customer/register")
    Observable<Result<Data>> register(@FieldMap Map<String, String> params);

    /**
     * The response is deserialized into CoreService.Message, a type nested in the push service
     * class. This ties the shape of the pushed content to that class rather than to the common
     * bean package.
     */
    @POST("Util/pushContent")
    Observable<Result<CoreService.Message>> push();

    /**
     * POST has no path here because the Url parameter supplies the whole target, and Retrofit
     * rejects a method that gives both. A relative url is resolved against the base URL, and an
     * absolute one is used unchanged, so this can post outside the usual API host.
     */
    @FormUrlEncoded
    @POST
    Observable<Result<Data>> surpriseCallback(@Url String url,@Field("param") String param);

    /**
     * Sends the device token together with a channel id as two form fields. Either one that is
     * null is left out of the body by Retrofit rather than sent empty.
     */
    @FormUrlEncoded
    @POST("Util/setDeviceToken")
    Observable<Result<Data>> setDeviceToken(@Field("token") String token, @Field("channel_id") String channel_id);

    /**
     * All four values are sent as strings, so any timestamp or device identifier must be formatted
     * by the caller before this call. The server receives exactly the text passed in.
     */
    @FormUrlEncoded
    @POST("Util/vendorKOL")
    Observable<Result<Data>> vendorKOL(@Field("conv_time") String conv_time, @Field("mac") String mac,
                                      @Field("device_token") String device_token, @Field("type") String type);

    /**
     * Uses the same token and channel_id field names as setDeviceToken, plus a status and a type.
     * The reply is a NotifyBean rather than Data.
     */
    @FormUrlEncoded
    @POST("Util/notifySwitch")
    Observable<Result<NotifyBean>> notifySwitch(@Field("token") String token, @Field("channel_id") String channel_id,
                                      @Field("status") String status, @Field("type") String type);

    /**
     * Posts to the same Customer/info endpoint as getInfo below but maps the JSON into Me. Each
     * method issues its own request, and fields that Me does not declare are ignored by the
     * converter.
     */
    @POST("Customer/info")
    Observable<Result<Me>> me();

    /**
     * Same endpoint as me, read into BasicInfo instead. Choosing between the two methods only
     * changes which view of the same response the caller gets, not what is sent.
     */
    @POST("Customer/info")
    Observable<Result<BasicInfo>> getInfo();

    /**
     * An argument-free POST, like the other lookup endpoints, that returns the LaunchAd payload.
     */
    @POST("Util/launchAd")
    Observable<Result<LaunchAd>> getAd();

    //消息列表
    @FormUrlEncoded
    @POST("Notification/list")
    Observable<Result<MessageList>> getMessageList(@Field("page") String page, @Field("limit") String limit);

    /**
     * The Java parameter is named id, but the server receives it as msg_id. Only the Field name
     * matters on the wire.
     */
    @FormUrlEncoded
    @POST("Notification/delete")
    Observable<Result<Data>> deleteMessage(@Field("msg_id") String id);

    /**
     * Uses the HomeDelivery product endpoint and returns HDDetail. It is separate from
     * productDetail, which posts to Product/detail and returns ProductDetailWrapper.
     */
    @FormUrlEncoded
    @POST("HomeDelivery/productDetail")
    Observable<Result<HDDetail>> getHDProductDetail(@Field("product_id") String product_id);

    /**
     * Posts to the same HomeDelivery/checkout path as loadHDCheckout and differs only in the
     * response type HDOrderSuccess. Whether the server treats a call as a submission or as a
     * preview must therefore be decided by the entries the caller puts in params.
     */
    @FormUrlEncoded
    @POST("HomeDelivery/checkout")
    Observable<Result<HDOrderSuccess>> submitHDCheckout(@FieldMap Map<String, String> params);

    /**
     * Reads the same endpoint as submitHDCheckout into HDCheckout. If the params trigger a
     * submission instead of a preview, the response will not have the shape this type expects.
     */
    @FormUrlEncoded
    @POST("HomeDelivery/checkout")
    Observable<Result<HDCheckout>> loadHDCheckout(@FieldMap Map<String, String> params);

    /**
     * Paging is sent as strings under page and limit, as in getMessageList, whereas orderList
     * above uses pagenum and pagesize. Each endpoint needs its own field names.
     */
    @FormUrlEncoded
    @POST("HomeDelivery/orderList")
    Observable<Result<HDOrderWrapper>> getHDOrderList(@Field("page") String page, @Field("limit") String limit);

    /**
     * Sends the id under home_delivery_order_id, the same field name that addressList,
     * updateNextShippingDate and chooseTime use for a home-delivery order.
     */
    @FormUrlEncoded
    @POST("HomeDelivery/orderDetail")
    Observable<Result<HDOrderDetail>> getHDOrderDetail(@Field("home_delivery_order_id") String home_delivery_order_id);

    /**
     * Sends type, reason and suggest as free strings. A null reason or suggest is left out of the
     * form rather than sent empty.
     */
    @FormUrlEncoded
    @POST("Customer/applyCloseAccount")
    Observable<Result<LogoutBean>> applyCloseAccount(@Field("type") String type,
                                                     @Field("reason") String reason,
                                                     @Field("suggest") String suggest);

    /**
     * The next date is sent as the caller's string without parsing, so its format must match what
     * the server expects. The reply is read into ChangeNextDeliveryTime.
     */
    @FormUrlEncoded
    @POST("HomeDelivery/updateNextShippingDate")
    Observable<Result<ChangeNextDeliveryTime>> updateNextShippingDate(@Field("home_delivery_order_id")String orderId,
                                                                      @Field("next_shipping_date")String nextTime);

    /**
     * Takes no arguments and returns Index. It is the home-delivery counterpart of home, which
     * returns Home from Product/home.
     */
    @POST("HomeDelivery/productList")
    Observable<Result<Index>> hdIndex();

    /**
     * The Path name "path" must match the placeholder in the POST template, or Retrofit throws
     * when it parses this method. As with the other encoded paths, the caller's value is inserted
     * without escaping, so the same declaration can reach any endpoint that returns a
     * ShippingTimeList.
     */
    @FormUrlEncoded
    @POST("{path}")
    Observable<Result<ShippingTimeList>> chooseTime(@Path(value = "path", encoded = true) String path,@Field("shipping_time")String shippingTime,
                                                    @Field("home_delivery_order_id")String id);

}
