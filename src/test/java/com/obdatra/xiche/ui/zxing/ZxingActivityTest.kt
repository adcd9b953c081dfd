/*
 * Checks that the home tab's scan icon opens ZxingActivity with its barcode scanner view in place;
 * nobody is signed in first.
 */
package com.obdatra.xiche.ui.zxing

import android.content.Intent
import com.obdatra.xiche.MainActivity
import com.obdatra.xiche.R
import com.obdatra.xiche.ServerRule
import host.Host
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(Host.Runner::class)
class ZxingActivityTest {
    @get:Rule
    val server = ServerRule()

    @Test
    fun theScanIconOnTheHomeTabOpensTheScanScreen() {
        val main = Host.launch<MainActivity>(Intent(Host.app(), MainActivity::class.java))
        main.findViewById<android.view.View>(R.id.zxing).performClick()
        val scan = Host.next() as ZxingActivity
        assertNotNull(scan.findViewById(com.google.zxing.client.android.R.id.zxing_barcode_scanner))
    }
}
