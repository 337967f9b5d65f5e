/*
 * Pairs a fragment with an integer type tag and optional typed data, which is null by default.
 */
package com.r7.ucall.ui.chat.details_of_reading

import androidx.fragment.app.Fragment

data class TypedFragment<T>(
    val fragment: Fragment,
    val type: Int,
    val data: T? = null
)
