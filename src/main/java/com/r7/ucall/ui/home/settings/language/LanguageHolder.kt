/*
 * Binds one language row: shows the English and native names, shows the check mark only when the
 * model is selected, and reports clicks on the whole row back to the caller.
 */
package com.r7.ucall.ui.home.settings.language

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.databinding.ItemLanguageBinding

class LanguageHolder(
    private val binding: ItemLanguageBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(data: LanguageModel, onClickListener: (LanguageModel) -> Unit) {
        binding.apply {
            tvNameLanguageEnglish.text = data.nameOnEnglish
            tvNameLanguageNative.text = data.nativeName
            if (data.isSelect) {
                ivSelect.visibility = View.VISIBLE
            } else {
                ivSelect.visibility = View.GONE
            }
        }
        // Reassigned on every bind, since a recycled view may show another model.
        itemView.setOnClickListener {
            onClickListener(data)
        }
    }

}
