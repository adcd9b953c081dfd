/*
 * Drives MessageListActivity against the stub server to check how BaseHttpErrorHandleSubscriber
 * reports failures. Each phase of the single test changes one condition and relaunches the screen.
 * An unknown token must bring up the sign-in prompt and start LoginActivity. A stopped server must
 * show the request-failure text. A subscriber built with a view and no dialog must show a
 * ServerException's message. Finally, no active network must show the no-network text.
 */
package com.jess.arms.base

import android.content.Intent
import android.net.ConnectivityManager
import com.jess.arms.bean.LoginTokenBean
import com.jess.arms.exception.ServerException
import com.torvonex.app.basebean.BaseResponse
import io.reactivex.Observable
import com.obdatra.xiche.ServerRule
import com.obdatra.xiche.ui.login.LoginActivity
import com.obdatra.xiche.ui.message.MessageListActivity
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(Host.Runner::class)
class BaseHttpErrorHandleSubscriberTest {
    @get:Rule
    val server = ServerRule()

    /**
     * Launches a new MessageListActivity on each call, so every phase starts its own request.
     */
    private fun messages() = Host.launch<MessageListActivity>(Intent(Host.app(), MessageListActivity::class.java))

    @Test
    fun anExpiredSessionOpensTheSignInScreenAndFailuresAreShown() {
        // A token the stub server never issued, since signIn is not called.
        LoginTokenBean.instance.token = "expired"
        messages()
        assertTrue(Host.waitFor(5000) { Host.find("请先登录") != null })
        // Reads the activity the app started, which must be the sign-in screen.
        assertEquals(LoginActivity::class.java.name, shadowOf(Host.app()).nextStartedActivity.component!!.className)

        // With the server down, the request fails at the connection. The network-failure branch is
        // therefore taken, rather than an error answer.
        server.server.stop()
        messages()
        assertTrue(Host.waitFor(5000) { Host.find("网络请求失败") != null })
        // A subscriber given a view and no dialog reports failures too.
        Observable.error<BaseResponse<String>>(ServerException(500, "服务器错误"))
            .subscribe(object : BaseHttpErrorHandleSubscriber<String>(messages(), false) { override fun onSuccess(t: String?) {} })
        assertTrue(Host.waitFor(5000) { Host.find("服务器错误") != null })

        // The no-network text is asserted below without waiting, so it must already be shown by
        // the time the launch returns.
        shadowOf(Host.app().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        messages()
        assertTrue(Host.find("暂无网络") != null)
    }
}
