/*
 * Tests sign-in end to end against the local server that ServerRule holds. The phone path checks
 * each validation toast, the code countdown, a refused wrong code and then the code the server
 * really issued. The WeChat path feeds an auth code to WXEntryActivity, binds a phone on the first
 * pass and signs straight in on the second. Both paths end in assertSignedIn, which waits for
 * MainActivity to start and then asks the server whose phone belongs to the token the client
 * stored.
 */
package com.obdatra.xiche.ui.login

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.jess.arms.bean.LoginTokenBean
import com.obdatra.xiche.MainActivity
import com.obdatra.xiche.R
import com.obdatra.xiche.ServerRule
import com.obdatra.xiche.bean.LoginBean
import com.obdatra.xiche.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import host.Host
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(Host.Runner::class)
class LoginActivityTest {
    @get:Rule
    val server = ServerRule()

    /**
     * Catches the LoginBean the screen posts on EventBus, so its token can be compared with the
     * one LoginTokenBean keeps.
     */
    class Posted {
        var bean: LoginBean? = null
        @Subscribe
        fun on(bean: LoginBean) { this.bean = bean }
    }

    @Test
    fun phoneSignInShowsTheServersRefusalThenSignsIn() {
        val login = Host.launch<LoginActivity>(Intent(Host.app(), LoginActivity::class.java))
        val getCode = login.findViewById<TextView>(R.id.bt_get_code)
        getCode.performClick()
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast())
        login.findViewById<View>(R.id.bt_wx_login).performClick()
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast())
        login.findViewById<EditText>(R.id.et_phone).setText("13900000001")
        getCode.performClick()
        // The request counts as sent once the button is disabled and its text ends in " s", a
        // running countdown.
        assertTrue(Host.waitFor(5000) { !getCode.isEnabled && getCode.text.endsWith(" s") })
        login.findViewById<View>(R.id.bt_login).performClick()
        assertEquals("请完善手机号和验证码", ShadowToast.getTextOfLatestToast())
        login.findViewById<EditText>(R.id.et_code).setText("000000")
        login.findViewById<View>(R.id.bt_login).performClick()
        assertTrue(Host.waitFor(5000) { Host.find("验证码错误") != null })
        // Registered before the good attempt, since a plain, non-sticky post reaches only
        // subscribers present when it is sent.
        val posted = Posted().also { EventBus.getDefault().register(it) }
        login.findViewById<EditText>(R.id.et_code).setText(server.server.lastCode("13900000001"))
        login.findViewById<View>(R.id.bt_login).performClick()
        assertSignedIn("13900000001")
        assertEquals(posted.bean!!.userToken, LoginTokenBean.instance.token)
        assertTrue(login.isFinishing)
    }

    @Test
    fun weChatSignInBindsAnUnlinkedAccountThenSignsTheLinkedOneIn() {
        weChat("code-1")
        val bind = Host.next() as BindWxActivity
        bind.findViewById<EditText>(R.id.et_phone).setText("13900000002")
        bind.findViewById<View>(R.id.bt_get_code).performClick()
        assertTrue(Host.waitFor(5000) { server.server.lastCode("13900000002") != null })
        bind.findViewById<EditText>(R.id.et_code).setText(server.server.lastCode("13900000002"))
        bind.findViewById<View>(R.id.bt_login).performClick()
        assertSignedIn("13900000002")
        // Clearing the token makes the second pass prove itself: assertSignedIn sends whatever
        // token is stored, so a leftover one would pass without a new sign-in.
        LoginTokenBean.instance.token = ""
        weChat("code-1")
        assertSignedIn("13900000002")
    }

    private fun weChat(code: String) {
        Host.launch<WXEntryActivity>(Intent(Host.app(), WXEntryActivity::class.java)).onResp(SendAuth.Resp().also { it.errCode = 0; it.code = code })
        // Only peeks, so the started intent stays for Host.next or assertSignedIn to take.
        assertTrue(Host.waitFor(5000) { shadowOf(Host.app()).peekNextStartedActivity() != null })
    }

    private fun assertSignedIn(phone: String) {
        assertTrue(Host.waitFor(5000) { shadowOf(Host.app()).peekNextStartedActivity() != null })
        // nextStartedActivity removes the intent, so a later wait sees only a later start.
        assertEquals(MainActivity::class.java.name, shadowOf(Host.app()).nextStartedActivity.component!!.className)
        server.token = LoginTokenBean.instance.token
        assertEquals(phone, server.call("user/info").asJsonObject["phone"].asString)
    }
}
