/*
 * After a vertical swipe and the base listener's own handling, hides the keyboard and the search
 * field's cursor.
 */
package com.r7.ucall.ui.home.search

import androidx.fragment.app.FragmentActivity
import com.r7.ucall.utils.OnSwipeTouchListener
import com.r7.ucall.utils.keyboard.KeyboardUtils

class SearchSwipeTouchListener4(
    private val fragment: SearchFragment,
    activity: FragmentActivity?
) : OnSwipeTouchListener(activity) {
    /**
     * The safe calls skip the cursor change when mBinding is null, so only the keyboard is hidden
     * then.
     */
    override fun onSwipeTop() {
        super.onSwipeTop()
        KeyboardUtils.hideKeyboard(fragment.activity)
        fragment.mBinding?.etSearch?.isCursorVisible = false
    }

    override fun onSwipeBottom() {
        super.onSwipeBottom()
        KeyboardUtils.hideKeyboard(fragment.activity)
        fragment.mBinding?.etSearch?.isCursorVisible = false
    }
}
