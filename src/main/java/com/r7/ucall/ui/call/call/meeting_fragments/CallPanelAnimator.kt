package com.r7.ucall.ui.call.call.meeting_fragments

import android.view.View
import com.r7.ucall.databinding.ActivityMeetingFragmentCallBinding

/**
 * Shows and hides the panels of the call screen with a short fade: the participants strip (opened
 * and closed from its header, whose arrow turns with it), the participants block as a whole, and
 * the control buttons.
 */
class CallPanelAnimator(private val binding: ActivityMeetingFragmentCallBinding) {

    private var participantsVisible: Boolean? = null
    private var participantsPanelEnabled: Boolean? = null
    private var controlVisible: Boolean? = null

    /**
     * onChanged gets the new state only when it differs from the one shown.
     */
    fun setParticipantsVisible(visible: Boolean, onChanged: (Boolean) -> Unit) {
        if (participantsVisible == visible) return
        participantsVisible = visible
        fade(binding.callVideoContainer, visible)
        binding.callParticipantsShowHide.animate()
            .rotation(if (visible) 180f else 0f)
            .setDuration(ANIMATION_DURATION_MS)
            .start()
        onChanged(visible)
    }

    /**
     * The participants block is there only while there are participants to show.
     */
    fun setParticipantsPanelEnabled(enabled: Boolean) {
        if (participantsPanelEnabled == enabled) return
        participantsPanelEnabled = enabled
        fade(binding.callParticipantsContainer, enabled)
        binding.callParticipantsHead.isClickable = enabled
    }

    fun setControlVisible(visible: Boolean) {
        if (controlVisible == visible) return
        controlVisible = visible
        fade(binding.callControlContainer, visible)
    }

    private fun fade(view: View, show: Boolean) {
        view.animate().cancel()
        if (show) {
            if (view.visibility != View.VISIBLE) {
                view.alpha = 0f
                view.visibility = View.VISIBLE
            }
            view.animate().alpha(1f).setDuration(ANIMATION_DURATION_MS).withEndAction(null).start()
        } else {
            view.animate().alpha(0f).setDuration(ANIMATION_DURATION_MS)
                .withEndAction { view.visibility = View.GONE }
                .start()
        }
    }

    companion object {
        private const val ANIMATION_DURATION_MS = 200L
    }
}
