package com.r7.ucall.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The rows the main screen's lists show. */
object Home {

    /** The rows a list shows, laid out as on a screen. */
    fun rows(list: RecyclerView): List<View> {
        list.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY)
        )
        list.layout(0, 0, 1080, 2400)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** The row whose [textId] view shows [text], or null. */
    fun row(list: RecyclerView, textId: Int, text: String): View? =
        rows(list).firstOrNull { it.findViewById<TextView>(textId)?.text?.toString() == text }
}
