package com.r7.ucall.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.r7.ucall.R
import com.r7.ucall.databinding.MessageStatusLayoutBinding

/**
 * Delivery state of a message: a status icon (sent, read), a loading bar and an optional text on a
 * tinted pill. Children keep the ids iv_message_status, pb_loading and tv_message_status, so
 * holders may also reach them with findViewById.
 */
class MessageStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: MessageStatusLayoutBinding =
        MessageStatusLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    private var isMyMessage = true
    private var isRoom = false

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.MessageStatusView, defStyleAttr, 0)
        try {
            isMyMessage = a.getBoolean(R.styleable.MessageStatusView_is_my_message, true)
            if (a.hasValue(R.styleable.MessageStatusView_status_background_color)) {
                setMessageStatusBackgroundColor(
                    a.getColor(R.styleable.MessageStatusView_status_background_color, 0)
                )
            }
            binding.tvMessageStatus.text = a.getString(R.styleable.MessageStatusView_status_text) ?: ""
        } finally {
            a.recycle()
        }

        binding.pbLoading.visibility = View.GONE
        // Delivery icons belong to one's own messages only.
        binding.ivMessageStatus.visibility = if (isMyMessage) View.VISIBLE else View.GONE
        binding.tvMessageStatus.visibility = View.GONE
    }

    /**
     * In a room the status may carry its text; in a private chat only the icon is shown.
     */
    fun isRoom(room: Boolean) {
        isRoom = room
        if (!room) {
            binding.tvMessageStatus.visibility = View.GONE
        }
    }

    fun setMessageStatusDrawable(@DrawableRes drawableRes: Int) {
        binding.ivMessageStatus.setImageResource(drawableRes)
        binding.ivMessageStatus.visibility = View.VISIBLE
    }

    fun setMessageStatusDrawableTint(@ColorInt color: Int) {
        binding.ivMessageStatus.imageTintList = ColorStateList.valueOf(color)
    }

    fun setMessageStatusBackgroundColor(@ColorInt color: Int) {
        binding.clMessageStatus.backgroundTintList = ColorStateList.valueOf(color)
    }

    fun statusTextVisibility(visible: Boolean) {
        binding.tvMessageStatus.visibility = if (visible && isRoom) View.VISIBLE else View.GONE
    }

    fun statusDrawableVisibility(visible: Boolean) {
        binding.ivMessageStatus.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
