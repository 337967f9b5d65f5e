/*
 * Wraps a fixed fragment as a function that returns it on every call.
 */
package com.r7.ucall.ui.home.recent

import androidx.fragment.app.Fragment

private class FragmentSupplier(
    private val fragment: Fragment
) : () -> Fragment {
    override operator fun invoke() = fragment
}
