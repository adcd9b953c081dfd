/*
 * Replaces the account's phone number using the inherited code-and-countdown form. The screen
 * relabels that form: the phone hint shows the current number from the "phone" extra and the
 * button reads 确定. submit sends the new phone and code; on success a toast confirms the change and
 * the screen closes.
 */
package com.obdatra.xiche.ui.setting

import android.os.Bundle
import android.widget.EditText
import android.widget.Toast
import com.jess.arms.base.BaseHttpErrorHandleSubscriber
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.obdatra.xiche.api
import com.obdatra.xiche.rxError
import com.obdatra.xiche.R
import com.obdatra.xiche.ui.login.BindWxActivity

/**
 * 更换手机号: BindWxActivity's form (code with its countdown), saved with mergeUpdatePhone.
 */
class BindActivity : BindWxActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // A missing "phone" extra is null, and the string template prints it as null inside the
        // hint.
        findViewById<EditText>(R.id.et_phone).hint = "当前手机号：${intent.getStringExtra("phone")}，请输入新手机号"
        findViewById<QMUIRoundButton>(R.id.bt_login).text = "确定"
    }

    override fun submit(phone: String, code: String, unionid: String?) {
        // unionid is not sent; only the new phone and its code go to the server.
        api.mergeUpdatePhone(mapOf("phone" to phone, "verificationCode" to code))
                .compose(getDefaultTransformer())
                .subscribe(object : BaseHttpErrorHandleSubscriber<String>(rxError, this) {
                    override fun onSuccess(data: String?) {
                        Toast.makeText(this@BindActivity, "手机号已更换", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                })
    }

    override fun getTopBarTitle(): String = "更换手机号"
}
