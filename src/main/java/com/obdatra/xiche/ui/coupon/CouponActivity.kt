/*
 * Hosts three coupon lists in a ViewPager under a TabLayout. Each page is a CouponListFragment
 * given status 0, 1 or 2, in the same order as the tab titles available, used and expired. Title
 * and fragment are matched only by their position in the adapter.
 */
package com.obdatra.xiche.ui.coupon

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.jess.arms.adapter.BaseFragmentAdapter
import com.jess.arms.base.BaseViewActivity
import com.obdatra.xiche.R

class CouponActivity : BaseViewActivity(){

    override fun getContentViewId(): Int {
        return R.layout.activity_coupon
    }

    override fun getTopBarTitle(): String {
        return "我的优惠券"
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    private val tabTitles = mutableListOf("可用", "已使用", "已过期")

    override fun initView(savedInstanceState: Bundle?) {

        val baseFragmentAdapter =
            BaseFragmentAdapter<Fragment>(this)


        baseFragmentAdapter.addTitleList(tabTitles)
        baseFragmentAdapter.addFragment(CouponListFragment.newInstance(0))
        baseFragmentAdapter.addFragment(CouponListFragment.newInstance(1))
        baseFragmentAdapter.addFragment(CouponListFragment.newInstance(2))

        findViewById<ViewPager>(R.id.viewPager).adapter = baseFragmentAdapter

        // setupWithViewPager builds one tab per adapter page, labelled from the adapter's page
        // titles.
        findViewById<TabLayout>(R.id.qmuiTabSegment2).setupWithViewPager(
            findViewById<ViewPager>(
            R.id.viewPager
        ))
    }


}
