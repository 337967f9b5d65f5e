/*
 * Binds the header row's search field, clear button, select-all checkbox and selection label to a
 * HeaderState, and reports user input back through two callbacks. Listeners are attached once in
 * init. bind() raises ignoreTextChanges while it writes the state, so its own setText does not
 * call onQueryChanged.
 */
package com.r7.ucall.ui.call.call.meeting_call_list

import android.text.Editable
import android.text.TextWatcher

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.r7.ucall.databinding.ItemMeetingCallHeaderBinding

class MeetingCallHeaderHolder(
    private val binding: ItemMeetingCallHeaderBinding,
    private val onQueryChanged: (String) -> Unit,
    private val onToggleSelectAll: () -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    // Suppresses query callbacks while bind() updates the search field
    private var ignoreTextChanges = false

    init {
        binding.ibClear.setOnClickListener {
            // Setting empty text triggers afterTextChanged, which hides this button and reports an
            // empty query.
            if (binding.etSearch.text.isNullOrEmpty().not()) binding.etSearch.setText("")
        }

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (ignoreTextChanges) return
                val q = s?.toString().orEmpty()
                binding.ibClear.isVisible = q.isNotEmpty()
                onQueryChanged(q)
            }

        })

        binding.ivCheckAll.setOnClickListener {
            onToggleSelectAll()
        }
    }

    fun bind(state: MeetingCallHeaderAdapter.HeaderState) {
        ignoreTextChanges = true

        // Rewriting only on a difference keeps the cursor where the user left it. When the text is
        // replaced, the cursor moves to the end, for example to position 3 for "abc".
        if (binding.etSearch.text.toString() != state.query) {
            binding.etSearch.setText(state.query)
            binding.etSearch.setSelection(state.query.length)
        }
        binding.ibClear.isVisible = state.query.isNotEmpty()

        binding.ivCheckAll.isChecked = state.isAllSelected
        binding.ivCheckAll.isEnabled = state.checkAllEnabled
        binding.tvParticipantsSelected.text = state.selectedText

        ignoreTextChanges = false
    }
}
