/*
 * Shows the given coupons in a QMUI bottom sheet and reports the one the user picks over the
 * app-wide event bus. The adapter is created lazily from the constructor's list, so it is built
 * only when onCreateContentView assigns it to the RecyclerView. A tap posts event code 30001
 * carrying the tapped coupon and then closes the sheet, so subscribers tell this selection apart
 * from other events by that code.
 */
package com.obdatra.xiche.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torvonex.app.widget.decoration.DividerItemDecoration
import com.jess.arms.bean.BaseEventBusBean
import com.jess.arms.integration.EventBusManager
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetBaseBuilder
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetListItemDecoration
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetRootLayout
import com.obdatra.xiche.R
import com.obdatra.xiche.adapter.CouponAdapter
import com.obdatra.xiche.bean.CouponBean

class CouponBottomSheet(context: Context, couponList: MutableList<CouponBean>) :
    QMUIBottomSheetBaseBuilder<QMUIBottomSheet.BottomListSheetBuilder?>(context) {
    private val couponAdapter: CouponAdapter by lazy {
        CouponAdapter().apply {
            setNewInstance(couponList)
            setOnItemClickListener{ _,_,i->
                // 30001: selected coupon event
                EventBusManager.getInstance().post(BaseEventBusBean(30001,getItem(i)))
                // A tap can only happen once the sheet is showing, by which time the base
                // builder's mDialog holds it.
                mDialog.dismiss()
            }
        }
    }

    override fun onCreateContentView(bottomSheet: QMUIBottomSheet, rootLayout: QMUIBottomSheetRootLayout, context: Context): View {
        val content: View = LayoutInflater.from(context).inflate(R.layout.coupon_layout_dialog, null)
        val mRecyclerView = content.findViewById<RecyclerView>(R.id.mRecyclerView)
        //隐藏OverScroll效果
        mRecyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.addItemDecoration(DividerItemDecoration(context, R.drawable.line_fff6f7_divider, 10))
        // This first access builds the lazy adapter and hands it the coupon list.
        mRecyclerView.adapter = couponAdapter
        mRecyclerView.addItemDecoration(QMUIBottomSheetListItemDecoration(context))
        return content
    }
}
