/*
 * Builds a QMUI dialog from an inflated layout with one navigation button. Tapping the button
 * closes the dialog and then opens the "/xc/AddVehicleActivity" route through ARouterUtils.
 */
package com.obdatra.xiche.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.jess.arms.utils.ARouterUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder
import com.qmuiteam.qmui.widget.dialog.QMUIDialogView
import com.obdatra.xiche.R

class AddVehicleBuilder(mContext: Context) : QMUIDialogBuilder<AddVehicleBuilder?>(mContext) {
    override fun onCreateContent(dialog: QMUIDialog, parent: QMUIDialogView, context: Context): View {
        val content = LayoutInflater.from(context).inflate(R.layout.main_add_vehicle_dialog, null, false)
        content.findViewById<View>(R.id.nav_button).setOnClickListener {
            // The dialog is dismissed before navigating, so it is not left open behind the next
            // screen.
            dialog.dismiss()
            ARouterUtils.getInstance().startActivity("/xc/AddVehicleActivity")
        }
        return content
    }
}
