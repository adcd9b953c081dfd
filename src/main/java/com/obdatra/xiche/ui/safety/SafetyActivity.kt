/*
 * Account security screen with two actions: opening the password change screen by route, and
 * cancelling the account after a confirmation dialog. Cancelling clears the login state and sends
 * the user to the login screen.
 */
package com.obdatra.xiche.ui.safety

import android.os.Bundle
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jess.arms.base.BaseHttpErrorHandleSubscriber
import com.jess.arms.base.BaseViewActivity
import com.jess.arms.bean.LoginTokenBean
import com.jess.arms.integration.AppManager
import com.jess.arms.utils.ARouterUtils
import com.obdatra.xiche.MainActivity
import com.obdatra.xiche.R
import com.obdatra.xiche.api
import com.obdatra.xiche.rxError

class SafetyActivity : BaseViewActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_safety
    }

    override fun getTopBarTitle(): String {
        return "账号安全"
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.updatePwd).setOnClickListener {
            ARouterUtils.getInstance().startActivity("/xc/update")
        }

        findViewById<ConstraintLayout>(R.id.logoutView).setOnClickListener {
            // The request runs only after the user confirms the warning; the dialog is dismissed
            // first so it does not stay open during the call.
            showMessage("注销后无法恢复，请谨慎操作，确定要这样做吗？"){dialog,_->
                dialog.dismiss()
                api.userCancel().compose(getDefaultTransformer()).subscribe(object : BaseHttpErrorHandleSubscriber<String>(rxError, this) {
                    override fun onSuccess(data: String?) {
                        // On success, closes activities through AppManager, clears the stored
                        // login token and routes to login, so the user must sign in again.
                        AppManager.getAppManager().killAll(MainActivity::class.java)
                        LoginTokenBean.instance.token = ""
                        ARouterUtils.getInstance().startActivity("/xc/LoginActivity")
                    }
                })
            }

        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }
}
