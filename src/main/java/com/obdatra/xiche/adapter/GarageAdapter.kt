/*
 * Binds GarageBean items to rows for a paged list. Each row shows the brand, a licence plate and a
 * colour-plus-type line.
 */
package com.obdatra.xiche.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obdatra.xiche.R
import com.obdatra.xiche.bean.GarageBean

/**
 * The layout can be swapped for another one with the same view ids. LoadMoreModule turns on the
 * library's load-more paging.
 */
class GarageAdapter(val layout :Int = R.layout.garag_layout_item):BaseQuickAdapter<GarageBean,BaseViewHolder>(layout),LoadMoreModule{
    override fun convert(holder: BaseViewHolder, item: GarageBean) {
        holder.apply {
            setText(R.id.name,item.brandName)
                .setText(R.id.licensePlate,item.provincialCapitalName+item.number)
                .setText(R.id.parm,item.colorName+item.typeValue)
        }
    }

}
