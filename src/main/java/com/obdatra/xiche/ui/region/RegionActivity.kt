/*
 * Shows a region list loaded from the server, grouped by initial letter, with a side letter bar
 * for jumping through it. initData requests the list. commonFilledData gives each entry a pinyin
 * sort key and an initial, sorts the entries and builds the distinct letter list. setNewData
 * passes that same sorted list to the section decoration, the side bar and the adapter, so
 * positions agree across all three. Tapping an entry posts it on the event bus and closes the
 * screen.
 */
package com.obdatra.xiche.ui.region

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.torvonex.app.widget.SideBar
import com.jess.arms.base.BaseHttpErrorHandleSubscriber
import com.jess.arms.base.BaseViewActivity
import com.jess.arms.bean.BaseEventBusBean
import com.jess.arms.integration.EventBusManager
import com.obdatra.xiche.R
import com.obdatra.xiche.adapter.SelectCountryAndCodeAdapter
import com.obdatra.xiche.api
import com.obdatra.xiche.bean.Bran
import com.obdatra.xiche.ui.garage.SectionDecoration
import com.obdatra.xiche.util.PinyinComparator
import com.obdatra.xiche.util.PinyinTool
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashSet

class RegionActivity : BaseViewActivity() {

    /**
     * Created on first use; a tap posts the tapped entry under event code 9999 for a listener
     * elsewhere, then closes this screen.
     */
    private val adapter by lazy {
        SelectCountryAndCodeAdapter().apply {
            setOnItemClickListener { adapter, _, position ->
                EventBusManager.getInstance().post(BaseEventBusBean(9999, getItem(position)))
                finish()
            }
        }
    }
    private val customItemDecoration by lazy { SectionDecoration(this) }


    override fun getContentViewId(): Int {
        return R.layout.activity_vehicle_model
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.baseRecyclerView).adapter = adapter
        findViewById<RecyclerView>(R.id.baseRecyclerView).addItemDecoration(customItemDecoration)
        // The side bar reports a letter, and the list scrolls to the first entry with that
        // initial, using the adapter's current data, which is the sorted list from setNewData.
        findViewById<SideBar>(R.id.sideBar).setOnTouchingLetterChangedListener { s ->
            findViewById<RecyclerView>(R.id.baseRecyclerView)
                    .scrollToPosition(getSideBarIndex(adapter.data, s))
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        api.commonRegionList()
                .compose(getDefaultTransformer())
                .subscribe(object : BaseHttpErrorHandleSubscriber<List<Bran>>(this) {
                    override fun onSuccess(data: List<Bran>) {
                        commonFilledData(data)
                    }
                })
    }

    /**
     * Changes the given entries in place, setting sortLetters and indexTag, and then sorts the
     * list itself.
     */
    fun commonFilledData(data: List<Bran>) {
        // 汉字转换成拼音
        var sortString: String
        val sortList = ArrayList<String>()
        for (i in data.indices) {
            // Entries with an empty name get no sort key and add no letter to the bar.
            if (TextUtils.isEmpty(data[i].name)) {
                continue
            }
            sortString = PinyinTool.getInstance().toPinYin(data[i].name.trim(), "#", PinyinTool.Type.FIRSTUPPER)

            data[i].sortLetters = sortString
            //拿到拼音首字母
            sortString = sortString.substring(0, 1)
            // The first character of the converted string becomes the section tag, e.g. a key
            // starting with B gives the tag B.
            data[i].indexTag = sortString

            sortList.add(data[i].indexTag)
        }
        // 根据a-z进行排序
        Collections.sort(data, PinyinComparator())
        //去除重复的字母
        val letters = ArrayList<String>(LinkedHashSet(sortList))
        // The LinkedHashSet removed duplicate letters; this then orders them so @ comes first and
        // # last, e.g. [B, #, A] becomes [A, B, #].
        letters.sortWith(Comparator { s1, s2 -> compareLetters(s1, s2) })

        setNewData(data, letters)

    }


    /**
     * Comparator for bar letters: @ sorts before the other letters and # after them, and
     * everything else uses plain string order.
     */
    private fun compareLetters(s1: String?, s2: String?): Int {
        return when {
            "@" == s1 || "#" == s2 -> {
                -1
            }
            "#" == s1 || "@" == s2 -> {
                1
            }
            else -> {
                s1!!.compareTo(s2!!)
            }
        }
    }

    /**
     * The decoration, side bar and adapter all receive the same sorted data, so section headers
     * and jump positions line up.
     */
    private fun setNewData(data: List<Bran>, letters: ArrayList<String>) {
        customItemDecoration.setData(data)
        findViewById<SideBar>(R.id.sideBar).setData(letters)
        adapter.setNewInstance(data.toMutableList())
    }

    /**
     * Scans in order and returns the first position whose indexTag matches the letter, or 0 when
     * none matches, so an unknown letter scrolls to the top.
     */
    private fun getSideBarIndex(data: List<Bran>, text: String): Int {
        data.indices
                .filter { data[it].indexTag == text }
                .forEach { return it }
        return 0
    }

    override fun getTopBarTitle(): String {
        return "选择城市"
    }

}
