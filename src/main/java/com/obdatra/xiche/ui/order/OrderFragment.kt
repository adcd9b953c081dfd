/*
 * Shows five order lists as ViewPager pages under a TabLayout whose tabs carry custom title and
 * icon views. initView first fits the top bar under the status bar with ImmersionBar. It then
 * builds a fragment adapter from tabTitles and five OrderListFragment instances, binds the pager
 * to the tab layout, and finally fills a tab_main_item view for each tab. tabTitles, tabIcons and
 * the fragment list are parallel: index i in each describes the same page.
 */
package com.obdatra.xiche.ui.order

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.adapter.BaseFragmentAdapter
import com.jess.arms.base.BaseViewFragment
import com.obdatra.xiche.R

class OrderFragment : BaseViewFragment() {
    override fun initView() {
        ImmersionBar.with(baseViewActivity)
            .titleBar(requireView().findViewById<ConstraintLayout>(R.id.topbarConstraint))
            .init()

        // Fragment order must match tabTitles and tabIcons by position: page i gets title i
        // and icon i.
        val adapter = BaseFragmentAdapter<Fragment>(this@OrderFragment).apply {
            addTitleList(tabTitles)
            // The argument is not the page index: pages 0 to 4 receive -1, 0, 1, 2 and 4, so the
            // fifth page gets 4, not 3.
            addFragment(OrderListFragment.newInstance(-1))
            addFragment(OrderListFragment.newInstance(0))
            addFragment(OrderListFragment.newInstance(1))
            addFragment(OrderListFragment.newInstance(2))
            addFragment(OrderListFragment.newInstance(4))
        }
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = adapter

        // Removing existing selection listeners first keeps them from piling up if initView runs
        // again on the same tab layout.
        requireView().findViewById<TabLayout>(R.id.qmuiTabSegment2).clearOnTabSelectedListeners()
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views below only
        // survive because they are applied after this call.
        requireView().findViewById<TabLayout>(R.id.qmuiTabSegment2)
            .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewPager))
        // The loop runs off the title count, so tabIcons needs at least that many entries or
        // indexing throws.
        val size = tabTitles.size
        // Give each tab a custom view with its title and icon
        for (index in 0 until size) {
            // getTabAt returns null for an index with no tab, and the ?. chain then skips that
            // tab's view setup.
            val tabAt = requireView().findViewById<TabLayout>(R.id.qmuiTabSegment2).getTabAt(index)
            tabAt?.setCustomView(R.layout.tab_main_item)
            val customView = tabAt?.customView
            val tabMainImage = customView?.findViewById<ImageView>(R.id.tab_main_image)
            val tabMainText = customView?.findViewById<TextView>(R.id.tab_main_text)
            // The title comes back from the adapter, which got it from tabTitles at position
            // index.
            tabMainText?.text = adapter.getPageTitle(index)
            tabMainImage?.setImageResource(tabIcons[index])
        }
    }

    override fun getLayoutId() = R.layout.main_order_fragment_layout

    override fun initData() {

    }

    override fun getTopBarTitle(): String? {
        return "我的订单"
    }

    /**
     * Holds five titles, one per fragment added above, in the same order.
     */
    private val tabTitles = mutableListOf("全部", "待付款", "待分配", "待服务", "已完成")

    private val tabIcons = mutableListOf(
        R.drawable.selector_tab_order1,
        R.drawable.selector_tab_order2,
        R.drawable.selector_tab_order3,
        R.drawable.selector_tab_order4,
        R.drawable.selector_tab_order5
    )
}
