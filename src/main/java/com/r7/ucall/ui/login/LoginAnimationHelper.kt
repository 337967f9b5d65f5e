/*
 * Watches the login screen's root layout to guess whether the soft keyboard is open. It then
 * animates the logo and server name between a large centred layout and a compact top row. Each
 * global layout pass compares the visible window frame with the root view height. A change in the
 * result posts a switch to the compact or full layout. The two flags keep repeated layout passes
 * from restarting the same animation.
 */
package com.r7.ucall.ui.login

import android.content.res.Resources
import android.graphics.Rect
import android.view.animation.DecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityLoginBinding

class LoginAnimationHelper(
    private val binding: ActivityLoginBinding
) {

    /**
     * Keyboard state from the last layout pass; only a change in it triggers a transition.
     */
    private var isKeyboard = false

    /**
     * Whether the compact layout is applied, so each transition method runs at most once per
     * direction.
     */
    private var isCompact = false


    /**
     * Call once after the binding is inflated, since each call adds another listener that stays
     * for the life of the view tree.
     */
    fun setupKeyboardListener() {

        binding.rootContainer.viewTreeObserver.addOnGlobalLayoutListener {

            val r = Rect()
            binding.rootContainer.getWindowVisibleDisplayFrame(r)

            // Rows hidden from the visible frame, mostly by the keyboard. Example: root 2400 px,
            // visible 1500 px, gives 900 px. That is above 150 dp, which is 450 px at density 3,
            // so the keyboard counts as shown.
            val heightDiff = binding.rootContainer.rootView.height - r.height()

            val keyboardNow =
                heightDiff > getDp(150)

            if (keyboardNow == isKeyboard) return@addOnGlobalLayoutListener

            isKeyboard = keyboardNow

            // Posting moves the layout param changes out of the current layout callback onto the
            // next pass of the main thread queue.
            binding.rootContainer.post {

                if (keyboardNow) {
                    transitionToEnd()
                } else {
                    transitionToStart()
                }
            }
        }
    }


    /**
     * Compact layout: a 30 dp logo pinned top-start under the no-connection bar, with the server
     * name beside it.
     */
    private fun transitionToEnd() {

        if (isCompact) return
        isCompact = true

        // Must run before the params change, so ChangeBounds records the old bounds and animates
        // to the new ones.
        beginTransition()

        // logo
        binding.ivLogo.updateLayoutParams<ConstraintLayout.LayoutParams> {

            width = getDp(30)
            height = getDp(30)

            topMargin = getDp(10)

            marginStart = getDp(16)

            startToStart =
                ConstraintLayout.LayoutParams.PARENT_ID

            // Clearing the end constraint drops the centring used by the full layout, so the logo
            // sticks to the start.
            endToEnd = ConstraintLayout.LayoutParams.UNSET

            endToStart = ConstraintLayout.LayoutParams.UNSET

            topToBottom = R.id.rl_no_connection

            topToTop = ConstraintLayout.LayoutParams.UNSET

            bottomToBottom = ConstraintLayout.LayoutParams.UNSET
        }

        // name
        binding.tvServer.updateLayoutParams<ConstraintLayout.LayoutParams> {

            // The name sits between the logo's end and the language button, and its other anchors
            // are cleared so old constraints do not pull against these.
            width = ConstraintLayout.LayoutParams.WRAP_CONTENT
            height = getDp(30)


            topMargin = 0
            marginStart = 0
            marginEnd = 0

            // start aligned with logo END
            startToEnd = R.id.iv_logo

            // top aligned with logo
            topToTop = R.id.iv_logo

            // left to language button
            endToStart = R.id.tv_language

            startToStart = ConstraintLayout.LayoutParams.UNSET

            endToEnd = ConstraintLayout.LayoutParams.UNSET

            topToBottom = ConstraintLayout.LayoutParams.UNSET

            bottomToBottom = ConstraintLayout.LayoutParams.UNSET
        }
    }


    /**
     * Full layout: a 90 dp logo centred 44 dp below the no-connection bar, with the name centred 8
     * dp under it.
     */
    private fun transitionToStart() {

        if (!isCompact) return
        isCompact = false

        beginTransition()

        // logo
        binding.ivLogo.updateLayoutParams<ConstraintLayout.LayoutParams> {

            width = getDp(90)
            height = getDp(90)

            topMargin = getDp(44)

            marginStart = 0

            startToStart =
                ConstraintLayout.LayoutParams.PARENT_ID

            endToEnd =
                ConstraintLayout.LayoutParams.PARENT_ID

            endToStart = ConstraintLayout.LayoutParams.UNSET

            topToBottom = R.id.rl_no_connection

            topToTop = ConstraintLayout.LayoutParams.UNSET

            bottomToBottom = ConstraintLayout.LayoutParams.UNSET
        }

        // name
        binding.tvServer.updateLayoutParams<ConstraintLayout.LayoutParams> {

            width = ConstraintLayout.LayoutParams.WRAP_CONTENT
            height = getDp(30)

            topMargin = getDp(8)

            marginStart = 0
            marginEnd = 0

            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID

            topToBottom = R.id.iv_logo

            // The compact-mode anchors to the logo and language button are cleared, or they would
            // fight the parent centring.
            startToEnd = ConstraintLayout.LayoutParams.UNSET
            endToStart = ConstraintLayout.LayoutParams.UNSET

            topToTop = ConstraintLayout.LayoutParams.UNSET
            bottomToBottom = ConstraintLayout.LayoutParams.UNSET
        }
    }


    private fun beginTransition() {

        TransitionManager.beginDelayedTransition(
            binding.rootContainer,
            ChangeBounds().apply {

                // ChangeBounds animates size and position over 250 ms, slowing toward the end.
                duration = 250
                interpolator = DecelerateInterpolator()

            }
        )
    }

    /**
     * Uses system display metrics rather than the activity's, and truncates. For example, 150 dp
     * at density 2.75 gives 412.5, which becomes 412 px.
     */
    private fun getDp(dp: Int): Int {

        return (dp *
                Resources.getSystem()
                    .displayMetrics.density
                ).toInt()
    }
}
