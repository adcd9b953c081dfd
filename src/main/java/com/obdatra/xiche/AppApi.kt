/*
 * Declares the app's HTTP endpoints as a Retrofit interface, and getApi in App.kt builds it
 * through the repository manager. Every method returns an RxJava Observable of BaseResponse, which
 * sends no request until subscribed; screens usually compose getDefaultTransformer before
 * subscribing. Request data goes in three ways: path segments, query parameters, or a body that
 * the configured converter serializes from a map or a bean.
 */
package com.obdatra.xiche

import com.torvonex.app.basebean.BaseListResponse
import com.torvonex.app.basebean.BaseResponse
import com.obdatra.xiche.bean.BindWx
import com.obdatra.xiche.bean.Bran
import com.obdatra.xiche.bean.CouponBean
import com.obdatra.xiche.bean.GarageBean
import com.obdatra.xiche.bean.LoginBean
import com.obdatra.xiche.bean.MessageBean
import com.obdatra.xiche.bean.OrderBean
import com.obdatra.xiche.bean.OrderList
import com.obdatra.xiche.bean.UpdateUserInfo
import com.obdatra.xiche.bean.WxChatPay
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Parameters with Kotlin defaults, such as type, pageSize and paymentMoney, can be left out by
 * Kotlin callers only; the value is still sent as a query parameter.
 */
interface AppApi {

    //发送短信

    @GET("sign/send/code/{phone}")
    fun sendCode(
        //用户手机号码
        @Path("phone")
        phone: String
    ): Observable<BaseResponse<String>>

    //微信登录

    @POST("sign/wx/login")
    fun wxLogin(
        @Body map: Map<String, String>
    ): Observable<BaseResponse<BindWx>>

    //验证码登录
    @POST("sign/verification/code/login")
    fun login(
        @Body
        map: Map<String, String>
    ): Observable<BaseResponse<LoginBean>>


//获取用户详细信息

    @GET("user/info")
    fun userInfo(): Observable<BaseResponse<LoginBean>>


    //绑定手机号
    @POST("sign/bind/phone")
    fun bindPhone(
        @Body
        map: Map<String, String>
    ): Observable<BaseResponse<BindWx>>


//修改绑定手机号
    //合并账号-修改手机号
    @POST("user/merge/update/phone")
    fun mergeUpdatePhone(
        @Body
        map: Map<String, String>
    ): Observable<BaseResponse<String>>

    //修改密码
    @POST("user/update/password")
    fun updatePassword(
        @Body
        map: Map<String, String>
    ): Observable<BaseResponse<String>>

    //注销账号
    @POST("user/cancel")
    fun userCancel(): Observable<BaseResponse<String>>


    //提交意见反馈

    @POST("feedback/add")
    fun feebackAdd(
        @Body
        map: Map<String, @JvmSuppressWildcards Any>
    ): Observable<BaseResponse<String>>

    //获取七牛云上传token

    @GET("common/imageToken")
    fun imageToken(): Observable<BaseResponse<String>>

    //公共-车辆品牌列表

    @GET("common/bran/list")
    fun commonBranList(): Observable<BaseResponse<List<Bran>>>


    //消息列表

    @GET("message/list")
    fun messageList(): Observable<BaseResponse<List<MessageBean>>>

    /**
     * The region list is decoded into the same Bran element type as the brand, colour and capital
     * lists.
     */
    @GET("common/region/list")
    fun commonRegionList(): Observable<BaseResponse<List<Bran>>>


//更新用户信息

    @POST("user/update")
    fun updateUser(
        @Body
        updateUserInfo: UpdateUserInfo
    ): Observable<BaseResponse<String>>

    //判断车位取价格方式 例如私家车位向客服询问接口
    @POST("order/preview/create")
    fun orderPreviewCreate(
    ): Observable<BaseResponse<OrderBean>>


    /**
     * The garage id and type go as query parameters on a GET, so no body is sent.
     */
    @GET("order/get/money")
    fun orderGetMoney(
        //车位Id
        @Query("garageId")
        garageId: String,
        //类型 1：车位 2：车库
        @Query("type")
        type: Int = 1
    ): Observable<BaseResponse<String>>


    /**
     * Map values may be null, so callers can pass keys whose value is unknown; how a null is
     * written depends on the body converter.
     */
    @POST("order/add")
    fun orderAdd(
        @Body
        map: Map<String, String?>

    ): Observable<BaseResponse<String>>


//支付
@POST("payment/pay")
fun paymentWxChatPay(
    @Body
    map: Map<String, String?>

): Observable<BaseResponse<WxChatPay>>

    /**
     * This posts to the same payment/pay path as paymentWxChatPay, but decodes the data as a plain
     * String instead of WxChatPay.
     */
    @POST("payment/pay")
    fun paymentPay(
        @Body
        map: Map<String, String?>

    ): Observable<BaseResponse<String>>


//省会城市附近的酒店-客服电话
@GET("common/kf/list")
fun provincialCapitalList(): Observable<BaseResponse<List<Bran>>>


    //省会城市附近的酒店-客服电话
    @GET("common/provincial/capital/list")
    fun capitalList(): Observable<BaseResponse<List<Bran>>>


    /**
     * The garage colour list is decoded as Bran items like the other common lists.
     */
    @GET("common/garage/color/list")
    fun colorList(): Observable<BaseResponse<List<Bran>>>

    /**
     * This is a POST without a body, with the id carried as a query parameter.
     */
    @POST("garage/delete")
    fun garageDelete(
        //车位Id
        @Query("id")
        id:String
    ): Observable<BaseResponse<String>>
    /**
     * The whole GarageBean is serialized as the request body, and garageEdit sends the same shape
     * to garage/edit.
     */
    @POST("garage/add")
    fun garageAdd(
        @Body
        bean:GarageBean
    ): Observable<BaseResponse<String>>
    @POST("garage/edit")
    fun garageEdit(
        @Body
        bean:GarageBean
    ): Observable<BaseResponse<String>>
    /**
     * The id fills the {id} segment of the path, for example id "12" requests garage/12/detail.
     */
    @GET("garage/{id}/detail")
    fun garageDetail(
        //车位Id
        @Path("id")
        id:String
    ): Observable<BaseResponse<GarageBean>>
    /**
     * No parameters are sent here; the server picks which garage to return.
     */
    @GET("garage/default/detail")
    fun garageDefaultDetail(
    ): Observable<BaseResponse<GarageBean>>

    /**
     * The full garage list comes back in one response, with no paging parameters.
     */
    @GET("garage/list")
    fun garageList(
    ): Observable<BaseResponse<List<GarageBean>>>

    /**
     * Retrofit drops a query parameter whose value is null, so passing status = null omits it; the
     * default 0 is sent otherwise.
     */
    @GET("coupon/list")
    fun couponList(
//传0
        @Query("type")
        type: Int=0,
        @Query("useType")
        useType: Int=1,
//可不传，后续会添加申请状态
        @Query("status")
        status: Int?=0,
//订单可用的优惠券金额，开车门用户可不传
        @Query("paymentMoney")
        paymentMoney: String="0",
    ): Observable<BaseResponse<List<CouponBean>>>




    /**
     * A null orderStatus omits the filter; pageNum picks the page and pageSize defaults to 20,
     * with results wrapped in ListDataBean.
     */
    @GET("order/list")
    fun orderList(
        @Query("orderStatus")
        orderStatus: Int?,
        @Query("pageNum")
        pageNum: Int,
        @Query("pageSize")
        pageSize: Int=20,
    ): Observable<BaseResponse<BaseListResponse.ListDataBean<OrderList>>>



    /**
     * The order code fills the {code} path segment.
     */
    @GET("order/{code}/detail")
    fun orderCodeDetail(
        @Path("code")
        code:String
    ): Observable<BaseResponse<OrderBean>>


    /**
     * The code goes as a query parameter on a POST without a body.
     */
    @POST("order/cancel")
    fun orderCancel(
        @Query("code")
        code: String
    ): Observable<BaseResponse<String>>



}
