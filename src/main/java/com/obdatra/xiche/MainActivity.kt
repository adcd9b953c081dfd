/*
 * Hosts the three main tabs in a view pager and runs setup work each time the screen resumes.
 * initView builds the adapter and tab views, and onResume marks the map SDK's privacy notice as
 * shown and agreed. onResume also asks AppManager to kill activities for this class and refreshes
 * the upload token. Permission results are passed on to the child fragments.
 */
package com.obdatra.xiche

import android.os.Bundle
import androidx.fragment.app.Fragment
import android.widget.ImageView
import android.widget.TextView
import com.amap.api.maps.MapsInitializer
import com.torvonex.app.widget.viewpager.CustomViewPager
import com.google.android.material.tabs.TabLayout
import com.jess.arms.adapter.BaseFragmentAdapter
import com.jess.arms.base.BaseHttpErrorHandleSubscriber
import com.jess.arms.base.BaseViewActivity
import com.jess.arms.integration.AppManager
import com.jess.arms.utils.MmkvUtils
import com.obdatra.xiche.main.MainFragment
import com.obdatra.xiche.main.MeFragment
import com.obdatra.xiche.ui.order.OrderFragment

class MainActivity : BaseViewActivity() {

    override fun getContentViewId(): Int {
        return R.layout.activity_main
    }

    override fun getTopBarTitle(): String {
        return ""
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    /**
     * The titles and tabIcons are read by index in initView, so their order must match the
     * fragment order added to the adapter.
     */
    private val tabTitles = mutableListOf("首页", "订单", "我的")
    private val tabIcons = mutableListOf(
        R.drawable.selector_tab_main_home,
        R.drawable.selector_tab_main_order,
        R.drawable.selector_tab_main_mine,
    )


    override fun onResume() {
        super.onResume()
        // These privacy calls come before any map use in the fragments, and they are repeated on
        // every resume.
        MapsInitializer.updatePrivacyShow(baseViewActivity, true, true)
        MapsInitializer.updatePrivacyAgree(baseViewActivity, true)
        AppManager.getAppManager().killAll(MainActivity::class.java)
        // Each resume fetches a fresh upload token and stores it under qn_token for later reads
        // from MmkvUtils.
        refreshImageToken()
    }


    override fun initView(savedInstanceState: Bundle?) {

        val adapter = BaseFragmentAdapter<Fragment>(this)
        adapter.addFragment(MainFragment())
        adapter.addFragment(OrderFragment())
        adapter.addFragment(MeFragment())
        //可以使用addTitle方法也可以使用addTitleList方法
        adapter.addTitleList(tabTitles)
        findViewById<CustomViewPager>(R.id.viewPager).adapter = adapter
        // Listeners are cleared first so they do not pile up on the tab layout when the view is
        // set up again.
        findViewById<TabLayout>(R.id.tabLayout).clearOnTabSelectedListeners()
        // setupWithViewPager creates one tab per adapter page, using the page titles, and keeps
        // the tab selection and the pager in step.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<CustomViewPager>(R.id.viewPager))

        // The custom layouts are set after setupWithViewPager, since that call rebuilds the tabs
        // and would drop any views set earlier.
        for (i in 0 until tabTitles.size) {
            val tab = findViewById<TabLayout>(R.id.tabLayout).getTabAt(i)
            //设置自定义的布局
            tab?.setCustomView(R.layout.tab_main_item)

            val tabView = tab?.customView
            val image: ImageView? = tabView?.findViewById(R.id.tab_main_image)
            val text: TextView? = tabView?.findViewById(R.id.tab_main_text)

            // The title is read back from the adapter, so it comes from the list passed to
            // addTitleList.
            text?.text = adapter.getPageTitle(i)
            image?.setImageResource(tabIcons[i])
        }
    }

    private fun refreshImageToken() {
        getApi()
            .imageToken().compose(getDefaultTransformer())
            .subscribe(object :
                BaseHttpErrorHandleSubscriber<String>(getRxError(), this, false) {
                override fun onSuccess(data: String?) {
                    // Only a successful response stores the token, so a failed request keeps the
                    // previous qn_token value.
                    MmkvUtils.encode("qn_token", data)
                }
            })
    }


    /**
     * 权限控制
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //将权限结果转发给所有Fragment
        val fragments = supportFragmentManager.fragments
        // Every attached fragment receives the result and must check requestCode itself to see
        // whether it is its own.
        for (fragment in fragments) {
            if (fragment == null) continue
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
}
