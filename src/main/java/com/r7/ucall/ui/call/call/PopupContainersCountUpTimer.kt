package com.r7.ucall.ui.call.call

import com.r7.ucall.utils.CountUpTimer

/**
 * Counts up and, once a tick reports at least 1000 elapsed, hides the meeting's top container and
 * control panel, calling popupContainersTimerStart again if the activity still reports the
 * container shown.
 */
class PopupContainersCountUpTimer(
    private val meetingActivity: MeetingActivity,
    milisTicks: Long)
    : CountUpTimer(5000, milisTicks) {
    override fun onTick(elapsedTime: Long) {
        if (elapsedTime >= 1000) {
            meetingActivity.commonTopContainerShowHide(false)

            meetingActivity.mFragmentCall.showControlPanel(false)

            if (meetingActivity.mCommonTopContainerIsShow) {
                meetingActivity.popupContainersTimerStart()
            }
        }
    }
}
