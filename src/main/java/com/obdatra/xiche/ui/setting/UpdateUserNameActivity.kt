/*
 * Edits the user name on this screen only and makes no request. The field starts with the
 * "userName" extra. Save posts event 10009 with the trimmed name and closes the screen.
 */
package com.obdatra.xiche.ui.setting

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import com.jess.arms.base.BaseViewActivity
import com.jess.arms.bean.BaseEventBusBean
import com.jess.arms.integration.EventBusManager
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.obdatra.xiche.R

/**
 * 修改用户名: SettingActivity saves the name it posts.
 */
class UpdateUserNameActivity : BaseViewActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        val name = findViewById<EditText>(R.id.et_name)
        name.setText(intent.getStringExtra("userName"))
        findViewById<QMUIRoundButton>(R.id.bt_save).setOnClickListener {
            // A name made only of spaces counts as empty, so nothing is posted and the screen
            // stays open.
            if (TextUtils.isEmpty(name.text.toString().trim())) {
                showMessage("请输入用户名")
                return@setOnClickListener
            }
            // 10009: user name was changed
            EventBusManager.getInstance().post(BaseEventBusBean(10009, name.text.toString().trim()))
            finish()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun getContentViewId(): Int = R.layout.activity_update_user_name

    override fun getTopBarTitle(): String = "修改用户名"
}
