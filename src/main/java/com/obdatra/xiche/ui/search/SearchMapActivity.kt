/*
 * Searches places by keyword with AMap's POI search and returns the one the user taps. The
 * keyboard action on the keyword field calls search. search builds a new query limited to the
 * "poiView" city and, when "searchLatlonPoint" is given, to a 50 km bound around it. onPoiSearched
 * shows results only if they belong to the latest query. Tapping a result posts its PoiItem on the
 * event bus and closes the screen.
 */
package com.obdatra.xiche.ui.search

import android.os.Bundle
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.jess.arms.base.BaseViewActivity
import com.jess.arms.integration.EventBusManager
import com.obdatra.xiche.R
import com.obdatra.xiche.adapter.MapListAdapter

/**
 * 搜索地点
 */
class SearchMapActivity : BaseViewActivity(), PoiSearch.OnPoiSearchListener {

    /**
     * Holds the newest query; answers for older searches do not equal it and are dropped.
     */
    private var query: PoiSearch.Query? = null

    /**
     * Created lazily, so the click listener is attached once, when initView first uses the
     * adapter.
     */
    private val adapter by lazy {
        MapListAdapter().apply {
            setOnItemClickListener { _, _, position ->
                EventBusManager.getInstance().post(getItem(position))
                finish()
            }
        }
    }

    override fun getContentViewId() = R.layout.activity_search_map

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.baseRecyclerView).adapter = adapter
        findViewById<EditText>(R.id.keyword).setOnEditorActionListener { v, _, _ ->
            search(v.text.toString().trim())
            // Returning true consumes every editor action, so any action key starts a search.
            true
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    /**
     * Places matching the keyword in the home tab's city, nearest to its point first.
     */
    private fun search(keyword: String) {
        query = PoiSearch.Query(keyword, "", intent.getStringExtra("poiView"))
        query?.setCityLimit(true)
        val poiSearch = PoiSearch(this, query)
        poiSearch.setOnPoiSearchListener(this)
        intent.getParcelableExtra<LatLonPoint>("searchLatlonPoint")?.let {
            // The radius is 50000 metres; true sorts the results by distance from the point.
            poiSearch.setBound(PoiSearch.SearchBound(it, 50000, true))
        }
        poiSearch.searchPOIAsyn()
    }

    override fun onPoiSearched(result: PoiResult?, code: Int) {
        if (code != AMapException.CODE_AMAP_SUCCESS) {
            // A failed search shows its code in a dialog and leaves the current results untouched.
            showMessage("error code is $code")
        } else if (result!!.query == query) {
            adapter.setNewInstance(result.pois)
        }
    }

    override fun onPoiItemSearched(item: PoiItem?, code: Int) {
    }

    override fun getTopBarTitle() = "搜索地点"
}
