/*
 * Shows a list of Bran items in select_country_item cells, binding only each item's name to the
 * name view.
 */
package com.obdatra.xiche.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obdatra.xiche.R
import com.obdatra.xiche.bean.Bran

class SelectCountryAndCodeAdapter : BaseQuickAdapter<Bran, BaseViewHolder>(R.layout.select_country_item) {
    override fun convert(holder: BaseViewHolder, item: Bran) {
        holder.setText(R.id.name, item.name)
    }
}
