package com.r7.ucall.ui.call.call.call_utils

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageButton
import com.r7.ucall.R

/**
 * Round button of the call controls: an icon on a circle that is filled while the function it
 * switches (camera, microphone, speaker) is on and dimmed while it is off.
 */
class RoundIconButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageButton(context, attrs, defStyleAttr) {

    var isActive: Boolean = true
        private set

    init {
        scaleType = ImageView.ScaleType.CENTER
        val a = context.obtainStyledAttributes(attrs, R.styleable.RoundIconButton, defStyleAttr, 0)
        try {
            val icon = a.getResourceId(R.styleable.RoundIconButton_RoundButtonIcon, 0)
            val active = a.getBoolean(R.styleable.RoundIconButton_RoundButtonIsActive, true)
            setIconAndBackground(icon, active)
        } finally {
            a.recycle()
        }
    }

    /**
     * An icon of 0 keeps the current one.
     */
    fun setIconAndBackground(@DrawableRes icon: Int, isActive: Boolean) {
        if (icon != 0) setImageResource(icon)
        this.isActive = isActive
        setBackgroundResource(
            if (isActive) R.drawable.rounded_button else R.drawable.rounded_button_call_fragment_inactive
        )
    }
}
