/*
 * Tests the settings screens against the ServerRule server: profile edits, phone change, password
 * change, account cancellation and sign-out. settings() signs in and launches SettingActivity
 * unless given an activity, then waits until the phone 13800000000 shows, which marks the profile
 * as loaded. open() clicks a view and returns the activity that click starts. Results are checked
 * both on screen and on the server through user/info via profile().
 */
package com.obdatra.xiche.ui.setting

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.jess.arms.bean.LoginTokenBean
import com.jess.arms.utils.MmkvUtils
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.obdatra.xiche.MainActivity
import com.obdatra.xiche.R
import com.obdatra.xiche.ServerRule
import com.obdatra.xiche.ui.login.LoginActivity
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(Host.Runner::class)
class SettingActivityTest {
    @get:Rule
    val server = ServerRule()

    @Test
    fun profileEditsSaveAndTheMeTabShowsThem() {
        server.signIn()
        val main = Host.launch<MainActivity>(Intent(Host.app(), MainActivity::class.java))
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        // Passing the activity opened from the me tab skips settings()' own sign-in and launch,
        // since the test signed in already.
        val setting = settings(open(main, R.id.settingView))
        setting.findViewById<View>(R.id.genderLayout).performClick()
        assertTrue(Host.waitFor(2000) { Host.find("女") != null })
        (Host.find("女")!!.parent as View).performClick()
        setting.findViewById<View>(R.id.timeLayout).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run { updateDate(1990, 0, 2); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        val name = open(setting, R.id.userNameLayout)
        // A single space is refused like an empty name: the message shows and the screen stays
        // open.
        name.findViewById<EditText>(R.id.et_name).setText(" ")
        name.findViewById<View>(R.id.bt_save).performClick()
        assertTrue(Host.waitFor(2000) { Host.find("请输入用户名") != null } && !name.isFinishing)
        name.findViewById<EditText>(R.id.et_name).setText("小明")
        name.findViewById<View>(R.id.bt_save).performClick()
        assertTrue(Host.waitFor(5000) { main.findViewById<TextView>(R.id.userName).text == "小明" })
        // The avatar step starts only once a qn_token is stored in MMKV.
        assertTrue(Host.waitFor(5000) { !MmkvUtils.decodeString("qn_token").isNullOrEmpty() })
        setting.findViewById<View>(R.id.userIconLayout).performClick()
        val image = File.createTempFile("avatar", ".png").apply { writeBytes(ByteArray(64)) }
        // Calls the picker's result listener directly, as if this 64-byte .png file had been
        // picked and compressed.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia().apply { compressPath = image.path }))
        // The longer wait covers the upload; afterwards the server's avatar holds a /files/ path.
        assertTrue(Host.waitFor(10000) { profile("avatar").contains("/files/") })
        assertEquals(listOf("女", "1990-01-02", "小明"), listOf(profile("genderValue"), profile("birthday"), profile("userName")))
    }

    @Test
    fun phoneChangeNeedsTheNewPhonesCode() {
        val bind = open(settings(), R.id.phoneLayout)
        // The hint names the current phone, 13800000000, the one signIn gives.
        assertEquals("当前手机号：13800000000，请输入新手机号", bind.findViewById<EditText>(R.id.et_phone).hint)
        bind.findViewById<EditText>(R.id.et_phone).setText("13900000003")
        val getCode = bind.findViewById<TextView>(R.id.bt_get_code)
        getCode.performClick()
        assertTrue(Host.waitFor(5000) { !getCode.isEnabled && getCode.text.endsWith(" s") })
        bind.findViewById<EditText>(R.id.et_code).setText(server.server.lastCode("13900000003"))
        bind.findViewById<View>(R.id.bt_login).performClick()
        assertTrue(Host.waitFor(5000) { bind.isFinishing })
        assertEquals("手机号已更换", ShadowToast.getTextOfLatestToast())
        assertEquals("13900000003", profile("phone"))
    }

    @Test
    fun passwordChangeNeedsMatchingNewPasswords() {
        // The password form is two screens deep: view1 opens the security screen, and updatePwd
        // opens the form from there.
        val form = open(open(settings(), R.id.view1), R.id.updatePwd)
        for ((id, text) in listOf(R.id.password1 to "old", R.id.password2 to "secret1", R.id.password3 to "secret2")) form.findViewById<EditText>(id).setText(text)
        form.findViewById<View>(R.id.submitButton).performClick()
        assertTrue(Host.waitFor(2000) { Host.find("两次新密码输入不一致") != null })
        // The wait must time out: the form stays open for the whole second after the mismatch.
        assertFalse(Host.waitFor(1000) { form.isFinishing })
        form.findViewById<EditText>(R.id.password3).setText("secret1")
        form.findViewById<View>(R.id.submitButton).performClick()
        assertTrue(Host.waitFor(5000) { form.isFinishing })
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast())
        // The old password "old" is refused afterwards, so the change reached the server.
        assertThrows(IllegalStateException::class.java) { server.call("user/update/password", mapOf("oldPassword" to "old", "newPassword" to "secret3")) }
    }

    @Test
    fun cancellationRemovesTheAccountAndSignsOut() {
        val setting = settings()
        val safety = open(setting, R.id.view1)
        safety.findViewById<View>(R.id.logoutView).performClick()
        Host.find("确定")!!.performClick()
        assertSignedOut(setting, safety)
        // user/info now fails, as the account is gone.
        assertThrows(IllegalStateException::class.java) { server.call("user/info") }
    }

    @Test
    fun signOutAsksThenSignsOut() {
        val setting = settings()
        setting.findViewById<View>(R.id.login_out_botton).performClick()
        Host.find("确定")!!.performClick()
        assertSignedOut(setting)
    }

    /**
     * The default argument runs only when no activity is passed, so callers that hand one in skip
     * the sign-in and launch.
     */
    private fun settings(setting: Activity = run { server.signIn(); Host.launch<SettingActivity>(Intent(Host.app(), SettingActivity::class.java)) }): Activity {
        assertTrue(Host.waitFor(5000) { setting.findViewById<TextView>(R.id.phoneView).text == "13800000000" })
        return setting
    }

    private fun open(from: Activity, id: Int): Activity {
        from.findViewById<View>(id).performClick()
        // Fails at once with an exception if the click started nothing.
        return Host.next()!!
    }

    private fun profile(field: String) = server.call("user/info").asJsonObject[field].asString

    /**
     * Every activity passed in must be finishing, the login screen must be the next start and the
     * stored token must be empty.
     */
    private fun assertSignedOut(vararg closed: Activity) {
        assertTrue(Host.waitFor(5000) { shadowOf(Host.app()).peekNextStartedActivity() != null })
        assertEquals(LoginActivity::class.java.name, shadowOf(Host.app()).nextStartedActivity.component!!.className)
        assertTrue(closed.all { it.isFinishing })
        assertEquals("", LoginTokenBean.instance.token)
    }
}
