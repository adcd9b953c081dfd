/*
 * Binds MessageBean items to rows that show the title, creation time and content as plain text.
 */
package com.obdatra.xiche.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obdatra.xiche.R
import com.obdatra.xiche.bean.MessageBean

class MessageAdapter:BaseQuickAdapter<MessageBean,BaseViewHolder>(R.layout.message_item_layout){
    override fun convert(holder: BaseViewHolder, item: MessageBean) {
        holder.apply {
            setText(R.id.title,item.title)
                .setText(R.id.time,item.createTime)
                .setText(R.id.content,item.content)
        }
    }
}
