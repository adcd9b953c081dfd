/*
 * Lets the user pick a vehicle brand from an alphabetically indexed list and returns the choice
 * over the event bus. initData fetches the brands. commonFilledData gives each one a sort key and
 * an index letter, sorts them and collects the distinct letters. setNewData then hands the sorted
 * list to the section decoration and adapter, and the letters to the side bar, whose touches
 * scroll to the matching group.
 */
package com.obdatra.xiche.ui.garage

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.torvonex.app.widget.SideBar
import com.jess.arms.base.BaseHttpErrorHandleSubscriber
import com.jess.arms.base.BaseViewActivity
import com.jess.arms.integration.EventBusManager
import com.obdatra.xiche.api
import com.obdatra.xiche.R
import com.obdatra.xiche.adapter.SelectCountryAndCodeAdapter
import com.obdatra.xiche.bean.Bran
import com.obdatra.xiche.util.PinyinComparator
import com.obdatra.xiche.util.PinyinTool
import java.util.Collections

/** 选择车型 */
class VehicleModelActivity :BaseViewActivity() {

    /**
     * Tapping a row posts the tapped Bran on the event bus and closes the screen, so the caller
     * gets the choice as an event, not an activity result.
     */
    private val adapter by lazy {
        SelectCountryAndCodeAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                EventBusManager.getInstance().post(getItem(position) )
                finish()
            }
        }
    }

    private val customItemDecoration  by lazy {  SectionDecoration(this) }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.baseRecyclerView).adapter = adapter
        findViewById<RecyclerView>(R.id.baseRecyclerView).addItemDecoration(customItemDecoration)

        findViewById<SideBar>(R.id.sideBar).setOnTouchingLetterChangedListener { s ->
            findViewById<RecyclerView>(R.id.baseRecyclerView).scrollToPosition(getSideBarIndex(adapter.data, s))
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        api.commonBranList()
            .compose(getDefaultTransformer())
            .subscribe(object : BaseHttpErrorHandleSubscriber<List<Bran>>(this) {
                override fun onSuccess(data: List<Bran>) {
                    commonFilledData(data)
                }
            })
    }

    /**
     * 初始化汉字列表数据
     */
    fun commonFilledData(data: List<Bran>) {
        val indexStrs = ArrayList<String>()
        for (bran in data) {
            if (TextUtils.isEmpty(bran.name)) {
                continue
            } else {
                val name = bran.name.trim()
                val sortString = PinyinTool.getInstance().toPinYin(name, "#", PinyinTool.Type.FIRSTUPPER);
                bran.sortLetters = sortString
                // The index tag is the first character of the sort string, so a sort string
                // starting "Ba" is grouped under "B". Brands with empty names are skipped and get
                // no tag.
                bran.indexTag = sortString.substring(0, 1)
                indexStrs.add(bran.indexTag)
            }
        }
        // 根據a-z进行排序源数据
        Collections.sort(data, PinyinComparator());
        // The LinkedHashSet drops duplicate letters, and compareLetters puts "@" first, "#" last
        // and the rest in alphabetical order, so ["B", "#", "A", "B"] becomes ["A", "B", "#"].
        val letters = ArrayList(
            LinkedHashSet(indexStrs)
        )
        letters.sortWith (Comparator { lhs, rhs -> compareLetters(lhs, rhs) })

        setNewData(data, letters)
    }

    private fun compareLetters(lhs: String, rhs: String): Int {
        return when {
            "@" == lhs || "#" == rhs -> -1
            "#" == lhs || "@" == rhs -> 1
            else -> lhs.compareTo(rhs)
        }
    }

    private fun setNewData(data: List<Bran>, letters: ArrayList<String>) {
        customItemDecoration.setData(data)
        findViewById<SideBar>(R.id.sideBar).setData(letters)
        // The adapter gets a copy of the sorted list, while the decoration keeps the list itself.
        adapter.setNewInstance(data.toMutableList())
    }

    /**
     * Linear search for the first brand tagged with the touched letter; a letter with no brand
     * scrolls to the top (index 0).
     */
    private  fun getSideBarIndex(data: List<Bran>, text: String): Int = data.indices.find {  data[it].indexTag == text } ?: 0

    override fun getContentViewId(): Int = R.layout.activity_vehicle_model

    override fun getTopBarTitle(): String = "选择车型"
}
