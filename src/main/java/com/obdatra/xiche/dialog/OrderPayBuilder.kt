/*
 * Builds a payment dialog that shows an amount and lets the user pick one of two rows, zfbView or
 * wxView. The picked row is kept in type, which the row listeners rewrite and the pay button posts
 * through EventBusManager before dismissing. Call setMoney before the dialog content is created,
 * because onCreateContent reads money only at that point.
 */
package com.obdatra.xiche.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jess.arms.bean.BaseEventBusBean
import com.jess.arms.integration.EventBusManager
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder
import com.qmuiteam.qmui.widget.dialog.QMUIDialogView
import com.obdatra.xiche.R

class OrderPayBuilder(mContext: Context) : QMUIDialogBuilder<OrderPayBuilder>(mContext) {

    /**
     * Value sent with the pay event: "1" after a layout1 tap, "0" after a layout2 tap, and "1" if
     * neither row is tapped.
     */
    private var type="1"
    private var money:String="0"

    override fun onCreateContent(dialog: QMUIDialog, parent: QMUIDialogView, context: Context): View {

        val view = LayoutInflater.from(context).inflate(R.layout.order_pay_layout_dialog, null, false)

        view.findViewById<View>(R.id.payNowView).setOnClickListener {

            // Receivers match on event code 20001 and read the picked type from data.
            val bean = BaseEventBusBean<String>(20001)
            bean.data = type

            EventBusManager.getInstance().post(bean)

            dialog.dismiss()
        }

        view.findViewById<TextView>(R.id.moneyView).text=money

        val zfbView = view.findViewById<ImageView>(R.id.zfbView)

        val wxView = view.findViewById<ImageView>(R.id.wxView)



        view.findViewById<View>(R.id.layout1).setOnClickListener {

            type="1"

            zfbView.setImageResource(R.mipmap.icon_select)

            wxView.setImageResource(R.mipmap.icon_noselect)

        }

        view.findViewById<View>(R.id.layout2).setOnClickListener {

            type="0"

            wxView.setImageResource(R.mipmap.icon_select)

            zfbView.setImageResource(R.mipmap.icon_noselect)
        }

        return view

    }


    fun setMoney(s: String): OrderPayBuilder {

        money=s

        return this
    }
}
