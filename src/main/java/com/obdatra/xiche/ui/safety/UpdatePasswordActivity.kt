package com.obdatra.xiche.ui.safety

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import com.jess.arms.base.BaseViewActivity
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.obdatra.xiche.R

class UpdatePasswordActivity : BaseViewActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_update_password
    }

    override fun getTopBarTitle(): String {
        return ""
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Checks run in order and only the first empty field is reported.
        findViewById<QMUIRoundButton>(R.id.submitButton).setOnClickListener {
            // Only a truly empty field is rejected; spaces alone pass.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.password1).text.toString())) {
                showMessage("请输入原始密码")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(findViewById<EditText>(R.id.password2).text.toString())) {
                showMessage("请输入新密码")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(findViewById<EditText>(R.id.password3).text.toString())) {
                showMessage("请再次输入新密码")
                return@setOnClickListener
            }

            // Both new-password fields are compared as typed, with no trimming, so extra spaces
            // make them differ.
            if (findViewById<EditText>(R.id.password3).text.toString() != findViewById<EditText>(R.id.password2).text.toString()) {
                showMessage("两次新密码输入不一致")
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }
}
