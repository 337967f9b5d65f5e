// Stand-in for com.andrognito.pinlockview.PinLockView (PinLockView library, not served by the
// registry this build uses). A keypad of the digits 0-9 and a delete key: it collects the digits
// of a PIN of pinLength digits, shows the count on the attached IndicatorDots and tells the
// PinLockListener.
package com.andrognito.pinlockview

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Stands in for the PIN keypad: it lays out rows 1-9 and a last row of blank, 0 and delete,
 * collects taps in pin, mirrors the count on any attached IndicatorDots and tells the listener.
 * Unlike the library, whose PinLockView extends RecyclerView, this one is a LinearLayout of
 * TextViews, and attrs reach only LinearLayout, so the library's own XML attributes, such as the
 * PIN length, are ignored.
 */
class PinLockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** Number of digits of a complete PIN. */
    var pinLength: Int = DEFAULT_PIN_LENGTH
        set(value) {
            field = value
            indicatorDots?.pinLength = value
            resetPinLockView()
        }

    private val pin = StringBuilder()
    private var pinLockListener: PinLockListener? = null
    private var indicatorDots: IndicatorDots? = null
    private val deleteKey: ImageView

    init {
        orientation = VERTICAL
        val rows = listOf(listOf("1", "2", "3"), listOf("4", "5", "6"), listOf("7", "8", "9"))
        for (row in rows) {
            addView(LinearLayout(context).apply {
                orientation = HORIZONTAL
                row.forEach { digit -> addView(digitKey(digit), keyLayoutParams()) }
            }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        deleteKey = ImageView(context).apply {
            setImageResource(android.R.drawable.ic_input_delete)
            scaleType = ImageView.ScaleType.CENTER
            contentDescription = "Delete"
            isClickable = true
            setOnClickListener { deleteDigit() }
        }
        addView(LinearLayout(context).apply {
            orientation = HORIZONTAL
            addView(View(context), keyLayoutParams())
            addView(digitKey("0"), keyLayoutParams())
            addView(deleteKey, keyLayoutParams())
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** Shows the number of digits typed on the dots. */
    fun attachIndicatorDots(indicatorDots: IndicatorDots) {
        this.indicatorDots = indicatorDots
        indicatorDots.pinLength = pinLength
        indicatorDots.updateDot(pin.length)
    }

    fun setPinLockListener(pinLockListener: PinLockListener?) {
        this.pinLockListener = pinLockListener
    }

    fun setShowDeleteButton(showDeleteButton: Boolean) {
        deleteKey.visibility = if (showDeleteButton) View.VISIBLE else View.INVISIBLE
    }

    /** Clears the digits typed so far. */
    fun resetPinLockView() {
        pin.setLength(0)
        indicatorDots?.updateDot(0)
    }

    private fun typeDigit(digit: String) {
        // Digits past a complete PIN are ignored until the view is reset.
        if (pin.length >= pinLength) return
        pin.append(digit)
        indicatorDots?.updateDot(pin.length)
        if (pin.length == pinLength) {
            pinLockListener?.onComplete(pin.toString())
        } else {
            pinLockListener?.onPinChange(pin.length, pin.toString())
        }
    }

    private fun deleteDigit() {
        if (pin.isEmpty()) return
        pin.setLength(pin.length - 1)
        indicatorDots?.updateDot(pin.length)
        if (pin.isEmpty()) {
            pinLockListener?.onEmpty()
        } else {
            pinLockListener?.onPinChange(pin.length, pin.toString())
        }
    }

    private fun digitKey(digit: String): TextView = TextView(context).apply {
        text = digit
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
        isClickable = true
        setOnClickListener { typeDigit(digit) }
    }

    private fun keyLayoutParams(): LayoutParams {
        val height = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, KEY_HEIGHT_DP, resources.displayMetrics
        ).toInt()
        return LayoutParams(0, height, 1f)
    }

    private companion object {
        const val DEFAULT_PIN_LENGTH = 4
        const val KEY_HEIGHT_DP = 64f
    }
}
