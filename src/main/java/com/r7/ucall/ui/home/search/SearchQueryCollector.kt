package com.r7.ucall.ui.home.search

import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.r7.ucall.utils.extensions.textChanges
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce

// Pushes the debounced search text to the view model and toggles the clear button.
@kotlin.OptIn(FlowPreview::class)
suspend fun SearchFragment.collectSearchQuery() = lifecycleScope.launchWhenStarted{
    // Only text left unchanged for 500 ms is pushed, and collectLatest cancels the previous
    // handler when newer text arrives.
    mBinding?.etSearch?.textChanges()?.debounce(500L)?.collectLatest { text ->
        viewModel.currentQuery = text.toString()
        mBinding?.ibClear?.isVisible = !text.isNullOrEmpty()
        handleTextChanged()
    }
}
