/*
 * Covers the recent chats tab: last message and unread count, archiving by a full swipe,
 * long-press selection with mute and back, the options dialog when the screen is rebuilt, the
 * saved-messages entry in the menu, and the expired-licence warning. Tests that need server events
 * pushed during the test sign in through signIn, which also waits for the enterprise socket. The
 * other tests call TestServer.signIn directly. Bob's chat row is found by his name through
 * Home.row. After each action, a test waits for the screen's new state instead of asserting at
 * once.
 */
package com.r7.ucall.home

import android.app.Instrumentation
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.listitem.ListItemLayout
import com.google.android.material.listitem.ListItemRevealLayout
import com.google.android.material.listitem.SwipeableListItem
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.models.room_models.RecentModel
import com.r7.ucall.socket.SocketManager
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.detail.favorites.DetailFavoritesActivity
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.home.recent.RecentFragment
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.widget.dialogs.RecentLongClickDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.util.ReflectionHelpers

/** The recent chats page: the list, unread counts, long-press selection, saved messages, the licence warning. */
@RunWith(AppTestRunner::class)
class RecentChatsTest {

    @Before fun setUp() = TestServer.start()
    /** The main screen goes to the background, as Android does with a finished one, so it stops handling events. */
    @After fun tearDown() {
        TestServer.stop()
        // ActivityThread is not part of the public API, so its Instrumentation is fetched by
        // reflection. callActivityOnPause then moves the screen to paused.
        val instrumentation = ReflectionHelpers.callInstanceMethod<Instrumentation>(RuntimeEnvironment.getActivityThread(), "getInstrumentation")
        // Nothing is paused when no main screen was recorded.
        ApplicationSettings.mMainActivity?.let { instrumentation.callActivityOnPause(it) }
    }

    /** Signs alice in and waits for the socket, which brings the server's events. */
    private fun signIn(): MainActivity {
        val main = TestServer.signIn("alice", "alice123")
        // Messages sent after sign-in reach the list only over the socket, so waiting for it keeps
        // a later sendAs from being missed.
        TestServer.waitUntil { SocketManager.getInstance().isEnterpriseSocketConnect() }
        return main
    }

    /**
     * Computed on each read, as the stub's id for the private chat between alice and bob.
     */
    private val withBob get() = StubServer.privateChatId("alice", "bob")

    private fun recentPage(main: MainActivity): RecentFragment = TestServer.tab(main, R.string.recent, RecentFragment::class.java)

    /** The chat list, shown once the page's pager has made its first page. */
    private fun chats(page: View): RecyclerView {
        var list: RecyclerView? = null
        // The lambda keeps its last lookup in list. findViewById returns null until the pager has
        // created its first page.
        TestServer.waitUntil { list = page.findViewById(R.id.rvRecent); list != null }
        return list!!
    }

    private fun chats(main: MainActivity): RecyclerView = chats(recentPage(main).requireView())

    private fun bobRow(list: RecyclerView): View? = Home.row(list, R.id.tv_name, "Bob Brown")

    @Test
    fun chatShowsLastMessageAndUnreadCount() {
        // The first message is sent before sign-in and the second after it, so the second arrives
        // while the list is shown.
        StubServer.sendAs("bob", withBob, "hi alice")
        val main = signIn()
        val list = chats(main)
        TestServer.waitUntil { bobRow(list) != null }
        StubServer.sendAs("bob", withBob, "are you there?")
        // Two unread messages from bob give an unread count of "2", and the row's last message
        // must be the newer one.
        TestServer.waitUntil { bobRow(list)?.findViewById<TextView>(R.id.tv_unread_count)?.text?.toString() == "2" }
        assertEquals("are you there?", bobRow(list)!!.findViewById<TextView>(R.id.tv_last_message).text.toString())
    }

    @Test
    fun fullSwipeArchivesChat() {
        ApplicationSettings.SetApplicationStarted(false)   // a new start of the program, which reads the server's version
        StubServer.sendAs("bob", withBob, "hi alice")
        val main = signIn()
        val list = chats(main)
        TestServer.waitUntil { bobRow(list) != null }
        // swiped open, then on to the full swipe; the swipe action set by default archives
        val row = bobRow(list) as ListItemLayout
        // The reveal layout that holds the swipe actions is passed to each setSwipeState call,
        // with animation turned off.
        val reveal = row.findViewById<ListItemRevealLayout>(R.id.lir_recent)
        // The row is set open first and then moved on to the primary action state, as a drag past
        // the open point does.
        row.setSwipeState(SwipeableListItem.STATE_OPEN, reveal, false)
        row.setSwipeState(SwipeableListItem.STATE_SWIPE_PRIMARY_ACTION, reveal, false)
        // Both must hold: the server marks the chat archived for alice, and bob's row leaves the
        // list.
        TestServer.waitUntil { StubServer.isArchived("alice", withBob) && bobRow(list) == null }
    }

    @Test
    fun longPressSelectsChat_andMuteButtonMutesIt() {
        StubServer.sendAs("bob", withBob, "hi alice")
        val main = signIn()
        val page = recentPage(main).requireView()
        val list = chats(page)
        TestServer.waitUntil { bobRow(list) != null }
        // The long press goes to cl_recent, the row's inner layout, not to the swipeable row
        // itself.
        bobRow(list)!!.findViewById<View>(R.id.cl_recent).performLongClick()
        TestServer.waitUntil { page.findViewById<View>(R.id.custom_tab_selection).visibility == View.VISIBLE }
        // One selected chat gives a counter of "1".
        assertEquals("1", page.findViewById<TextView>(R.id.tv_selected_messages_counter).text.toString())

        page.findViewById<View>(R.id.btn_mute).performClick()
        // The mute icon shows on the row once the mute takes effect, and the selection bar must be
        // hidden by then.
        TestServer.waitUntil { bobRow(list)?.findViewById<View>(R.id.iv_mute)?.visibility == View.VISIBLE }
        assertEquals(View.GONE, page.findViewById<View>(R.id.custom_tab_selection).visibility)
    }

    @Test
    fun backClearsSelectionBeforeLeavingThePage() {
        StubServer.sendAs("bob", withBob, "hi alice")
        val main = TestServer.signIn("alice", "alice123")
        val page = recentPage(main).requireView()
        val list = chats(page)
        TestServer.waitUntil { bobRow(list) != null }
        bobRow(list)!!.findViewById<View>(R.id.cl_recent).performLongClick()
        TestServer.waitUntil { page.findViewById<View>(R.id.custom_tab_selection).visibility == View.VISIBLE }

        // The first back press only clears the selection, and the activity must not finish.
        main.onBackPressedDispatcher.onBackPressed()
        TestServer.waitUntil { page.findViewById<View>(R.id.custom_tab_selection).visibility == View.GONE }
        assertFalse(main.isFinishing)
    }

    @Test
    fun aChatsOptionsOpenWhileTheDeviceTurnsCloseInsteadOfClosingTheApp() {
        val main = TestServer.signIn("alice", "alice123")
        // A bare model with only the chat id and chatType set is enough to build the dialog.
        val chat = RecentModel().apply { chatId = withBob; chatType = 1 }
        // Every callback is empty, since only whether the dialog survives recreate is checked.
        RecentLongClickDialog.newInstance(chat, {}, {}, {}, {}, {}, {}, {}, {}, {}).show(main.supportFragmentManager, null)
        // The lookup takes the screen as an argument, so it can also run on the activity that
        // recreate builds.
        val options = { screen: MainActivity -> screen.supportFragmentManager.fragments.filterIsInstance<RecentLongClickDialog>() }
        TestServer.waitUntil { options(main).any { it.view != null } }
        main.recreate()
        TestServer.waitUntil { ApplicationSettings.mMainActivity.let { it != null && it !== main } }
        // The rebuilt screen must hold no RecentLongClickDialog at all.
        TestServer.waitUntil { options(ApplicationSettings.mMainActivity!!).isEmpty() }
    }

    @Test
    fun menuOpensSavedMessages_andTheirDetails() {
        val main = TestServer.signIn("alice", "alice123")
        // showPopup opens a PopupMenu. ShadowPopupMenu keeps the latest one, so its listener is
        // called directly with the favorites item.
        recentPage(main).requireView().findViewById<View>(R.id.showPopup).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.go_to_favorites))

        val chat = TestServer.launched(ChatActivity::class.java)
        chat.findViewById<View>(R.id.ll_chatinfo).performClick()
        val details = TestServer.launched(DetailFavoritesActivity::class.java)
        // The saved-messages details screen shows the favorites string as its name.
        assertEquals(details.getString(R.string.favorites), details.findViewById<TextView>(R.id.tv_name).text.toString())
    }

    @Test
    fun expiredLicenceShowsWarning_andMenuOffersNoNewChat() {
        ApplicationSettings.SetApplicationStarted(false)   // a new start of the program, which checks the licence
        val main = TestServer.signIn("alice", "alice123")
        val page = recentPage(main).requireView()
        // The warning appears only once the licence check has finished, so it is waited for.
        TestServer.waitUntil { page.findViewById<View>(R.id.rl_license_warning).visibility == View.VISIBLE }
        page.findViewById<View>(R.id.showPopup).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu
        // With the warning shown, the menu must hide the new-chat item and keep the saved-messages
        // item.
        assertFalse(menu.findItem(R.id.add_chat).isVisible)
        assertTrue(menu.findItem(R.id.go_to_favorites).isVisible)
    }
}
