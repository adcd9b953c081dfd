/*
 * Loads the user's vehicles with garageList into the list, where each row can be edited, deleted
 * or, when the screen was opened with isChack true, picked. A pick posts the GarageBean on the
 * event bus and closes the screen. Editing opens AddVehicleActivity with the row's id, and the add
 * button opens it with no id. A confirmed delete calls garageDelete and posts event 10008, which
 * this screen also receives in onEventBusMessage, so the list is fetched again.
 */
package com.obdatra.xiche.ui.garage

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.base.BaseHttpErrorHandleSubscriber
import com.jess.arms.base.BaseViewActivity
import com.jess.arms.bean.BaseEventBusBean
import com.jess.arms.integration.EventBusManager
import com.jess.arms.utils.ARouterUtils
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.obdatra.xiche.R
import com.obdatra.xiche.adapter.GarageAdapter
import com.obdatra.xiche.api
import com.obdatra.xiche.bean.GarageBean
import com.obdatra.xiche.rxError
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** 我的车辆; opened with isChack = true (from the order screen) a tap picks the vehicle */
class GarageActivity : BaseViewActivity() {

    private val adapter = GarageAdapter()

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.baseRecyclerView).adapter = adapter
        // Only taps on these two views reach the child-click listener below; a tap anywhere else
        // on the row goes to the item-click listener.
        adapter.addChildClickViewIds(R.id.edit, R.id.delete)
        // Without the isChack extra, which defaults to false, a row tap does nothing.
        adapter.setOnItemClickListener { _, _, position ->
            if (intent.getBooleanExtra("isChack", false)) {
                EventBusManager.getInstance().post(adapter.getItem(position))
                finish()
            }
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            val id = adapter.getItem(position).id.orEmpty()
            if (view.id == R.id.edit) {
                ARouter.getInstance().build("/xc/AddVehicleActivity").withString("id", id).navigation()
            } else {
                showMessage("确定删除该车辆？") { dialog, _ ->
                    dialog.dismiss()
                    api.garageDelete(id).compose(getDefaultTransformer())
                        .subscribe(object : BaseHttpErrorHandleSubscriber<String>(rxError, this) {
                            override fun onSuccess(data: String) {
                                // 10008 reloads this list and the me tab's vehicle row.
                                EventBusManager.getInstance().post(BaseEventBusBean(10008, data))
                            }
                        })
                }
            }
        }
        findViewById<QMUIRoundButton>(R.id.addButton).setOnClickListener {
            ARouterUtils.getInstance().startActivity("/xc/AddVehicleActivity")
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        api.garageList().compose(getDefaultTransformer())
            .subscribe(object : BaseHttpErrorHandleSubscriber<List<GarageBean>>(rxError, this) {
                override fun onSuccess(data: List<GarageBean>) {
                    adapter.setNewInstance(data.toMutableList())
                }
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusMessage(bean: BaseEventBusBean<String>) {
        // Events with any other type are ignored; null is passed because initData never reads the
        // bundle.
        if (bean.eventType == 10008) initData(null)
    }

    override fun getContentViewId(): Int = R.layout.activity_garage

    override fun getTopBarTitle(): String = "我的车辆"
}
