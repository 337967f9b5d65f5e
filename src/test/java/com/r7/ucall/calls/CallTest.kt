package com.r7.ucall.calls

import android.app.Activity
import android.app.KeyguardManager
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.chat.Chat
import com.r7.ucall.models.RoomModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.socket.SocketManager
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.call.CallPermissions
import com.r7.ucall.ui.call.ConferenceUtils
import com.r7.ucall.ui.call.call.MeetingActivity
import com.r7.ucall.ui.call.call.bottom_sheet_fragment.MeetingBottomSheetDialog
import com.r7.ucall.ui.call.call.meeting_call_list.MeetingCallListActivity
import com.r7.ucall.ui.call.incoming.IncomingCallActivityNew
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.home.MainViewModel
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.ForegroundService
import java.time.Duration
import okhttp3.MultipartBody
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer

/**
 * Calls that reach alice while she is signed in: bob calls through the server, the socket event
 * goes to the call service the main screen starts, which rings on the incoming call screen; an
 * answer opens the meeting, which joins the conference through the conferencing SDK's stand-in.
 * Alice's own calls start as a chat's call button starts them. The host creates the services the
 * app binds (the call service, the screen demonstration's), as Android does.
 */
abstract class CallTest {

    protected lateinit var main: MainActivity
    private var service: ForegroundService? = null
    protected val chat by lazy { StubServer.privateChatId("alice", "bob") }

    @Before
    fun setUp() {
        System.setProperty("robolectric.bindRealServices", "true")
        TestServer.start()
        ApplicationSettings.SetApplicationStarted(false)   // each test a new start of the program, which reads the server's version
        main = TestServer.signIn("alice", "alice123")
        // the phone is locked when the call comes in; the incoming call screen asks to dismiss it
        shadowOf(main.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        // the user has granted the microphone, as the call screens ask
        shadowOf(main.application).grantPermissions(*CallPermissions.getCallPermissionsArray())
        // the call service the main screen starts, which the host has created while signing in
        // (TestServer.startServices), running its first poll as Android would: the poll subscribes it
        // to the socket's events
        TestServer.waitUntil { ForegroundService.IsInitializeComplete() }
        service = ForegroundService.GetInstance()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        TestServer.waitUntil { SocketManager.getInstance().isEnterpriseSocketConnect }
        // the main screen has taken the server's version, which decides what a call offers (the
        // list of a room's members to call, raised hands, reactions)
        TestServer.waitUntil { ViewModelProvider(main)[MainViewModel::class.java].canOpenPermissionWindow.value == true }
    }

    @After
    fun tearDown() {
        // the call screens register themselves app-wide until they are destroyed
        opened.reversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        // the host stops the call service it created
        service?.onDestroy()
        TestServer.stop()
    }

    private val opened = ArrayList<ActivityController<out Activity>>()

    protected fun <T : Activity> open(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent).also { opened.add(it) }.setup().get()

    /** The next activity the app starts of this class. */
    protected fun started(cls: Class<*>): Intent {
        var found: Intent? = null
        TestServer.waitUntil {
            var next = shadowOf(main.application).nextStartedActivity
            while (next != null && found == null) {
                if (next.component?.className == cls.name) found = next
                else next = shadowOf(main.application).nextStartedActivity
            }
            found != null
        }
        return found!!
    }

    /** Bob calls alice (or a room); returns the call's id and the incoming call screen the app opens. */
    protected fun bobCalls(roomID: String = chat): Pair<String, IncomingCallActivityNew> {
        val confId = StubServer.callAs("bob", roomID)
        val intent = started(IncomingCallActivityNew::class.java)
        return confId to open(IncomingCallActivityNew::class.java, intent)
    }

    private val rooms = HashMap<String, RoomModel>()

    /** Alice's room "Standup" with bob, with these settings; returns its id as calls name it. */
    protected fun roomWithBob(vararg settings: Pair<String, String>): String {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("name", "Standup").addFormDataPart("users", StubServer.userId("bob"))
        settings.forEach { body.addFormDataPart(it.first, it.second) }
        val room = UserSingleton.GetOSRetroApiInterface().createRoom(body.build(), LoginSettings.GetUserToken()).execute().body()!!.data.room
        return ("3-" + room._id).also { rooms[it] = room }
    }

    /** Alice calls bob (or her room) as the chat's call button does; returns the call's id and the meeting it opens. */
    protected fun aliceCalls(roomID: String = chat): Pair<String, MeetingActivity> {
        // the meeting pulses until someone joins: the host draws its frames as the test's clock
        // moves (drawing them at once, it would move its clock by a frame each and never be idle)
        ShadowChoreographer.setPaused(true)
        ConferenceUtils(main).makeCall(main, if (roomID == chat) Chat.user("bob") else null, rooms[roomID], false, false, null)
        if (roomID != chat) {
            // the server (past 1.9) calls a room's chosen members: the list opens with all of a small room chosen
            val call = open(MeetingCallListActivity::class.java, started(MeetingCallListActivity::class.java)).findViewById<View>(R.id.btn_audio_call)
            TestServer.waitUntil { call.isShown && call.isEnabled }
            call.performClick()
        }
        val intent = started(MeetingActivity::class.java)
        val meeting = open(MeetingActivity::class.java, intent)
        TestServer.waitUntil { layOut(meeting).findViewById<View>(R.id.call_button_toggle_camera) != null && meeting.findViewById<View>(R.id.microphone_button_toggle_mic) != null }
        return intent.getStringExtra(MeetingActivity.IntentTags.CHAT_ID)!! to meeting
    }

    /** Bob calls alice in [roomID] and she answers on the incoming call screen; returns the meeting it opens. */
    protected fun answeredMeeting(roomID: String = chat): MeetingActivity {
        val (_, screen) = bobCalls(roomID)
        swipe(screen, R.id.iv_accept, 1f)
        return open(MeetingActivity::class.java, started(MeetingActivity::class.java))
    }

    /** Opens the meeting's menu once the meeting has joined; returns the menu's view. */
    protected fun openMenu(meeting: MeetingActivity): View {
        val menu = meeting.findViewById<View>(R.id.call_button_open_bottom_dialog)
        TestServer.waitUntil { menu.isClickable }
        menu.performClick()
        var sheet: MeetingBottomSheetDialog? = null
        TestServer.waitUntil { sheet = meeting.supportFragmentManager.fragments.filterIsInstance<MeetingBottomSheetDialog>().firstOrNull(); sheet?.view != null }
        return sheet!!.requireView()
    }

    protected fun layOut(screen: Activity): View = screen.window.decorView.also {
        it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        it.layout(0, 0, 1080, 1920)
    }

    /** Drags the swipe button by [direction] (1 right, -1 left) across the screen and lets go. */
    protected fun swipe(screen: Activity, id: Int, direction: Float) {
        val v = layOut(screen).findViewById<View>(id)
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 540f, 1f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 540f + direction * 1080, 1f, 0))
    }
}
