package com.obdatra.xiche.ui.safety

import android.os.Bundle
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jess.arms.base.BaseViewActivity
import com.jess.arms.utils.ARouterUtils
import com.obdatra.xiche.R

class SafetyActivity : BaseViewActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_safety
    }

    override fun getTopBarTitle(): String {
        return "账号安全"
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Navigation is by router path, so this string must match the route registered for the
        // password screen.
        findViewById<TextView>(R.id.updatePwd).setOnClickListener {
            ARouterUtils.getInstance().startActivity("/xc/update")
        }

        findViewById<ConstraintLayout>(R.id.logoutView).setOnClickListener {
            // The confirm callback here does nothing.
            showMessage("注销后无法恢复，请谨慎操作，确定要这样做吗？"){_,_->}

        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }
}
