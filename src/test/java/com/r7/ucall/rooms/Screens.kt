package com.r7.ucall.rooms

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.create.room.UpdateRoomActivity
import com.r7.ucall.ui.detail.room.DetailRoomActivity
import com.r7.ucall.ui.detail.room.add_participant.AddParticipantsActivity
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.home.recent.RecentFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import java.time.Duration

/**
 * Runs the main looper with the clock moving (searches wait for typing to pause) until [done] holds; room for a slow machine.
 * Services the app starts meanwhile are started, as Android would: the one that connects the socket is started once per process.
 */
fun waitFor(timeoutMs: Long = 60000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        TestServer.startServices()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/**
 * Signs in from the program's start; returns the main screen once the server's features are stored too. The start asks the
 * server's version for them as the main screen opens; the rooms' screens read them once, as they open: a room's details
 * show its requests to join only on a server that has them, and change its members through the requests of that version.
 */
fun signIn(login: String, password: String): MainActivity {
    val main = TestServer.signIn(login, password)
    waitFor { MainApp.enterpriseSharedPreferences.hasPreferences("SUPPORT_KEEP_ALIVE") }   // the last of them stored
    return main
}

/** The first shown TextView under [root] whose text is [text], or null; lists are laid out as on a screen. */
fun findText(root: View, text: String): TextView? {
    if (root is TextView && root.isShown && root.text?.toString() == text) return root
    if (root is RecyclerView && root.isShown && root.childCount == 0 && (root.adapter?.itemCount ?: 0) > 0) {
        root.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY)
        )
        root.layout(0, 0, 1080, 2400)
    }
    if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
    return null
}

/** Waits for [text] on [activity]'s screen and returns the enclosing view with id [rowId]. */
fun findRow(activity: Activity, text: String, rowId: Int): View {
    var row: View? = null
    waitFor {
        var v: View? = findText(activity.window.decorView, text)
        while (v != null && v.id != rowId) v = v.parent as? View
        row = v
        v != null
    }
    return row!!
}

/** Waits for [text] on [activity]'s screen and clicks the enclosing view with id [rowId]. */
fun clickRow(activity: Activity, text: String, rowId: Int) = findRow(activity, text, rowId).performClick()

/** The screen of class [type] that the app started next (others started meanwhile are passed over), created and resumed. */
fun <T : Activity> next(from: Activity, type: Class<T>): T {
    var intent: Intent? = null
    waitFor {
        while (intent == null) {
            val started = shadowOf(from).nextStartedActivity ?: break
            if (started.component?.className == type.name) intent = started
        }
        intent != null
    }
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** The screen of class [type] that [from] started for a result, acted on by [use]; its result goes back to [from], as Android hands it. */
fun <T : Activity> resultFrom(from: Activity, type: Class<T>, use: (T) -> Unit) {
    val request = shadowOf(from).peekNextStartedActivityForResult()
    val screen = next(from, type)
    use(screen)
    shadowOf(from).receiveResult(request.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
}

/** Opens the room's add-participants screen from its details, lets [pick] choose, and adds them. */
fun addParticipants(details: DetailRoomActivity, pick: (AddParticipantsActivity) -> Unit) {
    waitFor { details.findViewById<View>(R.id.rl_add_participants).isShown }
    details.findViewById<View>(R.id.rl_add_participants).performClick()
    val add = next(details, AddParticipantsActivity::class.java)
    pick(add)
    waitFor { add.findViewById<View>(R.id.btn_next).isEnabled }
    add.findViewById<View>(R.id.btn_next).performClick()
}

/** A chat as the app opens it: its row in the recent chats. */
fun openChat(main: MainActivity, roomName: String): ChatActivity {
    val bar = main.findViewById<BottomNavigationView>(R.id.navigationView)
    bar.selectedItemId = (0 until bar.menu.size()).map { bar.menu.getItem(it) }
        .first { it.title == main.getString(R.string.recent) }.itemId
    var row: View? = null
    waitFor {
        val page = main.supportFragmentManager.fragments.filterIsInstance<RecentFragment>()
            .firstOrNull { it.isResumed && it.view != null }
        val list = page?.requireView()?.findViewById<RecyclerView>(R.id.rvRecent)
        list?.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY)
        )
        list?.layout(0, 0, 1080, 2400)
        row = list?.let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }
            ?.firstOrNull { it.findViewById<TextView>(R.id.tv_name)?.text?.toString() == roomName }
        row != null
    }
    row!!.findViewById<View>(R.id.cl_recent).performClick()
    return next(main, ChatActivity::class.java)
}

/** A room's details as the app opens them: its row in the recent chats, then the chat's header. */
fun openRoomDetails(main: MainActivity, roomName: String): DetailRoomActivity {
    val chat = openChat(main, roomName)
    chat.findViewById<View>(R.id.ll_chatinfo).performClick()
    val details = next(chat, DetailRoomActivity::class.java)
    waitFor { details.findViewById<View>(R.id.sc_muted).visibility == View.VISIBLE }
    return details
}

/** The room's edit screen, from its details' menu. */
fun openRoomEdit(details: DetailRoomActivity): UpdateRoomActivity {
    details.findViewById<View>(R.id.ib_show_popup).performClick()
    pickPopupItem(R.id.edit)
    return next(details, UpdateRoomActivity::class.java)
}

/** The view [id] on the participant row of [name] in the room's details, or null while no row shows it. */
fun onRowOf(details: DetailRoomActivity, name: String, id: Int): View? {
    var v: View? = findText(details.window.decorView, name)
    while (v != null && v.findViewById<View>(id) == null) v = v.parent as? View
    return v?.findViewById(id)
}

/** Opens the actions of the participant [name] from the "more" button on their row in the room's details. */
fun participantActions(details: DetailRoomActivity, name: String) {
    waitFor { onRowOf(details, name, R.id.ib_more) != null }
    onRowOf(details, name, R.id.ib_more)!!.performClick()
}

/** Picks [itemId] in the popup menu that the last click opened. */
fun pickPopupItem(itemId: Int) {
    shadowOf(Looper.getMainLooper()).idle()
    val popup = ShadowPopupMenu.getLatestPopupMenu()
    shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(itemId))
    shadowOf(Looper.getMainLooper()).idle()
}

/** Clicks the view [id] in the dialog shown last (a dialog fragment's own layout). */
fun clickInLatestDialog(id: Int) {
    shadowOf(Looper.getMainLooper()).idle()
    ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Presses the positive button of the alert dialog shown last. */
fun confirmLatestAlert() {
    shadowOf(Looper.getMainLooper()).idle()
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The stored room named [name], as the server gives it. */
fun storedRoom(name: String): JsonObject? = StubServer.rooms().firstOrNull { it.get("name").asString == name }

/** The logins of the stored room's members. */
fun members(room: JsonObject?): Set<String> = room!!.getAsJsonArray("users")
    .map { u -> listOf("alice", "bob", "carol", "dave").first { StubServer.userId(it) == u.asJsonObject.get("id").asString } }.toSet()

