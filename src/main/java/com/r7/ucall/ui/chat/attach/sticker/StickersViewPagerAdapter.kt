/*
 * Supplies one page per sticker category, and each page is a StickersRecyclerView grid with its
 * own StickersAdapter and TouchListener. Page views are created empty and filled on bind, which
 * replaces the grid's data with that category's stickers. The column count depends only on the
 * screen width, so every page uses the same grid.
 */
package com.r7.ucall.ui.chat.attach.sticker

import android.util.TypedValue
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.models.Sticker
import com.r7.ucall.models.StickerCategory
import com.r7.ucall.ui.chat.attach.sticker.sheet.StickersAdapter
import com.vanniktech.emoji.R

class StickersViewPagerAdapter(private val stickerCategoriesList: List<StickerCategory>,
                               private val onStickerClicked: (sticker: Sticker?) -> Unit,
                               private val onStickerLongClicked: (sticker: Sticker?) -> Unit)
    : RecyclerView.Adapter<StickersViewPagerAdapter.StickersSheetViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickersSheetViewHolder {
        // Each cell is 66dp wide, and 20dp of the screen width is set aside before dividing. At
        // 1080px wide and density 2.625, that gives (1080 − 52.5) / 173 = 5.94, which is truncated
        // to 5 columns.
        val gridViewItemSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            66f, parent.resources.displayMetrics).toInt()
        val nColumns = ((parent.resources.displayMetrics.widthPixels
                - (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            20f, parent.resources.displayMetrics))) / gridViewItemSize).toInt()
        return StickersSheetViewHolder(StickersRecyclerView(parent.context, nColumns).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            adapter = StickersAdapter().apply {
                submitList(arrayListOf())
            }
            // Each page gets its own listener, so press and long-press state is never shared
            // between pages.
            addOnItemTouchListener(TouchListener(onStickerClicked, onStickerLongClicked))
            val spacing: Int = parent.context.resources.getDimensionPixelSize(R.dimen.emoji_grid_view_spacing)
            setPadding(spacing, spacing, spacing, spacing)
            // Lets stickers scroll into the padded border instead of being cut off at it.
            clipToPadding = false
        })
    }

    override fun onBindViewHolder(holder: StickersSheetViewHolder, position: Int) {
        ((holder.itemView as RecyclerView).adapter as StickersAdapter).replaceData(stickerCategoriesList[position].list)
    }

    override fun getItemCount() = stickerCategoriesList.size

    /**
     * Treats category 0 as Recents, which is where StickersView puts it, and returns 0 when there
     * are no categories.
     */
    fun numberOfRecentStickers() = if (itemCount > 0) stickerCategoriesList[0].list.size else 0

    class StickersSheetViewHolder(itemView: RecyclerView) : RecyclerView.ViewHolder(itemView)
}
