/*
 * Copies the location, place and region code from the launching intent into a
 * ConfirmOrderActivity's fields.
 */
package com.obdatra.xiche.ui.order

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ConfirmOrderActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if target is not a ConfirmOrderActivity.
        val substitute = target as ConfirmOrderActivity
        substitute.searchLatlonPoint = substitute.intent.getParcelableExtra("searchLatlonPoint")
        substitute.poiItem = substitute.intent.getParcelableExtra("poiItem")
        substitute.regionCode = substitute.intent.getStringExtra("regionCode")

    }
}
