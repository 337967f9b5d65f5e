package com.r7.ucall.ui.home.calls

import androidx.fragment.app.FragmentActivity
import com.r7.ucall.utils.OnSwipeTouchListener
import com.r7.ucall.utils.keyboard.KeyboardUtils

class UsersSwipeTouchListener(
    private val fragment: CallsFragment,
    activity: FragmentActivity?
) : OnSwipeTouchListener(activity) {
    /**
     * A swipe up or down over the search results ends text entry: the keyboard and the search
     * field's cursor are hidden.
     */
    override fun onSwipeTop() {
        super.onSwipeTop()
        KeyboardUtils.hideKeyboard(fragment.activity)
        // Nothing changes once mBinding is null.
        fragment.mBinding?.etSearch?.isCursorVisible = false
    }

    override fun onSwipeBottom() {
        super.onSwipeBottom()
        KeyboardUtils.hideKeyboard(fragment.activity)
        fragment.mBinding?.etSearch?.isCursorVisible = false
    }
}
