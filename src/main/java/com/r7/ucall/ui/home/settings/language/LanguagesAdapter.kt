/*
 * Shows the language models as rows and keeps at most one check mark after a click. select clears
 * isSelect on every checked model and redraws those rows, then sets and redraws the clicked one.
 * The flags live on the shared model objects, so the list itself holds the selection state.
 */
package com.r7.ucall.ui.home.settings.language

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.databinding.ItemLanguageBinding

class LanguagesAdapter(
    val list: List<LanguageModel>,
    private val onClickListener: (LanguageModel) -> Unit,

    ) : RecyclerView.Adapter<LanguageHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageHolder {
        val binding = ItemLanguageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LanguageHolder(binding)
    }

    override fun onBindViewHolder(holder: LanguageHolder, position: Int) {
        holder.bind(list[position], onClickListener)
    }

    fun select(item: LanguageModel) {
        list.forEach {
            if (it.isSelect) {
                it.isSelect = false
                notifyItemChanged(list.indexOf(it))
            }
        }
        item.isSelect = true
        updateItem(item)
    }

    private fun updateItem(item: LanguageModel) {
        // Matched by both locale and region because pt appears twice; pt/BR resolves only to the
        // Brazilian row.
        val i = list.indexOfFirst { it.localeCode == item.localeCode && it.regionCode == item.regionCode }
        if (i != -1) notifyItemChanged(i)
    }

    override fun getItemCount(): Int = list.size
}
