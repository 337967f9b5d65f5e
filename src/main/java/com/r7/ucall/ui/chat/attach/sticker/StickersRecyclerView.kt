/*
 * A sticker grid RecyclerView that always gets a CustomGLManager built with the given span count,
 * and forwards scroll locking to that manager through canScroll.
 */
package com.r7.ucall.ui.chat.attach.sticker

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.ui.chat.attach.sticker.sheet.StickersAdapter
import com.r7.ucall.widget.CustomGLManager

class StickersRecyclerView(context: Context, spanCount: Int) : RecyclerView(context) {

    init {
        layoutManager = CustomGLManager(context, spanCount)
    }

    /**
     * The cast requires that a StickersAdapter has been set; any other adapter, or none, makes
     * this getter throw.
     */
    override fun getAdapter() = super.getAdapter() as StickersAdapter

    fun canScroll(canScroll: Boolean) {
        (layoutManager as? CustomGLManager)?.setCanScroll(canScroll)
    }
}
