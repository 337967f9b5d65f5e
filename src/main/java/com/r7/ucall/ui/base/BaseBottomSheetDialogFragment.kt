/*
 * Bottom sheet base that inflates its views with the user's saved theme and pads its content above
 * the navigation bar.
 */
package com.r7.ucall.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.r7.ucall.R
import com.r7.ucall.utils.themes.ThemeHelper

open class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {
    override fun getTheme(): Int = R.style.BottomSheetDialogAttachments

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        val savedTheme = ThemeHelper.getSavedTheme(requireContext())
        // Wrapping the cloned inflater in a ContextThemeWrapper makes every view this fragment
        // inflates use the saved theme.
        return inflater.cloneInContext(ContextThemeWrapper(requireContext(), savedTheme.resID))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view.parent as? View)?.fitsSystemWindows = false
        // Keep the initial paddings and add the navigation bar inset at the bottom
        val paddingLeft = view.paddingLeft
        val paddingTop = view.paddingTop
        val paddingRight = view.paddingRight
        val paddingBottom = view.paddingBottom
        // The paddings are captured once, outside the listener, so each insets dispatch recomputes
        // from the originals instead of adding the inset again.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            v.setPadding(
                paddingLeft,
                paddingTop,
                paddingRight,
                paddingBottom + navigationBarInsets.bottom
            )

            // Returning CONSUMED keeps these insets from reaching child views.
            WindowInsetsCompat.CONSUMED
        }
        // Triggers a first insets pass so the padding is applied right away.
        ViewCompat.requestApplyInsets(view)
    }
}
