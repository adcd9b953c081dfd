/*
 * Checks that CouponActivity sorts the signed-in user's coupons by status across its three tabs.
 * The test adds a vehicle and places an order with the second coupon from coupon/list, so that
 * coupon counts as used. It then selects each tab and waits until that tab's CouponListFragment
 * adapter holds the expected coupon values in order.
 */
package com.obdatra.xiche.ui.coupon

import android.content.Intent
import com.google.android.material.tabs.TabLayout
import com.obdatra.xiche.R
import com.obdatra.xiche.ServerRule
import host.Host
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(Host.Runner::class)
class CouponActivityTest {
    @get:Rule
    val server = ServerRule()

    @Test
    fun eachTabListsTheCouponsOfItsStatus() {
        server.signIn()
        // An order with the second coupon (九折券) uses it.
        val garage = server.call("garage/add", mapOf("number" to "A12345", "brandId" to "1", "colorId" to "1", "type" to 1)).asString
        // post = false forces a GET with no body; index 1 is the second coupon.
        val coupon = server.call("coupon/list", post = false).asJsonArray[1].asJsonObject["id"].asString
        server.call("order/add", mapOf("garageId" to garage, "couponId" to coupon, "contact" to "张三", "telephone" to "13800000000", "vehiclePosition" to "B1", "address" to "东长安街"))
        val coupons = Host.launch<CouponActivity>(Intent(Host.app(), CouponActivity::class.java))
        // Each tab index pairs with its expected values: tab 0 holds 0.8 and 0.5, tab 1 the used
        // 0.9, and tab 2 holds 0.7.
        for ((tab, values) in listOf(listOf("0.8", "0.5"), listOf("0.9"), listOf("0.7")).withIndex()) {
            coupons.findViewById<TabLayout>(R.id.qmuiTabSegment2).getTabAt(tab)!!.select()
            // Each page is found by its "type" argument, which equals its tab index.
            val page = coupons.supportFragmentManager.fragments.filterIsInstance<CouponListFragment>().first { it.requireArguments().getInt("type") == tab }
            // Pages load asynchronously, so the values are polled.
            assertTrue(Host.waitFor(5000) { page.couponAdapter.data.map { it.value } == values })
        }
    }
}
