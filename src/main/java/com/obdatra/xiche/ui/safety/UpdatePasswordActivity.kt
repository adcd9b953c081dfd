/*
 * Lets the user change their password. The submit button checks the three input fields in a fixed
 * order, then sends the old and new password to the server and closes the screen on success.
 */
package com.obdatra.xiche.ui.safety

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.Toast
import com.jess.arms.base.BaseHttpErrorHandleSubscriber
import com.jess.arms.base.BaseViewActivity
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.obdatra.xiche.R
import com.obdatra.xiche.api
import com.obdatra.xiche.rxError

class UpdatePasswordActivity : BaseViewActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_update_password
    }

    override fun getTopBarTitle(): String {
        return ""
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<QMUIRoundButton>(R.id.submitButton).setOnClickListener {
            // Checks run in order and stop at the first failure, showing only that message; e.g.
            // if both the old and new fields are empty, only the old one is reported.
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

            // Only the new password and its repetition are compared here; the old password is not
            // checked locally.
            if (findViewById<EditText>(R.id.password3).text.toString() != findViewById<EditText>(R.id.password2).text.toString()) {
                showMessage("两次新密码输入不一致")
                return@setOnClickListener
            }

            // The new value is read from password2; the check above guarantees that password3
            // holds the same text.
            api.updatePassword(mapOf("oldPassword" to findViewById<EditText>(R.id.password1).text.toString(), "newPassword" to findViewById<EditText>(R.id.password2).text.toString()))
                    .compose(getDefaultTransformer())
                    .subscribe(object : BaseHttpErrorHandleSubscriber<String>(rxError, this) {
                        override fun onSuccess(data: String?) {
                            Toast.makeText(this@UpdatePasswordActivity, "密码修改成功", Toast.LENGTH_SHORT).show()
                            finish()
                        }
                    })
        }
    }

    /**
     * Nothing to load; the screen works only from user input.
     */
    override fun initData(savedInstanceState: Bundle?) {
    }
}
