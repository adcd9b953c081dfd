/*
 * Bottom sheet that reads a licence plate number through a popup keyboard bound to an InputView
 * and passes the finished number to a listener. The keyboard is attached to the sheet's dialog,
 * and every dismissal targets that dialog's window. The OK key is hidden, so the input-change
 * callbacks decide when the keyboard closes.
 */
package com.obdatra.xiche.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.parkingwang.keyboard.OnInputChangedListener
import com.parkingwang.keyboard.PopupKeyboard
import com.parkingwang.keyboard.view.InputView
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetBaseBuilder
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheetRootLayout
import com.obdatra.xiche.R

class LicensePlateSheet(context: Context) : QMUIBottomSheetBaseBuilder<QMUIBottomSheet.BottomListSheetBuilder?>(context) {

    /**
     * Nullable so the sheet still works when no listener was registered before input finishes.
     */
    private var itemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    override fun onCreateContentView(bottomSheet: QMUIBottomSheet, rootLayout: QMUIBottomSheetRootLayout, context: Context): View {
        val content = LayoutInflater.from(context).inflate(R.layout.new_main_add_vehicle_dialog, null)
        val keyboard = PopupKeyboard(context)
        val inputView = content.findViewById<InputView>(R.id.input_view)
        keyboard.attach(inputView, mDialog)
        keyboard.getKeyboardEngine().setHideOKKey(true)
        keyboard.getController().setDebugEnabled(true)
        // 监听控制器输入事件
        keyboard.getController().addOnInputChangedListener(object : OnInputChangedListener {
            override fun onChanged(number: String, isCompleted: Boolean) {
                // Closes the keyboard as soon as the plate is full, but the number is not reported
                // here.
                if (isCompleted) {
                    keyboard.dismiss(mDialog.window)
                }
            }

            override fun onCompleted(number: String, isAutoCompleted: Boolean) {
                keyboard.dismiss(mDialog.window)
                // Only this callback hands the number on; if no listener is set, the number is
                // ignored.
                itemClickListener?.onItemClick(number)
            }
        })
        return content
    }

    interface OnItemClickListener {
        fun onItemClick(data: String)
    }
}
