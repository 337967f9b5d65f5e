/*
 * A square dial-pad key whose content and click behaviour are chosen by buttonStyle; the style,
 * label and extra labels can come from XML attributes read once in init. Changing buttonStyle
 * rebuilds the whole key: it clears the children, inflates the layout for that style, installs
 * listeners, looks up the two text views and writes the current values into them. Setting
 * inputValue or additionalInputValues only refreshes its own text view. Input-style keys report
 * text through onInput, and action-style keys report an Action through onAction. Both callbacks
 * are read at click time, so they can be set after construction.
 */
package com.r7.ucall.widget

import android.content.Context
import android.content.res.TypedArray
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.r7.ucall.R

class PhoneButtonView @JvmOverloads constructor(private val context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    enum class ButtonStyle(value: Int) {
        INPUT(0),
        INPUT_MANY_ACTIONS(1),
        ACTION_SEND(2),
        ACTION_CALL(3),
        ACTION_BACKSPACE(4),
    }

    enum class Action {
        SEND_MESSAGE,
        CALL,
        BACKSPACE
    }

    /**
     * The attribute array is recycled in the init block's finally clause, so it is only valid
     * during construction.
     */
    private val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.PhoneButtonView)

    var mainInput: TextView? = null
    var additionalInput: TextView? = null

    var onAction: ((Action) -> Unit)? = null
    var onInput: ((String) -> Unit)? = null

    var buttonStyle: ButtonStyle = ButtonStyle.INPUT
        set(value) {
            field = value
            updateView()
        }

    var inputValue: String = ""
        set(value) {
            field = value
            fillMainInput()
        }

    /**
     * On a many-actions key, these values back the long press: one value is sent directly, and
     * several are offered in a popup menu.
     */
    var additionalInputValues: List<String> = ArrayList()
        set(value) {
            field = value
            fillAdditionalInput()
        }


    /**
     * buttonStyle is assigned last because only its setter inflates the layout. The two earlier
     * assignments find mainInput and additionalInput still null, so their fills do nothing until
     * updateView fills both.
     */
    init {
        try {
            inputValue = array.getString(R.styleable.PhoneButtonView_input) ?: ""
            additionalInputValues = array.getTextArray(R.styleable.PhoneButtonView_additionalInput)?.map { it.toString() } ?: ArrayList<String>()
            // The style attribute is an index into ButtonStyle's declaration order, with
            // defStyleAttr as the fallback index.
            buttonStyle = ButtonStyle.values()[array.getInt(R.styleable.PhoneButtonView_phoneButtonStyle, defStyleAttr)]
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            array.recycle()
        }
    }


    /**
     * The key is forced square by measuring both axes with one spec. For example, width AT_MOST
     * 500 and height EXACTLY 120 give 120x120; exact 300x200 gives 200x200, because the smaller
     * exact side wins.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.EXACTLY) {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec)
        } else if (heightMode == MeasureSpec.AT_MOST && widthMode == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        } else if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            if (widthSize < heightSize) {
                super.onMeasure(widthMeasureSpec, widthMeasureSpec)
            } else {
                super.onMeasure(heightMeasureSpec, heightMeasureSpec)
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    private fun vibrateCompatOneShot(millisecond: Long) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above, the amplitude is 200 on VibrationEffect's scale of 1 to 255;
            // older devices accept only a duration.
            vibrator.vibrate(VibrationEffect.createOneShot(millisecond, 200))
        } else {
            vibrator.vibrate(millisecond)
        }
    }

    private fun inflateView() {
        // The old references and children are dropped first, so findViews cannot pick up views
        // from the previous style's layout.
        mainInput = null
        additionalInput = null
        removeAllViews()
        val inflatedView = when (buttonStyle) {
            ButtonStyle.INPUT -> R.layout.view_phone_button_input
            ButtonStyle.INPUT_MANY_ACTIONS -> R.layout.view_phone_button_input_two_actions
            ButtonStyle.ACTION_SEND -> R.layout.view_phone_button_message
            ButtonStyle.ACTION_CALL -> R.layout.view_phone_button_call
            ButtonStyle.ACTION_BACKSPACE -> R.layout.view_phone_button_backspace
        }
        LayoutInflater.from(context).inflate(inflatedView, this, true)
        // The branch is chosen from buttonStyle when the click happens, not when the listener is
        // installed.
        setOnClickListener {
            when (buttonStyle) {
                ButtonStyle.INPUT, ButtonStyle.INPUT_MANY_ACTIONS -> {
                    onInput?.invoke(inputValue)
                }
                ButtonStyle.ACTION_SEND -> {
                    onAction?.invoke(Action.SEND_MESSAGE)
                }
                ButtonStyle.ACTION_CALL -> {
                    onAction?.invoke(Action.CALL)
                }
                ButtonStyle.ACTION_BACKSPACE -> {
                    onAction?.invoke(Action.BACKSPACE)
                }
            }
        }

        // A long-press listener is installed only for this style.
        if (buttonStyle == ButtonStyle.INPUT_MANY_ACTIONS) {
            setOnLongClickListener { view ->
                if (additionalInputValues.size == 1) {
                    additionalInputValues.firstOrNull()?.let {
                        onInput?.invoke(it)
                        vibrateCompatOneShot(50)
                        true
                    } ?: false
                } else if (additionalInputValues.size > 1) {
                    // Each extra value becomes a menu item whose title is passed to onInput when
                    // the item is tapped.
                    val popup = PopupMenu(context, view as View)
                    for (inputValue in additionalInputValues) {
                        popup.menu.add(inputValue)
                    }
                    popup.setOnMenuItemClickListener { item ->
                        item.title?.let {
                            onInput?.invoke(it.toString())
                        }
                        false
                    }
                    popup.show()
                    vibrateCompatOneShot(50)
                    true
                } else {
                    false
                }
            }
        }
    }

    private fun findViews() {
        mainInput = findViewById(R.id.main_input)
        additionalInput = findViewById(R.id.additional_input)
    }

    private fun fillViews() {
        fillMainInput()
        fillAdditionalInput()
    }

    private fun fillMainInput() {
        mainInput?.text = inputValue
    }

    private fun fillAdditionalInput() {
        // For example, ["+", "*"] is shown as "+ *".
        additionalInput?.text = additionalInputValues.joinToString(separator = " ")
    }

    private fun updateView() {
        inflateView()
        findViews()
        fillViews()
    }


}
