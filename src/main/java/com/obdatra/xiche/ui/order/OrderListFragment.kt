/*
 * Shows a paged, pull-to-refresh list of orders filtered by a type argument, with per-row cancel,
 * pay and open-detail actions. Rows come from api.orderList through initData into
 * orderListAdapter, and the shared number field is the page to fetch. It goes back to 1 on resume,
 * on refresh, on login and order-list events, and after Alipay returns; load-more raises it.
 * Paying takes two steps: the pay button stores orderId and shows a dialog, then an event-bus
 * message of type 20001 picks Alipay or WeChat, and the server's reply launches that SDK.
 */
package com.obdatra.xiche.ui.order

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.alipay.sdk.app.PayTask
import com.torvonex.app.basebean.BaseListResponse
import com.torvonex.library.tool.ui.ToastUtil
import com.jess.arms.base.BaseHttpErrorHandleSubscriber
import com.jess.arms.base.BaseViewFragment
import com.jess.arms.bean.BaseEventBusBean
import com.jess.arms.bean.LoginTokenBean
import com.jess.arms.integration.EventBusManager
import com.jess.arms.utils.ArmsUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.obdatra.xiche.R
import com.obdatra.xiche.adapter.OrderListAdapter
import com.obdatra.xiche.api
import com.obdatra.xiche.bean.LoginBean
import com.obdatra.xiche.bean.OrderList
import com.obdatra.xiche.bean.OrderListMessage
import com.obdatra.xiche.bean.WxChatPay
import com.obdatra.xiche.dialog.OrderPayBuilder
import com.obdatra.xiche.rxError
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.ThreadMode

class OrderListFragment : BaseViewFragment() {

    /**
     * Page to request next, starting at 1. Page 1 means the adapter is cleared before the result
     * is added. Higher pages are appended, and a failed one is rolled back in onError.
     */
    private var number: Int = 1

    companion object {
        /**
         * The type is stored in the arguments under "type". initData sends it as the list filter,
         * except that -1 sends null, so newInstance(-1) calls orderList(null, page).
         */
        fun newInstance(type: Int): OrderListFragment {
            val fragment = OrderListFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads from page 1 on every resume, so returning from detail or payment screens
        // refreshes the list.
        number = 1
        initData()
    }

    override fun getLayoutId(): Int {
        return R.layout.order_list_layout
    }

    override fun getTopBarTitle(): String {
        return ""
    }

    override fun initView() {
        // The spinner is hidden as soon as the gesture fires, not when the reload finishes. The
        // reload then starts again from page 1.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
            number = 1
            initData()
        }
        view!!.findViewById<RecyclerView>(R.id.baseRecyclerView).adapter = orderListAdapter
        // wxApi is only created here. If wechatZf runs while it is still null, it shows the
        // install-WeChat toast instead of paying.
        wxApi = WXAPIFactory.createWXAPI(activity, "WECHAT_APP_ID_PLACEHOLDER")
        wxApi!!.registerApp("WECHAT_APP_ID_PLACEHOLDER")
    }

    var wxApi: IWXAPI? = null

    override fun initData() {
        // Without a login token no request is made at all. The LoginBean handler below reloads
        // from page 1.
        if (!TextUtils.isEmpty(LoginTokenBean.instance.token)) {
            val type = arguments?.getInt("type")
            // If the arguments are null, both reads give null, and null is not -1, so the filter
            // is null as well.
            val typeData = if (arguments?.getInt("type") != -1) {
                type
            } else null
            api.orderList(typeData, number)
                    .compose(getDefaultTransformer())
                    .subscribe(object : BaseHttpErrorHandleSubscriber<BaseListResponse.ListDataBean<OrderList>>(rxError, this@OrderListFragment) {
                        override fun onSuccess(data: BaseListResponse.ListDataBean<OrderList>?) {
                            if (data != null) {
                                // Clearing only on page 1 makes a refresh replace the rows, while
                                // load-more pages append. data.isMore then tells the load-more
                                // module whether more pages remain.
                                if (number == 1) orderListAdapter.setNewInstance(null)
                                orderListAdapter.addData(data.list)
                                ArmsUtils.adapterLoadMoreEnd(orderListAdapter, data.isMore)
                            }
                        }

                        override fun onError(t: Throwable) {
                            super.onError(t)
                            // A failed later page is asked for again by the next load-more.
                            if (number > 1) {
                                number -= 1
                                orderListAdapter.loadMoreModule.loadMoreFail()
                            }
                        }
                    })
        }
    }

    /**
     * Set by the pay button, read and cleared when the pay-method event arrives; until a pay tap
     * sets it, that event is ignored.
     */
    var orderId: String? = null

    val orderListAdapter by lazy {
        OrderListAdapter().also {
            // The empty view shows whenever the adapter holds no rows, for example when page 1
            // comes back with an empty list.
            it.setEmptyView(layoutInflater.inflate(R.layout.order_empty_layout, null))
            it.setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.cancelButton) {
                    // A confirmation dialog comes first. If the cancel succeeds, the row at the
                    // captured position is removed and an OrderListMessage is posted. This
                    // fragment receives that message too, so the list then reloads from page 1.
                    showMessage("确定取消订单么？") { dialog, which ->
                        dialog.dismiss()
                        api.orderCancel(it.getItem(position).code)
                                .compose(getDefaultTransformer())
                                .subscribe(object : BaseHttpErrorHandleSubscriber<String>(rxError, this@OrderListFragment) {
                                    override fun onSuccess(data: String?) {
                                        it.removeAt(position)
                                        EventBusManager.getInstance().post(OrderListMessage())
                                    }
                                })
                    }

                } else if (view.id == R.id.payButton) {
                    // orderId must be set before the dialog opens, because eventBusMessage ignores
                    // the pay-method event while orderId is null or empty.
                    orderId = it.getItem(position).code
                    OrderPayBuilder(baseViewActivity)
                            .setMoney("¥${it.getItem(position).money}")
                            .create()
                            .show()

                }

            }
            // Tapping a row opens the order detail route and passes the row's code as orderId.
            it.setOnItemClickListener { adapter, view, position ->
                ARouter.getInstance()
                        .build("/xc/OrderInfoActivity")
                        .withString("orderId", it.getItem(position).code)
                        .navigation()
            }
            it.loadMoreModule.setOnLoadMoreListener {
                // The page number is bumped before fetching, so initData requests the next page;
                // a failed fetch takes it back.
                number += 1
                initData()
            }
        }
    }

    /**
     * After a login, the list reloads from page 1, because initData skipped the request while no
     * token was present.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusMessage(bean: LoginBean) {
        number = 1
        initData()
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusMessage(bean: OrderListMessage) {
        number = 1
        initData()
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusMessage(message: BaseEventBusBean<String>) {
        // Event type 20001 carries the pay method in data. "1" selects Alipay, and any other value
        // selects WeChat. The request maps read orderId when they are built, before it is cleared
        // below, so a second event with no new pay tap does nothing.
        if (message.getEventType() == 20001) {
            //说明是支付方式，去调起相应的api进行支付
            if (!orderId.isNullOrEmpty()) {
                if (message.data == "1") {
                    //支付宝支付
                    getAliPayRequestData(message)
                } else {
                    getWxChatRequestData(message)
                    //微信支付
                }
                orderId = null
            }
        }
    }

    private fun getWxChatRequestData(message: BaseEventBusBean<String>) {
        // The order code and the pay-method value are sent. A non-null WxChatPay reply is handed
        // to wechatZf, and a null reply is dropped.
        api.paymentWxChatPay(mutableMapOf("code" to orderId, "orderPayType" to message.data))
                .compose(getDefaultTransformer())
                .subscribe(object : BaseHttpErrorHandleSubscriber<WxChatPay>(rxError, this@OrderListFragment) {
                    override fun onSuccess(data: WxChatPay?) {
                        if (data != null) {
                            wechatZf(data)
                        }
                    }
                })
    }

    private fun getAliPayRequestData(message: BaseEventBusBean<String>) {
        // The reply string is the order info handed to the Alipay SDK through zfbZf.
        api.paymentPay(mutableMapOf("code" to orderId, "orderPayType" to message.data))
                .compose(getDefaultTransformer())
                .subscribe(object : BaseHttpErrorHandleSubscriber<String>(rxError, this@OrderListFragment) {
                    override fun onSuccess(data: String) {
                        zfbZf(data, orderId)
                    }
                })
    }


    internal fun wechatZf(data: WxChatPay) {
        // Paying needs both the API object and the installed WeChat app. Each PayReq field is
        // copied from the server's reply. No payment result is handled in this method.
        if (wxApi != null && wxApi!!.isWXAppInstalled) {
            val req = PayReq()
            req.appId = "WECHAT_APP_ID_PLACEHOLDER"
            req.partnerId = data.partnerId//商户号
            req.prepayId = data.prepayId//预付单号
            req.packageValue = data.packageStr
            req.nonceStr = data.noncestr//随机字符串
            req.timeStamp = data.timestamp//时间戳
            req.sign = data.sign
            wxApi?.sendReq(req)
        } else {
            ToastUtil.getInstance()._short(activity, "请先安装微信客户端")
        }
    }


    internal fun zfbZf(orderInfo: String, data: String?) {
        // payV2 blocks until the Alipay flow ends, so it runs on the io scheduler, and the result
        // map is delivered on the main thread.
        Observable.just(orderInfo).map {
            PayTask(baseViewActivity).payV2(orderInfo, true)
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Map<String, String>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    // The list reloads from page 1 whatever the result map contains, so an order's
                    // new status shows after paying. Errors from the pay task are ignored.
                    override fun onNext(t: Map<String, String>) {
                        number = 1
                        initData()
                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }

}
