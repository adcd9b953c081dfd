/*
 * Top-level helpers that resolve the app's Retrofit service and RxErrorHandler through the
 * component reached from AppManager's current activity, plus a shared scheduler transformer. Each
 * call repeats the lookup instead of caching the result.
 */
package com.obdatra.xiche

import com.jess.arms.integration.AppManager
import com.jess.arms.utils.ArmsUtils
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import me.jessyan.rxerrorhandler.core.RxErrorHandler

fun getApi(): AppApi {
    val applicationComponent =
        ArmsUtils.obtainAppComponentFromContext(AppManager.getAppManager().currentActivity)
    return applicationComponent.repositoryManager().obtainRetrofitService(AppApi::class.java)
}

//获取RxErrorHandler
 fun getRxError(): RxErrorHandler {
    val applicationComponent =
        ArmsUtils.obtainAppComponentFromContext(AppManager.getAppManager().currentActivity)

    return applicationComponent.rxErrorHandler()
}

//获取一个默认线程转换操作
fun <T> getDefaultTransformer(): ObservableTransformer<T, T> {
    // Upstream work runs on the IO scheduler and results are delivered on the Android main thread,
    // so subscribers can touch views.
    return ObservableTransformer { upstream ->
        upstream.subscribeOn(Schedulers.io())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}

/**
 * The AppApi and the RxErrorHandler as the screens import them.
 */
val api: AppApi
    /**
     * This getter calls getApi on every read, and JvmName exposes it to Java as apiService.
     */
    @JvmName("apiService") get() = getApi()

val rxError: RxErrorHandler
    @JvmName("rxErrorHandler") get() = getRxError()
