/*
 * Shows the coupons for one status in a pull-to-refresh list. newInstance stores the status in the
 * fragment's arguments. initData requests that status from the API and replaces the adapter's
 * whole list with the result, and each pull runs initData again.
 */
package com.obdatra.xiche.ui.coupon

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torvonex.app.widget.decoration.DividerItemDecoration
import com.jess.arms.base.BaseHttpErrorHandleSubscriber
import com.jess.arms.base.BaseViewFragment
import com.obdatra.xiche.R
import com.obdatra.xiche.adapter.CouponAdapter
import com.obdatra.xiche.api
import com.obdatra.xiche.bean.CouponBean
import com.obdatra.xiche.rxError

class CouponListFragment : BaseViewFragment() {
    override fun getLayoutId(): Int {
        return R.layout.order_list_layout
    }

    override fun getTopBarTitle(): String {
        return ""
    }

    override fun initView() {
        view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.setOnRefreshListener {
            // The spinner is cleared at once rather than when the request ends, so a pull shows no
            // progress while loading.
            view?.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)?.isRefreshing = false
            initData()
        }

        view?.findViewById<RecyclerView>(R.id.baseRecyclerView)?.adapter = couponAdapter
        view?.findViewById<RecyclerView>(R.id.baseRecyclerView)?.addItemDecoration(
            DividerItemDecoration(
                baseViewActivity, 1, true
            )
        )
    }

    /**
     * Created lazily on first use in initView, so layoutInflater is only read once the fragment
     * has a host; the inflated empty view appears whenever the list is empty.
     */
    internal val couponAdapter by lazy {
        CouponAdapter().apply {
            setEmptyView(layoutInflater.inflate(R.layout.order_empty_layout2,null))
        }
    }

    override fun initData() {
        // The tab from newInstance is the status; with no arguments it is sent as null.
        api.couponList(status = arguments?.getInt("type")).compose(
            this.getDefaultTransformer()
        ).subscribe(object: BaseHttpErrorHandleSubscriber<List<CouponBean>>(
            rxError,
            this
        ){
            override fun onSuccess(data: List<CouponBean>) {
                // toMutableList gives the adapter its own list, and an empty result shows the
                // empty view.
                couponAdapter.setNewInstance(data.toMutableList())
            }
        })
    }

    companion object{
        fun newInstance(type:Int):CouponListFragment = CouponListFragment().run {
            val bundle = Bundle()
            bundle.putInt("type",type)
            arguments = bundle
            this
        }
    }
}
