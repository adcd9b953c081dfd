/*
 * Binds a phone number to a WeChat account identified by the unionid from the launching intent.
 * The get-code button requests a verification code and, only after that request succeeds, starts a
 * countdown that keeps the button disabled. The login button checks that phone and code are filled
 * in and passes them to submit. On a successful bind the returned user token is stored under
 * "token", the main screen is opened and this screen finishes. Subclasses can override submit to
 * send the same inputs elsewhere.
 */
package com.obdatra.xiche.ui.login

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.base.BaseHttpErrorHandleSubscriber
import com.jess.arms.base.BaseViewActivity
import com.jess.arms.utils.MmkvUtils
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.obdatra.xiche.api
import com.obdatra.xiche.rxError
import com.obdatra.xiche.R
import com.obdatra.xiche.bean.BindWx
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.ResourceObserver
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 绑定手机号
 */
open class BindWxActivity: BaseViewActivity() {
    /**
     * Countdown length in seconds; the button shows 60 down to 0, so it stays disabled for about a
     * minute.
     */
    private var totalTime: Long = 60

    /**
     * The running countdown, disposed when the screen is destroyed.
     */
    private var countdown: Disposable? = null

    override fun initView(savedInstanceState: Bundle?) {

        val unionid = intent.getStringExtra("unionid")

        findViewById<QMUIRoundButton>(R.id.bt_login).setOnClickListener { login(unionid) }

        findViewById<QMUIRoundButton>(R.id.bt_get_code).setOnClickListener {
            // Only a blank phone field blocks the request; the number's format is not checked
            // here.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_phone).text.toString().trim())) {
                Toast.makeText(this@BindWxActivity, "请填写手机号", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            api.sendCode(findViewById<EditText>(R.id.et_phone).text.toString().trim())
                    .compose(getDefaultTransformer())
                    .subscribe(object : BaseHttpErrorHandleSubscriber<String>(rxError, this@BindWxActivity) {
                        override fun onSuccess(data: String) {
                            // The countdown starts only after the code request succeeds, so a
                            // failed request leaves the button enabled for another try.
                            onTimeUnitSeconds()
                        }
                    })

        }
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    private fun login(unionid: String?) {
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_phone).text.toString().trim())
                || TextUtils.isEmpty(findViewById<EditText>(R.id.et_code).text.toString().trim())) {
            Toast.makeText(this@BindWxActivity, "请完善手机号和验证码", Toast.LENGTH_SHORT).show()
            return
        }
        submit(findViewById<EditText>(R.id.et_phone).text.toString().trim(), findViewById<EditText>(R.id.et_code).text.toString().trim(), unionid)
    }

    /**
     * Sends the filled-in phone and code; here they are bound to the WeChat account.
     */
    protected open fun submit(phone: String, code: String, unionid: String?) {
        api.bindPhone(mutableMapOf("phone" to phone,
                "unionid" to unionid.toString(),
                "verificationCode" to code)
        ).compose(getDefaultTransformer())
                .subscribe(object : BaseHttpErrorHandleSubscriber<BindWx>(rxError, this) {
                    override fun onSuccess(data: BindWx) {
                        MmkvUtils.encode("token", data.userToken)
                        ARouter.getInstance().build("/xc/MainActivity").navigation()
                        finish()
                    }
                })
    }

    fun onTimeUnitSeconds() {
        // interval with zero initial delay emits 0, 1, 2, ...; take(totalTime + 1) stops after 61
        // ticks, and map turns them into 60, 59, ..., 0. The button is disabled when the
        // subscription starts, before the first tick arrives.
        countdown = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(totalTime + 1)
                .map { l -> totalTime - l }
                .doOnSubscribe {
                    findViewById<QMUIRoundButton>(R.id.bt_get_code).isEnabled = false
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResourceObserver<Long>() {
                    override fun onNext(aLong: Long) {
                        findViewById<QMUIRoundButton>(R.id.bt_get_code).text = "${aLong} s"
                    }

                    override fun onError(e: Throwable) {

                    }

                    // After the final "0 s" tick, the button is enabled again and relabelled so a
                    // new code can be requested.
                    override fun onComplete() {
                        findViewById<QMUIRoundButton>(R.id.bt_get_code).isEnabled = true
                        findViewById<QMUIRoundButton>(R.id.bt_get_code).text = "重新获取"
                    }
                })

    }

    override fun onDestroy() {
        // Disposing before super.onDestroy stops further ticks from touching the views of a
        // destroyed activity.
        countdown?.dispose()
        super.onDestroy()
    }

    override fun getContentViewId(): Int = R.layout.activity_bind_wx

    override fun getTopBarTitle(): String = "绑定手机号"
}
