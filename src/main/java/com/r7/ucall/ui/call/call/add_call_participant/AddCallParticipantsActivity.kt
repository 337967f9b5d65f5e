/*
 * Shows the participants of one conference in four sections (moderators, speakers, attendees, not
 * connected), lets the user search them, and runs per-participant actions chosen in a dialog.
 * getConferenceParticipants fetches the list over REST and posts it into participantsModelLiveData
 * on the main thread. observeParticipantsList then stores the four lists in fields, fills the
 * adapters, rebuilds mUsersList and works out userStatusAdmin and mszMindUserId. The search
 * watcher filters and sorts from those same fields. RxBus events and successful member changes
 * trigger a refetch, while media, profile and online-status updates patch rows in place without
 * one.
 */
package com.r7.ucall.ui.call.call.add_call_participant

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.dallevan.api.sdk.Participant
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityAddCallParticipantsBinding
import com.r7.ucall.models.AddParticipantsModel
import com.r7.ucall.models.BaseResponse
import com.r7.ucall.models.ChangeRoomMembersModel
import com.r7.ucall.models.ParticipantModel
import com.r7.ucall.models.ParticipantsListModel
import com.r7.ucall.models.RoomUserModel
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.conference.ConferenceCallParticipants
import com.r7.ucall.models.conference.ConferenceDisconnectUser
import com.r7.ucall.models.conference.ConferenceMoveToRoom
import com.r7.ucall.models.conference.ConferenceMovedEvent
import com.r7.ucall.models.conference.ConferenceParticipantControlRequest
import com.r7.ucall.models.conference.ConferenceParticipantExited
import com.r7.ucall.models.conference.ConferenceParticipantJoined
import com.r7.ucall.models.conference.ConferenceParticipantMediaChanged
import com.r7.ucall.models.conference.ConferenceRepeatCall
import com.r7.ucall.models.creator.EmitJsonCreator
import com.r7.ucall.models.events.OnlineStatusChange
import com.r7.ucall.models.events.RoomUpdatedEvent
import com.r7.ucall.models.events.UserUpdate
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.socket.SocketManager
import com.r7.ucall.ui.base.BaseActivity1
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.call.call.meeting_quality_statistics.MeetingQualityStatisticsActivity
import com.r7.ucall.ui.call.call.meeting_quality_statistics.MeetingSignalQuality
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.detail.room.DetailRoomViewModel
import com.r7.ucall.ui.detail.room.add_participant.AddParticipantsActivity
import com.r7.ucall.ui.detail.user.DetailUserActivity
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.getStringWithNumber
import com.r7.ucall.widget.dialogs.ParticipantActionsDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * onCreate strips any room-type prefix from roomId. Every extra falls back to an empty string when
 * absent.
 */
class AddCallParticipantsActivity : BaseActivity1() {

	companion object {
		private const val TAG = "[AddCallParticipantsActivity]"
		/**
		 * The extra keys must match the keys read in onCreate. roomId and callOptions may be null
		 * and are stored as empty strings.
		 */
		fun newIntent(context: Context, confId: String, roomId: String?, callOptions: String?): Intent {
			val intent = Intent(context, AddCallParticipantsActivity::class.java)
			intent.putExtra("confId", confId)
			intent.putExtra("roomId", roomId)
			intent.putExtra("callOptions", callOptions)
			return intent
		}
	}

	/**
	 * Supplies userUpdateLiveData and onlineStatusLiveData. It is initialised with kodein in
	 * onCreate and destroyed in onDestroy.
	 */
	private val viewModel: DetailRoomViewModel by viewModels()
	private lateinit var binding: ActivityAddCallParticipantsBinding

	private lateinit var moderatorAdapter: ParticipantsAdapter
	private lateinit var speakerAdapter: ParticipantsAdapter
	private lateinit var attendeesAdapter: ParticipantsAdapter
	private lateinit var notConnectedAdapter: ParticipantsAdapter

	/**
	 * Rebuilt from all four sections on each list update, as detached UserModel copies. It is
	 * passed to AddParticipantsActivity as the current members and decides whether a UserUpdate
	 * event needs a refetch.
	 */
	private var mUsersList = ArrayList<UserModel>()
	/**
	 * Guards against opening the same screen twice from quick repeated taps. The profile and chat
	 * flags are reset in onResume; the connection-quality flag is reset at the end of its own
	 * method.
	 */
	private var userClickedActionProfile = false
	private var userClickedActionChat = false
	private var userClickedActionConnectionQuality = false
	/**
	 * True only when the current, non-external user is among the moderators of the last fetched
	 * list. It is passed to every actions dialog.
	 */
	private var userStatusAdmin = false

	/**
	 * Holds the last fetched ParticipantsListModel. Setting its value triggers
	 * observeParticipantsList, so it is only written on the main thread.
	 */
	private val participantsModelLiveData = MutableLiveData<ParticipantsListModel>()
	/**
	 * The unfiltered lists of the last fetch. They are the same list objects held in
	 * participantsModelLiveData, so the clear() calls in getConferenceParticipants empty them too.
	 */
	private var moderatorsList: List<ParticipantModel> = listOf()
	private var speakersList: List<ParticipantModel> = listOf()
	private var attendeesList: List<ParticipantModel> = listOf()
	private var notConnectedList: List<ParticipantModel> = listOf()

	/**
	 * Set to null in onDestroy. observeRxEvents checks it before subscribing.
	 */
	private var compositeDisposable: CompositeDisposable? = CompositeDisposable()
	private var confId: String = ""
	/**
	 * Conference room id without its type prefix. A ConferenceMoveToRoom event for this conference
	 * can replace it.
	 */
	private var roomId: String = ""
	/**
	 * Passed unchanged to every ParticipantActionsDialog.
	 */
	private var callOptions: String = ""

	// Sorts by name; the current user always comes first.
	@Suppress("PrivatePropertyName")
	private val ALPHABETICAL_ORDER: Comparator<ParticipantModel> = Comparator { u1: ParticipantModel?, u2: ParticipantModel? ->

		if (u1 == null) return@Comparator -1
		// A null u1 sorts before anything, and a null u2 after anything.
		if (u2 == null) return@Comparator 1
		// Case is ignored first. Only on a tie does the case-sensitive compare decide, so "Anna"
		// comes before "anna" because uppercase letters have lower code points.
		var res =
			String.CASE_INSENSITIVE_ORDER.compare(u1.name, u2.name)
		if (res == 0) {
			res = u1.name.compareTo(u2.name)
		}

		// These checks run after the name compare and override it. The u1 check comes last, so
		// comparing the current user with himself gives -1 rather than 0.
		if (u2._id == UserSingleton.getInstance().user._id)
			res = 1

		if (u1._id == UserSingleton.getInstance().user._id)
			res = -1

		res
	}

	/**
	 * The current user's mindUserId in this conference. It is reset to empty on each list update
	 * and filled from the moderators, speakers or attendees section that contains him.
	 * requestDisconnectParticipant compares against it.
	 */
	private var mszMindUserId: String = ""

	override fun onCreate(savedInstanceState: Bundle?) {
		LogCS.d(TAG, "onCreate()")
		super.onCreate(savedInstanceState)

		// FLAG_SECURE keeps the window out of screenshots and screen recordings.
		if (ApplicationSettings.GetSecureScreen()) {
			window.setFlags(
				WindowManager.LayoutParams.FLAG_SECURE,
				WindowManager.LayoutParams.FLAG_SECURE
			)
		}
		viewModel.init(kodein)
		binding = ActivityAddCallParticipantsBinding.inflate(layoutInflater)
		setContentView(binding.root)
		setOnClickListeners()
		// The extras are read before the observers start, because event handling and API calls
		// compare against confId and roomId.
		confId = intent.getStringExtra("confId") ?: ""
		roomId = Utils.removeRoomTypePrefix(intent.getStringExtra("roomId") ?: "")
		callOptions = intent.getStringExtra("callOptions") ?: ""
		observeRxEvents()
		initRecycler()
		observeParticipantsList()
		// First fetch. Later fetches come from RxBus events and successful member changes.
		this.getConferenceParticipants()
		setOnTextChangedListeners()
		observeUserUpdate()
		observeOnlineStatus()
	}

	override fun onDestroy() {
		LogCS.d(TAG, "onDestroy()")
		super.onDestroy()
		viewModel.destroy()
		// Disposes the RxBus subscription. Once the field is null, observeRxEvents would not
		// subscribe again.
		compositeDisposable?.clear()
		compositeDisposable = null
	}

	override fun onResume() {
		super.onResume()
		// Lets the profile and chat screens be opened again after returning to this activity.
		userClickedActionProfile = false
		userClickedActionChat = false
	}

	private fun setOnClickListeners() {
		with(binding) {
			ibBack.setOnClickListener { onBackPressed() }
			// Opens the add screen with request code 0 and the current members, so it knows who is
			// already in the room.
			rlAddParticipants.setOnClickListener {
				this@AddCallParticipantsActivity.startActivityForResult(
					AddParticipantsActivity.newIntent(
						this@AddCallParticipantsActivity,
						AddParticipantsModel(
							confId = this@AddCallParticipantsActivity.confId,
							roomId = this@AddCallParticipantsActivity.roomId,
							users = mUsersList,
							isReadOnly = false
						)
					), 0
				)
			}

			// Setting empty text fires afterTextChanged, which restores the full lists and hides
			// the clear button.
			ibClear.setOnClickListener {
				etSearch.setText("")
				etSearch.isCursorVisible = true
				showKeyboard(etSearch)
			}
		}
	}

	/**
	 * The four adapters are built alike. Only the not-connected one passes false for userConnected
	 * and for the dialog's connected flag.
	 */
	private fun initRecycler() {

		// Moderator rows pass their own userStatus to the dialog, so the admin toggle in
		// requestChangeAdminRight changes only the admin flag.
		moderatorAdapter = ParticipantsAdapter(
			myStatusInit = 0,
			isShowHandRaisedToAll = 0,
			userConnected = true,
			onClickListener = { user -> requestOpenProfile(user) },
			ishighlightSpeaker = { false },
			showMenu = { _, user ->
				initParticipantActionsDialog(
					userStatusAdmin,
					user.userStatus,
					true,
					user
				)
			})
		with(binding) {
			rvAdministrators.layoutManager = LinearLayoutManager(this@AddCallParticipantsActivity)
			// With no item animator, the frequent notifyItemChanged calls for media and status
			// updates redraw rows without a change animation.
			rvAdministrators.itemAnimator = null
			rvAdministrators.adapter = moderatorAdapter
		}


		speakerAdapter = ParticipantsAdapter(
			myStatusInit = 0,
			isShowHandRaisedToAll = 0,
			userConnected = true,
			onClickListener = { user -> requestOpenProfile(user) },
			ishighlightSpeaker = { false },
			showMenu = { _, user ->
				initParticipantActionsDialog(
					userStatusAdmin,
					user.userStatus,
					true,
					user
				)
			})
		with(binding) {
			rvSpeakers.layoutManager = LinearLayoutManager(this@AddCallParticipantsActivity)
			rvSpeakers.itemAnimator = null
			rvSpeakers.adapter = speakerAdapter
		}


		attendeesAdapter = ParticipantsAdapter(
			myStatusInit = 0,
			isShowHandRaisedToAll = 0,
			userConnected = true,
			onClickListener = { user -> requestOpenProfile(user) },
			ishighlightSpeaker = { false },
			showMenu = { _, user ->
				initParticipantActionsDialog(
					userStatusAdmin,
					user.userStatus,
					true,
					user
				)
			})
		with(binding) {

			rvListeners.layoutManager = LinearLayoutManager(this@AddCallParticipantsActivity)
			rvListeners.itemAnimator = null
			rvListeners.adapter = attendeesAdapter
		}

		notConnectedAdapter = ParticipantsAdapter(
			myStatusInit = 0,
			isShowHandRaisedToAll = 0,
			userConnected = false,
			onClickListener = { user -> requestOpenProfile(user) },
			ishighlightSpeaker = { false },
			showMenu = { _, user ->
				initParticipantActionsDialog(
					userStatusAdmin,
					user.userStatus,
					false,
					user
				)
			})

		with(binding) {
			rvNotConnected.layoutManager = LinearLayoutManager(this@AddCallParticipantsActivity)
			rvNotConnected.itemAnimator = null
			rvNotConnected.adapter = notConnectedAdapter
		}
	}

	/**
	 * Turns the action code chosen in the dialog into a call. Codes 1 to 3 open local screens, 11
	 * to 13 go out as RxBus requests, 21 to 23 change room membership over REST, and 24 and 25 are
	 * socket emits. Any other code is ignored.
	 */
	private fun initParticipantActionsDialog(
		userStatusAdmin: Boolean,
		selectedUserStatus: Int,
		selectedUserConnected: Boolean,
		participantsModel: ParticipantModel
	) {
		val actionListener: (Int) -> Unit =
			{ action: Int ->
				when (action) {
					// Passes the participant as captured when the dialog was built, not as it is
					// after any later refetch.
					1 -> requestOpenChat(participantsModel)
					2 -> requestOpenProfile(
						participantsModel
					)
					3 -> requestConnectionQuality(
						participantsModel
					)

					// Codes 11, 12 and 13 build the same event, with the code as its first value.
					// Whatever subscribes to ConferenceParticipantControlRequest acts on it.
					11 -> {
						val confControlEvent = ConferenceParticipantControlRequest(
							11,
							participantsModel._id,
							participantsModel.mindUserId.orEmpty()
						)
						RxBus.getInstance().send(confControlEvent)
					}
					12 -> {
						val confControlEvent = ConferenceParticipantControlRequest(
							12,
							participantsModel._id,
							participantsModel.mindUserId.orEmpty()
						)
						RxBus.getInstance().send(confControlEvent)
					}
					13 -> {
						val confControlEvent = ConferenceParticipantControlRequest(
							13,
							participantsModel._id,
							participantsModel.mindUserId.orEmpty()
						)
						RxBus.getInstance().send(confControlEvent)
					}
					21 -> requestChangeAdminRight(
						participantsModel, selectedUserStatus
					)
					22 -> requestChangeSpeaker(
						participantsModel, selectedUserStatus
					)
					23 -> requestRemoveParticipant(
						participantsModel
					)
					24 -> requestDisconnectParticipant(
						participantsModel._id,
						participantsModel.mindUserId.orEmpty()
					)
					25 -> requestRepeatCall(participantsModel._id)
				}
			}
		// Gets the viewer's admin flag, the selected member's status and connection state, and
		// callOptions, so the actions it offers depend on these values.
		val participantsActionsDialog = ParticipantActionsDialog.newInstance(
			actionListener,
			userStatusAdmin,
			selectedUserStatus,
			selectedUserConnected,
			callOptions,
			participantsModel
		)
		participantsActionsDialog.show(supportFragmentManager, null)
	}

	/**
	 * A single subscription receives every RxBus event and picks the types it handles. Because it
	 * observes on the main thread, the handlers can touch views and LiveData directly.
	 */
	private fun observeRxEvents() {
		if (compositeDisposable != null) {
			val observable =
				RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread())
			compositeDisposable!!.add(observable.subscribeBy(onNext = { data ->
				LogCS.d(TAG, "observeRxEvents(). --> {$data}")
				when (data) {
					is ConferenceParticipantMediaChanged -> {
						handleMediaChanged(data)
					}
					is ConferenceParticipantJoined -> {
						// Each event starts a coroutine in lifecycleScope. After 1000 ms the refetch
						// runs on the main thread, because getConferenceParticipants sets
						// LiveData.value, which must run on the main thread. The coroutine is
						// cancelled when the activity is destroyed.
						lifecycleScope.launch {
							// Waits one second before refetching, then calls
							// getConferenceParticipants.
							delay(1000)
							getConferenceParticipants()
						}

					}
					is ConferenceParticipantExited -> {
						// Exits are handled like joins: a one-second delay, then a full refetch.
						lifecycleScope.launch {
							delay(1000)
							getConferenceParticipants()
						}
					}
					is ConferenceMoveToRoom -> {
						// Only switches roomId; it does not refetch. Later member changes and
						// RoomUpdatedEvent matching then use the new room. An empty roomId in the
						// event is ignored.
						if (data.confId == confId && data.roomId.isNotEmpty()) {
							roomId = data.roomId
						}
					}
					is ConferenceMovedEvent -> {
						// Refetches at once, with no delay, but only for this conference.
						if (data.confId == confId) {
							getConferenceParticipants()
						}
					}
					is RoomUpdatedEvent -> {
						// Compares against the prefix-free roomId stored by onCreate or by the
						// move event.
						if (data._id == roomId) {
							getConferenceParticipants()
						}
					}
					is UserUpdate -> {
						// Refetches only when the updated user is one of the shown participants.
						// Otherwise it returns from the lambda and the update is ignored.
						mUsersList.firstOrNull { it._id == data._id }?.let {
							getConferenceParticipants()
						} ?: return@subscribeBy
					}
				}
			}))
		}
	}

	/**
	 * Sends the new status for one member to the room and reloads the list on success, so the
	 * member appears in the section for the new status.
	 */
	private fun requestChangeAdminRight(participantModel: ParticipantModel, selectedUserStatus: Int) {
		LogCS.d(TAG, "requestChangeAdminRight(). $participantModel")

		// Toggles the admin flag of the member status.
		val userStatus: Int = when (selectedUserStatus) {
			// For 0 to 7 the table equals status xor 2. For example, 5 (101b) becomes 7 (111b),
			// and 7 becomes 5. Values outside 0 to 7 are sent unchanged.
			0 -> 2
			1 -> 3
			2 -> 0
			3 -> 1
			4 -> 6
			5 -> 7
			6 -> 4
			7 -> 5
			else -> selectedUserStatus
		}

		// One RoomUserModel is sent for the selected member, with the current user's token.
		val roomUserModels = listOf(
			RoomUserModel(
				participantModel._id,
				userStatus
			)
		)
		val updateRoomMembers =
			ChangeRoomMembersModel(roomUserModels)

		// Errors are dropped; only a reply with code 1 or 200 reloads the list.
		lifecycleScope.launch {
			val reply = runCatching {
				UserSingleton.GetRoomRetroApiInterface().updateRoomMembersSuspend(
					roomId,
					updateRoomMembers,
					LoginSettings.GetUserToken()
				).body()
			}.getOrNull()
			if (reply?.code == 1 || reply?.code == 200) {
				getConferenceParticipants()
			}
		}
	}

	/**
	 * Same request as requestChangeAdminRight, with a different status table.
	 */
	private fun requestChangeSpeaker(participantModel: ParticipantModel, selectedUserStatus: Int) {
		LogCS.d(TAG, "requestChangeSpeaker(). $participantModel")

		// Toggles the speaker flag of the member status.
		val userSpeakingStatus: Int = when (selectedUserStatus) {
			// For 0 to 7 the table equals status xor 4. For example, 2 (010b) becomes 6 (110b),
			// and 6 becomes 2. Values outside 0 to 7 are sent unchanged.
			0 -> 4
			1 -> 5
			2 -> 6
			3 -> 7
			4 -> 0
			5 -> 1
			6 -> 2
			7 -> 3
			else -> selectedUserStatus
		}
		val roomUserModels = listOf(
			RoomUserModel(
				participantModel._id,
				userSpeakingStatus
			)
		)
		val updateRoomMembers =
			ChangeRoomMembersModel(roomUserModels)

		// Errors are dropped; only a reply with code 1 or 200 reloads the list.
		lifecycleScope.launch {
			val reply = runCatching {
				UserSingleton.GetRoomRetroApiInterface().updateRoomMembersSuspend(
					roomId,
					updateRoomMembers,
					LoginSettings.GetUserToken()
				).body()
			}.getOrNull()
			if (reply?.code == 1 || reply?.code == 200) {
				getConferenceParticipants()
			}
		}
	}

	/**
	 * Uses the same endpoint as the status changes.
	 */
	private fun requestRemoveParticipant(participantModel: ParticipantModel) {
		LogCS.d(TAG, "requestRemoveParticipant(). $participantModel")

		val userIdList = mutableListOf(participantModel._id)
		// Unlike the status changes, no RoomUserModel list is sent. The member id goes in the
		// second argument instead.
		val updateRoomMembers =
			ChangeRoomMembersModel(null, userIdList)
		// Errors are dropped; only a reply with code 1 or 200 reloads the list.
		lifecycleScope.launch {
			val reply = runCatching {
				UserSingleton.GetRoomRetroApiInterface().updateRoomMembersSuspend(
					roomId,
					updateRoomMembers,
					LoginSettings.GetUserToken()
				).body()
			}.getOrNull()
			if (reply?.code == 1 || reply?.code == 200) {
				getConferenceParticipants()
			}
		}
	}

	/**
	 * Opens a one-to-one chat with the selected participant.
	 */
	private fun requestOpenChat(participantModel: ParticipantModel) {
		LogCS.d(TAG, "requestOpenChat(). $participantModel")

		// The flag stays set until onResume, so further taps do nothing until the user returns to
		// this screen.
		if (!userClickedActionChat) {
			userClickedActionChat = true
			val userModel = participantModel.toUserModel()
			val intent = ChatActivity.newIntentWithUser(
				this@AddCallParticipantsActivity,
				userModel!!
			)
			startActivity(intent)
		}
	}

	private fun requestOpenProfile(participantModel: ParticipantModel) {
		LogCS.d(TAG, "requestOpenProfile(). $participantModel")

		// Blocks repeat taps until onResume clears the flag.
		if (!userClickedActionProfile) {
			userClickedActionProfile = true
			val userModel = participantModel.toUserModel()
			// This local roomId shadows the conference roomId field. It is the id of the private
			// chat with the selected user, built from that user and the current user's created
			// time and id.
			val roomId = Utils.generateRoomIdWithMe(
				userModel,
				UserSingleton.getInstance().user.created,
				UserSingleton.getInstance().user._id
			)
			// Turns the raw lastSeen value into display text for the profile screen.
			val lastSeenDate = Utils.getDateForLastSeen(userModel.lastSeen, resources)
			startActivity(
				DetailUserActivity.newIntentBeforeStartMessaging(
					this@AddCallParticipantsActivity,
					userModel,
					roomId,
					lastSeenDate
				)
			)
		}
	}

	private fun requestConnectionQuality(participantModel: ParticipantModel) {
		LogCS.d(TAG, "requestConnectionQuality(). $participantModel")

		// The flag is set and cleared within this one call, so it only blocks re-entry while the
		// call is running.
		if (!userClickedActionConnectionQuality) {
			userClickedActionConnectionQuality = true
			try {
				// Needs an open meeting and a non-empty mindUserId. The live participant is then
				// looked up in CallEngine by that id.
				if (ApplicationSettings.mMeetingActivity != null && participantModel.mindUserId?.isNotEmpty() == true) {
					val participantsList: Participant? =
						CallEngine.GetParticipantsList()
							.GetParticipantByMindUserId(participantModel.mindUserId!!)

					// If the participant is not in the engine's list, nothing opens and no message
					// is shown.
					if (participantsList != null) {
						val quality =
							MeetingSignalQuality()
						quality.loadForParticipant(participantsList)
						val intent = MeetingQualityStatisticsActivity.newIntent(
							this@AddCallParticipantsActivity,
							participantModel.name,
							quality,
							0
						)
						startActivity(intent)
					}
				}
			} catch (e: Exception) {
			}

			userClickedActionConnectionQuality = false
		}
	}

	/**
	 * Asks the server over the socket to drop a participant from this conference. The list is not
	 * refetched here; it changes only when a later event or fetch arrives.
	 */
	private fun requestDisconnectParticipant(szUserId: String, szMindUserId: String) {
		LogCS.d(TAG, "requestDisconnectParticipant($szUserId, $szMindUserId).")

		// The current user can't disconnect himself.
		if (mszMindUserId == szMindUserId) {
			return
		}

		val event =
			ConferenceDisconnectUser(
				103,
				confId,
				szUserId
			)
		// The event is turned into JSON and emitted without waiting for a reply.
		val emit: JSONObject = EmitJsonCreator.createEmitConferenceDisconnectUser(event)

		SocketManager.getInstance()
			.emitEnterpriseMessage("conference_disconnect_user", emit)
	}

	/**
	 * Asks the server over the socket to call the participant again. It has no self-check, unlike
	 * the disconnect request.
	 */
	private fun requestRepeatCall(szUserId: String) {
		LogCS.d(TAG, "requestRepeatCall($szUserId).")

		val event =
			ConferenceRepeatCall(
				104,
				confId,
				szUserId
			)
		val emit: JSONObject = EmitJsonCreator.createEmitConferenceRepeatCall(event)

		SocketManager.getInstance().emitEnterpriseMessage("conference_repeat_call", emit)
	}

	/**
	 * Each section is tried in order until one returns null, meaning it held the participant. For
	 * example, for a speaker, the moderators pass returns true, the speakers pass returns null,
	 * and the attendee and not-connected sections are skipped.
	 */
	private fun handleMediaChanged(vEvent: ConferenceParticipantMediaChanged) {
		var bNeedRefresh: Boolean?
		LogCS.d(TAG, "handleMediaChanged($vEvent).")

		bNeedRefresh = tryToChangeParticipantMedia(moderatorsList, moderatorAdapter, vEvent)
		if (bNeedRefresh != null) {
			bNeedRefresh = tryToChangeParticipantMedia(speakersList, speakerAdapter, vEvent)
			if (bNeedRefresh != null) {
				bNeedRefresh = tryToChangeParticipantMedia(attendeesList, attendeesAdapter, vEvent)
				if (bNeedRefresh != null) {
					bNeedRefresh = tryToChangeParticipantMedia(notConnectedList, notConnectedAdapter, vEvent)
				}
			}
		}
	}

	// Returns null when the participant was found and updated, true otherwise.
	private fun tryToChangeParticipantMedia(
		pList: List<ParticipantModel>, pAdapter: ParticipantsAdapter, vEvent: ConferenceParticipantMediaChanged
	): Boolean? {
		// The index is a position in pList. The row passed to notifyItemChanged is looked up in the
		// adapter's current list, which may be filtered and sorted.
		val index = pList.indexOfFirst { it.mindUserId == vEvent.szMindUserId }
		// A missing audio or video value in the event is stored as 0. If the item's media or
		// secondaryMedia is null, that part is left untouched.
		return if (index > -1) {
			val item: ParticipantModel = pList[index]
			item.media?.audio = vEvent.media.audio ?: 0
			item.media?.video = vEvent.media.video ?: 0
			item.secondaryMedia?.audio = vEvent.secondaryMedia.audio ?: 0
			item.secondaryMedia?.video = vEvent.secondaryMedia.video ?: 0
			// Identity compare: the row is found only if the adapter shows the very same instance.
			// The search filter keeps the original instances, so this also works while filtering.
			val row = pAdapter.getCurrentList().indexOfFirst { it === item }
			// A row hidden by the search filter still gets its model updated and shows the new
			// media once the filter is cleared.
			if (row > -1) {
				pAdapter.notifyItemChanged(row)
			}

			null
		} else {
			true
		}
	}

	/**
	 * Reloads the whole participant list for confId. The result reaches the UI only through
	 * participantsModelLiveData.
	 */
	internal fun getConferenceParticipants() {
		// These lists are also held by moderatorsList and the other fields. Until the reply
		// arrives, search and media updates see empty sections, and they stay empty if the request
		// fails.
		participantsModelLiveData.value?.moderators?.clear()
		participantsModelLiveData.value?.speakers?.clear()
		participantsModelLiveData.value?.attendees?.clear()
		participantsModelLiveData.value?.notConnected?.clear()
		LogCS.d(TAG, "getConferenceParticipants().")

		// The request runs on the io scheduler, and the result is observed on the main thread so
		// LiveData.value may be set.
		val conferenceParticipantsResponseSingle = UserSingleton.GetOSRetroApiInterface().conferenceCallParticipants(
			LoginSettings.GetUserToken(), confId
		)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.map { it as BaseResponse<ConferenceCallParticipants> }

		// Errors are dropped. A null data or participants value sets null, which the observer
		// skips.
		conferenceParticipantsResponseSingle.subscribe({
			participantsModelLiveData.value = it.data?.participants
		}, { })
	}

	/**
	 * Applies each fetched list to the screen. It must be registered after initRecycler, because
	 * it writes into the adapters.
	 */
	private fun observeParticipantsList() {
		participantsModelLiveData.observe(this@AddCallParticipantsActivity,
			Observer {
				it?.let {
					LogCS.d(
						TAG,
						"observeParticipantsList(). moderators: ${it.moderators?.size}. speakers: ${it.speakers?.size}. attendees: ${it.attendees?.size}. notConnected: ${it.notConnected?.size}. "
					)

					// mUsersList and mszMindUserId are rebuilt from scratch, so members who left
					// drop out.
					mUsersList.clear()
					mszMindUserId = ""
					var size = 0
					moderatorsList = it.moderators
					// Adapters get the full, unsorted lists here. When etSearch holds text, the
					// filter is applied again at the end of this block.
					moderatorAdapter.updateData(it.moderators)
					size += it.moderators.size
					speakersList = it.speakers
					speakerAdapter.updateData(it.speakers)
					size += it.speakers.size
					attendeesList = it.attendees
					attendeesAdapter.updateData(it.attendees)
					size += it.attendees.size
					notConnectedList = it.notConnected
					notConnectedAdapter.updateData(it.notConnected)
					size += it.notConnected.size
					if (moderatorsList.isNotEmpty()) {
						binding.tvAdminTitle.visibility = View.VISIBLE
						binding.rvAdministrators.visibility = View.VISIBLE
						for (item in moderatorsList) {
							mUsersList.add(item.toUserModelCopy())
						}
						// Only reached when moderators is non-empty and the user is not external.
						// Otherwise userStatusAdmin and the add button keep their previous values.
						if (!UserSingleton.getInstance().isExternalUser()) {
							moderatorsList.firstOrNull { it._id == UserSingleton.getInstance().user._id }?.let { it1 ->
								userStatusAdmin = true
								binding.rlAddParticipants.visibility = View.VISIBLE
								mszMindUserId = it1.mindUserId.orEmpty()
							} ?: run {
								userStatusAdmin = false
								binding.rlAddParticipants.visibility = View.GONE
							}
						}
					} else {
						binding.tvAdminTitle.visibility = View.GONE
						binding.rvAdministrators.visibility = View.GONE
					}

					if (speakersList.isNotEmpty()) {
						binding.tvSpeakersTitle.visibility = View.VISIBLE
						binding.rvSpeakers.visibility = View.VISIBLE
						for (item in speakersList) {
							mUsersList.add(item.toUserModelCopy())
						}
						// If the current user appears in more than one section, a later section
						// overwrites the mindUserId found earlier. The not-connected section never
						// sets it.
						speakersList.firstOrNull { it._id == UserSingleton.getInstance().user._id }?.let { it1 ->
							mszMindUserId = it1.mindUserId.orEmpty()
						}
					} else {
						binding.tvSpeakersTitle.visibility = View.GONE
						binding.rvSpeakers.visibility = View.GONE
					}

					if (attendeesList.isNotEmpty()) {
						binding.tvListenersTitle.visibility = View.VISIBLE
						binding.rvListeners.visibility = View.VISIBLE
						for (item in attendeesList) {
							mUsersList.add(item.toUserModelCopy())
						}
						attendeesList.firstOrNull { it._id == UserSingleton.getInstance().user._id }?.let { it1 ->
							mszMindUserId = it1.mindUserId.orEmpty()
						}
					} else {
						binding.tvListenersTitle.visibility = View.GONE
						binding.rvListeners.visibility = View.GONE
					}

					if (notConnectedList.isNotEmpty()) {
						binding.tvNotConnectedTitle.visibility = View.VISIBLE
						binding.rvNotConnected.visibility = View.VISIBLE
						for (item in notConnectedList) {
							mUsersList.add(item.toUserModelCopy())
						}
					} else {
						binding.tvNotConnectedTitle.visibility = View.GONE
						binding.rvNotConnected.visibility = View.GONE
					}
					// size is the sum of the four lists, for example 2 + 3 + 5 + 0 = 10.
					// The members plural picks the noun form for it.
					binding.tvParticipantsCount.text = getStringWithNumber(R.plurals.members_count, size)
					// Setting the same text fires afterTextChanged again, which filters and sorts
					// the new lists. setSelection then moves the cursor back to the end, because
					// setText resets it.
					if (binding.etSearch.text.isNotEmpty()) {
						binding.etSearch.setText(binding.etSearch.text.toString())
						binding.etSearch.setSelection(binding.etSearch.text.length)
					}
				}
			})
	}

	/**
	 * Builds a new UserModel, so mUsersList entries don't share state with the participant
	 * objects. Only the listed fields are copied; media and mood are not.
	 */
	private fun ParticipantModel.toUserModelCopy(): UserModel {
		val user = UserModel()
		user._id = this._id
		user.type = this.type
		user.name = this.name
		user.userid = this.userid
		user.color = this.color
		user.created = this.created
		user.lastSeen = this.lastSeen
		user.avatar = this.avatar
		user.onlineStatus = this.onlineStatus
		user.doNotDisturb = this.doNotDisturb
		// organizationName is filled from the participant's organizationId field.
		user.organizationName = this.organizationId
		user.companyName = this.companyName
		return user
	}

	private fun setOnTextChangedListeners() {
		binding.etSearch.addTextChangedListener(object : TextWatcher {
			// All filtering happens here; the other two callbacks are empty.
			override fun afterTextChanged(et: Editable?) {
				if (et != null) {

					if (et.toString().isNotEmpty()) {
						binding.ibClear.visibility = View.VISIBLE
						if (binding.etSearch.text.isNotEmpty() && binding.etSearch.text.toString() != "") {

							// Sections whose source list is empty are skipped and stay hidden, as
							// the list observer left them.
							if (moderatorsList.isNotEmpty()) {
								val moderatorFilteredList: MutableList<ParticipantModel> = ArrayList()

								moderatorFilteredList.addAll(
									moderatorsList.filter {
										// Matches when the name or the userid contains the query,
										// ignoring case under Locale.ROOT. A null name or userid
										// counts as no match. For example, "an" matches name
										// "Anna" and userid "dan".
										it.name?.lowercase(Locale.ROOT)?.contains(
											et.toString().lowercase(
												Locale.ROOT
											)
										) ?: false
												||
												it.userid?.lowercase(Locale.ROOT)?.contains(
													et.toString().lowercase(
														Locale.ROOT
													)
												) ?: false
									}
								)

								// Filtered results are sorted with the current user first. The
								// unfiltered lists keep the server order.
								java.util.Collections.sort(moderatorFilteredList, ALPHABETICAL_ORDER)
								moderatorAdapter.updateData(moderatorFilteredList)

								if (moderatorFilteredList.isNotEmpty()) {
									binding.tvAdminTitle.visibility = View.VISIBLE
									binding.rvAdministrators.visibility = View.VISIBLE
								} else {
									binding.tvAdminTitle.visibility = View.GONE
									binding.rvAdministrators.visibility = View.GONE
								}
							}

							if (speakersList.isNotEmpty()) {
								val speakerFilteredList: MutableList<ParticipantModel> = ArrayList()

								speakerFilteredList.addAll(
									speakersList.filter {
										it.name?.lowercase(Locale.ROOT)?.contains(
											et.toString().lowercase(
												Locale.ROOT
											)
										) ?: false
												||
												it.userid?.lowercase(Locale.ROOT)?.contains(
													et.toString().lowercase(
														Locale.ROOT
													)
												) ?: false
									}
								)

								java.util.Collections.sort(
									speakerFilteredList, ALPHABETICAL_ORDER
								)
								speakerAdapter.updateData(speakerFilteredList)

								if (speakerFilteredList.isNotEmpty()) {
									binding.tvSpeakersTitle.visibility = View.VISIBLE
									binding.rvSpeakers.visibility = View.VISIBLE
								} else {
									binding.tvSpeakersTitle.visibility = View.GONE
									binding.rvSpeakers.visibility = View.GONE
								}
							}

							if (attendeesList.isNotEmpty()) {
								val listenerFilteredList: MutableList<ParticipantModel> = ArrayList()
								listenerFilteredList.addAll(
									attendeesList.filter {
										it.name?.lowercase(Locale.ROOT)?.contains(
											et.toString().lowercase(
												Locale.ROOT
											)
										) ?: false
												||
												it.userid?.lowercase(Locale.ROOT)?.contains(
													et.toString().lowercase(
														Locale.ROOT
													)
												) ?: false
									}
								)

								java.util.Collections.sort(
									listenerFilteredList, ALPHABETICAL_ORDER
								)

								attendeesAdapter.updateData(listenerFilteredList)

								if (listenerFilteredList.isNotEmpty()) {
									binding.tvListenersTitle.visibility = View.VISIBLE
									binding.rvListeners.visibility = View.VISIBLE
								} else {
									binding.tvListenersTitle.visibility = View.GONE
									binding.rvListeners.visibility = View.GONE
								}
							}

							if (notConnectedList.isNotEmpty()) {
								val notConnectedFilteredList: MutableList<ParticipantModel> =
									ArrayList()

								notConnectedFilteredList.addAll(
									notConnectedList.filter {
										it.name?.lowercase(Locale.ROOT)?.contains(
											et.toString().lowercase(
												Locale.ROOT
											)
										) ?: false
												||
												it.userid?.lowercase(Locale.ROOT)?.contains(
													et.toString().lowercase(
														Locale.ROOT
													)
												) ?: false
									}
								)

								java.util.Collections.sort(
									notConnectedFilteredList, ALPHABETICAL_ORDER
								)
								notConnectedAdapter.updateData(notConnectedFilteredList)

								if (notConnectedFilteredList.isNotEmpty()) {
									binding.tvNotConnectedTitle.visibility = View.VISIBLE
									binding.rvNotConnected.visibility = View.VISIBLE
								} else {
									binding.tvNotConnectedTitle.visibility = View.GONE
									binding.rvNotConnected.visibility = View.GONE
								}
							}
						}
					} else {
						// An empty query restores each non-empty section to its full, unsorted
						// list. Empty sections are not touched and stay hidden.
						binding.ibClear.visibility = View.GONE

						if (moderatorsList.isNotEmpty()) {
							moderatorAdapter.updateData(moderatorsList)
							binding.tvAdminTitle.visibility = View.VISIBLE
							binding.rvAdministrators.visibility = View.VISIBLE
						}
						if (speakersList.isNotEmpty()) {
							speakerAdapter.updateData(speakersList)
							binding.tvSpeakersTitle.visibility = View.VISIBLE
							binding.rvSpeakers.visibility = View.VISIBLE
						}
						if (attendeesList.isNotEmpty()) {
							attendeesAdapter.updateData(attendeesList)
							binding.tvListenersTitle.visibility = View.VISIBLE
							binding.rvListeners.visibility = View.VISIBLE
						}
						if (notConnectedList.isNotEmpty()) {
							notConnectedAdapter.updateData(notConnectedList)
							binding.tvNotConnectedTitle.visibility = View.VISIBLE
							binding.rvNotConnected.visibility = View.VISIBLE
						}
					}
				}
			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
			}

			override fun onTextChanged(
				s: CharSequence?, start: Int, before: Int, count: Int
			) {
			}
		})

		// Tapping the participants area closes the soft keyboard.
		binding.llParticipants.setOnClickListener {
			this.hideKeyboard(this)
		}
	}

	/**
	 * Applies the non-null avatar, mood and doNotDisturb values to every row with the updated id
	 * in the adapter's current list. The items are shared instances, so the unfiltered list fields
	 * see the change too.
	 */
	private fun observeUserUpdateProcessList(
		adapter: ParticipantsAdapter,
		userUpdate: UserUpdate
	) {
		// The loop does not stop at the first match, so every row with the id is updated.
		for (elem in adapter.getCurrentList().withIndex()) {
			val item = (adapter.getCurrentList()[elem.index] as ParticipantModel)
			if (item._id == userUpdate._id) {
				userUpdate.user.avatar?.let {
					(adapter.getCurrentList()[elem.index] as ParticipantModel).avatar = it
				}

				userUpdate.user.mood?.let {
					(adapter.getCurrentList()[elem.index] as ParticipantModel).mood = it
				}

				userUpdate.user.doNotDisturb?.let {
					(adapter.getCurrentList()[elem.index] as ParticipantModel).doNotDisturb = it
				}

				// The index is a position in the adapter's current list, so it matches the row on
				// screen.
				adapter.notifyItemChanged(elem.index)
			}
		}
	}

	/**
	 * Runs the patch over all four sections, because a user may be shown in any of them.
	 */
	private fun observeUserUpdate() {
		viewModel.userUpdateLiveData.observe(this@AddCallParticipantsActivity) {
			it?.let { user ->
				observeUserUpdateProcessList(moderatorAdapter, user)
				observeUserUpdateProcessList(speakerAdapter, user)
				observeUserUpdateProcessList(attendeesAdapter, user)
				observeUserUpdateProcessList(notConnectedAdapter, user)
			}
		}
	}

	/**
	 * Updates the online status and lastSeen of the first matching row. When the event carries no
	 * lastSeen, the current time is stored.
	 */
	private fun observeOnlineStatusProcessList(
		adapter: ParticipantsAdapter, status: OnlineStatusChange
	) {
		for (elem in adapter.getCurrentList().withIndex()) {
			val item = (adapter.getCurrentList()[elem.index] as ParticipantModel)
			if (item._id == status.userId) {
				(adapter.getCurrentList()[elem.index] as ParticipantModel).onlineStatus =
					status.status
				(adapter.getCurrentList()[elem.index] as ParticipantModel).lastSeen =
					status.lastSeen ?: Date().time
				adapter.notifyItemChanged(elem.index)
				// Stops at the first match, unlike the user-update walk.
				break
			}
		}
	}

	/**
	 * Each status change is applied to all four sections in turn.
	 */
	private fun observeOnlineStatus() {
		viewModel.onlineStatusLiveData.observe(this@AddCallParticipantsActivity) { status ->
			observeOnlineStatusProcessList(moderatorAdapter, status!!)
			observeOnlineStatusProcessList(speakerAdapter, status)
			observeOnlineStatusProcessList(attendeesAdapter, status)
			observeOnlineStatusProcessList(notConnectedAdapter, status)
		}
	}
}
