/*
 * Covers the agreement prompt on the launch screen. Agreeing must store isAgreement as "true" in
 * MMKV and finish the launch activity once its countdown starts the next screen. It must then open
 * MainActivity with its three tabs, which goes on to fetch qn_token. Declining must finish the
 * activity without storing anything, so a second launch shows the prompt again.
 */
package com.obdatra.xiche.lunch

import com.jess.arms.utils.MmkvUtils
import com.obdatra.xiche.MainActivity
import com.obdatra.xiche.R
import com.obdatra.xiche.ServerRule
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(Host.Runner::class)
class LunchActivityTest {
    @get:Rule
    val server = ServerRule()

    @Test
    fun agreeingStoresItAndOpensTheMainScreenAfterTheCountdown() {
        val lunch = Host.launchApp()
        Host.find("同意")!!.performClick()
        assertEquals("true", MmkvUtils.decodeString("isAgreement"))
        // peekNextStartedActivity leaves the intent queued, so Host.next() below can still open
        // it.
        assertTrue(Host.waitFor(5000) { shadowOf(Host.app()).peekNextStartedActivity() != null })
        assertTrue(lunch.isFinishing)
        val main = Host.next() as MainActivity
        assertEquals(listOf("首页", "订单", "我的"), Host.texts(main.findViewById(R.id.tabLayout)))
        // The token arrives through a request after the main screen opens, hence the wait.
        assertTrue(Host.waitFor(5000) { !MmkvUtils.decodeString("qn_token").isNullOrEmpty() })
    }

    @Test
    fun decliningClosesTheAppAndAsksAgainNextTime() {
        val lunch = Host.launchApp()
        Host.find("不同意")!!.performClick()
        assertTrue(lunch.isFinishing)
        // Null, not "false": declining stores no value at all.
        assertNull(MmkvUtils.decodeString("isAgreement"))
        Host.launchApp()
        assertTrue(Host.find("同意") != null)
    }
}
