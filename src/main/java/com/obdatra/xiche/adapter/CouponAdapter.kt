/*
 * Binds each CouponBean to a coupon_layout_item row, showing its value, coupon type and user type.
 * The background image is chosen from the coupon's usedStatus.
 */
package com.obdatra.xiche.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.obdatra.xiche.R
import com.obdatra.xiche.bean.CouponBean

class CouponAdapter :BaseQuickAdapter<CouponBean,BaseViewHolder>(R.layout.coupon_layout_item){
    override fun convert(holder: BaseViewHolder, item: CouponBean) {
        holder.apply {
            setText(R.id.value,item.value.toString())
                .setText(R.id.couponTypeValue,item.couponTypeValue)
                .setText(R.id.view,item.userTypeValue)
            val iv: ImageView = getView(R.id.ivlogo)
            // Only usedStatus 0, 1 and 2 pick an image. Any other value sets nothing, so the image
            // stays as it was.
            when(item.usedStatus){
                0->{iv.setImageResource(R.mipmap.icon_bg1)}
                1->{iv.setImageResource(R.mipmap.icon_bg2)}
                2->{iv.setImageResource(R.mipmap.icon_bg3)}
            }
        }
    }

}
