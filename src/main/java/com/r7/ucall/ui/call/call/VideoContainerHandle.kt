/*
 * Manages the horizontal strip of participant video frames shown during a call, one
 * VideoFrameLayout per participant inside a scrollable list. Create must run first: it resolves
 * the views from the call fragment's binding, wires the scroll arrows and the scroll listener, and
 * starts observing the count of participants with video or microphone. Call events (join, exit,
 * media change, reactions, raised hands) find a frame by participant id and update it. Output is
 * started or reset per frame, depending on whether the strip is shown and whether the frame lies
 * inside the scroll viewport. Destroy clears the observer and every view reference.
 */
package com.r7.ucall.ui.call.call

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer

import com.dallevan.api.sdk.Participant
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.models.conference.ConferenceParticipantInfo
import com.r7.ucall.models.events.CallReactionEvent
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.Utils

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein

/**
 * Owns no call state of its own beyond UI flags; participant data and call type are read from
 * CallEngine each time they are needed.
 */
class VideoContainerHandle(meeting: MeetingActivity) : KodeinAware {
    private var call_control_container: LinearLayout? = null
    private var call_main_container: FrameLayout? = null
    private var call_participants_container: LinearLayout? = null
    private var call_participants_show_hide: ImageView? = null
    private var call_status_layout: LinearLayout? = null
    private var call_swipe: LinearLayout? = null
    private var call_video_container: RelativeLayout? = null
    private var call_video_container_arrow_left: ImageView? = null
    private var call_video_container_arrow_right: ImageView? = null
    private var call_video_list: LinearLayout? = null
    private var call_video_scroll: HorizontalScrollView? = null
    private val TAG: String = "[VideoContainerHandle]"
    /**
     * Dependency lookup resolves from the application context, not from the meeting activity.
     */
    override val kodein by closestKodein(
        MainApp.appContext
    )
    /**
     * Frame size in dp, converted with Utils.dpToPx; with the 2 dp margins on each side, every
     * frame takes 134 dp of strip width.
     */
    private val PARTICIPANT_FRAME_WIDTH = 130
    private val PARTICIPANT_FRAME_HEIGHT = 200
    /**
     * Set true the first time the strip is shown, so the initial scroll to the selected frame
     * happens only once per handle.
     */
    private var mCallVideoContainerIsInit: Boolean
    /**
     * Gates both frame output and visibility detection; it stays false until
     * ParticipantsContainerShowHide(true) is called.
     */
    private var mCallVideoContainerIsShow: Boolean = false
    private var mMeeting: MeetingActivity? = null
    /**
     * Becomes true only when a participant other than me joins; while false, the participants
     * container stays hidden and frame visibility detection is skipped.
     */
    private var mParticipantJoined: Boolean
    /**
     * Frame that currently has the selection border; SelectVideoFrame sets it to null when no
     * frame matches.
     */
    private var mParticipantSelected: VideoFrameLayout? = null
    private var tv_call_video_list_empty: TextView? = null
    /**
     * Kept so that Destroy, or a repeated Create, can remove exactly this observer from the
     * LiveData.
     */
    private var mParticipantsCountObserver: Observer<Int?>? = null
    /**
     * Throws if mMeeting or its fragmentCall is null, so it must run after the call fragment
     * exists; a missing binding leaves the view fields null, and later calls then find no frames.
     */
    fun Create() {
        LogCS.i(TAG, "Create()")
        call_main_container =
            mMeeting!!.fragmentCall!!.binding?.callMainContainer
        call_status_layout =
            mMeeting!!.fragmentCall!!.binding?.callStatusLayout
        call_swipe =
            mMeeting!!.fragmentCall!!.binding?.callSwipe
        call_control_container =
            mMeeting!!.fragmentCall!!.binding?.callControlContainer
        call_participants_container =
            mMeeting!!.fragmentCall!!.binding?.callParticipantsContainer
        call_participants_show_hide =
            mMeeting!!.fragmentCall!!.binding?.callParticipantsShowHide
        call_video_container =
            mMeeting!!.fragmentCall!!.binding?.callVideoContainer
        call_video_scroll =
            mMeeting!!.fragmentCall!!.binding?.callVideoScroll
        call_video_list =
            mMeeting!!.fragmentCall!!.binding?.callVideoList
        call_video_container_arrow_left =
            mMeeting!!.fragmentCall!!.binding?.callVideoContainerArrowLeft
        call_video_container_arrow_right =
            mMeeting!!.fragmentCall!!.binding?.callVideoContainerArrowRight
        tv_call_video_list_empty =
            mMeeting!!.fragmentCall!!.binding?.tvCallVideoListEmpty
        // Views are resolved before listeners and observers are attached, because those handlers
        // read the fields set above.
        call_video_container_arrow_left?.setOnClickListener { view: View? -> ScrollMoveLeft() }
        call_video_container_arrow_right?.setOnClickListener { view: View? -> ScrollMoveRight() }
        mCallVideoContainerIsShow = false
        ScrollOnProcess()
        ObserveParticipantsCountWithVideoMicrophone()
        ParticipantsContainerVisibility()
    }

    /**
     * Removes the observer before nulling the views, so no count update arrives while the fields
     * are cleared; afterwards every lookup sees zero children.
     */
    fun Destroy() {
        LogCS.i(TAG, "Destroy()")
        ConferenceFinish()
        mParticipantsCountObserver?.let {
            CallEngine.GetParticipantsList().participantsCountWithVideoMicrophone.removeObserver(it)
        }
        mParticipantsCountObserver = null
        call_main_container = null
        call_status_layout = null
        call_swipe = null
        call_control_container = null
        call_participants_container = null
        call_participants_show_hide = null
        call_video_container = null
        call_video_scroll = null
        call_video_list = null
        call_video_container_arrow_left = null
        call_video_container_arrow_right = null
        tv_call_video_list_empty = null
        mParticipantJoined = false
    }

    fun ConferenceJoin() {
        LogCS.i(TAG, "ConferenceJoin()")
        ParticipantsContainerVisibility()
    }

    fun ConferenceFinish() {
        LogCS.i(TAG, "ConferenceFinish()")
    }

    /**
     * Does nothing when a frame for this id already exists, so repeated join events for the same
     * participant never create a second frame.
     */
    fun ParticipantJoin(pFrom: Participant?) {
        LogCS.d(TAG, "ParticipantJoin(" + pFrom?.name + ")")
        if (mMeeting != null) {
            if (pFrom != mMeeting!!.me) mParticipantJoined = true
            if (FindVideoFrame(pFrom?.id) == null) {
                val vFrame = VideoFrameLayout(mMeeting!!, pFrom)
                var layoutParams: ViewGroup.MarginLayoutParams? = null
                // Example: on a device with a density of 2, the frame is 260 x 400 px with 4 px
                // left and right margins.
                layoutParams = ViewGroup.MarginLayoutParams(
                    Utils.dpToPx(PARTICIPANT_FRAME_WIDTH),
                    Utils.dpToPx(PARTICIPANT_FRAME_HEIGHT)
                )
                layoutParams.leftMargin = Utils.dpToPx(2)
                layoutParams.rightMargin = Utils.dpToPx(2)
                vFrame.layoutParams = layoutParams
                vFrame.setTitle(pFrom?.name)
                if (pFrom == mMeeting!!.me) {
                    vFrame.setTitle(
                        "(" + mMeeting!!.getString(R.string.i_am) + ") " + (
                                if (pFrom != null) pFrom.name else null
                                )
                    )
                } else {
                    vFrame.setTitle(if (pFrom != null) pFrom.name else null)
                }
                // The moderation menu starts hidden and is shown only in a "conference" call when
                // my role is 1; UpdateParticipantsList later recomputes it for every frame.
                vFrame.setMenuVisible(View.GONE)
                val meInfo = CallEngine.GetParticipantsList().GetMeInfo()
                if (CallEngine.GetInstance().GetConferenceCallType() == "conference"
                    && meInfo != null && meInfo.role == 1
                ) {
                    vFrame.setMenuVisible(View.VISIBLE)
                }
                call_video_list?.addView(vFrame)
                vFrame.LoadAvatar(CallEngine.GetParticipantsList().GetParticipantAvatarPath(pFrom))
                // Rechecked here because this join may just have set mParticipantJoined to true.
                ParticipantsContainerVisibility()
            }
        }
    }

    /**
     * Output is reset before the frame leaves the list; an unknown id returns without any change.
     */
    fun ParticipantExit(pFrom: Participant?) {
        LogCS.d(TAG, "ParticipantExit(" + pFrom?.name + ")")
        val vFrame = FindVideoFrame(pFrom?.id)
        if (vFrame == null) return
        vFrame.ResetOutput()
        call_video_list?.removeView(vFrame)
        ParticipantsContainerVisibility()
    }

    /**
     * Ignored while the video container is not visible or the participant has no frame.
     */
    fun ParticipantMediaChanged(pFrom: Participant?) {
        LogCS.d(TAG, "ParticipantMediaChanged(" + pFrom?.name + ")")
        if (pFrom == null) return
        if (call_video_container?.visibility != View.VISIBLE) return
        val vFrame = FindVideoFrame(pFrom.id)
        if (vFrame == null) return
        val fChangedVideo: Boolean
        val fChangedSecondaryVideo: Boolean
        val summary = CallEngine.GetParticipantsList()
            .GetParticipantSummaryByParticipant(pFrom)
        // Without a summary, both modes count as changed, which forces a full output refresh
        // below.
        if (summary != null) {
            fChangedVideo = summary.mIsChangedVideoMode
            fChangedSecondaryVideo = summary.mIsChangedSecondaryVideoMode
        } else {
            fChangedVideo = true
            fChangedSecondaryVideo = true
        }
        LogCS.d(
            TAG, "ParticipantMediaChanged(" + pFrom.name + ")." +
                    " fChangedVideo = " + fChangedVideo + ", fChangedSecondaryVideo = " + fChangedSecondaryVideo + "."
        )
        // A participant streaming secondary video with a changed mode forces a reselection of the
        // main participant's frame.
        if (pFrom.isStreamingSecondaryVideo && (fChangedVideo || fChangedSecondaryVideo)) {
            ProcessChangeConferenceMode(true)
        }
        // Only an explicit false selects output; a true or null sound-only value just refreshes
        // the microphone indicator.
        if (CallEngine.GetStatesModel().onlySound.value == false) {
            vFrame.SelectOutput(true, fChangedVideo || fChangedSecondaryVideo)
        } else {
            vFrame.UpdateMicrophoneVisibility()
        }
        DetectVideoFrameVisible(vFrame)
        if (fChangedVideo || fChangedSecondaryVideo) {
            ParticipantsContainerSelectOutput(false)
        }
    }

    /**
     * Reselects when nothing is selected, when the selected frame has no participant, when the
     * selected frame is not the main container's participant, or when forced; otherwise the
     * current border and outputs are left as they are.
     */
    fun ProcessChangeConferenceMode(fForce: Boolean = false) {
        LogCS.d(TAG, "ProcessChangeConferenceMode(" + fForce + ")")
        val pMainParticipant = mMeeting?.mainContainer?.GetMainParticipant()
        if (mParticipantSelected == null || mParticipantSelected!!.participant == null || mParticipantSelected?.participant != pMainParticipant || fForce) {
            SelectVideoFrame(pMainParticipant?.id)
            ParticipantsContainerSelectOutput(false)
        }
    }

    fun ProcessClickConferenceParticipant(szMindUserId: String?) {
        SelectParticipant(szMindUserId)
    }

    /**
     * The id is only logged; selection always follows the main container's main participant
     * through ProcessChangeConferenceMode.
     */
    fun SelectParticipant(szMindUserId: String?) {
        LogCS.d(TAG, "SelectParticipant(" + szMindUserId + ")")
        ProcessChangeConferenceMode(false)
    }

    /**
     * Linear scan of the list; every child is cast to VideoFrameLayout. A null id matches the
     * first frame whose participant is null, not "no frame".
     */
    fun FindVideoFrame(szMindUserId: String?): VideoFrameLayout? {
        val nCount = call_video_list?.childCount ?: 0
        if (nCount > 0) {
            for (nIndex in 0 until nCount) {
                val vFrame = call_video_list!!.getChildAt(nIndex) as VideoFrameLayout
                if (szMindUserId != null) {
                    if (vFrame.participant?.id == szMindUserId) {
                        return vFrame
                    }
                } else {
                    if (vFrame.participant == null) {
                        return vFrame
                    }
                }
            }
        }
        return null
    }

    /**
     * Clears the border on every frame, then borders and scrolls to each frame whose id matches;
     * if several match, the last one becomes the selection. A null id leaves all borders cleared
     * and the selection null.
     */
    fun SelectVideoFrame(szMindUserId: String?): VideoFrameLayout? {
        LogCS.d(TAG, "SelectVideoFrame(" + szMindUserId + ")")
        var vFrameResult: VideoFrameLayout? = null
        val nCount = call_video_list?.childCount ?: 0
        if (nCount > 0) {
            for (nIndex in 0 until nCount) {
                val vFrame = call_video_list!!.getChildAt(nIndex) as VideoFrameLayout
                vFrame.SelectBorder(false)
                if (szMindUserId != null) {
                    if (vFrame.participant?.id == szMindUserId) {
                        vFrame.SelectBorder(true)
                        ScrollTo(vFrame)
                        vFrameResult = vFrame
                    }
                }
            }
        }
        mParticipantSelected = vFrameResult
        return vFrameResult
    }

    /**
     * The menu rule here also admits "regular_call", unlike the rule in ParticipantJoin; the
     * result is applied to every frame, including frames without a participant.
     */
    fun UpdateParticipantsList() {
        LogCS.i(TAG, "UpdateParticipantsList()")
        val meInfo = CallEngine.GetParticipantsList().GetMeInfo()
        var nVisibility = View.GONE
        if ((CallEngine.GetInstance().GetConferenceCallType() == "regular_call" ||
                    CallEngine.GetInstance().GetConferenceCallType() == "conference") &&
            meInfo != null && meInfo.role == 1
        ) {
            nVisibility = View.VISIBLE
        }
        val arr = CallEngine.GetParticipantsList().GetParticipantsInfo()
        var nCount = call_video_list?.childCount ?: 0
        if (nCount > 0) {
            // nCount becomes the last index, so the inclusive range visits every child; with 3
            // children the indices are 0, 1 and 2.
            nCount--
            for (nIndex in 0..nCount) {
                val vFrame = call_video_list!!.getChildAt(nIndex) as VideoFrameLayout
                if (vFrame.participant != null) {
                    var pi: ConferenceParticipantInfo? = null
                    // Frames match participant info by mindUserId; the avatar and hand state
                    // refresh only when a match is found, while visibility detection runs for
                    // every frame that has a participant.
                    for (iter in arr) {
                        if (iter.mindUserId == vFrame.participant?.id) {
                            pi = iter
                            break
                        }
                    }
                    if (pi != null) {
                        vFrame.LoadAvatar(CallEngine.GetParticipantsList()
                            .GetParticipantAvatarPath(vFrame.participant))
                        vFrame.setHandRaise(vFrame.participant)
                    }
                    DetectVideoFrameVisible(vFrame)
                }
                vFrame.setMenuVisible(nVisibility)
                if (nIndex == nCount) break
            }
        }
    }

    /**
     * Tied to the activity's lifecycle through observe(mMeeting!!), so updates stop when the
     * meeting activity is destroyed.
     */
    private fun ObserveParticipantsCountWithVideoMicrophone() {
        // A repeated Create replaces the previous observer instead of adding a second one.
        mParticipantsCountObserver?.let {
            CallEngine.GetParticipantsList().participantsCountWithVideoMicrophone.removeObserver(it)
        }
        val observer = Observer<Int?> { nParticipantsCountWithVideoMicrophone: Int? ->
            if (!CallEngine.GetInstance().IsActive()) return@Observer
            if (!CallEngine.GetInstance().IsConferenceRequestComplete() && !CallEngine.GetInstance()
                    .IsConferenceComplete()
            ) {
                UpdateListVideoFrameVisible()
            }
        }
        mParticipantsCountObserver = observer
        CallEngine.GetParticipantsList().participantsCountWithVideoMicrophone.observe(mMeeting!!, observer)
    }

    /**
     * Only in "conference" calls, and only while the strip is shown and someone else has joined,
     * it recomputes each frame's visibility and counts the frames that are not GONE.
     */
    private fun UpdateListVideoFrameVisible() {
        if (CallEngine.GetInstance().IsActive() && !CallEngine.GetInstance()
                .IsConferenceRequestComplete() &&
            !CallEngine.GetInstance().IsConferenceComplete() &&
            mCallVideoContainerIsShow && mParticipantJoined
        ) {
            LogCS.d(TAG, "ParticipantFrameVisibleUpdate()")
            if (CallEngine.GetInstance().GetConferenceCallType() == "conference") {
                var nSummaryCount = 0
                val nCount = call_video_list?.childCount ?: 0
                if (nCount > 0) {
                    for (nIndex in 0 until nCount) {
                        val vFrame = call_video_list!!.getChildAt(nIndex) as VideoFrameLayout
                        DetectVideoFrameVisible(vFrame)
                        if (vFrame.visibility != View.GONE) {
                            nSummaryCount++
                        }
                    }
                }
                // A mismatch is only logged. Example: 4 frames with 1 GONE gives 3; if the count
                // value is 2, it logs "3 != 2" and hides no frame to match.
                if (nSummaryCount != CallEngine.GetParticipantsList()
                        .participantsCountWithVideoMicrophoneValue
                ) {
                    LogCS.e(
                        TAG, "UpdateListVideoFrameVisible(). " +
                                nSummaryCount +
                                " != " +
                                CallEngine.GetParticipantsList()
                                    .participantsCountWithVideoMicrophoneValue
                    )
                }
                UpdateLabelVideoFrameVisible()
            }
        }
    }

    /**
     * Same call-state gates as UpdateListVideoFrameVisible; frames without a participant and
     * non-conference calls are left unchanged.
     */
    private fun DetectVideoFrameVisible(pVideoFrame: VideoFrameLayout?) {
        val pParticipant = pVideoFrame?.participant
        if (CallEngine.GetInstance().IsActive() && !CallEngine.GetInstance()
                .IsConferenceRequestComplete() &&
            !CallEngine.GetInstance().IsConferenceComplete() &&
            mCallVideoContainerIsShow && mParticipantJoined
        ) {
            if (pVideoFrame != null && pParticipant != null) {
                LogCS.d(TAG, "DetectVideoFrameVisible(" + pParticipant.name + ")")
                if (CallEngine.GetInstance().GetConferenceCallType() == "conference") {
                    var nVisibility = View.VISIBLE
                    try {
                        // A frame is hidden only when none of the four streams (video, secondary
                        // video, audio, secondary audio) is active.
                        if (!pParticipant.isStreamingVideo() && !pParticipant.isStreamingSecondaryVideo() && !pParticipant.isStreamingAudio() && !pParticipant.isStreamingSecondaryAudio()) {
                            nVisibility = View.GONE
                        }
                    } catch (e: Exception) {
                        LogCS.e(TAG, "DetectVideoFrameVisible() --> Exception")
                        nVisibility = View.VISIBLE
                    }
                    pVideoFrame.visibility = nVisibility
                    UpdateLabelVideoFrameVisible()
                }
            }
        }
    }

    /**
     * The empty label depends only on the observed count value, not on how many frames are in the
     * list or visible.
     */
    private fun UpdateLabelVideoFrameVisible() {
        LogCS.d(
            TAG,
            "UpdateLabelVideoFrameVisible(). ParticipantsCountWithVideoMicrophone=" + CallEngine.GetParticipantsList()
                .participantsCountWithVideoMicrophoneValue
        )
        if (CallEngine.GetParticipantsList()
                .participantsCountWithVideoMicrophoneValue == 0
        ) {
            tv_call_video_list_empty?.visibility = View.VISIBLE
        } else {
            tv_call_video_list_empty?.visibility = View.GONE
        }
    }

    /**
     * Checks run in order: not a conference, no other participant joined, private conference; the
     * first one that holds hides the container, and only when all pass is it shown.
     */
    fun ParticipantsContainerVisibility() {
        if (!CallEngine.GetInstance().IsConference()) {
            LogCS.i(TAG, "ParticipantsContainerVisibility() --> Gone: IsConference() == false")
            mMeeting?.activateParticipantsContainer(false)
            return
        }
        if (!mParticipantJoined) {
            LogCS.i(TAG, "ParticipantsContainerVisibility() --> Gone: mParticipantJoined == false")
            mMeeting?.activateParticipantsContainer(false)
            return
        }
        if (CallEngine.GetInstance().IsConferencePrivate()) {
            LogCS.i(
                TAG,
                "ParticipantsContainerVisibility() --> Gone: IsConferencePrivate()"
            )
            mMeeting?.activateParticipantsContainer(false)
            return
        }
        LogCS.i(TAG, "ParticipantsContainerVisibility() --> Visible")
        mMeeting?.activateParticipantsContainer(true)
    }

    /**
     * The flag is set before selecting, because ParticipantsContainerSelectOutput and
     * DetectVideoFrameVisible read it to decide output and visibility.
     */
    fun ParticipantsContainerShowHide(fShow: Boolean) {
        LogCS.i(TAG, "ParticipantsContainerShowHide(" + fShow + ")")
        mCallVideoContainerIsShow = fShow
        if (fShow) {
            val pMainParticipant = mMeeting?.mainContainer?.GetMainParticipant()
            SelectVideoFrame(pMainParticipant?.id)
            ParticipantsContainerSelectOutput(false)
            // The scroll runs only on the first show after this handle is created; later shows
            // rely on the scroll done inside SelectVideoFrame.
            if (!mCallVideoContainerIsInit) {
                mCallVideoContainerIsInit = true
                if (mParticipantSelected != null) {
                    ScrollTo(mParticipantSelected!!)
                }
            }
        } else {
            ParticipantsContainerResetOutput()
        }
    }

    /**
     * A frame gets output only when the strip is shown and the frame overlaps the viewport.
     * Example: scroll width 600 and scrollX 300 give a window from 300 to 900; a frame at 100..290
     * is reset, and a frame at 850..1110 gets output.
     */
    fun ParticipantsContainerSelectOutput(fScroll: Boolean) {
        val nScrollWidth = call_video_scroll?.width ?: 0
        val nScrollScroll = call_video_scroll?.scrollX ?: 0
        val nScrollRight = nScrollScroll + nScrollWidth
        var nCount = call_video_list?.childCount ?: 0
        if (nCount > 0) {
            nCount--
            for (nIndex in 0..nCount) {
                val vFrame = call_video_list!!.getChildAt(nIndex) as VideoFrameLayout
                val nLeft = vFrame.left
                val nRight = vFrame.right
                // Me
                var fMe = vFrame.participant?.id == mMeeting?.me?.id
                // Unless sound-only mode is on, every frame gets output
                if (CallEngine.GetStatesModel().onlySound.value != true) {
                    fMe = true
                }
                if (mCallVideoContainerIsShow && fMe) {
                    if (nRight < nScrollScroll || nLeft > nScrollRight) {
                        vFrame.ResetOutput()
                    } else {
                        vFrame.SelectOutput(true, true)
                    }
                } else {
                    vFrame.ResetOutput()
                }
                // Scroll callbacks pass true, so visibility detection is skipped on every scroll
                // step.
                if (!fScroll) {
                    DetectVideoFrameVisible(vFrame)
                }
                if (nIndex == nCount) break
            }
        }
    }

    /**
     * Resets output on every frame regardless of position or participant.
     */
    fun ParticipantsContainerResetOutput() {
        var nCount = call_video_list?.childCount ?: 0
        if (nCount > 0) {
            nCount--
            for (nIndex in 0..nCount) {
                val vFrame = call_video_list!!.getChildAt(nIndex) as VideoFrameLayout
                vFrame.ResetOutput()
                if (nIndex == nCount) break
            }
        }
    }

    /**
     * An index at or past the child count is ignored.
     */
    private fun ScrollTo(nIndex: Int) {
        LogCS.i(TAG, "ScrollTo($nIndex)")
        if (nIndex < (call_video_list?.childCount ?: 0)) {
            val vChild = call_video_list!!.getChildAt(nIndex) as VideoFrameLayout
            ScrollTo(vChild)
        }
    }

    /**
     * Scrolls by the least amount that brings the frame into view. Example: scrollX 300 and width
     * 600 with a frame at 850..1110 scroll to 1110 - 600 = 510. If a frame is wider than the
     * viewport and sticks out on both sides, the right-edge scroll is issued last.
     */
    private fun ScrollTo(vChild: VideoFrameLayout?) {
        LogCS.d(TAG, "ScrollTo(" + vChild?.participantName + ")")
        if (vChild != null) {
            val nVideoFrameLeft = vChild.left
            val nVideoFrameRight = vChild.right
            val nScrollWidth = call_video_scroll!!.width
            val nScrollScroll = call_video_scroll!!.scrollX
            val nScrollRight = nScrollScroll + nScrollWidth
            if (nVideoFrameLeft < nScrollScroll) {
                call_video_scroll!!.smoothScrollTo(nVideoFrameLeft, call_video_scroll!!.scrollY)
                LogCS.d(TAG, "ScrollTo(" + vChild.participantName + ") --> Left")
            }
            if (nVideoFrameRight > nScrollRight) {
                val x = nVideoFrameRight - nScrollWidth
                call_video_scroll!!.smoothScrollTo(x, call_video_scroll!!.scrollY)
                LogCS.d(TAG, "ScrollTo(" + vChild.participantName + ") --> Right")
            }
        }
    }

    /**
     * Finds the first frame whose point one third in from its left edge is at or past scrollX,
     * then scrolls to the frame before it. Example: frames 300 px wide at 0, 300 and 600 with
     * scrollX 200: frame 0 gives 100 < 200 and frame 1 gives 400 >= 200, so it scrolls to frame 0,
     * at x 0.
     */
    private fun ScrollMoveLeft() {
        var fFrameTwoThird: Boolean
        LogCS.i(TAG, "ScrollMoveLeft()")
        var nScrollWidth = call_video_scroll!!.width
        var nScrollScroll = call_video_scroll!!.scrollX
        var nScrollRight = nScrollScroll + nScrollWidth
        for (nIndex in 0 until (call_video_list?.childCount ?: 0)) {
            val child = call_video_list!!.getChildAt(nIndex) as VideoFrameLayout
            var nFrameLeft = child.left
            var nFrameRight = child.right
            fFrameTwoThird = nFrameLeft + child.width / 3 >= nScrollScroll
            if (fFrameTwoThird) {
                // When the first such frame is already the first child, it scrolls to frame 0
                // itself.
                if (nIndex <= 0) {
                    ScrollTo(0)
                    return
                }
                ScrollTo(nIndex - 1)
                return
            }
        }
    }

    /**
     * Finds the first frame whose point one third in from its right edge reaches the viewport's
     * right edge, and scrolls it into view. Example: scrollX 0 and width 600 with frames at
     * 300..600 and 600..900: 500 < 600, then 800 >= 600, so it scrolls to 900 - 600 = 300.
     */
    private fun ScrollMoveRight() {
        var fFrameTwoThird: Boolean
        LogCS.i(TAG, "ScrollMoveRight()")
        var nScrollWidth = call_video_scroll!!.width
        var nScrollScroll = call_video_scroll!!.scrollX
        var nScrollRight = nScrollScroll + nScrollWidth
        for (nIndex in 0 until (call_video_list?.childCount ?: 0)) {
            val child = call_video_list!!.getChildAt(nIndex) as VideoFrameLayout
            var nFrameLeft = child.left
            var nFrameRight = child.right
            fFrameTwoThird = nFrameRight - child.width / 3 >= nScrollRight
            if (fFrameTwoThird) {
                ScrollTo(nIndex)
                return
            }
        }
    }

            /**
             * Every change in scroll position recomputes which frames overlap the viewport and
             * starts or resets their output.
             */
            private fun ScrollOnProcess() {
        call_video_scroll?.setOnScrollChangeListener { v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int -> ParticipantsContainerSelectOutput(true) }
    }

    /**
     * The null check on the participant keeps a null sender from matching a frame whose
     * participant is null.
     */
    fun CallReactionHandle(pParticipant: Participant?, pEvent: CallReactionEvent) {
        val vFrame = FindVideoFrame(if (pParticipant != null)  pParticipant.id else null)
        if (vFrame != null && pParticipant != null) {
            vFrame.setReaction(pEvent)
        }
    }

    /**
     * Refreshes the hand indicator only when the participant is non-null and has a frame.
     */
    fun HandParticipantHandler(pParticipant: Participant?) {
        val vFrame = FindVideoFrame(if (pParticipant != null) pParticipant.id else null)
        if (vFrame != null && pParticipant != null) {
            vFrame.setHandRaise(pParticipant)
        }
    }

    /**
     * For each frame with a participant, it sets handRaisedAt to null on the matching entry from
     * GetParticipantsInfo before refreshing the frame's hand indicator; frames without a matching
     * entry keep their current state.
     */
    fun HandAllParticipantsLower() {
        LogCS.i(TAG, "HandAllParticipantsLower()")
        val arr = CallEngine.GetParticipantsList().GetParticipantsInfo()
        var nCount = call_video_list?.childCount ?: 0
        if (nCount > 0) {
            nCount--
            for (nIndex in 0..nCount) {
                val vFrame = call_video_list!!.getChildAt(nIndex) as VideoFrameLayout
                if (vFrame.participant != null) {
                    var pi: ConferenceParticipantInfo? = null
                    for (iter in arr) {
                        if (iter.mindUserId == vFrame.participant?.id) {
                            pi = iter
                            break
                        }
                    }
                    if (pi != null) {
                        pi.handRaisedAt = null
                        vFrame.setHandRaise(vFrame.participant)
                    }
                }
                if (nIndex == nCount) break
            }
        }
    }

    /**
     * These two flags have no initializer, so they are assigned here, and the meeting reference is
     * stored for all later calls.
     */
    init {
        mMeeting = meeting
        mCallVideoContainerIsInit = false
        mParticipantJoined = false
    }
}
