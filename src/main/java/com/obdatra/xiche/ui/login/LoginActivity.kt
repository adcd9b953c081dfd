package com.obdatra.xiche.ui.login

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.base.BaseHttpErrorHandleSubscriber
import com.jess.arms.base.BaseViewActivity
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
import com.obdatra.xiche.util.TextClick
import com.obdatra.xiche.util.TextClick1
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * 手机号验证码登录
 */
class LoginActivity : BaseViewActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        val phone = findViewById<EditText>(R.id.et_phone)
        val code = findViewById<EditText>(R.id.et_code)
        val getCode = findViewById<QMUIRoundButton>(R.id.bt_get_code)

        getCode.setOnClickListener {
            if (TextUtils.isEmpty(phone.text.toString().trim())) {
                Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            api.sendCode(phone.text.toString().trim()).compose(getDefaultTransformer())
                    .subscribe(object : BaseHttpErrorHandleSubscriber<String>(rxError, this) {
                        override fun onSuccess(data: String?) {
                            // 60 s ... 0 s, then the code may be asked for again.
                            Observable.interval(0, 1, TimeUnit.SECONDS).take(61).map { 60 - it }
                                    .doOnSubscribe { getCode.isEnabled = false }
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({ getCode.text = "$it s" }, {}, { getCode.isEnabled = true; getCode.text = "重新获取" })
                        }
                    })
        }

        findViewById<QMUIRoundButton>(R.id.bt_login).setOnClickListener {
            if (TextUtils.isEmpty(phone.text.toString().trim()) || TextUtils.isEmpty(code.text.toString().trim())) {
                Toast.makeText(this, "请完善手机号和验证码", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            api.login(mapOf("phone" to phone.text.toString().trim(), "verificationCode" to code.text.toString().trim()))
                    .compose(getDefaultTransformer())
                    .subscribe(object : BaseHttpErrorHandleSubscriber<LoginBean>(rxError, this) {
                        override fun onSuccess(data: LoginBean) {
                            LoginTokenBean.instance.token = data.userToken
                            EventBusManager.getInstance().post(data)
                            ARouter.getInstance().build("/xc/MainActivity").navigation()
                            finish()
                        }
                    })
        }

        findViewById<QMUIRoundButton>(R.id.bt_wx_login).setOnClickListener {
            val wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER")
            wxApi.registerApp("WX_APP_ID_PLACEHOLDER")
            if (wxApi.isWXAppInstalled) {
                // WeChat answers in WXEntryActivity.
                wxApi.sendReq(SendAuth.Req().apply { scope = "snsapi_userinfo" })
            } else {
                ToastUtil.getInstance()._short(this, "请先安装微信客户端")
            }
        }

        val agreement = findViewById<TextView>(R.id.tv_agreement)
        val text = SpannableString(agreement.text)
        for ((title, span) in listOf("《用户协议》" to TextClick(this), "《隐私政策》" to TextClick1(this))) {
            text.setSpan(span, text.indexOf(title), text.indexOf(title) + title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        agreement.text = text
        agreement.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun getContentViewId(): Int = R.layout.activity_login

    override fun getTopBarTitle(): String = "登录"
}
