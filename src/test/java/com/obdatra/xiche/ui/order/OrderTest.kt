/*
 * Drives booking and the order list against the ServerRule server. Each test signs in and adds one
 * car through garage(), whose id feeds order/add. The booking test sets a GPS fix, picks coupons,
 * fills the required fields one by one and pays, then checks the new order's details. The list
 * test seeds 21 orders and checks paging, reloading on return, cancelling, paying and the second
 * sub-tab.
 */
package com.obdatra.xiche.ui.order

import android.Manifest.permission.*
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.location.LocationManager.GPS_PROVIDER
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.jess.arms.bean.BaseEventBusBean
import com.jess.arms.integration.EventBusManager
import com.obdatra.xiche.MainActivity
import com.obdatra.xiche.R
import com.obdatra.xiche.ServerRule
import host.Host
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(Host.Runner::class)
class OrderTest {
    @get:Rule
    val server = ServerRule()

    /**
     * Returns the new car's id as the server gives it; number and province make up the plate
     * 京A12345 that the order details show later.
     */
    private fun garage(): String {
        server.signIn()
        return server.call("garage/add", mapOf("brandId" to "1", "colorId" to "1", "type" to 1, "number" to "A12345", "provincialCapitalName" to "京")).asString
    }

    private fun main() = Host.launch<MainActivity>(Intent(Host.app(), MainActivity::class.java))

    private fun shows(text: String) = Host.waitFor(5000) { Host.find(text) != null }

    /**
     * A peek leaves the started intent in place for Host.next to take.
     */
    private fun opened() = Host.waitFor(5000) { shadowOf(Host.app()).peekNextStartedActivity() != null }

    @Test
    fun bookingWithACouponAndAlipayOpensTheNewOrdersDetails() {
        garage()
        // Permissions come first: without them the AMapLocationClient stub reports error 12
        // instead of reading this last-known GPS fix.
        shadowOf(Host.app()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_LOCATION_EXTRA_COMMANDS)
        shadowOf(Host.app().getSystemService(LocationManager::class.java))
            .setLastKnownLocation(GPS_PROVIDER, Location(GPS_PROVIDER).apply { latitude = 39.9088; longitude = 116.4609 })
        main()
        assertTrue(shows("国贸停车场"))
        Host.find("下一步")!!.performClick()
        assertTrue(opened())
        val confirm = Host.next() as ConfirmOrderActivity
        assertTrue(shows("2张可用"))
        assertEquals("¥30.00", confirm.findViewById<TextView>(R.id.moneyView).text.toString())
        // A second pick replaces the first one's discount: 30 × 0.8, not 30 × 0.9 × 0.8.
        for ((value, total) in listOf("0.9" to "¥27.00", "0.8" to "¥24.00")) {
            confirm.findViewById<View>(R.id.couponLayout).performClick()
            assertTrue(shows(value))
            (Host.find(value)!!.parent.parent as View).performClick()
            assertTrue(shows(total))
        }
        // Each press stops at the first empty field, so filling one field per round walks through
        // all three messages in order.
        for ((field, message) in listOf(R.id.contact to "请输入联系人", R.id.telephone to "请输入电话号码", R.id.vehiclePosition to "请输入车辆具体位置")) {
            confirm.findViewById<View>(R.id.orderPayButton).performClick()
            assertTrue(shows(message))
            confirm.findViewById<EditText>(field).setText("B2-018")
        }
        confirm.findViewById<View>(R.id.orderPayButton).performClick()
        // No result is set on the PayTask stub, so an Alipay payment there is answered 6001, not
        // paid; the details below read 待付款.
        assertTrue(shows("立即支付"))
        Host.find("立即支付")!!.performClick()
        assertTrue(opened())
        assertTrue(confirm.isFinishing)
        assertTrue(Host.next() is OrderInfoActivity)
        // The discount is the 0.8 coupon's alone: 30 − 30 × 0.8 = 6, leaving 24.
        for (text in listOf("车辆：奥迪 京A12345", "状态：待付款", "订单金额：¥30.00", "优惠：-¥6.00", "实付：¥24.00")) assertTrue(shows(text))
    }

    @Test
    fun ordersTabListsPagesCancelsPaysAndOpensDetails() {
        val garage = garage()
        // 21 orders, one more than the 20 the first load shows, so the oldest can only arrive by
        // load-more.
        val codes = (1..21).map {
            server.call("order/add", mapOf("garageId" to garage, "contact" to "张三", "telephone" to "13800000000", "vehiclePosition" to "B$it", "address" to "国贸")).asString
        }
        // The controller is kept so the activity can be paused and resumed later in this test.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        val orders = main.supportFragmentManager.fragments.filterIsInstance<OrderFragment>().single()
        // Picks the child list fragment by its "type" argument; -1 is the all-orders list.
        fun list(type: Int) = orders.childFragmentManager.fragments.filterIsInstance<OrderListFragment>().first { it.requireArguments().getInt("type") == type }
        val all = list(-1)
        val view = all.requireView().findViewById<RecyclerView>(R.id.baseRecyclerView)
        fun codes() = all.orderListAdapter.data.map { it.code }
        // Newest first: the first page is codes[20] down to codes[1].
        assertTrue(Host.waitFor(5000) { codes() == codes.reversed().take(20) })
        // Scrolling past the 20 loaded rows brings codes[0] in by load-more.
        view.scrollToPosition(20)
        assertTrue(Host.waitFor(5000) { codes() == codes.reversed() })
        view.scrollToPosition(0)
        // A return to the tab after load-more starts again on page 1, with each order once.
        controller.pause().resume()
        assertTrue(Host.waitFor(5000) { codes() == codes.reversed().take(20) })
        assertTrue(Host.waitFor(5000) { view.findViewHolderForAdapterPosition(0) != null })
        view.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cancelButton).performClick()
        assertTrue(shows("确定取消订单么？"))
        Host.find("确定")!!.performClick()
        // Row 0 is the newest order, codes[20]; after confirming, its status reads 已取消 in place
        // and the dialog is gone.
        assertTrue(Host.waitFor(5000) { all.orderListAdapter.data.firstOrNull()?.statusVaule == "已取消" })
        assertNull(Host.find("确定取消订单么？"))
        fun payMethod(code: String) = server.call("order/$code/detail", post = false).asJsonObject["orderInfoResponse"].asJsonObject["paymentMethod"].asInt
        view.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.payButton).performClick()
        assertTrue(shows("立即支付"))
        assertTrue(Host.texts(Host.windows().last()).contains("¥30.00"))
        (Host.find("微信支付")!!.parent as View).performClick()
        Host.find("立即支付")!!.performClick()
        assertTrue(Host.waitFor(5000) { ShadowToast.getTextOfLatestToast() == "请先安装微信客户端" })
        // The pay attempt ends in the toast, yet the server already holds payment method 2 for
        // codes[19], the row-1 order.
        assertEquals(2, payMethod(codes[19]))
        // A later pay choice (as from the order screen) must not pay the list's order again.
        EventBusManager.getInstance().post(BaseEventBusBean(20001, "1"))
        // The wait must time out: the method stays 2 for the whole second.
        assertFalse(Host.waitFor(1000) { payMethod(codes[19]) != 2 })
        orders.requireView().findViewById<TabLayout>(R.id.qmuiTabSegment2).getTabAt(1)!!.select()
        // The second sub-tab lists every order except the cancelled codes[20].
        assertTrue(Host.waitFor(5000) { list(0).orderListAdapter.data.map { it.code } == codes.reversed().drop(1) })
        // view is still the all-orders list, so row 1 is codes[19], made with it = 20, hence B20.
        view.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(opened())
        assertTrue(Host.next() is OrderInfoActivity)
        assertTrue(shows("车辆位置：B20"))
    }
}
