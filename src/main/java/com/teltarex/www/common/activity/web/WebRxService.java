/*
 * Retrofit service with three form-encoded POST calls, for adding products to the cart, binding a
 * coupon, and exchanging points for a product. Each reply arrives as an RxJava Observable of
 * Result<Data>, and each path is resolved against the Retrofit base URL.
 */
package com.teltarex.www.common.activity.web;

import com.teltarex.www.common.bean.Data;
import com.teltarex.www.common.bean.Result;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface WebRxService {
    @FormUrlEncoded
    @POST("Cart/multiAdd")
    Observable<Result<Data>> addCart(
            @Field("product_id_list") String product_ids,
            @Field("quantity_list") String quantities
    );

    @FormUrlEncoded
    @POST("Customer/bindCoupon")
    Observable<Result<Data>> bindCoupon(
            @Field("type") String type
    );

    @FormUrlEncoded
    @POST("Product/exchangePointsProduct")
    Observable<Result<Data>> exchangePointsProduct(
            @Field("id") String productId,
            @Field("type") String type
    );

}
