/*
 * Keeps the client-side roster of a conference call in two parallel lists: media-level summaries
 * for participants whose streams have joined, and info records fetched from the server. Media join
 * and exit events update the summary list and call RequestParticipantsList. That call fetches the
 * roster on an IO thread, handles the result on the main thread and rebuilds the info list and
 * usersList through ProcessParticipantsList. The two lists are linked by matching
 * Participant.getId() against mindUserId, which drives avatar copying and most lookups. Derived
 * state is published through LiveData and StateFlow and reset by Destroy: whether someone else
 * joined, how many are sending audio or video, and the joined count.
 */
package com.r7.ucall.ui.call.call

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dallevan.api.sdk.Audio
import com.dallevan.api.sdk.Participant
import com.r7.ucall.MainApp
import com.r7.ucall.models.ParticipantsListModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.conference.ConferenceParticipantInfo
import com.r7.ucall.models.conference.ConferenceParticipantsList
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.MutableStateFlow

class MeetingParticipantsList {
    /**
     * Mutable per-participant media record. The mIsChanged flags are recomputed by
     * UpdateParticipantSummaryByParticipant on every call, so they describe only the change since
     * that method last ran for this participant.
     */
    class ParticipantSummary {
        var mParticipant: Participant? = null
        var mAudio: Audio? = null
        var mVideoMode: Boolean = false
        var mSecondaryVideoMode: Boolean = false
        var mIsChangedVideoMode: Boolean = false
        var mIsChangedSecondaryVideoMode: Boolean = false
        var mszAvatarPath: String? = null
        var mIsVideoOrMicrophoneEnable = true  //Участник в данный момент включил видео или микрофон
    }

    private val TAG = "[MeetingParticipantsList]"

    /**
     * Rebuilt from scratch on each processed server response. Only entries with both _id and
     * mindUserId are added, in group order: moderators, speakers, then the remaining groups.
     */
    var usersList = mutableListOf<UserModel>()
    private set
    /**
     * Server-side records; their mindUserId is the key that matches Participant.getId() in
     * mParticipantsSummary.
     */
    private val mParticipantsInfo = ArrayList<ConferenceParticipantInfo>()
    /**
     * At most one entry per participant id, because ParticipantJoin replaces an existing entry
     * with the same id. Join, exit and the active-count loop access it inside synchronized(this).
     */
    private val mParticipantsSummary = ArrayList<ParticipantSummary>()
    /**
     * Returns the live list itself, so callers see later rebuilds, and any changes they make alter
     * this object's state.
     */
    fun GetParticipantsInfo() : ArrayList<ConferenceParticipantInfo> { return mParticipantsInfo }
    fun GetParticipantsSummary() : ArrayList<ParticipantSummary> { return mParticipantsSummary }
    /**
     * Run is true while a request is outstanding. Retry records that another request was asked for
     * during that time, or that the response looked incomplete, so one follow-up fetch is issued
     * when the current one finishes.
     */
    var mRequestParticipantsListRun = false
    var mRequestParticipantsListRetry = false
    /**
     * The local participant, set only by ParticipantJoin with isMe true. It is compared by
     * reference in the microphone and main-participant logic.
     */
    private var mMe: Participant? = null

    fun Create() {
        LogCS.i(TAG, "Create()")
    }

    /**
     * Must run on the main thread, because LiveData.setValue is used rather than postValue.
     */
    fun Destroy() {
        LogCS.i(TAG, "Destroy()")
        usersList.clear()
        mParticipantsInfo.clear()
        mParticipantsSummary.clear()
        mMe = null
        mMeInfo = null
        mIsParticipantJoined.setValue(false)
        mParticipantsCountWithVideoMicrophone.setValue(0)
        usersCount.value = 0
        usersJoined.value = 0
    }

    /**
     * Adds or replaces the summary for this id with a fresh Audio bound to the participant's
     * stream. It then records the local participant or marks a remote join, updates microphone
     * state and the active count, and asks the server for the roster.
     */
    fun ParticipantJoin(participant: Participant?, isMe: Boolean) {
        LogCS.d(TAG, "ParticipantJoin(${participant?.getName()})")
        synchronized(this) {
            val ParticipantSearched = mParticipantsSummary.find { it.mParticipant?.getId() == participant?.getId() }
            if (ParticipantSearched != null) {
                // Same object already stored: the return leaves the whole method, so no joined
                // flag, recount or roster request follows.
                if (ParticipantSearched.mParticipant == participant)
                    return
                // Detaches the old Audio from its stream before the stale summary is dropped, so
                // the replaced entry does not keep a reference to the previous stream.
                ParticipantSearched.mAudio?.setMediaStream(null)
                ParticipantSearched.mAudio = null
                mParticipantsSummary.remove(ParticipantSearched)
            }
            mParticipantsSummary.add(ParticipantSummary().also { item ->
                item.mParticipant = participant
                item.mAudio = Audio()
                item.mAudio?.setMediaStream(participant?.getMediaStream())
            })
            // Counts every summary, the local participant's included.
            usersJoined.value = mParticipantsSummary.count()
        }

        // Only a remote join sets participantJoined to true. Within this class, only Destroy sets
        // it back to false.
        if (isMe)
            mMe = participant
        else
            setParticipantJoined(true)

        // Incoming calls re-check the other side's microphone right away; this only has an effect
        // in private conferences and once mMe is known.
        if (CallEngine.GetInstance().IsIncoming()) DetectParticipantMicrophoneState(participant)
        UpdateParticipantsCountWithVideoMicrophone()

        // Starts at attempt 0, so a failure gets one immediate retry before the delayed ones
        // begin.
        RequestParticipantsList(0)
    }

    /**
     * An unknown id returns early without recounting. Otherwise the references are cleared before
     * removal so the dropped summary holds no stream. participantJoined is left unchanged even if
     * the last remote participant leaves.
     */
    fun ParticipantExit(participant: Participant?) {
        LogCS.d(TAG, "ParticipantExit(${participant?.getName()})")

        synchronized(this) {
            val summary = mParticipantsSummary.find { it.mParticipant?.getId() == participant?.getId() }
                ?: return

            summary.mAudio?.setMediaStream(null)
            summary.mParticipant = null
            summary.mAudio = null

            mParticipantsSummary.remove(summary)
            usersJoined.value = mParticipantsSummary.count()
        }

        UpdateParticipantsCountWithVideoMicrophone()
    }

    /**
     * Fetches the roster, choosing the newer or the older endpoint by a preference flag. Failure
     * schedule, traced: attempt 0 fails and attempt 1 starts at once; attempts 1 to 4 each retry
     * after 1000 ms with the next number; a failure of attempt 5 stops the chain. That gives at
     * most six requests.
     */
    fun RequestParticipantsList(nAttempt: Int) {
        LogCS.i(TAG, "RequestParticipantsList($nAttempt)")

        synchronized(this) {
            // A request is already in flight, so only the retry flag is set. The outstanding
            // success handler sees it and issues one more fetch, so overlapping calls collapse
            // into a single follow-up.
            if (mRequestParticipantsListRun) {
                LogCS.i(TAG, "RequestParticipantsList($nAttempt) --> Already run")
                mRequestParticipantsListRetry = true
                return
            }

            mRequestParticipantsListRun = true
            mRequestParticipantsListRetry = false

            // The same flag is passed to ProcessParticipantsList and selects which participant
            // groups are read from the response.
            val supportNewApi =
                MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_NEW_LISTS_PARTICIPANTS_FROM_SERVER")

            if (supportNewApi) {
                UserSingleton.GetOSRetroApiInterface()
                    .conferenceCallParticipantsNew(
                        LoginSettings.GetUserToken(),
                        "application/vnd.team.api-v1.0.1+json",
                        CallEngine.GetInstance().GetConferenceId()
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { response -> response }
                    .subscribeBy(
                        onError = {
                            LogCS.i(TAG, "RequestParticipantsList($nAttempt) --> Error")
                            mRequestParticipantsListRun = false

                            if (nAttempt == 0) {
                                // Runs on the main thread inside onError. The run flag was cleared
                                // just above, so this call is not turned away as already running.
                                RequestParticipantsList(nAttempt + 1)
                                return@subscribeBy
                            }

                            if (nAttempt < 5) {
                                // Later retries are spaced by posting to the main looper with a
                                // one-second delay.
                                Handler(Looper.getMainLooper()).postDelayed({
                                    RequestParticipantsList(nAttempt + 1)
                                }, 1000)
                            }
                        },
                        onSuccess = { response ->
                            LogCS.i(TAG, "RequestParticipantsList($nAttempt) --> Success")
                            val conferenceCallParticipants = response.data!!

                            ProcessParticipantsList(
                                conferenceCallParticipants.participants,
                                supportNewApi
                            )

                            if (response.data!!.participants != null && mParticipantsSummary.size > mParticipantsInfo.size) {
                                // More media summaries than info records means someone whose
                                // stream has joined is missing from the server list, so another
                                // fetch is queued. Example: 3 summaries and 2 records sets retry.
                                LogCS.d(
                                    TAG,
                                    "RequestParticipantsList() --> mParticipantsSummary=${mParticipantsSummary.size}. mParticipantsInfo=${mParticipantsInfo.size}"
                                )
                                // On outgoing calls a lone summary does not trigger a retry.
                                // Example: 1 summary and 0 records gives no retry; 2 summaries and
                                // 1 record does.
                                if (CallEngine.GetInstance().IsOutgoing()) {
                                    if (mParticipantsSummary.size > 1) mRequestParticipantsListRetry =
                                        true
                                } else
                                    mRequestParticipantsListRetry = true
                            }

                            mRequestParticipantsListRun = false
                            if (mRequestParticipantsListRetry) {
                                // The follow-up is issued immediately, with no delay and the same
                                // attempt number.
                                RequestParticipantsList(nAttempt)
                            }
                        }
                    )
            } else {
                // Older endpoint without the versioned Accept header. It uses the same error
                // schedule and mismatch check.
                UserSingleton.GetOSRetroApiInterface()
                    .conferenceCallParticipants(
                        LoginSettings.GetUserToken(),
                        CallEngine.GetInstance().GetConferenceId()
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { response -> response }
                    .subscribeBy(
                        onError = {
                            LogCS.i(TAG, "RequestParticipantsList($nAttempt) --> Error")
                            mRequestParticipantsListRun = false

                            if (nAttempt == 0) {
                                RequestParticipantsList(nAttempt + 1)
                                return@subscribeBy
                            }

                            if (nAttempt < 5) {
                                Handler(Looper.getMainLooper()).postDelayed({
                                    RequestParticipantsList(nAttempt + 1)
                                }, 1000)
                            }
                        },
                        onSuccess = { response ->
                            LogCS.i(TAG, "RequestParticipantsList($nAttempt) --> Success")
                            val conferenceCallParticipants = response.data!!

                            ProcessParticipantsList(
                                conferenceCallParticipants.participants,
                                supportNewApi
                            )

                            if (response.data!!.participants != null && mParticipantsSummary.size > mParticipantsInfo.size) {
                                LogCS.d(
                                    TAG,
                                    "RequestParticipantsList() --> mParticipantsSummary=${mParticipantsSummary.size}. mParticipantsInfo=${mParticipantsInfo.size}"
                                )
                                if (CallEngine.GetInstance().IsOutgoing()) {
                                    if (mParticipantsSummary.size > 1) mRequestParticipantsListRetry =
                                        true
                                } else
                                    mRequestParticipantsListRetry = true
                            }

                            mRequestParticipantsListRun = false
                            if (mRequestParticipantsListRetry) {
                                // In this branch the follow-up fetch restarts at attempt 0.
                                RequestParticipantsList(0)
                            }
                        }
                    )
            }
        }
    }

    /**
     * A null list returns without changes, keeping the previous data. Otherwise usersList and
     * mParticipantsInfo are rebuilt. Group codes passed to ConferenceParticipantInfo are:
     * moderators 1, speakers 2, link, phone and attendees 3, and innerOnline 1 or 3 depending on
     * admin status. notConnected entries are only counted in the event totals, never stored.
     */
    private fun ProcessParticipantsList(
        participants: ParticipantsListModel?,
        isSupportNewListsParticipants: Boolean
    ) {
        participants?.let {
            usersList.clear()

            if (isSupportNewListsParticipants) {
                LogCS.d(
                    TAG,
                    "ProcessParticipantsList(). moderators: ${participants.moderators?.size}. speakers: ${participants.speakers?.size}. innerOnline: ${participants.innerOnline?.size}. link: ${participants.link?.size}. phone: ${participants.phone?.size}. notConnected: ${participants.notConnected?.size}. "
                )
            } else {
                LogCS.d(
                    TAG,
                    "ProcessParticipantsList(). moderators: ${participants.moderators?.size}. speakers: ${participants.speakers?.size}. attendees: ${participants.attendees?.size}. notConnected: ${participants.notConnected?.size}. "
                )
            }

            mParticipantsInfo.clear()
            // Clears the cached own record so GetMeInfo searches the rebuilt list.
            mMeInfo = null

            // A null group fails this test as well, but the safe-call forEach below then does
            // nothing.
            if (participants.moderators?.count() == 0) {
            } else {
                participants.moderators?.forEach { item ->
                    if (item._id != null && item.mindUserId != null) {
                        mParticipantsInfo.add(
                            ConferenceParticipantInfo(
                                item._id,
                                item.mindUserId ?: "",
                                Utils.getAvatarUrl(item.avatar),
                                1, item.handRaisedAt, item.isTempSpeaker
                            )
                        )
                        usersList.add(item.toUserModel())
                    }

                    // Checked outside the id test, so the own status is still applied when the
                    // record itself was skipped for a missing mindUserId.
                    if (item._id == UserSingleton.getInstance().getUser()._id) {
                        CallEngine.GetStatesModel().setMyStatus(item.userStatus)
                    }
                }
            }

            if (participants.speakers?.count() == 0) {
            } else {
                participants.speakers?.forEach { item ->
                    if (item._id != null && item.mindUserId != null) {
                        mParticipantsInfo.add(
                            ConferenceParticipantInfo(
                                item._id,
                                item.mindUserId ?: "",
                                Utils.getAvatarUrl(item.avatar),
                                2, item.handRaisedAt, item.isTempSpeaker
                            )
                        )
                        usersList.add(item.toUserModel())
                    }

                    if (item._id == UserSingleton.getInstance().getUser()._id) {
                        CallEngine.GetStatesModel().setMyStatus(item.userStatus)
                    }
                }
            }

            if (isSupportNewListsParticipants) {
                if (participants.link?.count() == 0) {
                } else {
                    participants.link?.forEach { item ->
                        if (item._id != null && item.mindUserId != null) {
                            mParticipantsInfo.add(
                                ConferenceParticipantInfo(
                                    item._id,
                                    item.mindUserId ?: "",
                                    Utils.getAvatarUrl(item.avatar),
                                    3, item.handRaisedAt, item.isTempSpeaker
                                )
                            )
                            usersList.add(item.toUserModel())
                        }

                        if (item._id == UserSingleton.getInstance().getUser()._id) {
                            CallEngine.GetStatesModel().setMyStatus(item.userStatus)
                        }
                    }
                }

                if (participants.innerOnline?.count() == 0) {
                } else {
                    participants.innerOnline?.forEach { item ->
                        if (item._id != null && item.mindUserId != null) {
                            // Within innerOnline, admin status decides between group code 1 and 3.
                            if (Const.RoomUserStatus.isAdmin(item.userStatus)) {
                                mParticipantsInfo.add(
                                    ConferenceParticipantInfo(
                                        item._id,
                                        item.mindUserId ?: "",
                                        Utils.getAvatarUrl(item.avatar),
                                        1, item.handRaisedAt, item.isTempSpeaker
                                    )
                                )
                            } else {
                                mParticipantsInfo.add(
                                    ConferenceParticipantInfo(
                                        item._id,
                                        item.mindUserId ?: "",
                                        Utils.getAvatarUrl(item.avatar),
                                        3, item.handRaisedAt, item.isTempSpeaker
                                    )
                                )
                            }
                            usersList.add(item.toUserModel())
                        }

                        if (item._id == UserSingleton.getInstance().getUser()._id) {
                            CallEngine.GetStatesModel().setMyStatus(item.userStatus)
                        }
                    }
                }

                if (participants.phone?.count() == 0) {
                } else {
                    participants.phone?.forEach { item ->
                        if (item._id != null && item.mindUserId != null) {
                            mParticipantsInfo.add(
                                ConferenceParticipantInfo(
                                    item._id,
                                    item.mindUserId ?: "",
                                    Utils.getAvatarUrl(item.avatar),
                                    3, item.handRaisedAt, item.isTempSpeaker
                                )
                            )
                            usersList.add(item.toUserModel())
                        }

                        if (item._id == UserSingleton.getInstance().getUser()._id) {
                            CallEngine.GetStatesModel().setMyStatus(item.userStatus)
                        }
                    }
                }
            } else {
                if (participants.attendees?.count() == 0) {
                } else {
                    participants.attendees?.forEach { item ->
                        if (item._id != null && item.mindUserId != null) {
                            // Older-API attendees pass 0 as the last argument instead of
                            // item.isTempSpeaker.
                            mParticipantsInfo.add(
                                ConferenceParticipantInfo(
                                    item._id,
                                    item.mindUserId ?: "",
                                    Utils.getAvatarUrl(item.avatar),
                                    3, item.handRaisedAt, 0
                                )
                            )
                            usersList.add(item.toUserModel())
                        }

                        if (item._id == UserSingleton.getInstance().getUser()._id) {
                            CallEngine.GetStatesModel().setMyStatus(item.userStatus)
                        }
                    }
                }
            }

            LogCS.d(TAG, "ProcessParticipantsList(). mParticipantsInfo = ${mParticipantsInfo.size}")

            // Runs after the rebuild, because avatar paths are copied from the new info records
            // into matching summaries.
            UpdateParticipantAvatars()

            // At this point the flag is true only if another RequestParticipantsList call arrived
            // while this fetch was in flight. The mismatch check runs after this method returns. A
            // pending follow-up skips the microphone and count updates, which the next response
            // performs.
            if (!mRequestParticipantsListRetry) {
                DetectParticipantMicrophoneStateBySummary()
                UpdateParticipantsCountWithVideoMicrophone()
            }

            if (isSupportNewListsParticipants) {
                // Sends the total with notConnected, then the connected count. Example: moderators
                // 1, speakers 2, innerOnline 3, link 0, phone 1, notConnected 4 gives 11 and 7.
                // Whole groups are counted, including entries skipped for missing ids, so the
                // numbers can exceed mParticipantsInfo.size.
                RxBus.getInstance().send(
                    ConferenceParticipantsList(
                        (participants.moderators?.count() ?: 0)
                                + (participants.speakers?.count() ?: 0)
                                + (participants.innerOnline?.count() ?: 0)
                                + (participants.link?.count() ?: 0)
                                + (participants.phone?.count() ?: 0)
                                + (participants.notConnected?.count() ?: 0),
                        (participants.moderators?.count() ?: 0)
                                + (participants.speakers?.count() ?: 0)
                                + (participants.innerOnline?.count() ?: 0)
                                + (participants.link?.count() ?: 0)
                                + (participants.phone?.count() ?: 0)
                    )
                )
            } else {
                // Older API: moderators + speakers + attendees + notConnected, then the same sum
                // without notConnected.
                RxBus.getInstance().send(
                    ConferenceParticipantsList(
                        (participants.moderators?.count() ?: 0)
                                + (participants.speakers?.count() ?: 0)
                                + (participants.attendees?.count() ?: 0)
                                + (participants.notConnected?.count() ?: 0),
                        (participants.moderators?.count() ?: 0)
                                + (participants.speakers?.count() ?: 0)
                                + (participants.attendees?.count() ?: 0)
                    )
                )
            }
        }
    }

    /**
     * Lazily cached own record. It is cleared by each rebuild and by Destroy.
     */
    private var mMeInfo: ConferenceParticipantInfo? = null
    fun GetMeInfo(): ConferenceParticipantInfo? {

        // If the search finds nothing the cache stays null, so the next call searches again.
        if (mMeInfo == null) {
            // Matches on userId against the logged-in user's _id, not on mindUserId.
            mMeInfo = mParticipantsInfo.find { it.userId == UserSingleton.getInstance().getUser()._id }
        }

        return mMeInfo
    }

    fun GetParticipantInfoByUserId(szUserId: String?): ConferenceParticipantInfo? {
        return mParticipantsInfo.find { it.userId == szUserId }
    }

    fun GetParticipantInfoByMindUserId(szMindUserId: String): ConferenceParticipantInfo? {
        return mParticipantsInfo.find { it.mindUserId == szMindUserId }
    }

    /**
     * Crosses from the media side to the server side by matching mindUserId with the participant
     * id.
     */
    fun GetParticipantInfoByParticipant(participant: Participant): ConferenceParticipantInfo? {
        return mParticipantsInfo.find { it.mindUserId == participant.getId() }
    }

    fun GetParticipantByMindUserId(szMindUserId: String): Participant? {
        return mParticipantsSummary.find { it.mParticipant?.getId() == szMindUserId }?.mParticipant
    }

    /**
     * Returns the first summary whose secondary-video flag was set by
     * UpdateParticipantSummaryByParticipant, not a live stream check.
     */
    fun GetParticipantInfoWithSecondaryVideo(): Participant? {
        return mParticipantsSummary.find { it.mSecondaryVideoMode }?.mParticipant
    }

    fun GetParticipantSummaryByMindUserId(szMindUserId: String): ParticipantSummary? {
        return mParticipantsSummary.find { it.mParticipant?.getId() == szMindUserId }
    }

    fun GetParticipantSummaryByParticipant(participant: Participant?): ParticipantSummary? {
        if (participant == null) return null
        return mParticipantsSummary.find { it.mParticipant?.getId() == participant.getId() }
    }

    /**
     * Sets each mode flag to the current stream state, and each changed flag to whether that state
     * differs from the stored one. Example: mVideoMode false and now streaming gives changed true
     * and mode true; a second call while still streaming gives changed false. Without a summary no
     * flags change, but microphone detection still runs.
     */
    fun UpdateParticipantSummaryByParticipant(participant: Participant?) {
        if (participant == null) return

        val summary = GetParticipantSummaryByParticipant(participant)
        summary?.let { item ->
            if (participant.isStreamingVideo()) {
                if (item.mVideoMode)
                    item.mIsChangedVideoMode = false
                else
                    item.mIsChangedVideoMode = true

                item.mVideoMode = true
            } else {
                if (item.mVideoMode)
                    item.mIsChangedVideoMode = true
                else
                    item.mIsChangedVideoMode = false

                item.mVideoMode = false
            }

            if (participant.isStreamingSecondaryVideo()) {
                if (item.mSecondaryVideoMode)
                    item.mIsChangedSecondaryVideoMode = false
                else
                    item.mIsChangedSecondaryVideoMode = true

                item.mSecondaryVideoMode = true
            } else {
                if (item.mSecondaryVideoMode)
                    item.mIsChangedSecondaryVideoMode = true
                else
                    item.mIsChangedSecondaryVideoMode = false

                item.mSecondaryVideoMode = false
            }
        }

        // Runs even when no summary exists for the participant.
        DetectParticipantMicrophoneState(participant)
    }

    fun GetParticipantAvatarPath(participant: Participant?): String? {
        if (participant == null) return null
        return mParticipantsSummary.find { it.mParticipant?.getId() == participant.getId() }?.mszAvatarPath
    }

    /**
     * Copies each non-null server avatar path into the matching summary when it differs. A
     * summary's existing path is never cleared when the server sends none.
     */
    private fun UpdateParticipantAvatars() {
        LogCS.i(TAG, "UpdateParticipantAvatars()")

        mParticipantsInfo.forEach { item ->
            if (item.avatarPath == null)
                return@forEach

            mParticipantsSummary.find { it.mParticipant?.getId() == item.mindUserId }?.let {
                if (it.mszAvatarPath == null || !it.mszAvatarPath.equals(item.avatarPath)) {
                    LogCS.d(TAG, "UpdateParticipantAvatars() --> Update ${it.mParticipant?.getName()}")
                    it.mszAvatarPath = item.avatarPath
                }
            }
        }
    }

    /**
     * Acts only in private conferences and only once mMe is known, for a participant that is not
     * mMe by reference. Primary or secondary audio counts as microphone on.
     */
    fun DetectParticipantMicrophoneState(participant: Participant?) {
        if (CallEngine.GetInstance().IsConferencePrivate()) {
            if (mMe != null && participant != null && mMe != participant) {
                val isMicrophoneEnable = if (participant.isStreamingAudio() || participant.isStreamingSecondaryAudio()) true else false

                CallEngine.GetStatesModel().setParticipantMicrophoneState(isMicrophoneEnable)

                LogCS.d(TAG, "DetectParticipantMicrophoneState() --> " + participant.getName() + " = " + isMicrophoneEnable)
            }
        }
    }

    /**
     * Needs the own record to know which id to skip. When it is missing or has an empty
     * mindUserId, nothing is reported.
     */
    fun DetectParticipantMicrophoneStateBySummary() {
        if (CallEngine.GetInstance().IsConferencePrivate()) {
            val mindUserId = GetMeInfo()?.mindUserId ?: ""
            if (mindUserId.isEmpty()) return

            // Собеседник - первый участник, который не является мной
            val summary = mParticipantsSummary.find { it.mParticipant?.getId() != mindUserId }
            summary?.let {
                DetectParticipantMicrophoneState(summary.mParticipant)
            }
        }
    }

    /**
     * Starts false and becomes true on the first remote join; it gates
     * UpdateParticipantsCountWithVideoMicrophone.
     */
    private var mIsParticipantJoined = MutableLiveData(false)
    val participantJoined: LiveData<Boolean> get() = mIsParticipantJoined
    /**
     * Falls back to true if the LiveData holds null.
     */
    val participantJoinedValue: Boolean get() = mIsParticipantJoined.value ?: true
    fun setParticipantJoined(state: Boolean) { mIsParticipantJoined.setValue(state)}

    private var mParticipantsCountWithVideoMicrophone = MutableLiveData(0)
    val participantsCountWithVideoMicrophone: LiveData<Int> get() = mParticipantsCountWithVideoMicrophone
    val participantsCountWithVideoMicrophoneValue: Int get() = mParticipantsCountWithVideoMicrophone.value ?: 0
    /**
     * Negative values are stored as 0.
     */
    fun setParticipantsCountWithVideoMicrophone(value: Int) {
        LogCS.d(TAG, "setParticipantsCountWithVideoMicrophone($value)")
        if (value < 0)
            mParticipantsCountWithVideoMicrophone.setValue(0)
        else
            mParticipantsCountWithVideoMicrophone.setValue(value)
    }

    /**
     * Does nothing until a remote participant has joined. Group calls of type "conference" count
     * summaries streaming any primary or secondary audio or video, and refresh each summary's flag
     * on the way. Example: 4 summaries, 2 with video, 1 with audio only and 1 silent gives 3. All
     * other cases count every summary, including the local one.
     */
    fun UpdateParticipantsCountWithVideoMicrophone() {
        if (!participantJoinedValue) return

        if (CallEngine.GetInstance().IsConferenceGroup()) {
            if (CallEngine.GetInstance().GetConferenceCallType() == "conference") {
                var count = 0
                synchronized(this) {
                    if (mParticipantsSummary.isNotEmpty()) {
                        for (i in mParticipantsSummary.indices) {
                            val item = mParticipantsSummary[i]
                            if (item.mParticipant?.isStreamingVideo() == true || item.mParticipant?.isStreamingSecondaryVideo() == true || item.mParticipant?.isStreamingAudio() == true || item.mParticipant?.isStreamingSecondaryAudio() == true) {
                                item.mIsVideoOrMicrophoneEnable = true
                                count++
                            } else {
                                item.mIsVideoOrMicrophoneEnable = false
                            }
                        }
                    }
                }

                setParticipantsCountWithVideoMicrophone(count)
            } else {
                // Group calls of another type skip the stream check, so every summary counts as
                // active.
                setParticipantsCountWithVideoMicrophone(mParticipantsSummary.size)
            }
        } else {
            setParticipantsCountWithVideoMicrophone(mParticipantsSummary.size)
        }

        LogCS.d(TAG, "UpdateParticipantsCountWithVideoMicrophone() --> ${participantsCountWithVideoMicrophoneValue}")
    }

    /**
     * Returns true outside group "conference" calls and for unknown participants. Otherwise it
     * refreshes and returns that summary's active flag.
     */
    fun DetectParticipantVideoMicrophone(participant: Participant?) : Boolean {
        if (CallEngine.GetInstance().IsConferenceGroup()) {
            if (CallEngine.GetInstance().GetConferenceCallType() == "conference") {
                val summary = GetParticipantSummaryByParticipant(participant)
                if (summary == null) return true

                if (summary.mParticipant?.isStreamingVideo() == true || summary.mParticipant?.isStreamingSecondaryVideo() == true || summary.mParticipant?.isStreamingAudio() == true || summary.mParticipant?.isStreamingSecondaryAudio() == true) {
                    summary.mIsVideoOrMicrophoneEnable = true
                } else {
                    summary.mIsVideoOrMicrophoneEnable = false
                }

                LogCS.d(TAG, "DetectParticipantVideoMicrophone(${summary.mParticipant?.getName()}) --> ${summary.mIsVideoOrMicrophoneEnable}")

                return summary.mIsVideoOrMicrophoneEnable
            }
        }

        return true
    }

    /**
     * Chooses who to show in the main view. In group "conference" calls it keeps the given
     * participant while its stored flag is active, else picks the first active remote, else the
     * first active, else null. The flags are only as fresh as the last count or detection call.
     */
    fun DetectMainParticipant(participant: Participant?) : Participant? {
        if (CallEngine.GetInstance().IsConferenceGroup()) {
            if (CallEngine.GetInstance().GetConferenceCallType() == "conference") {
                if (participant != null) {
                    val summary = GetParticipantSummaryByParticipant(participant)
                    if (summary?.mIsVideoOrMicrophoneEnable == true)
                        return participant
                }

                // Если в главном окне показывается участник с неактивным видео/микрофоном, то заменяем его на самого активного
                val summaryNew = mParticipantsSummary.find { it.mIsVideoOrMicrophoneEnable && it.mParticipant != mMe }
                if (summaryNew != null) {
                    LogCS.d(TAG, "DetectMainParticipant() --> ${summaryNew.mParticipant?.getName()}")
                    return summaryNew.mParticipant
                }

                // Если не нашли, просто возвращаем первого активного
                val summaryNewUniversal = mParticipantsSummary.find { it.mIsVideoOrMicrophoneEnable }
                if (summaryNewUniversal != null) {
                    LogCS.d(TAG, "DetectMainParticipant() --> ${summaryNewUniversal.mParticipant?.getName()}")
                    return summaryNewUniversal.mParticipant
                }

                return null
            } else {
                // A null participant in other group call types falls through to the mMe logic
                // below.
                if (participant != null) return participant
            }
        }

        // Reference comparison. If mMe is still null, a null participant also enters this branch.
        if (participant == mMe) {
            if (mParticipantsSummary.size > 1) {
                val summary = mParticipantsSummary.find { it.mParticipant != mMe }
                if (summary != null) {
                    LogCS.d(TAG, "DetectMainParticipant() --> ${summary.mParticipant?.getName()}")
                    return summary.mParticipant
                }
                // Reached only when every summary holds mMe.
                return mMe
            }

            // No summaries at all means there is nothing to show.
            if (mParticipantsSummary.isEmpty()) return null

            return mMe
        }

        return participant
    }

    /**
     * usersCount is only reset here, by Destroy. usersJoined tracks the summary count after each
     * join and exit.
     */
    val usersCount = MutableStateFlow(0)
    val usersJoined = MutableStateFlow(0)
}
