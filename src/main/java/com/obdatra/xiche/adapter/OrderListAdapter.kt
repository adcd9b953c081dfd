/*
 * Binds OrderList items to rows in a paged order list. The order's status decides the status text
 * colour and whether the price or the cancel and pay buttons are shown. The buttons are registered
 * as child-click views, so taps on them go to the adapter's child-click listener.
 */
package com.obdatra.xiche.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obdatra.xiche.R
import com.obdatra.xiche.bean.OrderList

class OrderListAdapter : BaseQuickAdapter<OrderList,BaseViewHolder>(R.layout.order_list_item),LoadMoreModule{
    init {
        // Without this registration, taps on these buttons would not reach the child-click
        // listener.
        addChildClickViewIds(R.id.cancelButton,R.id.payButton)
    }
    override fun convert(holder: BaseViewHolder, item: OrderList) {
        holder.apply {
            setText(R.id.view,item.regionName)
                .setText(R.id.statusVaule,item.statusVaule)
                .setText(R.id.time, item.expectTime)
                .setText(R.id.typeValue,item.typeValue)
                .setText(R.id.realMoney,"¥"+item.realMoney)
                .setGone(R.id.realMoney,item.status == 0)
                .setGone(R.id.sf,item.status == 0)
                .setGone(R.id.cancelButton,item.status != 0)
                .setGone(R.id.payButton,item.status != 0)
            val statusValue = getView<TextView>(R.id.statusVaule)
            // Statuses outside 0–3 set no colour, so the previous colour stays.
            when(item.status){
                0->{statusValue.setTextColor(Color.parseColor("#FF4E4E"))} //待支付
                1->{statusValue.setTextColor(Color.parseColor("#F8C100"))}
                2->{statusValue.setTextColor(Color.parseColor("#2A9803"))}
                3->{statusValue.setTextColor(Color.parseColor("#333333"))}

            }

        }
    }
}
