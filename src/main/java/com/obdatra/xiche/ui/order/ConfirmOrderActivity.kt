/*
 * Shows an order confirmation screen for one vehicle, collects contact details, prices the order
 * and sends the user to Alipay or WeChat to pay. Loading starts in initData, which fetches the
 * default vehicle and passes it to onEventBusMessage. That same handler also takes vehicles posted
 * over EventBus, then asks for the price, and the price reply in turn asks for coupons for that
 * amount. The chosen coupon and the payment method arrive as EventBus events with types 30001 and
 * 20001. Paying first creates the order from the form fields and the stored vehicle, coupon and
 * location, then requests payment parameters for the returned order code.
 */
package com.obdatra.xiche.ui.order

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.alipay.sdk.app.PayTask
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.torvonex.app.utils.BigDecimalUtils
import com.torvonex.app.widget.constraint.QMUIRoundConstraintLayout
import com.torvonex.library.ImageLoader
import com.torvonex.library.tool.ui.ToastUtil
import com.jess.arms.base.BaseHttpErrorHandleSubscriber
import com.jess.arms.base.BaseViewActivity
import com.jess.arms.bean.BaseEventBusBean
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.obdatra.xiche.R
import com.obdatra.xiche.api
import com.obdatra.xiche.bean.CouponBean
import com.obdatra.xiche.bean.GarageBean
import com.obdatra.xiche.bean.PayResult
import com.obdatra.xiche.bean.WxChatPay
import com.obdatra.xiche.dialog.CouponBottomSheet
import com.obdatra.xiche.dialog.OrderPayBuilder
import com.obdatra.xiche.rxError
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConfirmOrderActivity : BaseViewActivity() {
    /**
     * Filled only by the coupon request that follows each price reply. The coupon bottom sheet is
     * handed this same list.
     */
    val couponList = mutableListOf<CouponBean>()
    /**
     * The last vehicle shown; its id prices the order and goes into the order request.
     */
    private var garageBean: GarageBean? = null
    /**
     * Set only by coupon events; null means no coupon id is sent with the order.
     */
    private var couponBean: CouponBean? = null

    /**
     * The next three fields are written from intent extras by the ARouter injector; poiItem
     * supplies the address and coordinates, and regionCode supplies the order's region id.
     */
    @JvmField
    var searchLatlonPoint: LatLonPoint? = null

    @JvmField
    var poiItem: PoiItem? = null

    @JvmField
    var regionCode: String? = null

    override fun initView(savedInstanceState: Bundle?) {

        // Opens the vehicle screen with isChack set; any GarageBean posted over EventBus is
        // handled by onEventBusMessage.
        findViewById<QMUIRoundConstraintLayout>(R.id.vehicleLayout).setOnClickListener {
            ARouter.getInstance()
                .build("/xc/GarageActivity")
                .withBoolean("isChack", true)
                .navigation()
        }
        findViewById<QMUIRoundConstraintLayout>(R.id.couponLayout).setOnClickListener {
            // If no coupons are loaded, because none came back or the request has not finished, a
            // toast is shown instead of an empty sheet.
            if (couponList.size <= 0) {
                showMessage("暂无可用优惠券")
            } else {
                val bsBuilder = CouponBottomSheet(this@ConfirmOrderActivity, couponList)
                bsBuilder.setAllowDrag(true)
                bsBuilder.build().show()
            }
        }
        // The address is the city, district, snippet and title joined with no separators. With no
        // poiItem the view keeps its layout text, which is still sent with the order.
        poiItem?.let {
            findViewById<TextView>(R.id.address).text =
                it.cityName + it.adName + it.snippet + it.title
        }
        // Contact, phone and vehicle position must be non-empty and are checked in that order,
        // reporting the first blank one; remarks are optional. The pay dialog gets the displayed
        // total text, ¥ sign and any coupon discount included.
        findViewById<QMUIRoundButton>(R.id.orderPayButton).setOnClickListener {
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.contact).text.toString())) {
                showMessage("请输入联系人")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.telephone).text.toString())) {
                showMessage("请输入电话号码")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.vehiclePosition).text.toString())) {
                showMessage("请输入车辆具体位置")
                return@setOnClickListener
            }
            OrderPayBuilder(this@ConfirmOrderActivity)
                .setMoney(findViewById<TextView>(R.id.moneyView1).text.toString()).create().show()
        }

        //初始化微信api
        wxApi = WXAPIFactory.createWXAPI(this@ConfirmOrderActivity, "WECHAT_APP_ID_PLACEHOLDER")
        // Registering here lets the later sendReq in wechatZf start a payment.
        wxApi!!.registerApp("WECHAT_APP_ID_PLACEHOLDER")
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Fetches the default vehicle once and reuses the EventBus handler, so both paths share
        // the same display and pricing steps.
        api.garageDefaultDetail().compose(getDefaultTransformer()).subscribe(object :
            BaseHttpErrorHandleSubscriber<GarageBean>(rxError, this) {
            override fun onSuccess(data: GarageBean) {
                onEventBusMessage(data)
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusMessage(garageBean: GarageBean) {
        // Stored before the price request below, which reads its id.
        this@ConfirmOrderActivity.garageBean = garageBean
        ImageLoader.loadImage(findViewById<QMUIRadiusImageView>(R.id.iconView), garageBean.positivePicture)
        findViewById<TextView>(R.id.carName).text =
            garageBean.brandName + "\t" + garageBean.provincialCapitalName + garageBean.number
        // Colour, type and cover state are joined with slashes; clotheStatus 0 gives the no-cover
        // label and any other value gives the cover label.
        findViewById<TextView>(R.id.colorName).text =
            garageBean.colorName + '/' + garageBean.typeValue + '/' + if (garageBean.clotheStatus == 0) {
                "无车衣"
            } else {
                "有车衣"
            }
        // Each vehicle change prices the order again and reloads its coupons.
        orderPreviewCreate()
    }

    private fun orderPreviewCreate() {
        // A null vehicle id is sent as an empty string.
        api.orderGetMoney(garageBean?.id.orEmpty()).compose(getDefaultTransformer()).subscribe(object :
            BaseHttpErrorHandleSubscriber<String>(rxError, this) {
            // data is the price string. It is shown as the order cost and as the payable total,
            // then multiplied by 100 at two decimals for the coupon query, so "25" is sent as 2500
            // with two decimal places.
            override fun onSuccess(data: String) {
                //订单费用
                findViewById<TextView>(R.id.moneyView).text = "¥$data"
                // The undiscounted price is kept in money; a coupon pick shows money × its value.
                money = data
                findViewById<TextView>(R.id.moneyView1).text = "¥$money"
                //查询优惠券
                api.couponList(paymentMoney = BigDecimalUtils.mul(data, 100, 2).toString())
                    .compose(com.obdatra.xiche.getDefaultTransformer()).subscribe(
                        object : BaseHttpErrorHandleSubscriber<List<CouponBean>>(
                            rxError,
                            this@ConfirmOrderActivity,
                            false
                        ) {
                            // Clearing before adding keeps a single copy of each coupon when a new
                            // vehicle reloads the list.
                            override fun onSuccess(data: List<CouponBean>) {
                                couponList.clear()
                                couponList.addAll(data)
                                // The label shows the coupon count, or the none-available text for
                                // an empty list.
                                findViewById<TextView>(R.id.couponView).text =
                                    if (couponList.size == 0) {
                                        "暂无可用"
                                    } else {
                                        (couponList.size).toString() + "张可用"
                                    }
                            }
                        })
            }
        })
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusMessage(message: BaseEventBusBean<String?>) {
        // Only event type 20001 starts a payment. Data "1" picks Alipay, and any other value, null
        // included, picks WeChat; data is also sent on as orderPayType.
        if (message.eventType == 20001) {
            if (message.data == "1") {
                getAliPayRequestData(message)
            } else {
                getWxChatRequestData(message)
            }
        }

    }

    /**
     * Creates the order from the current form, vehicle, coupon and poiItem, then requests Alipay
     * parameters for the returned order code. Both payment paths send the same order fields; only
     * the payment call differs.
     */
    private fun getAliPayRequestData(message: BaseEventBusBean<String?>) {
        api.orderAdd(
            mutableMapOf(
                "address" to findViewById<TextView>(R.id.address).text.toString(),
                "contact" to findViewById<EditText>(R.id.contact).text.toString(),
                "couponId" to couponBean?.id,
                "garageId" to garageBean?.id,
                "latitude" to (poiItem?.latLonPoint?.latitude.toString()),
                "longitude" to (poiItem?.latLonPoint?.longitude.toString()),
                "regionId" to regionCode,
                "remarks" to findViewById<EditText>(R.id.remarks).text.toString(),
                "telephone" to findViewById<EditText>(R.id.telephone).text.toString(),
                "type" to "1",
                "vehiclePosition" to findViewById<EditText>(R.id.vehiclePosition).text.toString()
            )
        ).compose(getDefaultTransformer())
            .subscribe(object : BaseHttpErrorHandleSubscriber<String>(rxError, this) {
            // data is the new order code; it goes to the payment call and later to the order
            // detail screen.
            override fun onSuccess(data: String) {
                api.paymentPay(
                    mutableMapOf(
                        "code" to data,
                        "orderPayType" to message.data
                    )
                ).compose(getDefaultTransformer()).subscribe(
                    object : BaseHttpErrorHandleSubscriber<String>(rxError, this@ConfirmOrderActivity) {
                        override fun onSuccess(orderInfo: String) {
                            // orderInfo is the Alipay order string and data is the order code.
                            zfbZf(orderInfo, data)
                        }
                    })
            }
        })
    }

    /**
     * Same order creation as the Alipay path, followed by the WeChat payment request.
     */
    private fun getWxChatRequestData(message: BaseEventBusBean<String?>) {
        api.orderAdd(
            mutableMapOf(
                "address" to findViewById<TextView>(R.id.address).text.toString(),
                "contact" to findViewById<EditText>(R.id.contact).text.toString(),
                "couponId" to couponBean?.id,
                "garageId" to garageBean?.id,
                "latitude" to (poiItem?.latLonPoint?.latitude.toString()),
                "longitude" to (poiItem?.latLonPoint?.longitude.toString()),
                "regionId" to regionCode,
                "remarks" to findViewById<EditText>(R.id.remarks).text.toString(),
                "telephone" to findViewById<EditText>(R.id.telephone).text.toString(),
                "type" to "1",
                "vehiclePosition" to findViewById<EditText>(R.id.vehiclePosition).text.toString()
            )
        ).compose(getDefaultTransformer())
            .subscribe(object : BaseHttpErrorHandleSubscriber<String>(rxError, this) {
            override fun onSuccess(data: String) {
                api.paymentWxChatPay(
                    mutableMapOf(
                        "code" to data,
                        "orderPayType" to message.data
                    )
                ).compose(getDefaultTransformer()).subscribe(
                    object :
                        BaseHttpErrorHandleSubscriber<WxChatPay>(rxError, this@ConfirmOrderActivity) {
                        // A null payment body is ignored, so no WeChat request is sent.
                        override fun onSuccess(data: WxChatPay?) {
                            data?.let {
                                wechatZf(data)
                            }
                        }
                    })
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCouponMessage(message: BaseEventBusBean<CouponBean?>) {
        // Event 30001 carries the chosen coupon. Null data clears the coupon and shows the
        // undiscounted amount again.
        if (message.eventType == 30001) {
            // Stored so the next order request carries this coupon's id.
            couponBean = message.data
            // The total is reset to the undiscounted amount first, so a null coupon leaves it
            // there.
            findViewById<TextView>(R.id.moneyView1).text = "¥$money"
            couponBean?.let {
                // The total is money × the picked coupon's value: "100" with 0.9 shows "90.00",
                // and money itself stays undiscounted, so a later pick replaces the discount.
                findViewById<TextView>(R.id.moneyView1).text = "¥" + BigDecimalUtils.mul(money, it.value, 2)
            }
        }
    }

    /**
     * The undiscounted price from the last price reply; it stays "0" until that reply arrives.
     */
    private var money: String = "0"
    /**
     * Created and registered in initView, then used to check that WeChat is installed and to send
     * the pay request.
     */
    var wxApi: IWXAPI? = null

    /***
     * 微信支付
     */
    fun wechatZf(data: WxChatPay) {
        //判断是否安装微信
        if (wxApi != null && wxApi!!.isWXAppInstalled) run {
            // Each PayReq field except appId is copied from the server's WxChatPay reply.
            val request = PayReq()
            request.appId = "WECHAT_APP_ID_PLACEHOLDER"
            request.partnerId = data.partnerId
            request.prepayId = data.prepayId
            request.packageValue = data.packageStr
            request.nonceStr = data.noncestr
            request.timeStamp = data.timestamp
            request.sign = data.sign
            if (wxApi != null) wxApi!!.sendReq(request)
        } else {
            // Shown when WeChat is not installed or the api object was never created.
            ToastUtil.getInstance()._short(this, "请先安装微信客户端")
        }
    }

    /***
     * 支付宝支付
     */
    fun zfbZf(orderInfo: String, data: String) {
        // payV2 blocks until Alipay returns, so it runs on the io scheduler and its result is
        // handled on the main thread.
        Observable.just(orderInfo)
            .map { param ->
                PayTask(this@ConfirmOrderActivity).payV2(param, true)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Map<String, String>> {
                override fun onSubscribe(d: Disposable) {}
                // The raw result map is wrapped in PayResult, then the order detail screen opens
                // with the order code and this screen closes.
                override fun onNext(rawResult: Map<String, String>) {
                    val result = PayResult(rawResult)
                    val resultStatus = result.resultStatus
                    val memo = result.result
                    ARouter.getInstance()
                        .build("/xc/OrderInfoActivity")
                        .withString("orderId", data)
                        .navigation()
                    finish()
                }

                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_confirm_order
    }

    override fun getTopBarTitle(): String? {
        return "确认订单"
    }
}
