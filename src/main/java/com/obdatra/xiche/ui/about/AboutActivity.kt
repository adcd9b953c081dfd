/*
 * Shows the about screen, whose two text links each open WebViewActivity with an int extra named
 * type. The value 0 is for the user agreement and 1 is for the privacy policy, and that activity
 * uses it to choose both the page URL and its title.
 */
package com.obdatra.xiche.ui.about

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.jess.arms.base.BaseViewActivity
import com.obdatra.xiche.R
import com.obdatra.xiche.ui.common.WebViewActivity

class AboutActivity : BaseViewActivity() {

    override fun getContentViewId(): Int {
        return R.layout.activity_about
    }

    override fun getTopBarTitle(): String {
        return "关于"
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?) {
        // WebViewActivity reads this extra back with a default of 0, so a missing value also shows
        // the agreement.
        findViewById<TextView>(R.id.tv_text_user_agreement).setOnClickListener {
            var intent:Intent = Intent()
            intent.putExtra("type",0)
            intent.setClass(this, WebViewActivity::class.java)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.tv_text_privacy_policy).setOnClickListener {
            var intent:Intent = Intent()
            intent.putExtra("type",1)
            intent.setClass(this, WebViewActivity::class.java)
            startActivity(intent)
        }
    }
}
