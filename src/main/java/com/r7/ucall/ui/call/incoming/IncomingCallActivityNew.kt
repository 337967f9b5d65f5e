/*
 * Shows a full-screen incoming-call screen for one conference call, over the lock screen if
 * needed, and turns the user's answer into CallRequestEvent messages on RxBus. The companion
 * builds and starts it. onCreate keeps one instance through
 * ApplicationSettings.mIncomingCallActivity, checks that CallEngine still holds the same
 * conference id, then starts the UI, a 2 s socket poll, a 20 s ring timer, an Rx subscription and
 * local broadcast receivers. Swipes, headset and media keys, the auto-accept extra, the timer and
 * back handling all lead to acceptCall or cancelCall. ForegroundService broadcasts close the
 * screen, and onDestroy uses the outcome flags to release resources and choose where the task
 * goes.
 */
package com.r7.ucall.ui.call.incoming

import android.animation.ObjectAnimator
import android.app.Activity
import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.os.PowerManager
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityCallIncomingBinding
import com.r7.ucall.models.conference.ConferenceCallReceived
import com.r7.ucall.models.events.CallActionTimeout
import com.r7.ucall.models.events.CallConferenceEvent
import com.r7.ucall.models.events.CallRecordParticipant
import com.r7.ucall.models.events.CallRequestEvent
import com.r7.ucall.socket.SocketManager
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.ui.call.CallEngine
import com.r7.ucall.ui.call.CallPermissions
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.utils.AnimationUtils
import com.r7.ucall.utils.ApplicationStateManager
import com.r7.ucall.utils.CountUpTimer
import com.r7.ucall.utils.ForegroundService
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.MissedCallsUtils
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.bluetooth.MediaSessionHelper
import com.r7.ucall.utils.extensions.GlideExtensions
import com.r7.ucall.widget.swipe.SwipeActionViewBase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.Timer
import java.util.TimerTask

class IncomingCallActivityNew : BaseActivity() {
	private var callResponseDisposable: Disposable? = null
	private lateinit var binding: ActivityCallIncomingBinding
	private var scaleAnimations: Array<ObjectAnimator>? = null
	private var fadeAnimation: ObjectAnimator? = null
	/**
	 * Set by acceptCall and by the conference broadcast. While true, onDestroy never moves the
	 * task to the background and MediaButtonReceiver ignores further key releases.
	 */
	private var mIsCallAccept = false
	/**
	 * True only from the end of onCreate setup until any accept, cancel or service broadcast.
	 * onDestroy cancels the call only while it is still true, so a screen closed without an answer
	 * declines the call.
	 */
	private var mIsAutoCancel = false
	/**
	 * Read only by onDestroy. acceptCall sets it to true, while cancelCall and the cancel
	 * broadcast take it from ApplicationStateManager.
	 */
	private var mIsApplicationActive = false
	/**
	 * Sampled once in onCreate, before the layout is shown, and never updated afterwards.
	 */
	private var mIsApplicationForeground = false
	private var conferenceCallReceived: ConferenceCallReceived? = null
	/**
	 * Peak scale of the ring animation, so the border view grows from 1x to 2x.
	 */
	private var scale = 2f
	private var animating = true
	/**
	 * Volume up or a held volume down clears this, and nothing here sets it back. After that,
	 * volume down goes to the system instead of sending MuteCall.
	 */
	private var mIsMuteAllow = true
	private var mCallTimer: CountUpTimer? = null
	/**
	 * Subtracted from elapsedRealtime to form the timer base. It stays 0 here, so counting starts
	 * when the timer is created.
	 */
	private var mCallTimerTime = 0L
	/**
	 * Ring limit in milliseconds. Once a tick reports more than this, onTick calls cancelCall.
	 */
	private var mCallTimerLimit = 20000L
	private var mCheckConnectionTimer: Timer? = null
	private var mCheckConnectionTask: CheckSocketConnectionTimerTask? = null
	private val mMediaButton = MediaButtonReceiver()
	private val mForegroundServiceReceiver = ForegroundServiceReceiver()
	private var mIsAutoCallAccept = false
	private var screenLock: PowerManager.WakeLock? = null

	companion object {
		/**
		 * Packs the call into extras under the keys that onCreate and getIntentData read back. The
		 * EXTRA_CONFERENCE_ACCEPT flag makes the screen answer by itself once it is set up.
		 */
		fun newIntent(
			context: Context,
			conferenceCallReceived: ConferenceCallReceived,
			usersCount: Int,
			created: Long,
			isAutoAccept: Boolean
		): Intent {
			val intent = Intent(
				context,
				IncomingCallActivityNew::class.java
			)
			intent.putExtra("confinfo", conferenceCallReceived)
			intent.putExtra("created", created)
			intent.putExtra("EXTRA_PARTICIPANT_COUNT", usersCount)
			intent.putExtra("EXTRA_CONFERENCE_ACCEPT", isAutoAccept)
			intent.addCategory(Intent.CATEGORY_LAUNCHER)
			// NEW_TASK lets performStartActivity start this intent from MainApp.appContext, which
			// is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
			return intent
		}

		/**
		 * When no incoming screen exists but the main activity does, the app task is first brought
		 * forward and the start goes through an activity. Otherwise the intent is started from the
		 * application context.
		 */
		fun performStartActivity(intent: Intent) {
			// Activity is starting. Move MainActivity to Foreground if it's needed
			if (ApplicationSettings.mIncomingCallActivity == null && ApplicationSettings.mMainActivity != null) {
				ApplicationSettings.MoveTaskToForeground()

				// Check who must initialize a process of Activity start
				var activity: Activity = ApplicationSettings.mMainActivity
				// The foreground activity is used as the starter unless it is the meeting screen.
				// In this branch mIncomingCallActivity is already null, so that comparison never
				// excludes anything.
				if (ApplicationSettings.mForeground != null && ApplicationSettings.mForeground != ApplicationSettings.mIncomingCallActivity && ApplicationSettings.mForeground != ApplicationSettings.mMeetingActivity) {
					activity = ApplicationSettings.mForeground as Activity
				}

				LogCS.d("[IncomingCallActivityNew]", "performStartActivity() --> Foreground: $activity")
				activity.startActivity(intent)
			} else {
				LogCS.i("[IncomingCallActivityNew]", "performStartActivity() --> MainApp")
				MainApp.appContext.startActivity(intent)
			}
		}
	}

	/**
	 * Never returns null. When no call was parsed, a new fallback object is built on every call,
	 * so writes to it are not kept.
	 */
	private fun getConferenceCallReceived() =
		conferenceCallReceived ?: ConferenceCallReceived("", CallEngine.CreateDefaultConferenceInfo(), false)

	override fun onCreate(savedInstanceState: Bundle?) {
		LogCS.i("[IncomingCallActivityNew]", "onCreate()")

		super.onCreate(savedInstanceState)

		// Выставляем полученное состояние
		conferenceCallReceived =
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getParcelableExtra(
				"confinfo", ConferenceCallReceived::class.java
			) else intent.getParcelableExtra<Parcelable>("confinfo") as? ConferenceCallReceived

		// The extra is parsed first, so getIntentData() sends the received call's data.
		getIntentData()

		// A running meeting screen wins, and a second incoming screen hands its auto-accept to the
		// registered one. In both cases this instance closes before it claims the slot or shows a
		// layout.
		if (ApplicationSettings.mMeetingActivity != null) {
			LogCS.i("[IncomingCallActivityNew]", "onCreate() -> finish on mMeetingActivity")
			finish()
			return
		} else if (ApplicationSettings.mIncomingCallActivity != null) {
			LogCS.i("[IncomingCallActivityNew]", "onCreate() -> finish on mIncomingCallActivity")
			if (mIsAutoCallAccept) ApplicationSettings.mIncomingCallActivity!!.acceptCall()
			finish()
			return
		}
		// From here on, this instance is the one that onDestroy must clear, and the one that
		// duplicate launches forward to.
		ApplicationSettings.mIncomingCallActivity = this

		mIsApplicationForeground = CallEngine.GetInstance().IsApplicationForeground()
		binding = ActivityCallIncomingBinding.inflate(layoutInflater)
		setContentView(binding.root)
		// Runs before the null check below, so the screen wakes even when the extra could not be
		// parsed.
		screenOn()

		if (conferenceCallReceived == null) return

		// Stops setup when CallEngine has already moved to a different conference id.
		if (processAlreadyCanceled()) return
		// Иначе - показываем всё

		setData()
		setOnClickListeners()
		mIsApplicationActive = false
		// Arms the auto-decline in onDestroy. Any later accept, cancel or service broadcast clears
		// it.
		mIsAutoCancel = true
		mIsCallAccept = false
		startCheckSocketConnection()

		// Повторно проверяем, не отменён ли звонок
		processAlreadyCanceled()

		animateViewBorder()
		observeRxEvents()

		startCallTimer()

		// One receiver object is registered for three actions. A single unregisterReceiver call in
		// onDestroy or in the receiver removes all three.
		LocalBroadcastManager.getInstance(this)
			.registerReceiver(mMediaButton, IntentFilter(MediaSessionHelper.MEDIA_BUTTON_EVENT))
		LocalBroadcastManager.getInstance(this)
			.registerReceiver(mForegroundServiceReceiver, IntentFilter(ForegroundService.CHANNEL_CALL_START))
		LocalBroadcastManager.getInstance(this)
			.registerReceiver(mForegroundServiceReceiver, IntentFilter(ForegroundService.CHANNEL_CALL_CONFERENCE))
		LocalBroadcastManager.getInstance(this)
			.registerReceiver(mForegroundServiceReceiver, IntentFilter(ForegroundService.CHANNEL_CALL_CANCEL))

		// Runs last, so the receivers, the timer and the Rx subscription are already in place when
		// acceptCall sends its event.
		if(mIsAutoCallAccept) acceptCall()
	}

	override fun onDestroy() {
		LogCS.i("[IncomingCallActivityNew]", "onDestroy()")

		super.onDestroy()

		stopCallTimer()
		stopCheckSocketConnection()
		stopRingingAnimation()
		// Disposing ends the Rx subscription, so events that arrive after destruction no longer
		// touch this activity.
		if (callResponseDisposable != null) callResponseDisposable!!.dispose()
		callResponseDisposable = null

		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMediaButton)
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mForegroundServiceReceiver)

		// Declines only a call that was left unanswered, is still the engine's current conference,
		// and has not already become a conference.
		if (mIsAutoCancel && CallEngine.GetInstance()
				.IsConferenceId(getConferenceCallReceived().confId) && !CallEngine.GetInstance().IsConference()
		) {
			LogCS.i("[IncomingCallActivityNew]", "onDestroy() --> CancelCall")
			cancelCall()
		}

		// The wake lock would also expire by its own 25 s timeout. Releasing it here ends it as
		// soon as the screen goes away.
		if (screenLock != null) {
			if (screenLock!!.isHeld) screenLock!!.release()
			screenLock = null
		}

		// The equality check keeps a finishing duplicate from clearing the registration that
		// belongs to the live instance.
		if (ApplicationSettings.mIncomingCallActivity == this) ApplicationSettings.mIncomingCallActivity = null
		LogCS.d(
			"[IncomingCallActivityNew]",
			"onDestroy() --> IsActive: $mIsApplicationActive. IsForeground: $mIsApplicationForeground. "
		)

		// Example: an instance that finished early in onCreate keeps all flags false, so it takes
		// the else branch and moves the task to the background. After an accept, neither branch
		// runs.
		if (mIsApplicationForeground) {
			if (mIsApplicationActive && ApplicationSettings.mMainActivity == null && !mIsCallAccept) {
				LogCS.i("[IncomingCallActivityNew]", "onDestroy() --> StartMainActivity")
				ApplicationSettings.StartMainActivity(this, null)
				moveTaskToBack(true)
			}
		} else if (!mIsCallAccept) {
			LogCS.i("[IncomingCallActivityNew]", "onDestroy() --> MoveTaskToBackground")
			ApplicationSettings.MoveTaskToBackground()
		}
	}

	override fun onStart() {
		LogCS.i("[IncomingCallActivityNew]", "onStart()")

		super.onStart()
	}

	override fun onStop() {
		LogCS.i("[IncomingCallActivityNew]", "onStop()")

		super.onStop()
	}

	override fun onResume() {
		LogCS.i("[IncomingCallActivityNew]", "onResume()")

		super.onResume()
	}

	override fun onPause() {
		LogCS.i("[IncomingCallActivityNew]", "onPause()")

		super.onPause()
	}

	/**
	 * super is not called, so the activity stays alive and keeps ringing behind the main screen.
	 */
	override fun onBackPressed() {
		LogCS.i("[IncomingCallActivityNew]", "onBackPressed()")
		ApplicationSettings.StartMainActivity(this, null)
		moveTaskToBack(true)
	}

	override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
		val nAction = event?.action
		// Volume up disables volume-down muting for the rest of this screen's life.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			mIsMuteAllow = false
		}
		// A single press of volume down mutes the microphone
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			if (event != null && event.repeatCount == 0) {
				// Only the first volume-down press of a hold sends MuteCall, and it is consumed.
				// Repeats of a held press turn muting off.
				if (mIsMuteAllow) {
					sendEventToForegroundService(ForegroundService.CallActions.MuteCall)
					return true
				}
			} else mIsMuteAllow = false
		}
		// onKeyDown receives key-down events, so the first press (no repeat) accepts.
		if (nAction == KeyEvent.ACTION_DOWN && event?.repeatCount == 0) {
			when (keyCode) {
				KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PAUSE, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_STOP, KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PREVIOUS -> {
					LogCS.i("[IncomingCallActivityNew]", "Accept KeyCode: $keyCode")
					acceptCall()
					return true
				}
			}
		}
		return super.onKeyDown(keyCode, event)
	}

	private fun startCallTimer() {
		LogCS.i("[IncomingCallActivityNew]", "startCallTimer()")

		if (mCallTimer == null) {
			LogCS.i("[IncomingCallActivityNew]", "startCallTimer() create")

			// The null check means a second call to startCallTimer does not start a second timer.
			mCallTimer = object :
				CountUpTimer(1000L, SystemClock.elapsedRealtime() - mCallTimerTime) {
				override fun onTick(elapsedTime: Long) {
					// cancelCall does not stop the timer. The timer is stopped by onDestroy or by
					// a service broadcast.
					if (elapsedTime > mCallTimerLimit) cancelCall()
				}
			}.also { it.start() }
		}
	}

	/**
	 * Null-safe and repeatable, because both receiver branches and onDestroy call it.
	 */
	private fun stopCallTimer() {
		if (mCallTimer != null) mCallTimer!!.stop()
		mCallTimer = null
	}

	/**
	 * run() executes on the Timer's background thread and reads the socket state there. The view
	 * update is posted to the main looper because views may only be changed on the main thread.
	 */
	inner class CheckSocketConnectionTimerTask : TimerTask() {
		override fun run() {
			val nSocketManager: SocketManager? = SocketManager.getInstance()
			val mainHandler = Handler(Looper.getMainLooper())
			mainHandler.post {
				// A missing SocketManager counts as disconnected, so the connection banner is
				// shown.
				updateSocketConnectionChange(
					nSocketManager != null && nSocketManager.isEnterpriseSocketConnect()
				)
			}
		}
	}

	private fun updateSocketConnectionChange(isSocketConnected: Boolean) {
		binding.connection.visibility = if (isSocketConnected) View.GONE else View.VISIBLE
	}

	private fun startCheckSocketConnection() {
		mCheckConnectionTimer = Timer()
		mCheckConnectionTask = CheckSocketConnectionTimerTask()
		// A delay of 0 and a period of 2000 ms run the first check at once and then every 2 s.
		mCheckConnectionTimer!!.schedule(mCheckConnectionTask, 0, 2000L)
	}

	private fun stopCheckSocketConnection() {
		// cancel stops future runs of the task, and nulling the field lets a new timer be created.
		if (mCheckConnectionTimer != null) mCheckConnectionTimer!!.cancel()
		mCheckConnectionTimer = null
	}

	/**
	 * Returns true and closes the task when CallEngine's current conference id differs from this
	 * call's id. That covers a call that ended or was replaced before the screen appeared.
	 */
	private fun processAlreadyCanceled(): Boolean {
		// Проверяем, актуален ли ещё звонок
		if (CallEngine.GetInstance().GetConferenceId() != getConferenceCallReceived().confId) {
			 sendEventToForegroundService(ForegroundService.CallActions.StopCall)
			finishAndRemoveTask()
			return true
		}
		return false
	}

	private fun observeRxEvents() {
		// Events are observed on the main thread because the handlers show Toasts.
		callResponseDisposable = RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread())
			.subscribe {
				// CallActionTimeout only produces a Toast: one message when it reports a
				// disconnect, another when the server is unreachable.
				if (it is CallActionTimeout) {
					if (it.disconnected) Toast.makeText(
						this,
						getString(R.string.error_connection_disconnected),
						Toast.LENGTH_SHORT
					).show()
					else Toast.makeText(this, getString(R.string.error_server_is_not_available), Toast.LENGTH_SHORT)
						.show()
				} else if (it is CallRecordParticipant) {
					if (conferenceCallReceived?.confId == it.confId) {
						// Recording state is copied to both this screen's call and the engine's
						// conference info. Status values other than 1 and 0 are ignored.
						if (it.status == 1) {
							conferenceCallReceived?.confInfo?.recording = 1
							CallEngine.GetInstance().GetConferenceInfo().recording = 1
						} else if (it.status == 0) {
							conferenceCallReceived?.confInfo?.recording = 0
							CallEngine.GetInstance().GetConferenceInfo().recording = 0
						}
					}

				}
			}
	}

	private fun screenOn() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// On API 27 and later the activity sets these options itself, and on API 26 and later
			// it also asks the keyguard to dismiss. The window flags below are applied on every
			// version.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
				setShowWhenLocked(true)
				setTurnScreenOn(true)
			}

			val keyguardManager = getSystemService(KEYGUARD_SERVICE) as? KeyguardManager
			keyguardManager?.requestDismissKeyguard(this, null)
		}

		val windowFlags = (WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
		window.setFlags(windowFlags, windowFlags)
		// FLAG_SECURE is cleared so this window is not marked secure.
		window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)

		// The wake lock is created once per instance. FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP
		// turns the screen on when acquired.
		if (screenLock == null) {
			val powerManager = getSystemService(POWER_SERVICE) as PowerManager
			screenLock = powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP,
				"com.r7.ucall.ui.call:IncomingCallActivityNew"
			);
		}

		// The 25 000 ms timeout outlasts the 20 000 ms ring limit, and the lock frees itself if
		// onDestroy never releases it.
		val screenTimeout: Long = 25000
		if (screenLock != null) screenLock!!.acquire(screenTimeout)
	}

	private fun getIntentData() {
		LogCS.i("[IncomingCallActivityNew]", "getIntentData()")
		mIsAutoCallAccept = intent.getBooleanExtra("EXTRA_CONFERENCE_ACCEPT", false)
		val nParticipantCount = intent.getIntExtra("EXTRA_PARTICIPANT_COUNT", 0)
		// The call is announced with its participant count, which defaults to 0, only when
		// CallEngine reports it is not active.
		if (!CallEngine.GetInstance().IsActive()) RxBus.getInstance()
			.send(CallConferenceEvent(getConferenceCallReceived(), nParticipantCount))
	}

	/**
	 * Every request carries this call's confId, which comes from the fallback object when no call
	 * was parsed.
	 */
	private fun sendEventToForegroundService(nAction: ForegroundService.CallActions) {
		RxBus.getInstance().send(CallRequestEvent(nAction, getConferenceCallReceived().confId))
	}

	private fun setOnClickListeners() {
		binding.ivAccept.setOnSwipedListener(object : SwipeActionViewBase.OnSwipedListener {
			// Pressing the accept control highlights it, clears the cancel background and swaps
			// the hint arrows for the second progress view. The padding is 35 dp computed with
			// density truncated to an int, so a density of 2.75 gives 2 × 35 = 70 px.
			override fun onTouched() {
				binding.pbSwipeRight.visibility = View.GONE
				binding.pbSwipeLeft.visibility = View.GONE
				binding.pbSwipeRightSecond.visibility = View.VISIBLE
				binding.ivCancel.setBackgroundColor(resources.getColor(R.color.transparent, null))
				binding.ivAccept.setBackgroundResource(R.drawable.green_gradient_oval)
				binding.pbSwipeRight.setPadding(resources.displayMetrics.density.toInt() * 35, 0, 0, 0)
			}

			override fun onSwipeRight() {
				acceptCall()
			}

			override fun onSwipeLeft() {}

			// Undoes onTouched when the touch ends without a completed swipe.
			override fun onTouchStateChanged() {
				binding.ivAccept.setBackgroundColor(resources.getColor(R.color.transparent, null))
				binding.pbSwipeRight.setPadding(0, 0, resources.displayMetrics.density.toInt() * 35, 0)
				binding.pbSwipeLeft.visibility = View.VISIBLE
				binding.pbSwipeRight.visibility = View.VISIBLE
				binding.pbSwipeRightSecond.visibility = View.GONE
			}
		})

		binding.ivCancel.setOnSwipedListener(object : SwipeActionViewBase.OnSwipedListener {
			override fun onTouched() {
				binding.pbSwipeRight.visibility = View.GONE
				binding.pbSwipeLeft.visibility = View.GONE
				binding.pbSwipeLeftSecond.visibility = View.VISIBLE
				binding.ivAccept.setBackgroundColor(resources.getColor(R.color.transparent, null))
				binding.ivCancel.setBackgroundResource(R.drawable.red_gradient_oval)
				binding.pbSwipeLeft.setPadding(resources.displayMetrics.density.toInt() * 35, 0, 0, 0)
			}

			// Only a left swipe on the cancel control declines, and only a right swipe on the
			// accept control answers.
			override fun onSwipeRight() {}

			override fun onSwipeLeft() {
				binding.callStatus.text = (getString(R.string.calling_cancellation))
				cancelCall()
			}

			override fun onTouchStateChanged() {
				binding.ivCancel.setBackgroundColor(resources.getColor(R.color.transparent, null))
				binding.pbSwipeLeft.setPadding(0, 0, resources.displayMetrics.density.toInt() * 35, 0)
				binding.pbSwipeLeftSecond.visibility = View.GONE
				binding.pbSwipeLeft.visibility = View.VISIBLE
				binding.pbSwipeRight.visibility = View.VISIBLE
			}
		})
	}

	/**
	 * true sends AudioAnswer and false sends CancelCall. Both paths call
	 * excludeActivityFromResents.
	 */
	private fun processConferenceEnable(IsEnabled: Boolean) {
		if (IsEnabled) {
			sendEventToForegroundService(ForegroundService.CallActions.AudioAnswer)
			excludeActivityFromResents()
		} else {
			sendEventToForegroundService(ForegroundService.CallActions.CancelCall)
			excludeActivityFromResents()
		}
	}

	/**
	 * Public so a duplicate instance in onCreate can forward an auto-accept. The flags are set
	 * before the socket check, so even a refused accept stops onDestroy from auto-declining.
	 */
	fun acceptCall() {
		LogCS.i("[IncomingCallActivityNew]", "acceptCall()")

		mIsApplicationActive = true
		mIsAutoCancel = false
		mIsCallAccept = true
		// A missing SocketManager does not block the accept. Only a present but disconnected
		// socket does.
		val socket: SocketManager? = SocketManager.getInstance()
		if (socket != null && !socket.isEnterpriseSocketConnect()) {
			Toast.makeText(this, getString(R.string.error_server_connecting), Toast.LENGTH_SHORT).show()
			excludeActivityFromResents()
			return
		}

		// Direct calls have no roomID and use userInitiate with type 1. Room calls use roomID with
		// type 3.
		val   regNumber = if(getConferenceCallReceived().confInfo.roomID == null)
			getConferenceCallReceived().confInfo.userInitiate
		else
			getConferenceCallReceived().confInfo.roomID!!

		val   callType = if(getConferenceCallReceived().confInfo.roomID == null)
			1  else 3

		MissedCallsUtils.updateMissedCall(
			regNumber, callType
		)
		binding.callStatus.text = (getString(R.string.connecting___))


		// Request code 9 must match the check in onRequestPermissionsResult, which finishes the
		// answer once the user responds.
		if (CallPermissions.checkAudio(this)) processConferenceEnable(true)
		else CallPermissions.requestAudio(this, 9)
	}

	fun cancelCall() {
		LogCS.i("[IncomingCallActivityNew]", "cancelCall()")
		// onDestroy reads this value to decide whether to reopen the main activity.
		mIsApplicationActive = ApplicationStateManager.IsApplicationActive()
		mIsAutoCancel = false
		mIsCallAccept = false

		// The screen is not finished here. It closes when ForegroundService broadcasts
		// CHANNEL_CALL_CANCEL.
		sendEventToForegroundService(ForegroundService.CallActions.CancelCall)
		excludeActivityFromResents()
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
		LogCS.d("[IncomingCallActivityNew]", "onRequestPermissionsResult(). requestCode = $requestCode")

		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		if (requestCode == 9) {
			// An empty result array, as from an interrupted request, counts as denied.
			val boolAudioEnable = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
			LogCS.d("[IncomingCallActivityNew]", "onRequestPermissionsResult().CONFERENCE_ENABLE --> $boolAudioEnable.")

			// On denial the microphone dialog is shown, with a callback that declines the call.
			if (!boolAudioEnable) CallPermissions.showDialogPermissionMicrophone(this) {
				processConferenceEnable(
					false
				)
			} else processConferenceEnable(true)
		}
	}

	private fun setData() {
		val userInfo = getConferenceCallReceived().confInfo?.info

		// The initiator's trimmed name is preferred, and the call's own name is used when that is
		// empty.
		val name = if (TextUtils.isEmpty(userInfo!!.initiator!!.name)) userInfo?.name!!.trim() else {
			userInfo?.initiator!!.name.trim()
		}

		binding.tvTitle.text = name

		// The initiator's avatar is used when it has a thumbnail, otherwise the call's avatar.
		val avatarUrl = Utils.getAvatarUrl(
			if (userInfo.initiator!!.avatar!!.thumbnail != null) userInfo.initiator!!.avatar
			else userInfo.avatar
		)

		// The same listener goes to both the request and GlideExtensions.into.
		val listener = GlideExtensions.createListener()

		val requestBuilder = Glide.with(this)
			.load(avatarUrl)
			.addListener(listener)
			.apply(RequestOptions.circleCropTransform())

		GlideExtensions.into(binding.ivAva, requestBuilder, listener)
	}


	/**
	 * The border view pulses from 1x to scale over 1000 ms while fading in from 0 to 1 over 1000
	 * ms.
	 */
	private fun animateViewBorder() {
		animating = true
		scaleAnimations = AnimationUtils.scaleRepeat(
			binding.viewBorderHolderForAnimate1,
			1f,
			scale,
			1000,
			false)
		fadeAnimation = AnimationUtils.fade(binding.viewBorderHolderForAnimate1, 0f, 1f, 1000, null)
	}

	/**
	 * Null-safe, because onDestroy runs for instances that finished before the animations started.
	 */
	private fun stopRingingAnimation() {
		animating = false
		scaleAnimations?.forEach { it.cancel() }
		fadeAnimation?.cancel()
	}

	override fun addListenerTheme() {
	}

	override fun settingTheme() {
	}


	inner class MediaButtonReceiver : BroadcastReceiver() {
		override fun onReceive(context: Context?, intent: Intent?) {
			LogCS.d("[IncomingCallActivityNew]", "MediaButtonReceiver.onReceive(): $intent")

			val action = intent?.action
			var nKeyCode: Int? = null
			var nAction: Int? = null

			// A missing KeyEvent extra leaves the key code null, so nothing matches and nothing
			// happens.
			if (MediaSessionHelper.MEDIA_BUTTON_EVENT == action && intent != null) {
				val keyEvent: KeyEvent? =
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getParcelableExtra(
						Intent.EXTRA_KEY_EVENT,
						KeyEvent::class.java
					) else intent.getParcelableExtra<Parcelable>(Intent.EXTRA_KEY_EVENT) as? KeyEvent
				nKeyCode = keyEvent?.keyCode
				nAction = keyEvent?.action
				LogCS.d("[IncomingCallActivityNew]", "MEDIA_BUTTON. nKeyCode = $nKeyCode. nAction: $nAction")
				// This accepts on the key release, with the same key set as onKeyDown. A press that
				// onKeyDown has already accepted is not accepted a second time by its release.
				when (nAction) {
					// ACTION_DOWN events and other keys are only logged.
					KeyEvent.ACTION_UP -> if (!mIsCallAccept) {
						when (nKeyCode) {
							KeyEvent.KEYCODE_HEADSETHOOK,
							KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
							KeyEvent.KEYCODE_MEDIA_STOP,
							KeyEvent.KEYCODE_MEDIA_NEXT,
							KeyEvent.KEYCODE_MEDIA_PREVIOUS,
							KeyEvent.KEYCODE_MEDIA_PLAY,
							KeyEvent.KEYCODE_MEDIA_PAUSE -> {
								LogCS.i("[IncomingCallActivityNew]", "MEDIA_BUTTON --> acceptCall()")
								acceptCall()
							}
						}
					}
				}
			}
		}
	}

	inner class ForegroundServiceReceiver : BroadcastReceiver() {
		override fun onReceive(context: Context?, intent: Intent?) {
			LogCS.d("[IncomingCallActivityNew]", "ForegroundServiceReceiver --> ${intent?.action}")
			// CHANNEL_CALL_START is registered but has no branch here, so it is only logged.
			if (intent?.action == ForegroundService.CHANNEL_CALL_CONFERENCE) {
				mIsApplicationActive = true
				mIsAutoCancel = false
				mIsCallAccept = true
				stopCallTimer()
				// The receiver unregisters itself and stops the timer before finishing, so no late
				// tick or broadcast can cancel a call that is already connected.
				if (context != null) LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
				finishAndRemoveTask()
			}
			if (intent?.action == ForegroundService.CHANNEL_CALL_CANCEL) {
				// A cancel is marked as neither accepted nor pending, so onDestroy sends no second
				// cancel.
				mIsApplicationActive = ApplicationStateManager.IsApplicationActive()
				mIsAutoCancel = false
				mIsCallAccept = false
				stopCallTimer()
				if (context != null) LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
				finishAndRemoveTask()
			}
		}
	}
}
