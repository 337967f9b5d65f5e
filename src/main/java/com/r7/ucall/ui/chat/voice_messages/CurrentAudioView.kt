package com.r7.ucall.ui.chat.voice_messages

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.r7.ucall.R
import com.r7.ucall.databinding.ViewCurrentPlayingAudioBinding
import com.r7.ucall.utils.Const
import java.math.BigDecimal

/**
 * Custom view showing the currently playing audio with its controls.
 *
 * @param context The context in which the view is created.
 * @param attrs The attribute set for the view.
 * @param defStyleAttr The default style attribute.
 */
class CurrentAudioView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: ViewCurrentPlayingAudioBinding
    /**
     * Callbacks default to no-ops. Listeners read these properties at click time, so a handler
     * assigned later still takes effect.
     */
    var onPlayPauseClick: () -> Unit = {}
    var onCloseClick: () -> Unit = {}
    var onPlaybackSpeedClick: () -> Unit = {}

    init {
        // Passing this as parent attaches the inflated layout directly as this view's children.
        binding = ViewCurrentPlayingAudioBinding.inflate(LayoutInflater.from(context), this)
        // The chip starts at the first configured speed, so it is never blank before a speed is
        // chosen.
        setPlaybackSpeed(Const.VoiceMessages.PLAYBACK_SPEED.first())
        setOnClickListeners()
    }

    private fun setOnClickListeners() {
        binding.ibPlayPause.setOnClickListener { onPlayPauseClick.invoke() }
        binding.ibClose.setOnClickListener { onCloseClick.invoke() }
        binding.chipPlaybackSpeed.setOnClickListener { onPlaybackSpeedClick.invoke() }
    }

    /**
     * Set title
     *
     * @param title
     */
    fun setTitle(title: String) {
        binding.tvTitle.text = title
    }

    /**
     * Set description
     *
     * @param description
     */
    fun setDescription(description: String) {
        binding.tvDescription.text = description
    }

    /**
     * Set playback available
     *
     * @param isAvailable
     */
    fun setPlaybackAvailable(isAvailable: Boolean) {
        // GONE rather than INVISIBLE, so the chip gives up its space in the layout.
        binding.chipPlaybackSpeed.visibility = if (isAvailable) VISIBLE else GONE
    }

    /**
     * Set progress
     *
     * @param progress
     */
    fun setProgress(progress: Int) {
        binding.pbDuration.progress = progress
    }

    /**
     * Set max progress
     *
     * @param maxProgress
     */
    fun setMaxProgress(maxProgress: Int) {
        // Progress is drawn relative to this max, so both must use the same unit.
        binding.pbDuration.max = maxProgress
    }

    /**
     * Set play and pause button icons
     *
     * @param isPlaying
     */
    fun setPlayPauseIcon(isPlaying: Boolean) {
        val iconRes = if (isPlaying) R.drawable.ic_pause_voice else R.drawable.ic_play_voice
        binding.ibPlayPause.setImageResource(iconRes)
    }

    /**
     * Set playback speed and chip's text
     *
     * @param speed
     */
    fun setPlaybackSpeed(speed: Float) {
        // Converting via toString avoids binary float digits: 1.5f shows "1.5X" and 2.0f shows
        // "2X", where BigDecimal(1.1f) would show 1.1000000238….
        val speedStr = BigDecimal(speed.toString()).stripTrailingZeros().toPlainString()
        binding.chipPlaybackSpeed.text = speedStr + "X"
    }


    companion object {
        private const val TAG = "[CurrentPlayingAudioView]"
    }
}
