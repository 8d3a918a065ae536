/*
 * Row of the programme guide (activity_guide's time scale, item_guide_row's programme blocks).
 * Each child carries its time span as its tag, a kotlin.Pair of start and end millis, and is
 * placed horizontally in proportion to where that span falls between setWindowStart and
 * setWindowEnd, cut at both edges, over the full height of the row. A child without such a tag
 * spans the whole window. Children keep a small gap on their right so neighbouring blocks stay
 * apart.
 */
package com.lorromex.samiptv

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup

class TimelineLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    private var startMs = 0L
    private var endMs = 0L
    private val gapPx = (2 * resources.displayMetrics.density).toInt()

    fun setWindowStart(ms: Long) {
        startMs = ms
        requestLayout()
    }

    fun setWindowEnd(ms: Long) {
        endMs = ms
        requestLayout()
    }

    /** Left and right edge of the child inside a row of the given width. */
    private fun spanOf(child: View, width: Int): IntArray {
        val length = endMs - startMs
        val tag = child.tag as? Pair<*, *>
        val from = (tag?.first as? Long) ?: startMs
        val to = (tag?.second as? Long) ?: endMs
        if (length <= 0L) return intArrayOf(0, width)
        val left = ((from.coerceIn(startMs, endMs) - startMs) * width / length).toInt()
        val right = ((to.coerceIn(startMs, endMs) - startMs) * width / length).toInt()
        return intArrayOf(left, maxOf(left, right - gapPx))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        var height = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) MeasureSpec.getSize(heightMeasureSpec) else 0
        if (height == 0) {
            // Without a fixed height the row is as tall as its tallest child.
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child.visibility == View.GONE) continue
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                height = maxOf(height, child.measuredHeight)
            }
            height = resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec)
        }
        val innerWidth = maxOf(0, width - paddingLeft - paddingRight)
        val innerHeight = maxOf(0, height - paddingTop - paddingBottom)
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val span = spanOf(child, innerWidth)
            child.measure(
                MeasureSpec.makeMeasureSpec(span[1] - span[0], MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY)
            )
        }
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val innerWidth = maxOf(0, r - l - paddingLeft - paddingRight)
        val innerHeight = maxOf(0, b - t - paddingTop - paddingBottom)
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val span = spanOf(child, innerWidth)
            child.layout(paddingLeft + span[0], paddingTop, paddingLeft + span[1], paddingTop + innerHeight)
        }
    }
}
