/*
 * Material button that adapts to its own width compared with the screen width. Narrow buttons show
 * only the icon, mid-width ones put the icon above the text, and wider ones put it at the start. A
 * hidden label waits in previousText until the button widens, and each change is posted so it runs
 * after the current size pass.
 */
package com.r7.ucall.ui.call.call.bottom_sheet_fragment

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import com.r7.ucall.R

class MeetingBottomSheetDialogButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.borderlessButtonStyle
) : MaterialButton(context, attrs, defStyleAttr) {

    private var previousText: CharSequence? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        if (w == 0) return

        val screenWidthPx = Resources.getSystem().displayMetrics.widthPixels
        val ratio = w.toFloat() / screenWidthPx.toFloat()

        // On a 1080 px screen, a 300 px button gives 0.28 and drops its text. A 500 px button
        // gives about 0.46 and gets the icon on top, while 700 px gives 0.65 and puts the icon at
        // the start.
        when {
            ratio <= 0.33f -> applyWithoutText()
            ratio <= 0.5f -> applyIconTop()
            else -> applyIconLeft()
        }

        requestLayout()
        invalidate()
    }

    /**
     * While the label is empty, as in the icon-only state, new text is held in previousText
     * instead of shown, so it appears once the button widens.
     */
    fun setText(newText: String) {
        if (getText().isEmpty()) {
            previousText = newText
        } else {
            super.setText(newText)
        }
    }


    private fun applyWithoutText() {
        post {
            setIconPadding(0)
            if (getText().isNotEmpty()) previousText = getText()
            super.setText("")
        }
    }

    private fun applyIconTop() {
        post {
            if (previousText != null) {
                setText(previousText!!)
                previousText = null
            }

            val padding = resources.getDimensionPixelSize(R.dimen.material_button_icon_padding)
            setIconPadding(padding)
            iconGravity = MaterialButton.ICON_GRAVITY_TEXT_TOP
        }
    }

    private fun applyIconLeft() {
        post {
            if (previousText != null) {
                setText(previousText!!)
                previousText = null
            }

            val padding = resources.getDimensionPixelSize(R.dimen.material_button_icon_padding)
            setIconPadding(padding)
            iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
        }
    }

}
