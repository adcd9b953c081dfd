/*
 * Leaves a 28dp gap above each row that starts a new indexTag group and paints a grey band with
 * that tag in it. The list given to setData must match the adapter's rows in the same order,
 * because adapter positions index straight into it.
 */
package com.obdatra.xiche.ui.garage

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obdatra.xiche.bean.Bran
import com.qmuiteam.qmui.util.QMUIDisplayHelper

/**
 * Draws a header with the row's indexTag above the first row of each letter.
 */
class SectionDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private var data: List<Bran> = emptyList()
    private val height = QMUIDisplayHelper.dp2px(context, 28)
    private val background = Paint().apply { color = Color.parseColor("#f2f2f2") }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textSize = QMUIDisplayHelper.sp2px(context, 14).toFloat()
    }

    fun setData(data: List<Bran>) {
        this.data = data
    }

    /**
     * True for position 0 and for any row whose tag differs from the row above, e.g. tags A, A, B
     * mark positions 0 and 2; positions outside the data, such as -1 for a view with no position,
     * give false.
     */
    private fun isSectionStart(position: Int) =
        position in data.indices && (position == 0 || data[position].indexTag != data[position - 1].indexTag)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (isSectionStart(parent.getChildAdapterPosition(view))) outRect.top = height
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (isSectionStart(position)) {
                // The band fills the gap that getItemOffsets reserved, from height px above the
                // child down to its top.
                val top = (child.top - height).toFloat()
                c.drawRect(0f, top, parent.width.toFloat(), child.top.toFloat(), background)
                // The text starts half a band height from the left edge, and its baseline sits 70%
                // of the way down the band.
                c.drawText(data[position].indexTag, height / 2f, top + height * 0.7f, textPaint)
            }
        }
    }
}
