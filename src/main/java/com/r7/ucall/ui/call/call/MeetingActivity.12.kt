package com.r7.ucall.ui.call.call

import android.os.Build
import android.text.TextUtils
import android.view.View
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityMeetingBinding
import com.r7.ucall.models.conference.ConferenceActiveSpeakerEvent
import com.r7.ucall.models.conference.ConferenceCallReceived
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.call.call.interfaces.OnViewCreatedHandler
import com.r7.ucall.ui.call.call.meeting_quality_statistics.MeetingSignalQuality
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.bluetooth.BluetoothHelper
import com.r7.ucall.utils.bluetooth.HeadsetHelper

class MeetingActivity : BaseActivity(), MeetingCallsMenuDialogFragment.CallOutputSelect,
    OnViewCreatedHandler {

    private var mBinding: ActivityMeetingBinding? = null
    private lateinit var chatId: String
    private var participantToken: String? = null
    private var participantId: String? = null
    private lateinit var conferenceId: String
    private var conferenceCallReceived: ConferenceCallReceived? = null
    private var avatarUrl: String? = null
    private var mIsPhoneCall = false
    private var mIsIncomingCall = false
    private var mIsExistingConference = false
    private var mIsConferenceGroup = false
    private lateinit var users: ArrayList<String>

    private var mIsNotification = false
    private var mHighlightSpeakerEnable = false


    /**
     * When disabled, all three rows are hidden. When collapsed, both history rows are hidden even
     * if they hold names, while Now stays visible.
     */
    private fun highlightSpeakersBindingUpdate() {
        if (!mHighlightSpeakerEnable) {
            mBinding?.highlightSpeakerNow?.visibility = View.INVISIBLE
            mBinding?.highlightSpeakersBefore1?.visibility = View.INVISIBLE
            mBinding?.highlightSpeakersBefore2?.visibility = View.INVISIBLE
            return
        }

        if (mHighlightSpeakerNow.mName.length > 0) {
            // An active speaker is shown in white with the prefix. A speaker who fell silent keeps
            // only the name, in the secondary color.
            if (mHighlightSpeakerNow.mIsActive) {
                val name: String =
                    resources.getString(R.string.highlight_speaker_now) + "  " + mHighlightSpeakerNow.mName
                mBinding?.highlightSpeakerNow?.text = name
                mBinding?.highlightSpeakerNow?.setTextColor(
                    resources.getColor(
                        R.color.white,
                        null
                    )
                )
                mBinding?.highlightSpeakerNow?.visibility = View.VISIBLE
            } else {
                mBinding?.highlightSpeakerNow?.text = mHighlightSpeakerNow.mName
                mBinding?.highlightSpeakerNow?.setTextColor(
                    resources.getColor(
                        R.color.secondary_color,
                        null
                    )
                )
                mBinding?.highlightSpeakerNow?.visibility = View.VISIBLE
            }
        } else {
            mBinding?.highlightSpeakerNow?.text = ""
            mBinding?.highlightSpeakerNow?.setTextColor(
                resources.getColor(
                    R.color.secondary_color,
                    null
                )
            )
            mBinding?.highlightSpeakerNow?.visibility = View.INVISIBLE
        }


        if (mHighlightSpeakersBefore1.mName.length > 0) {
            val name: String = mHighlightSpeakersBefore1.mName
            mBinding?.highlightSpeakersBefore1?.text = name
            mBinding?.highlightSpeakersBefore1?.visibility = View.VISIBLE
        } else {
            mBinding?.highlightSpeakersBefore1?.text = ""
            mBinding?.highlightSpeakersBefore1?.visibility = View.INVISIBLE
        }

        if (mHighlightSpeakersBefore2.mName.length > 0) {
            val name: String = mHighlightSpeakersBefore2.mName
            mBinding?.highlightSpeakersBefore2?.text = name
            mBinding?.highlightSpeakersBefore2?.visibility = View.VISIBLE
        } else {
            mBinding?.highlightSpeakersBefore2?.text = ""
            mBinding?.highlightSpeakersBefore2?.visibility = View.INVISIBLE
        }

        if (mHighlightSpeakerExpand) {
            mBinding?.highlightSpeakersExpandOrCollapse?.setImageResource(R.drawable.ic_arraw_collapse_black_24dp)
        } else {
            mBinding?.highlightSpeakersBefore1?.visibility = View.INVISIBLE
            mBinding?.highlightSpeakersBefore2?.visibility = View.INVISIBLE
            mBinding?.highlightSpeakersExpandOrCollapse?.setImageResource(R.drawable.ic_arraw_expand_black_24dp)
        }
    }

    /**
     * This runs one tick of the speaker tracker. It is synchronized so two ticks cannot interleave
     * their updates to Now, Before1 and Before2. Each tick sends at most one RxBus event.
     */
    @Synchronized
    private fun highlightSpeakersDetect() {
        if (!mHighlightSpeakerEnable) {
            return
        }

        // Разбираем список участников конференции
        var maxAudioLevel = 0
        var maxName = ""
        var maxId = ""

        val participantsList = CallEngine.GetParticipantsList().GetParticipantsSummary()
        for (participantSummary in participantsList) {
            // If reading one participant's statistics throws, that participant is skipped and the
            // scan continues.
            try {
                if (participantSummary.mParticipant != null &&
                    ((participantSummary.mParticipant?.isStreamingAudio == true)
                            || (participantSummary.mParticipant?.isStreamingSecondaryAudio == true))
                ) {
                    val qualityInfo = MeetingSignalQuality()
                    qualityInfo.loadForParticipantAudio(participantSummary.mParticipant)
                    // A participant with a bitrate of 1000 or less is treated as silent, whatever
                    // its level.
                    if (qualityInfo.audioValid && qualityInfo.audioBitrate > 1000) {
                        // Only a level above 1 counts. The strict comparison keeps the first
                        // participant on a tie, so with levels 5, 9, 9 the second participant
                        // wins.
                        if (qualityInfo.audioLevel > 1 && maxAudioLevel < qualityInfo.audioLevel) {
                            maxAudioLevel = qualityInfo.audioLevel
                            maxName = participantSummary.mParticipant?.name ?: ""
                            maxId = participantSummary.mParticipant?.id ?: ""
                        }
                    }
                }
            } catch (ex: Exception) {
            }
        }

        val currentTimeMillis: Long = System.currentTimeMillis()

        // Проверяем и очищаем записи в Before1 и Before2. Если их время показа истекло
        if (mHighlightSpeakersBefore1.mName.length > 0) {
            // A history row expires 15000 ms after its timestamp. At exactly 15000 ms it is
            // cleared.
            if (currentTimeMillis - mHighlightSpeakersBefore1.mTimeMillisec >= mHighlightSpeakersBeforeTimeout) {
                mHighlightSpeakersBefore1.clear()
            }
        }
        if (mHighlightSpeakersBefore2.mName.length > 0) {
            if (currentTimeMillis - mHighlightSpeakersBefore2.mTimeMillisec >= mHighlightSpeakersBeforeTimeout) {
                mHighlightSpeakersBefore2.clear()
            }
        }

        // Проверяем текущего активного спикера
        if (mHighlightSpeakerNow.mName != maxName) {

            var moveBeforeName: String = mHighlightSpeakerNow.mName
            val moveBeforeId: String = mHighlightSpeakerNow.mMindId

            // Данный активный спикер не совпадает с текущим выводимым в Now
            if (maxName.length > 0) {

                // В списке участников появился новый активный спикер
                // Сохраняем его в Now. Текущий спикер сохраняем в Before2 (если он не пустой)
                LogCS.d(TAG, "highlightSpeakersDetect(). " + maxName + ". Level=" + maxAudioLevel)
                mHighlightSpeakerNow.mName = maxName
                mHighlightSpeakerNow.mMindId = maxId
                mHighlightSpeakerNow.mTimeMillisec = currentTimeMillis
                mHighlightSpeakerNow.mIsActive = true
            } else {
                // When nobody is speaking, the old Now stays in place and is not moved to history.
                // Its timestamp is not refreshed here, so this branch repeats each tick. After
                // 15000 ms without speech, Now is emptied.
                moveBeforeName = ""

                // В списке участников больше нет активных спикеров
                // Делаем текущего спикера ненативным (выводим серым цветом на экран)
                if (currentTimeMillis - mHighlightSpeakerNow.mTimeMillisec >= mHighlightSpeakersBeforeTimeout) {

                    // С момента последнего "говорящего" прошло много времени. Удаляем его
                    mHighlightSpeakerNow.mName = ""
                    mHighlightSpeakerNow.mMindId = ""
                    mHighlightSpeakerNow.mTimeMillisec = 0
                    mHighlightSpeakerNow.mIsActive = false
                } else {
                    mHighlightSpeakerNow.mIsActive = false
                }
            }

            if (moveBeforeName.length > 0) {

                // Actions for old highlight now to move to before list
                if (mHighlightSpeakersBefore2.mName.length > 0) {

                    // Сдвигаем содержимое Before2 в Before1 (только если там содержимое разное)
                    if (mHighlightSpeakersBefore2.mName == moveBeforeName) {

                        // Содержимое в before одинаковое
                        // Продлеваем время показа элемента before2
                        mHighlightSpeakersBefore2.mTimeMillisec = currentTimeMillis
                    } else {
                        // Содержимое в before разное
                        // Перезаписываем before2 в before1
                        mHighlightSpeakersBefore1.set(mHighlightSpeakersBefore2)

                        // Добавляем новый спикер из now в before2
                        mHighlightSpeakersBefore2.mName = moveBeforeName
                        mHighlightSpeakersBefore2.mMindId = moveBeforeId
                        mHighlightSpeakersBefore2.mTimeMillisec = currentTimeMillis
                        mHighlightSpeakersBefore2.mIsActive = false
                    }
                } else {
                    // Показать бывшего спикера списке Before (мягкий перенос - into=2 from=1)
                    mHighlightSpeakersBefore2.mName = moveBeforeName
                    mHighlightSpeakersBefore2.mMindId = moveBeforeId
                    mHighlightSpeakersBefore2.mTimeMillisec = currentTimeMillis
                    mHighlightSpeakersBefore2.mIsActive = false
                }
            }

            // Информацию о новом спикере отправляем в RxBus
            highlightSpeakersSend()
        } else {
            // Данный активный спикер совпадает с текущим выводимым в Now
            val isActive: Boolean = mHighlightSpeakerNow.mIsActive
            if (mHighlightSpeakerNow.mName.length > 0) {

                // Обновляем время показа спикера <-> для актуальности
                // Указываем спикер активен (опционально)
                mHighlightSpeakerNow.mTimeMillisec = currentTimeMillis
                mHighlightSpeakerNow.mIsActive = true
            } else {

                // Обновляем время, «невзирая на лица». Для пустого спикера тоже...
                // Указываем спикер не активен (опционально)
                mHighlightSpeakerNow.mTimeMillisec = currentTimeMillis
                mHighlightSpeakerNow.mIsActive = false
            }
            if (isActive != mHighlightSpeakerNow.mIsActive) {

                // Сменился статус активности текущего спикера
                // Информацию о новом спикере отправляем в RxBus
                highlightSpeakersSend()
            }
        }

        // Выводим данные на экран
        highlightSpeakersBindingUpdate()
    }

    class HighlightSpeakersEntry() {
        var mName: String
        var mMindId: String
        var mTimeMillisec: Long = 0
        var mIsActive //Active speaker is set;  Non-active speaker is history
                : Boolean

        /**
         * A new entry is empty and inactive, with timestamp 0.
         */
        init {
            mName = ""
            mMindId = ""
            mIsActive = false
        }

        constructor(name: String) : this() {
            mName = name
            mMindId = ""
            mIsActive = false
        }

        fun clear() {
            mName = ""
            mMindId = ""
            mTimeMillisec = 0
            mIsActive = false
        }

        /**
         * The timestamp is copied too, so an entry shifted from Before2 to Before1 keeps its
         * original expiry time rather than getting a fresh 15 s.
         */
        fun set(entry: HighlightSpeakersEntry) {
            mName = entry.mName
            mMindId = entry.mMindId
            mTimeMillisec = entry.mTimeMillisec
            mIsActive = entry.mIsActive
        }
    }


    /**
     * 15 * 1000 = 15000 ms. The same limit is used for history expiry and for removing a silent
     * Now.
     */
    private val mHighlightSpeakersBeforeTimeout = 15 * 1000 // 15 секунд
    /**
     * These three must be assigned before highlightSpeakersDetect or
     * highlightSpeakersBindingUpdate runs. Reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var  mHighlightSpeakersBefore1: HighlightSpeakersEntry
    private lateinit var  mHighlightSpeakersBefore2: HighlightSpeakersEntry
    private lateinit var  mHighlightSpeakerNow: HighlightSpeakersEntry
    private var mHighlightSpeakerExpand = false

    private fun highlightSpeakersExpandOrCollapseClicked() {
        mHighlightSpeakerExpand = !mHighlightSpeakerExpand
        LogCS.d(TAG, "highlightSpeakersExpandOrCollapseClicked(). Expand=" + mHighlightSpeakerExpand)

        // Выводим данные на экран
        highlightSpeakersBindingUpdate()
    }


    /**
     * chatId is lateinit and is set in readIntentArguments, so this must not run before that.
     */
    private fun highlightSpeakersSend() {
        RxBus.getInstance().send(
            ConferenceActiveSpeakerEvent(
                chatId,
                mHighlightSpeakerNow.mName,
                mHighlightSpeakerNow.mMindId,
                mHighlightSpeakerNow.mIsActive
            )
        )
    }

    private val isBluetoothHeadsetConnected: Boolean
        /**
         * Проверяем, есть ли подключенные Bluetooth-наушники
         */
        get() = BluetoothHelper.GetInstance().IsHeadsetConnected()


    private val isHeadsetConnected: Boolean
        /**
         * Проверяем, есть ли подключенные наушники
         */
        get() = HeadsetHelper.GetInstance().IsHeadsetConnected()


    private fun readIntentArguments() {
        // Missing IDs become empty strings, so these lateinit fields are always initialized here.
        conferenceId = intent.getStringExtra("CONFERENCE_ID") ?: ""
        chatId = intent.getStringExtra("CHAT_ID") ?: ""
        mIsPhoneCall = intent.getBooleanExtra(
            "EXTRA_PHONE_CALL",
            false
        )
        mIsIncomingCall = intent.getBooleanExtra(
            "EXTRA_INCOMING_CALL",
            false
        )
        mIsExistingConference = intent.getBooleanExtra(
            "EXTRA_EXISTING_CONFERENCE",
            false
        )
        mIsConferenceGroup = intent.getBooleanExtra(
            "EXTRA_CONFERENCE_GROUP",
            false
        )
        conferenceCallReceived =
            if (intent.hasExtra("confinfo")) {
                // From API 33 (TIRAMISU) the typed overload is used. Older versions use the
                // untyped call, and as? gives null if the extra holds another type.
                val arg =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getParcelableExtra(
                        "confinfo",
                        ConferenceCallReceived::class.java
                    ) else intent.getParcelableExtra(
                        "confinfo"
                    ) as? ConferenceCallReceived
                arg
            } else null

        participantId = intent.getStringExtra("PARTICIPANT_ID")
        participantToken = intent.getStringExtra("PARTICIPANT_TOKEN")
        avatarUrl = intent.getStringExtra(AVATAR_EXTRA)
        // With no avatar extra, the initiator's avatar is used when it has a thumbnail. Otherwise
        // the conference's own avatar is used.
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = Utils.getAvatarUrl(
                if (conferenceCallReceived?.getConfInfo()?.getInfo()?.getInitiator()?.avatar?.thumbnail != null) conferenceCallReceived?.getConfInfo()
                    ?.getInfo()?.getInitiator()?.avatar else conferenceCallReceived?.getConfInfo()
                    ?.getInfo()?.avatar
            )
        }
        // The video flag is taken from the intent only when no call is running, so an active call
        // keeps its current video state.
        if (!CallEngine.GetInstance().IsActive()) CallEngine.GetStatesModel().videoEnabled =
            intent.getBooleanExtra("videoEnabled", false)
        // An absent list falls back to an empty list, and an absent participant count falls back
        // to 0.
        users = intent.getStringArrayListExtra("users") ?: ArrayList()
        CallEngine.GetParticipantsList()?.usersCount?.value =
            intent.getIntExtra("EXTRA_PARTICIPANT_COUNT", 0)
        mIsNotification = intent.getBooleanExtra("EXTRA_NOTIFICATION_EVENT", false)
    }

    private val TAG = "[MeetingActivity]"

    companion object {
        private const val AVATAR_EXTRA = "AVATAR"
    }
}
