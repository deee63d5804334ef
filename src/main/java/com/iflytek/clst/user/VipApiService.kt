/*
 * Declares the Retrofit endpoints for plans, VIP settings, order creation and order status. Each
 * call is a suspend function whose JSON body is wrapped in BaseResponse.
 */
package com.iflytek.clst.user

import com.iflytek.library_business.OrderEntity
import com.iflytek.library_business.net.BaseResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

interface VipApiService {

    /**
     * region and path fill the two segments of v1/pay/{region}/{path}.
     */
    @GET("v1/pay/{region}/{path}")
    suspend fun getComboList(
        @Path("region") region: String,
        @Path("path") path: String
    ): BaseResponse<List<ComboEntity>>

    @GET
    suspend fun getVipConfig(
        @Url url: String = URL_VIP_CONFIG
    ): BaseResponse<VipConfigEntity>

    /**
     * Sends combo_code and pay_channel as form fields to the createOrder endpoint under path.
     */
    @FormUrlEncoded
    @POST("v1/pay/{path}/createOrder")
    suspend fun createOrder(
        @Path("path") path: String,
        @Field("combo_code") comboCode: String,
        @Field("pay_channel") payChannel: String
    ): BaseResponse<OrderEntity>

    /**
     * Posts order_id, receipt and purchase_data, and returns the order status as an Int.
     */
    @FormUrlEncoded
    @POST("v1/pay/{path}/queryOrderStatus")
    suspend fun checkPayResult(
        @Path("path") path: String,
        @Field("order_id") orderId: String,
        @Field("receipt") receipt: String,
        @Field("purchase_data") purchaseData: String
    ): BaseResponse<Int>

}
