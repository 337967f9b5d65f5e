package com.r7.ucall.ui.home.users

import com.r7.ucall.utils.extensions.textChanges
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce

// Pushes the debounced text of the contacts search field to the view model, which hands it on to
// the page shown. Returns at once when the view is gone.
@kotlin.OptIn(FlowPreview::class)
internal suspend fun searchQueryCollector(fragment: UsersFragment) {
    fragment.binding?.etSearch?.textChanges()?.debounce(500L)?.collectLatest { text ->
        fragment.viewModel.setQuery(text?.toString() ?: "")
    }
}
