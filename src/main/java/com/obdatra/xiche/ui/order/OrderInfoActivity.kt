/*
 * Fetches one order with orderCodeDetail, using the "orderId" extra or an empty string if it is
 * missing. The reply is read in two parts: the vehicle part in gargeDetailResponse and the order
 * part in orderInfoResponse. Together they fill ten labelled TextViews. initView sets nothing, so
 * every text appears only after the request succeeds.
 */
package com.obdatra.xiche.ui.order

import android.os.Bundle
import android.widget.TextView
import com.jess.arms.base.BaseHttpErrorHandleSubscriber
import com.jess.arms.base.BaseViewActivity
import com.obdatra.xiche.R
import com.obdatra.xiche.api
import com.obdatra.xiche.bean.OrderBean
import com.obdatra.xiche.rxError
import com.torvonex.app.utils.BigDecimalUtils

/**
 * 订单详情: the order whose code comes as "orderId".
 */
class OrderInfoActivity : BaseViewActivity() {
    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData(savedInstanceState: Bundle?) {
        api.orderCodeDetail(intent.getStringExtra("orderId").orEmpty()).compose(getDefaultTransformer())
            .subscribe(object : BaseHttpErrorHandleSubscriber<OrderBean>(rxError, this) {
                override fun onSuccess(data: OrderBean) {
                    val car = data.gargeDetailResponse
                    val order = data.orderInfoResponse
                    // Each entry pairs a view id with its text and the forEach sets them all, so
                    // showing another field needs only one more entry.
                    mapOf(
                        R.id.carName to "车辆：" + car.brandName + " " + car.provincialCapitalName + car.number,
                        R.id.address to "服务地点：" + order.address,
                        R.id.contact to "联系人：" + order.contact,
                        R.id.telephone to "电话：" + order.telephone,
                        R.id.vehiclePosition to "车辆位置：" + order.vehiclePosition,
                        R.id.time to "时间：" + order.expectTime,
                        R.id.status to "状态：" + order.statusVaule,
                        R.id.money to "订单金额：¥" + order.money,
                        // couponAmount is in cents.
                        R.id.coupon to "优惠：-¥" + BigDecimalUtils.div(order.couponAmount.toString(), "100", 2),
                        R.id.realMoney to "实付：¥" + order.realMoney
                    ).forEach { (id, text) -> findViewById<TextView>(id).text = text }
                }
            })
    }

    override fun getContentViewId() = R.layout.activity_order_info

    override fun getTopBarTitle() = "订单详情"
}
