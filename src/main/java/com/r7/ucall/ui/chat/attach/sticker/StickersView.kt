/*
 * A vertical sticker picker made of a horizontal category strip above a ViewPager2 with one
 * sticker page per category, and a "Recents" category always kept at index 0. Tapping a category
 * moves the pager to it, and turning a page highlights the matching category, so the two stay in
 * step. The pager adapter holds the same list object as stickersList. That is why updates change
 * the list in place rather than replacing it. A long-press preview with a sticker stops pager
 * swiping, and a preview with null turns swiping back on.
 */
package com.r7.ucall.ui.chat.attach.sticker

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.r7.ucall.MainApp
import com.r7.ucall.databinding.LayoutStickersBinding
import com.r7.ucall.models.Sticker
import com.r7.ucall.models.StickerCategory
import com.r7.ucall.ui.chat.attach.sticker.category.StickerCategoryAdapter

class StickersView(
    context: Context,
    private var stickersList: ArrayList<StickerCategory>,
    private val onStickerClicked: (sticker: Sticker?) -> Unit,
    private val onStickerLongClicked: (sticker: Sticker?) -> Unit
) : LinearLayout(context) {

    /**
     * This is declared before binding and the init block, but the lambda only reads binding when
     * it runs, which is after init.
     */
    private val adapter = StickerCategoryAdapter { position: Int ->
        binding.viewPager.currentItem = position
    }

    private lateinit var binding: LayoutStickersBinding

    init {
        binding = LayoutStickersBinding.inflate(LayoutInflater.from(context), this)
        orientation = VERTICAL
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        addRecentsCategory()
        initCategoriesRecycler()
        initViewPager(stickersList)
    }

    private fun addRecentsCategory() {
        // Any existing Recents entry is removed first so repeated calls never stack up. For
        // example, ["Recents", "Animals"] becomes ["Animals"], and then a fresh Recents is put in
        // front of it.
        if (stickersList.size > 0 && stickersList[0].name == "Recents") {
            stickersList.removeAt(0)
        }
        // Uses the saved favourites when they exist, and otherwise the default Recents category.
        stickersList.add(0, MainApp.enterpriseSharedPreferences.stickersLikeObject ?: StickerCategory.getRecentsStickerCategory())
    }

    fun updateStickers(newStickersList: List<StickerCategory>) {
        // The list is cleared and refilled rather than reassigned, because the pager adapter reads
        // this same list object.
        stickersList.clear()
        stickersList.addAll(newStickersList)
        addRecentsCategory()
        // The category strip gets a copy taken at this moment, so it must be refreshed on every
        // change.
        adapter.updateData(stickersList.toList())
        binding.viewPager.adapter?.notifyDataSetChanged()
        selectFirstCategory()
    }

    fun updateRecentsCategory() {
        // Recents is only rebuilt when another page is showing, so the page the user is looking at
        // is never changed under them.
        if (binding.viewPager.currentItem != 0 && stickersList.size > 0 && stickersList[0].name == "Recents") {
            stickersList[0].list.clear()
            stickersList[0].list.addAll(MainApp.enterpriseSharedPreferences.stickersLikeObject?.list ?: listOf())
            binding.viewPager.adapter?.notifyItemChanged(0)
        }
    }

    private fun initCategoriesRecycler() {
        adapter.updateData(stickersList.toList())
        binding.rvCategories.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.rvCategories.adapter = adapter
    }

    private fun initViewPager(stickersList: List<StickerCategory>) {
        val adapter = StickersViewPagerAdapter(
            stickersList,
            onStickerClicked
        ) { sticker -> showSticker(sticker) }
        binding.viewPager.adapter = adapter
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // This is the category strip adapter, not the local pager adapter that shares its
                // name inside this method.
                this@StickersView.adapter.updateSelected(position)
            }
        })
        selectFirstCategory()
    }

    private fun showSticker(sticker: Sticker?) {
        onStickerLongClicked.invoke(sticker)
        // Swiping between pages is off while a sticker is being previewed, and a null sticker
        // turns it back on.
        binding.viewPager.isUserInputEnabled = sticker == null
    }

    private fun selectFirstCategory() {
        (binding.viewPager.adapter as? StickersViewPagerAdapter)?.run {
            // Opens Recents when it has stickers and the first real category when it is empty. For
            // example, 0 recent stickers selects page 1.
            val position = if (numberOfRecentStickers() > 0) 0 else 1
            binding.viewPager.currentItem = position
        }
    }
}
