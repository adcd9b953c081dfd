/*
 * Binds map search PoiItem results to rows that show the place title and a composed address.
 */
package com.obdatra.xiche.adapter

import com.amap.api.services.core.PoiItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obdatra.xiche.R

class MapListAdapter:BaseQuickAdapter<PoiItem,BaseViewHolder>(R.layout.base_address_layout1){
    override fun convert(holder: BaseViewHolder, item: PoiItem) {
        holder.apply {
            setText(R.id.name,item.title)
                .setText(R.id.addressInfo,item.cityName+item.adName+item.snippet)
        }
    }

}
