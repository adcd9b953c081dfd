/*
 * Signs the user in with a phone number and verification code, or starts a WeChat authorization.
 * submit sends only the phone and code to login. On success it stores the returned userToken,
 * posts the LoginBean on the event bus, opens MainActivity and closes this screen, in that order.
 */
package com.obdatra.xiche.ui.login

import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.base.BaseHttpErrorHandleSubscriber
import com.jess.arms.bean.LoginTokenBean
import com.jess.arms.integration.EventBusManager
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.torvonex.library.tool.ui.ToastUtil
import com.obdatra.xiche.api
import com.obdatra.xiche.rxError
import com.obdatra.xiche.R
import com.obdatra.xiche.bean.LoginBean
import com.obdatra.xiche.util.linkAgreements

/**
 * 手机号验证码登录: BindWxActivity's form (code with its countdown), signed in with login; or
 * WeChat, which answers in WXEntryActivity.
 */
class LoginActivity : BindWxActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<QMUIRoundButton>(R.id.bt_wx_login).setOnClickListener {
            val wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER")
            wxApi.registerApp("WX_APP_ID_PLACEHOLDER")
            // If the WeChat app is not installed, no request is sent and a toast asks the user to
            // install it.
            if (wxApi.isWXAppInstalled) {
                wxApi.sendReq(SendAuth.Req().apply { scope = "snsapi_userinfo" })
            } else {
                ToastUtil.getInstance()._short(this, "请先安装微信客户端")
            }
        }
        findViewById<TextView>(R.id.tv_agreement).linkAgreements()
    }

    override fun submit(phone: String, code: String, unionid: String?) {
        // unionid is accepted but never sent; only phone and verificationCode go to login.
        api.login(mapOf("phone" to phone, "verificationCode" to code))
                .compose(getDefaultTransformer())
                .subscribe(object : BaseHttpErrorHandleSubscriber<LoginBean>(rxError, this) {
                    override fun onSuccess(data: LoginBean) {
                        // The token is stored before MainActivity opens, so it is already in place
                        // for that screen.
                        LoginTokenBean.instance.token = data.userToken
                        EventBusManager.getInstance().post(data)
                        ARouter.getInstance().build("/xc/MainActivity").navigation()
                        finish()
                    }
                })
    }

    override fun getContentViewId(): Int = R.layout.activity_login

    override fun getTopBarTitle(): String = "登录"
}
