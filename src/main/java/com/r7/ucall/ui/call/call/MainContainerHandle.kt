/*
 * Drives the main call area of MeetingActivity: it binds the fragment's views, decides which
 * participant holds the main video slot, and keeps the avatar, logo, pulse animation, floating
 * slave window and only-sound banner in step with call state. Call events (join, exit, media
 * change, video enable, selection) update mMainParticipant and the related flags, then lead into
 * ProcessChangeConferenceMode, which rebuilds visibility and output from CallEngine,
 * ScreenDemonstrationEngine and the states model. Create must run after the fragment binding
 * exists and before events that touch views. Destroy finishes the conference view state and drops
 * the view references but keeps the participant fields. A LiveData observer on the
 * video/microphone participant count switches between the avatar and the logo.
 */
package com.r7.ucall.ui.call.call

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dallevan.api.sdk.Participant
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.call.call.call_utils.VideoZoomController
import com.r7.ucall.ui.call.screen_demonstration.ScreenDemonstrationEngine
import com.r7.ucall.utils.AnimationUtils
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.extensions.GlideExtensions
import org.kodein.di.KodeinAware
import org.kodein.di.android.closestKodein

/**
 * Keeps the activity reference for its whole lifetime. View fields are nullable because they are
 * bound only between Create and Destroy, and view access uses safe calls, so events that arrive
 * outside that window leave the views alone.
 */
class MainContainerHandle(meeting: MeetingActivity) : KodeinAware {
    override val kodein by closestKodein(MainApp.appContext)

    private val TAG = "[MainContainerHandle]"
    private var mMeeting: MeetingActivity

    private var common_tv_title: TextView? = null

    private var screen_demonstration: FrameLayout? = null
    private var call_main_avatar: ImageView? = null
    private var call_main_logo: View? = null
    private var call_animate: View? = null
    private var ll_only_sound_container: View? = null

    private var call_video_full: LinearLayout? = null
    private var call_video_tile: LinearLayout? = null

    private var call_main_video: VideoFrameLayout? = null
    private var call_slave_video: VideoFrameWindow? = null
    private var call_tile1_video: VideoFrameLayout? = null
    private var call_tile2_video: VideoFrameLayout? = null
    private var call_tile3_video: VideoFrameLayout? = null
    private var call_tile4_video: VideoFrameLayout? = null

    /**
     * Participant shown in the main video slot. It outlives Destroy, so a later Create applies it
     * again with a forced SetMainParticipant.
     */
    private var mMainParticipant: Participant? = null
    /**
     * Tile slots 2 to 4, filled in join order; tile 1 is reserved for the local participant in
     * ProcessChangeConferenceMode.
     */
    private var mTileParticipant2: Participant? = null
    private var mTileParticipant3: Participant? = null
    private var mTileParticipant4: Participant? = null

    /**
     * Conference-level avatar path and title. LoadMainAvatar falls back to this avatar path
     * whenever it is given null.
     */
    private var mszConferenceAvatarPath: String? = null
    private var mszConferenceTitle: String? = null
    /**
     * Last path loaded into the main avatar, used to skip a repeated request for the same image.
     */
    private var mszMainAvatarPath: String? = null

    /**
     * Set by ProcessChangeConferenceMode from what the main video view actually outputs: secondary
     * when it streams secondary video, primary otherwise, and both false when no video is shown.
     * ParticipantMediaChanged and ParticipantChangeEnableVideo read them to decide whether the
     * slave window needs a refresh.
     */
    private var mMainVideoPrimary = false
    private var mMainVideoSecondary = false

    /**
     * Records whether the last mode pass showed the slave window; it gates orientation
     * repositioning and slave refreshes.
     */
    private var mSlaveVideoVisible = false
    /**
     * Kept so that a repeated Create can remove the earlier observer before it adds a new one.
     */
    private var mParticipantsCountObserver: Observer<Int?>? = null

    /**
     * Set when a remote participant joins, so the outgoing-call pulse will not restart; Destroy
     * clears it.
     */
    private var mParticipantJoined = false
    /**
     * Loop flag for the pulse: the end of each scale animation starts another pass while this
     * stays true.
     */
    private var mAnimating = true
    private var mFadeAnimation: ObjectAnimator? = null
    private var zoomController: VideoZoomController? = null
    /**
     * Scale value passed to the pulse animation together with 1f.
     */
    private var mScale = 2f

    init {
        mMeeting = meeting
    }

    //
    // *** Lifecycle.
    //

    fun Create() {
        // Binds the views from the fragment binding and resets them to the pre-call look: avatar
        // shown, everything else hidden, menus and main title hidden. Then it attaches zoom and
        // restores avatar, title and main participant from fields that outlived an earlier
        // Destroy. InitializeZoom has to come after call_main_video is bound, because it does
        // nothing while that view is null.
        LogCS.i(TAG, "Create()")

        common_tv_title = mMeeting.findViewById<View>(R.id.common_tv_title) as TextView?

        screen_demonstration = mMeeting.fragmentCall.binding?.screenDemonstration
        call_main_avatar = mMeeting.fragmentCall.binding?.callMainAvatar
        call_main_logo = mMeeting.fragmentCall.binding?.callMainLogo
        call_animate = mMeeting.fragmentCall.binding?.callAnimate
        ll_only_sound_container = mMeeting.fragmentCall.binding?.llOnlySoundContainer


        call_video_full = mMeeting.fragmentCall.binding?.callVideoFull
        call_video_tile = mMeeting.fragmentCall.binding?.callVideoTile

        call_main_video = mMeeting.fragmentCall.binding?.callMainVideo
        call_slave_video = mMeeting.fragmentCall.binding?.callSlaveVideo
        call_tile1_video = mMeeting.fragmentCall.binding?.callTile1Video
        call_tile2_video = mMeeting.fragmentCall.binding?.callTile2Video
        call_tile3_video = mMeeting.fragmentCall.binding?.callTile3Video
        call_tile4_video = mMeeting.fragmentCall.binding?.callTile4Video
        ll_only_sound_container = mMeeting.fragmentCall.binding?.llOnlySoundContainer

        screen_demonstration?.visibility = View.GONE
        call_main_avatar?.visibility = View.VISIBLE
        call_main_logo?.visibility = View.GONE
        call_animate?.visibility = View.GONE

        call_video_full?.visibility = View.GONE
        call_video_tile?.visibility = View.GONE

        call_main_video?.visibility = View.GONE
        call_slave_video?.visibility = View.GONE

        call_main_video?.setBorderWidth(0)
        call_main_video?.setTitleVisible(View.GONE)
        call_main_video?.setMenuVisible(View.GONE)

        call_slave_video?.setTitleVisible(View.GONE)
        call_slave_video?.setMenuVisible(View.GONE)

        call_tile1_video?.setMenuVisible(View.GONE)
        call_tile2_video?.setMenuVisible(View.GONE)
        call_tile3_video?.setMenuVisible(View.GONE)
        call_tile4_video?.setMenuVisible(View.GONE)

        InitializeZoom()

        // Destroy clears mszMainAvatarPath, so this load is not skipped as a repeat of the cached
        // path.
        LoadMainAvatar(mszConferenceAvatarPath)
        common_tv_title?.text = GetConferenceTitle()

        // Forced because mMainParticipant already equals the argument. Without force,
        // SetMainParticipant would return at once and the freshly bound main video view would get
        // no participant.
        if (mMainParticipant != null)
            SetMainParticipant(mMainParticipant, true)

        ObserveParticipantsCountWithVideoMicrophone()
    }

    fun Destroy() {
        LogCS.i(TAG, "Destroy()")

        // Runs before the references are cleared, so every player's output is reset while the
        // views are still reachable. Participant fields are kept for the next Create.
        ConferenceFinish()

        common_tv_title = null

        screen_demonstration = null
        call_main_avatar = null
        call_main_logo = null
        call_animate = null

        call_video_full = null
        call_video_tile = null

        call_main_video = null
        call_slave_video = null
        call_tile1_video = null
        call_tile2_video = null
        call_tile3_video = null
        call_tile4_video = null

        mszConferenceAvatarPath = null
        mszConferenceTitle = null
        mszMainAvatarPath = null

        mParticipantJoined = false
        mSlaveVideoVisible = false
    }

    fun ConferenceJoin() {
        // Only outgoing calls get the pulse. CallAnimateStart checks the same condition again and
        // also returns once a participant has joined.
        LogCS.i(TAG, "ConferenceJoin()")

        // Start animation.
        if (CallEngine.GetInstance().IsOutgoing())
            CallAnimateStart()
    }

    fun ConferenceFinish() {
        LogCS.i(TAG, "ConferenceFinish()")

        // Hides every video container, resets each player's output, then stops the pulse.
        // updateOnlySoundText runs after the main output reset, so the banner reflects the cleared
        // state.
        call_video_full?.visibility = View.GONE
        call_video_tile?.visibility = View.GONE

        screen_demonstration?.visibility = View.GONE

        call_main_video?.visibility = View.GONE
        call_main_video?.ResetOutput()

        updateOnlySoundText()

        call_slave_video?.visibility = View.GONE
        call_slave_video?.ResetOutput()

        call_tile1_video?.visibility = View.GONE
        call_tile1_video?.ResetOutput()

        call_tile2_video?.visibility = View.GONE
        call_tile2_video?.ResetOutput()

        call_tile3_video?.visibility = View.GONE
        call_tile3_video?.ResetOutput()

        call_tile4_video?.visibility = View.GONE
        call_tile4_video?.ResetOutput()

        // Stop animation.
        CallAnimateStop()
    }

    fun ParticipantJoin(participant: Participant?) {
        LogCS.d(TAG, "ParticipantJoin(" + participant?.name + ")")

        // The local participant only updates the slave window's avatar. Anyone else marks the call
        // as joined, stops the pulse, takes the first free tile slot and, if no main participant
        // exists yet, is passed to DetectMainParticipant, whose result becomes main. A fourth
        // remote participant in tile mode gets no slot.
        if (participant == mMeeting.me) {
            call_slave_video?.LoadAvatar(CallEngine.GetParticipantsList().GetParticipantAvatarPath(participant))
        } else {
            mParticipantJoined = true

            CallAnimateStop()

            // Calculate Tile participants.
            if (IsModeTile()) {
                if (mTileParticipant2 == null)
                    mTileParticipant2 = participant
                else if (mTileParticipant3 == null)
                    mTileParticipant3 = participant
                else if (mTileParticipant4 == null)
                    mTileParticipant4 = participant
            }

            // Detect Main participant.
            if (mMainParticipant == null)
                SetMainParticipant(CallEngine.GetParticipantsList().DetectMainParticipant(participant))
        }
    }

    fun ParticipantExit(participant: Participant?) {
        LogCS.d(TAG, "ParticipantExit(" + participant?.name + ")")

        // Calculate Tile participants.
        if (IsModeTile()) {
            // Later slots shift up to close the gap. For example, with slots 2, 3, 4 holding A, B,
            // C, A leaving gives B, C, null, and B leaving gives A, C, null.
            if (mTileParticipant2 == participant) {
                mTileParticipant2 = mTileParticipant3
                mTileParticipant3 = mTileParticipant4
                mTileParticipant4 = null
            } else if (mTileParticipant3 == participant) {
                mTileParticipant3 = mTileParticipant4
                mTileParticipant4 = null
            } else if (mTileParticipant4 == participant) {
                mTileParticipant4 = null
            }
        }

        // Detect Main participant.
        if (mMainParticipant == participant) {
            // When the main participant leaves, the first remaining conference participant is
            // passed to DetectMainParticipant. With nobody left, the main slot becomes empty.
            if (mMeeting.conference?.participants?.size!! > 0)
                SetMainParticipant(
                    CallEngine.GetParticipantsList()
                        .DetectMainParticipant(mMeeting.conference?.participants?.get(0))
                )
            else
                SetMainParticipant(null)
        }
    }

    fun ParticipantMediaChanged(participant: Participant?) {
        if (participant == null)
            return

        // Determine video is changed.
        var fChangedVideo = true
        var fChangedSecondaryVideo = true

        var ParticipantSummary = CallEngine.GetParticipantsList()
            .GetParticipantSummaryByParticipant(participant)

        if (ParticipantSummary != null) {
            fChangedVideo = ParticipantSummary.mIsChangedVideoMode
            fChangedSecondaryVideo = ParticipantSummary.mIsChangedSecondaryVideoMode
        }

        LogCS.d(
            TAG, "ParticipantMediaChanged(" + participant.name + "). "
                    + "fChangedVideo = " + fChangedVideo + ", "
                    + "fChangedSecondaryVideo = " + fChangedSecondaryVideo + "."
        )

        // Taken before the main participant may change, so the refresh check below can detect a
        // switch.
        val PreviousMainParticipant = mMainParticipant
        // A participant who starts secondary video, and passes the screen-demonstration and
        // only-sound checks, takes the main slot. When that participant is already main, the call
        // passes false and SetMainParticipant returns without resetting its output.
        if (IsParticipantSecondaryVideoMode(participant) && fChangedSecondaryVideo)
            SetMainParticipant(participant, (mMainParticipant != participant))

        ProcessChangeConferenceMode()

        // Outside tile mode the slave window is refreshed only when main video is shown, the
        // window is visible and something changed. For example, if main switches from A to B while
        // both change flags are false, the participant switch alone triggers RefreshSlaveVideo.
        if (!IsModeTile()) {
            if (!mMainVideoPrimary && !mMainVideoSecondary)
                return

            if (mSlaveVideoVisible) {
                if (PreviousMainParticipant != mMainParticipant || fChangedVideo || fChangedSecondaryVideo) {
                    RefreshSlaveVideo()
                }
            }
        }
    }

    fun ParticipantChangeEnableVideo() {
        LogCS.i(TAG, "ParticipantChangeEnableVideo()")

        // Save changes.
        val fChangedVideo = mMainVideoPrimary or mMainVideoSecondary

        // fChangedVideo, taken before the mode pass, records whether main video was shown
        // beforehand. The slave refresh runs only when main video was off, is on now and the slave
        // window is visible. For example, false/false before and primary true after gives a
        // refresh, while primary true before gives none.
        ProcessChangeConferenceMode()

        if (!mMainVideoPrimary && !mMainVideoSecondary)
            return

        if (mSlaveVideoVisible) {
            if (!fChangedVideo)
                RefreshSlaveVideo()
        }
    }

    fun ProcessChangeConferenceMode() {
        LogCS.i(TAG, "ProcessChangeConferenceMode()")

        // Outside conference calls this method changes no view state and skips the
        // control-container notification.
        if (!CallEngine.GetInstance().IsConference())
            return

        // While the local participant shares the screen and is main, the demonstration view
        // replaces every other element and all tiles are reset. The control container is still
        // notified before the early return.
        if (ScreenDemonstrationEngine.GetInstance().screenDemonstrationState == ScreenDemonstrationEngine.ScreenDemonstrationState.Enable
            &&
            mMainParticipant == mMeeting.me
        ) {
            screen_demonstration?.visibility = View.VISIBLE
            call_main_avatar?.visibility = View.GONE
            call_main_logo?.visibility = View.GONE
            call_video_full?.visibility = View.GONE
            call_video_tile?.visibility = View.GONE
            call_slave_video?.visibility = View.GONE

            call_tile1_video?.visibility = View.GONE
            call_tile1_video?.ResetOutput()
            call_tile1_video?.SelectBorder(false)

            call_tile2_video?.visibility = View.GONE
            call_tile2_video?.ResetOutput()
            call_tile2_video?.SelectBorder(false)

            call_tile3_video?.visibility = View.GONE
            call_tile3_video?.ResetOutput()
            call_tile3_video?.SelectBorder(false)

            call_tile4_video?.visibility = View.GONE
            call_tile4_video?.ResetOutput()
            call_tile4_video?.SelectBorder(false)

            mMeeting.callControlContainerProcessMediaChanged()

            updateOnlySoundText()

            return
        }

        // Hidden first, so that updateOnlySoundText sees the demonstration view as hidden.
        screen_demonstration?.visibility = View.GONE

        updateOnlySoundText()
        // Tile layout: tile 1 shows the local participant and tiles 2 to 4 show their slot
        // participants, each titled with the participant's name. The border marks whichever tile
        // holds the main participant, and empty slots are hidden and reset.
        if (IsModeTile()) {
            call_main_avatar?.visibility = View.GONE
            call_video_full?.visibility = View.GONE
            call_video_tile?.visibility = View.VISIBLE
            call_slave_video?.visibility = View.GONE

            call_slave_video?.ResetOutput()
            call_slave_video?.SelectBorder(false)

            if (mMeeting.me != null) {
                // Me.
                call_tile1_video?.visibility = View.VISIBLE
                call_tile1_video?.setParticipant(mMeeting.me)
                call_tile1_video?.setTitle(mMeeting.me?.name)
                call_tile1_video?.SelectOutput(false, false)
                if (mMainParticipant == mMeeting.me)
                    call_tile1_video?.SelectBorder(true)
                else
                    call_tile1_video?.SelectBorder(false)
            } else {
                call_tile1_video?.visibility = View.GONE
                call_tile1_video?.ResetOutput()
                call_tile1_video?.SelectBorder(false)
            }

            if (mTileParticipant2 != null) {
                // Tile 2.
                call_tile2_video?.visibility = View.VISIBLE
                call_tile2_video?.setParticipant(mTileParticipant2)
                call_tile2_video?.setTitle(mTileParticipant2?.name)
                call_tile2_video?.SelectOutput(false, false)
                if (mMainParticipant == mTileParticipant2)
                    call_tile2_video?.SelectBorder(true)
                else
                    call_tile2_video?.SelectBorder(false)
            } else {
                call_tile2_video?.visibility = View.GONE
                call_tile2_video?.ResetOutput()
                call_tile2_video?.SelectBorder(false)
            }

            if (mTileParticipant3 != null) {
                // Tile 3.
                call_tile3_video?.visibility = View.VISIBLE
                call_tile3_video?.setParticipant(mTileParticipant3)
                call_tile3_video?.setTitle(mTileParticipant3?.name)
                call_tile3_video?.SelectOutput(false, false)
                if (mMainParticipant == mTileParticipant3)
                    call_tile3_video?.SelectBorder(true)
                else
                    call_tile3_video?.SelectBorder(false)
            } else {
                call_tile3_video?.visibility = View.GONE
                call_tile3_video?.ResetOutput()
                call_tile3_video?.SelectBorder(false)
            }

            if (mTileParticipant4 != null) {
                // Tile 4.
                call_tile4_video?.visibility = View.VISIBLE
                call_tile4_video?.setParticipant(mTileParticipant4)
                call_tile4_video?.setTitle(mTileParticipant4?.name)
                call_tile4_video?.SelectOutput(false, false)
                if (mMainParticipant == mTileParticipant4)
                    call_tile4_video?.SelectBorder(true)
                else
                    call_tile4_video?.SelectBorder(false)
            } else {
                call_tile4_video?.visibility = View.GONE
                call_tile4_video?.ResetOutput()
                call_tile4_video?.SelectBorder(false)
            }
        } else {
            // Tiles are reset only once on leaving tile layout, while the tile container is still
            // showing.
            if (call_video_tile?.visibility != View.GONE) {
                call_video_tile?.visibility = View.GONE

                call_tile1_video?.visibility = View.GONE
                call_tile1_video?.ResetOutput()
                call_tile1_video?.SelectBorder(false)

                call_tile2_video?.visibility = View.GONE
                call_tile2_video?.ResetOutput()
                call_tile2_video?.SelectBorder(false)

                call_tile3_video?.visibility = View.GONE
                call_tile3_video?.ResetOutput()
                call_tile3_video?.SelectBorder(false)

                call_tile4_video?.visibility = View.GONE
                call_tile4_video?.ResetOutput()
                call_tile4_video?.SelectBorder(false)
            }

            if (IsParticipantVideoMode(mMainParticipant)) {
                call_main_avatar?.visibility = View.GONE
                call_video_full?.visibility = View.VISIBLE
                call_main_video?.visibility = View.VISIBLE
                call_main_video?.setParticipant(mMainParticipant)

                call_main_video?.setVideoBitrate(300000)

                updateOnlySoundText()

                call_main_video?.SelectOutput(true, false)
                call_main_video?.SelectBorder(false)

                // These flags come from the view's real output after SelectOutput, not from the
                // participant's stream flags. If the view outputs nothing, both stay false.
                mMainVideoPrimary = false
                mMainVideoSecondary = false
                if (call_main_video?.IsOutputVideo() == true) {
                    if (call_main_video?.IsStreamingSecondaryVideo() == true)
                        mMainVideoSecondary = true
                    else
                        mMainVideoPrimary = true
                }

                updateOnlySoundText()
            } else {
                // Without main video, GetMainAvatarVisible decides the avatar's visibility, and it
                // can hide the avatar in favour of the logo.
                call_main_avatar?.visibility = GetMainAvatarVisible()

                call_video_full?.visibility = View.GONE
                call_main_video?.visibility = View.GONE
                call_main_video?.ResetOutput()
                call_main_video?.SelectBorder(false)

                updateOnlySoundText()

                mMainVideoPrimary = false
                mMainVideoSecondary = false
            }

            // Slave window choice. In a private conference it shows the local participant's own
            // video when that is in video mode. Otherwise it shows the main participant when that
            // participant streams both primary and secondary video and only-sound is off. In every
            // other case it is hidden and reset.
            var SlaveParticipant: Participant? = null
            var fSlaveVideoVisible = false
            if (CallEngine.GetInstance().IsConferencePrivate()) {
                if (IsParticipantVideoMode(mMeeting.me)) {
                    SlaveParticipant = mMeeting.me
                    fSlaveVideoVisible = true
                }
            } else if (mMainParticipant != null && mMainParticipant!!.isStreamingVideo) {
                if (mMainParticipant != null
                    && mMainParticipant!!.isStreamingSecondaryVideo
                    && CallEngine.GetStatesModel().onlySound.value == false
                ) {
                    SlaveParticipant = mMainParticipant
                    fSlaveVideoVisible = true
                }
            }
            // Stored before the view update, so orientation handling and later refresh checks see
            // the new value.
            mSlaveVideoVisible = fSlaveVideoVisible
            if (fSlaveVideoVisible) {
                call_slave_video?.visibility = View.VISIBLE
                call_slave_video?.setParticipant(SlaveParticipant)
                val szParticipantTitle = call_slave_video?.participant?.name
                call_slave_video?.setTitle(szParticipantTitle)
                call_slave_video?.SelectOutput(false, false)
                // The window position depends on the activity, so ProcessChangeScreenOrientation
                // repeats this while the window is shown.
                call_slave_video?.DetectWindowPosition(mMeeting)
            } else {
                call_slave_video?.visibility = View.GONE
                call_slave_video?.ResetOutput()
            }
        }

        // Notifies the control container about media changes.
        mMeeting.callControlContainerProcessMediaChanged()
    }

    fun ProcessChangeScreenOrientation() {
        // A hidden window is not moved. It gets positioned the next time the mode pass shows it.
        if (mSlaveVideoVisible) {
            call_slave_video?.DetectWindowPosition(mMeeting)
        }
    }

    fun ProcessClickConferenceParticipant(szMindUserId: String?) {
        // Clicks are not forced, so clicking the current main participant does nothing.
        SelectParticipant(szMindUserId, false)
    }

    fun SelectParticipant(szMindUserId: String?, fForce: Boolean = false) {
        // Unknown ids are ignored, and so is the current main participant unless forced. Outside
        // tile mode a private conference keeps its main participant, so selection there changes
        // nothing.
        val participant = FindParticipant(szMindUserId)
        LogCS.d(TAG, "SelectParticipant($szMindUserId:${participant?.name})")

        if (participant == null)
            return

        if (mMainParticipant == participant && !fForce)
            return

        if (IsModeTile()) {
            SetMainParticipant(participant)

            ProcessChangeConferenceMode()
        } else if (!CallEngine.GetInstance().IsConferencePrivate()) {
            SetMainParticipant(participant)

            ProcessChangeConferenceMode()
        }
    }

    fun FindParticipant(szMindUserId: String?): Participant? {
        // The local participant is checked first because it is held in mMeeting.me rather than
        // looked up among conference participants. The result is null when no id matches or no
        // conference exists.
        if (mMeeting.me?.id.equals(szMindUserId))
            return mMeeting.me

        return mMeeting.conference?.participants?.find {
            it.id == szMindUserId
        }
    }

    fun RefreshSlaveVideo() {
        LogCS.i(TAG, "RefreshSlaveVideo()")

        // The slave output is reset now, and the full mode pass is posted to the main looper, so
        // it runs after the current caller returns and then selects the slave output again.
        call_slave_video?.ResetOutput()
        Handler(Looper.getMainLooper()).post { this.ProcessChangeConferenceMode() }
    }

    fun GetConferenceAvatarPath(): String? {
        return mszConferenceAvatarPath
    }

    fun SetConferenceAvatarPath(szAvatarPath: String?) {
        mszConferenceAvatarPath = szAvatarPath
    }

    fun GetConferenceTitle(): String? {
        return mszConferenceTitle
    }

    fun SetConferenceTitle(szTitle: String?) {
        mszConferenceTitle = szTitle
    }

    fun LoadConferenceTitle(szTitle: String?) {
        mszConferenceTitle = szTitle
        // Unlike SetConferenceTitle, this also writes the title into the view when it is bound.
        common_tv_title?.text = GetConferenceTitle()
    }

    fun GetMainParticipant(): Participant? {
        return mMainParticipant
    }

    fun SetMainParticipant(participant: Participant?, fForce: Boolean = false) {
        LogCS.d(TAG, "SetMainParticipant(" + participant?.name + ", $fForce)")

        // Repeating the current main participant without force is a no-op. While screen
        // demonstration is enabled, this swaps directly between the demonstration view (local
        // participant) and the main video view, without waiting for a mode pass.
        if (mMainParticipant == participant && !fForce)
            return

        if (ScreenDemonstrationEngine.GetInstance().screenDemonstrationState
            == ScreenDemonstrationEngine.ScreenDemonstrationState.Enable
        ) {
            if (participant == mMeeting.me) {
                screen_demonstration?.visibility = View.VISIBLE
                call_main_video?.visibility = View.GONE
            } else {
                call_main_video?.visibility = View.VISIBLE
                screen_demonstration?.visibility = View.GONE
            }
        }
        mMainParticipant = participant

        // The main view is rebound and its output cleared. Callers such as SelectParticipant then
        // run ProcessChangeConferenceMode to select output again.
        call_main_video?.setParticipant(participant)
        call_main_video?.ResetOutput()

        // A participant with no avatar path, or a null main, falls back to the conference avatar
        // inside LoadMainAvatar.
        LoadMainAvatar(CallEngine.GetParticipantsList().GetParticipantAvatarPath(mMainParticipant))

        if (mMainParticipant != null)
            common_tv_title?.text = GetConferenceTitle()
        else
            common_tv_title?.text = GetConferenceTitle()

        // Zoom from the previous participant does not carry over, and page swiping is enabled
        // again.
        ResetZoom(true)

        updateOnlySoundText()
    }

    private fun updateOnlySoundText() {
        // The banner shows only when only-sound mode is on, the demonstration view is bound and
        // hidden, and the main video reports no video output. Any null in that chain, such as
        // unbound views, keeps it hidden.
        if (ll_only_sound_container != null) {
            var needVisibility = false

            if (CallEngine.GetStatesModel().onlySound.value == true) {
                if (screen_demonstration?.isVisible == false)
                    needVisibility = call_main_video?.IsOutputVideo() == false
            }

            ll_only_sound_container?.visibility = if (needVisibility) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        LogCS.d(
            TAG, "updateOnlySoundText()\n" +
                    "CallEngine.GetStatesModel().onlySound.value = ${CallEngine.GetStatesModel().onlySound.value}\n" +
                    "screen_demonstration?.isVisible = ${screen_demonstration?.isVisible}\n" +
                    "call_main_video?.IsOutputVideo() = ${call_main_video?.IsOutputVideo()}\n" +
                    "ll_only_sound_container?.isVisible = ${ll_only_sound_container?.isVisible}"
        )

    }

    private fun IsParticipantVideoMode(participant: Participant?): Boolean {
        // A participant counts as video when streaming either stream. In only-sound mode only the
        // local participant counts, so remote video is not shown while the own preview still can
        // be.
        if (participant == null ||
            !(participant.isStreamingVideo || participant.isStreamingSecondaryVideo)
        )
            return false

        if (CallEngine.GetStatesModel().onlySound.value == true) {
            return participant.id == mMeeting.me?.id
        }

        return true
    }

    private fun IsParticipantSecondaryVideoMode(participant: Participant?): Boolean {
        // Same rule for secondary video only, and never while screen demonstration is enabled.
        if (participant == null || !participant.isStreamingSecondaryVideo)
            return false

        if (ScreenDemonstrationEngine.GetInstance().screenDemonstrationState
            == ScreenDemonstrationEngine.ScreenDemonstrationState.Enable
        )
            return false

        if (CallEngine.GetStatesModel().onlySound.value == true) {
            return participant.id == mMeeting.me?.id
        }

        return true
    }

    fun LoadAvatar(pAvatar: ImageView?, szAvatarPath: String?) {
        LogCS.i(TAG, "LoadAvatar()")

        // A null view is ignored. A null or empty path shows the launcher icon; otherwise Glide,
        // bound to the activity, loads a circle-cropped image through GlideExtensions.
        if (pAvatar == null)
            return

        if (szAvatarPath == null || szAvatarPath.isEmpty())
            pAvatar.setImageResource(R.mipmap.ic_launcher_round)
        else {
            val listener = GlideExtensions.createListener()
            val builder = Glide.with(mMeeting)
                .load(szAvatarPath)
                .addListener(listener)
                .apply(RequestOptions.circleCropTransform())
            GlideExtensions.into(pAvatar, builder, listener)
        }
    }

    fun LoadMainAvatar(szAvatarPath: String?) {
        // A null path falls back to the conference avatar, and a path equal to the last load is
        // skipped. For example, a main participant with no avatar gives null, which becomes the
        // conference path; if that image is already shown, no request is made.
        var szAvatarPath = szAvatarPath
        if (szAvatarPath == null)
            szAvatarPath = mszConferenceAvatarPath

        LogCS.d(TAG, "LoadMainAvatar(). $szAvatarPath")

        if (mszMainAvatarPath != null && mszMainAvatarPath.equals(szAvatarPath))
            return

        mszMainAvatarPath = szAvatarPath

        val mainAvatarView = call_main_avatar ?: return

        if (szAvatarPath == null || szAvatarPath.isEmpty()) {
            call_main_avatar?.setImageResource(R.mipmap.ic_launcher_round)
        } else {
            val listener = GlideExtensions.createListener()
            // mszMainAvatarPath equals szAvatarPath at this point.
            val builder = Glide.with(mMeeting).load(mszMainAvatarPath)
                .addListener(listener)
                .apply(RequestOptions.circleCropTransform())
            GlideExtensions.into(mainAvatarView, builder, listener)
        }
    }

    private fun GetMainAvatarVisible(): Int {
        // Before anyone has joined, the avatar is always shown, and a video main hides it. In a
        // group conference whose call type is "conference", it is also hidden when no participant
        // has video or microphone, leaving room for the logo.
        if (!CallEngine.GetParticipantsList().participantJoinedValue)
            return View.VISIBLE

        if (IsParticipantVideoMode(mMainParticipant))
            return View.GONE

        if (CallEngine.GetInstance().IsConferenceGroup()) {
            if (CallEngine.GetInstance().GetConferenceCallType() == "conference")
                if (CallEngine.GetParticipantsList().participantsCountWithVideoMicrophoneValue == 0)
                    return View.GONE
        }

        return View.VISIBLE
    }

    private fun GetMainLogoVisible(): Int {
        // Mirrors GetMainAvatarVisible: the logo is visible only after someone has joined, the
        // main participant is not in video mode, and the group conference of type "conference" has
        // zero participants with video or microphone.
        if (!CallEngine.GetParticipantsList().participantJoinedValue)
            return View.GONE

        if (IsParticipantVideoMode(mMainParticipant))
            return View.GONE

        if (CallEngine.GetInstance().IsConferenceGroup()) {
            if (CallEngine.GetInstance().GetConferenceCallType() == "conference")
                if (CallEngine.GetParticipantsList().participantsCountWithVideoMicrophoneValue == 0)
                    return View.VISIBLE
        }

        return View.GONE
    }

    fun UpdateParticipantsList() {
        LogCS.i(TAG, "UpdateParticipantsList()")

        // For each participant summary with an avatar path, the avatar is reloaded on every player
        // currently bound to that participant's id, including the main avatar. Summaries without a
        // path are skipped, so those players keep their current image.
        val ParticipantSummarySet = CallEngine.GetParticipantsList().GetParticipantsSummary()
        for (ParticipantSummary in ParticipantSummarySet) {
            val szAvatarPath =
                CallEngine.GetParticipantsList().GetParticipantAvatarPath(ParticipantSummary.mParticipant)
            if (szAvatarPath == null)
                continue

            val szMainPlayerId = call_main_video?.participant?.id
            if (szMainPlayerId.equals(ParticipantSummary.mParticipant?.id)) {
                LoadMainAvatar(szAvatarPath)
                call_main_video?.LoadAvatar(szAvatarPath)
            }

            val szSlavePlayerId = call_slave_video?.participant?.id
            if (szSlavePlayerId.equals(ParticipantSummary.mParticipant?.id)) {
                call_slave_video?.LoadAvatar(szAvatarPath)
            }

            val szTile1PlayerId = call_tile1_video?.participant?.id
            if (szTile1PlayerId.equals(ParticipantSummary.mParticipant?.id)) {
                call_tile1_video?.LoadAvatar(szAvatarPath)
            }

            val szTile2PlayerId = call_tile2_video?.participant?.id
            if (szTile2PlayerId.equals(ParticipantSummary.mParticipant?.id)) {
                call_tile2_video?.LoadAvatar(szAvatarPath)
            }

            val szTile3PlayerId = call_tile3_video?.participant?.id
            if (szTile3PlayerId.equals(ParticipantSummary.mParticipant?.id)) {
                call_tile3_video?.LoadAvatar(szAvatarPath)
            }

            val szTile4PlayerId = call_tile4_video?.participant?.id
            if (szTile4PlayerId.equals(ParticipantSummary.mParticipant?.id)) {
                call_tile4_video?.LoadAvatar(szAvatarPath)
            }
        }
    }

    /**
     * Bound to the activity lifecycle. Updates are ignored while the call is inactive or once the
     * conference request has completed. A repeated Create replaces the previous observer.
     */
    private fun ObserveParticipantsCountWithVideoMicrophone() {
        mParticipantsCountObserver?.let {
            CallEngine.GetParticipantsList().participantsCountWithVideoMicrophone.removeObserver(it)
        }
        // Count changes are applied only while the call is active and the conference request has
        // not completed.
        val observer = Observer { value: Int? ->
            if (!CallEngine.GetInstance().IsActive())
                return@Observer

            if (CallEngine.GetInstance().IsConferenceRequestComplete())
                return@Observer

            ProcessParticipantsCountWithVideoMicrophone()
        }
        mParticipantsCountObserver = observer
        CallEngine.GetParticipantsList().participantsCountWithVideoMicrophone.observe(mMeeting, observer)
    }

    private fun ProcessParticipantsCountWithVideoMicrophone() {

        // Does nothing before anyone joins and applies only to group conferences of type
        // "conference". A zero count hides the avatar and takes the logo's visibility from
        // GetMainLogoVisible; otherwise the avatar's visibility comes from GetMainAvatarVisible
        // and the logo is hidden.
        if (!CallEngine.GetParticipantsList().participantJoinedValue)
            return

        LogCS.d(TAG, "ProcessParticipantsCountWithVideoMicrophone(): " + CallEngine.GetParticipantsList().participantsCountWithVideoMicrophoneValue)
        if (CallEngine.GetInstance().IsConferenceGroup()) {
            if (CallEngine.GetInstance().GetConferenceCallType() != "conference")
                return

            val nMicrophonesCount = CallEngine.GetParticipantsList().participantsCountWithVideoMicrophoneValue
            if (nMicrophonesCount == 0) {
                call_main_avatar?.visibility = View.GONE
                call_main_logo?.visibility = GetMainLogoVisible()
            } else {
                call_main_avatar?.visibility = GetMainAvatarVisible()
                call_main_logo?.visibility = View.GONE
            }
        }
    }

    private fun CallAnimateStart() {

        // Never runs after a join or for incoming calls. Each pass starts a scale and a fade; the
        // end of the scale starts the next pass while mAnimating is true, so the pulse loops until
        // CallAnimateStop. Only the fade animator is kept.
        if (mParticipantJoined || !CallEngine.GetInstance().IsOutgoing()
        ) return

        call_animate?.visibility = View.VISIBLE
        mAnimating = true

        AnimationUtils.scale(call_animate, mScale, 1f, 1000, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)

                if (mAnimating) CallAnimateStart()
            }
        })

        mFadeAnimation = AnimationUtils.fade(call_animate, 1f, 0f, 1000, null)
    }

    private fun CallAnimateStop() {
        // Hides the view and clears the loop flag, so the running scale animation ends without
        // restarting, and cancels the fade. A repeated call only hides the view again.
        call_animate?.visibility = View.GONE

        if (mAnimating) {
            mAnimating = false
            mFadeAnimation?.cancel()
        }
    }

    fun ResetZoom(fRefresh: Boolean) {
        LogCS.i(TAG, "ResetZoom($fRefresh)")

        // Swiping is re-enabled because the zoom listener disables it while zoomed. Without a
        // controller, only the swipe state changes.
        zoomController?.resetZoom(false)
        mMeeting.canSwipeViewPager(true)
    }

    fun InitializeZoom() {
        // The zoom controller becomes the main video's touch listener. Zoom state toggles the
        // activity's page swiping, and a single tap is forwarded as a click, so click handling
        // still works while touches are taken. The controller is kept for ResetZoom.
        val videoView = call_main_video
        videoView?.let {
            it.setOnTouchListener(
                VideoZoomController(it, object : VideoZoomController.ZoomListener {
                    override fun onZoomStateChanged(isZoomed: Boolean) {
                        mMeeting.canSwipeViewPager(!isZoomed)
                    }

                    override fun onSingleTap() {
                        it.performClick()
                    }

                }).also { zoom -> zoomController = zoom })
        }
    }

    private fun IsModeTile(): Boolean {
        return false
    }
}
