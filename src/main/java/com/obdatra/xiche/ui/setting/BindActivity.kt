package com.obdatra.xiche.ui.setting

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.Toast
import com.jess.arms.base.BaseHttpErrorHandleSubscriber
import com.jess.arms.base.BaseViewActivity
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.obdatra.xiche.api
import com.obdatra.xiche.rxError
import com.obdatra.xiche.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * 更换手机号
 */
class BindActivity : BaseViewActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        val phone = findViewById<EditText>(R.id.et_phone)
        val code = findViewById<EditText>(R.id.et_code)
        val getCode = findViewById<QMUIRoundButton>(R.id.bt_get_code)
        phone.hint = "当前手机号：${intent.getStringExtra("phone")}，请输入新手机号"
        findViewById<QMUIRoundButton>(R.id.bt_login).text = "确定"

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
            api.mergeUpdatePhone(mapOf("phone" to phone.text.toString().trim(), "verificationCode" to code.text.toString().trim()))
                    .compose(getDefaultTransformer())
                    .subscribe(object : BaseHttpErrorHandleSubscriber<String>(rxError, this) {
                        override fun onSuccess(data: String?) {
                            Toast.makeText(this@BindActivity, "手机号已更换", Toast.LENGTH_SHORT).show()
                            finish()
                        }
                    })
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun getContentViewId(): Int = R.layout.activity_bind_wx

    override fun getTopBarTitle(): String = "更换手机号"
}
