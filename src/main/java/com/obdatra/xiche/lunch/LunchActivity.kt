/*
 * Launch screen that first checks that the user agreement was accepted, then waits out a short
 * countdown and routes to the main screen. initData either shows UserAgreementDialog or calls
 * start directly. start builds an RxJava interval whose completion opens "/xc/MainActivity" and
 * finishes this screen.
 */
package com.obdatra.xiche.lunch

import android.os.Bundle
import android.text.TextUtils
import com.jess.arms.base.BaseViewActivity
import com.jess.arms.bean.LoginTokenBean
import com.obdatra.xiche.R
import com.obdatra.xiche.dialog.UserAgreementDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.ResourceObserver
import io.reactivex.schedulers.Schedulers
import com.jess.arms.utils.ARouterUtils
import java.util.concurrent.TimeUnit

class LunchActivity : BaseViewActivity() {

    /**
     * Number of ticks taken from the interval. With 3, the ticks land at 0, 1 and 2 seconds, so
     * the main screen opens about 2 seconds after start.
     */
    var totalTime: Long = 3L

    /**
     * The running countdown, disposed when the screen is destroyed so that a launch left by back
     * does not open the main screen.
     */
    private var countdown: Disposable? = null

    override fun getContentViewId(): Int = R.layout.activity_lunch
    override fun getTopBarTitle(): String = ""

    override fun initData(savedInstanceState: Bundle?) {

        // Any non-empty isAgreement value counts as accepted, and only an empty or missing value
        // shows the dialog.
        if (TextUtils.isEmpty(LoginTokenBean.instance.isAgreement)) {

            val dialog = UserAgreementDialog()

            dialog.show(supportFragmentManager, null)

            dialog.setOnCLickListen { type ->

                if (type == 0) {

                    finish()
                } else {

                    // Setting a non-empty value makes the isEmpty check above skip the dialog from
                    // now on.
                    LoginTokenBean.instance.isAgreement = "true"
                    start()
                }
            }
        } else {

            start()
        }
    }

    private fun start() {

        //开始定时任务：时间间隔为1秒，循环次数为totalTime
        countdown = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(totalTime)
                .map { aLong -> totalTime - aLong } //倒计时剩余秒数
                .doOnSubscribe {

                }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResourceObserver<Long>() {
                    override fun onNext(aLong: Long) {

                    }

                    override fun onError(e: Throwable) {

                    }

                    // Runs on the main thread after the last tick. Finishing right after routing
                    // takes the launch screen off the back stack.
                    override fun onComplete() {

                        ARouterUtils.getInstance().startActivity("/xc/MainActivity")
                        finish()
                    }
                })
    }

    override fun initView(savedInstanceState: Bundle?) {


    }

    override fun onDestroy() {
        countdown?.dispose()
        super.onDestroy()
    }
}
