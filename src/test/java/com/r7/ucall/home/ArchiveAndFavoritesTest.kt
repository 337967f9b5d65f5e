/*
 * Signs a user in and drives the recent chats page of MainActivity through long-press selection.
 * The tests cover archiving and unarchiving from the archive screen, adding a chat's contact to
 * favorites, pinning a chat, and the sheet shown when a pin is refused. signIn waits for the
 * socket and for the saved archive feature flag, and reopen builds a new MainActivity whose list
 * reads that flag. Each test then selects a row, acts through the selection buttons or
 * selectionMenu, and polls both StubServer's state and the list's rows.
 */
package com.r7.ucall.home

import android.app.Instrumentation
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.r7.ucall.AppTestRunner
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.settings.OtherDevice
import com.r7.ucall.socket.SocketManager
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.home.recent.RecentFragment
import com.r7.ucall.ui.home.recent.archive.ArchiveActivity
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.ui.home.users.TabContactAdapter
import com.r7.ucall.ui.home.users.UsersFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.util.ReflectionHelpers

/** The recent chats' long-press actions: archive and the archive screen, favorite contacts, pinning. */
@RunWith(AppTestRunner::class)
class ArchiveAndFavoritesTest {

    /**
     * The private chat's id is asked of StubServer each time it is read.
     */
    private val withBob get() = StubServer.privateChatId("alice", "bob")

    @Before fun setUp() {
        TestServer.start()
        ApplicationSettings.SetApplicationStarted(false)   // a new start of the program, which reads the server's version
    }

    /** The main screen goes to the background, as Android does with a finished one, so it stops handling events. */
    @After fun tearDown() {
        TestServer.stop()
        // mMainActivity can be null when a test never reached the main screen, and the let then
        // skips the pause.
        ApplicationSettings.mMainActivity?.let { instrumentation.callActivityOnPause(it) }
    }

    /**
     * Instrumentation is fetched from the activity thread by reflection, so the lifecycle calls
     * below go through the same path the system uses.
     */
    private val instrumentation get() =
        ReflectionHelpers.callInstanceMethod<Instrumentation>(RuntimeEnvironment.getActivityThread(), "getInstrumentation")

    /** Signs alice in and waits for the socket and for the server's features the main screen saves. */
    private fun signIn(): MainActivity {
        val main = TestServer.signIn("alice", "alice123")
        TestServer.waitUntil { SocketManager.getInstance().isEnterpriseSocketConnect() }
        // Archiving needs this feature flag, which the main screen saves from the server's answer,
        // so tests begin only once it is true.
        TestServer.waitUntil { MainApp.enterpriseSharedPreferences.getCustomBoolean("SUPPORT_ARCHIVE_CHATS") }
        return main
    }

    /**
     * The main screen opened anew, as when the app is next opened: the new one finishes the old,
     * which Android then destroys. Its chat list reads the archive feature the first one saved.
     */
    private fun reopen(main: MainActivity): MainActivity {
        // The old screen is paused and stopped before the new one is built, and it is destroyed
        // only after that, the order Android follows when one activity replaces another.
        instrumentation.callActivityOnPause(main)
        instrumentation.callActivityOnStop(main)
        val again = Robolectric.buildActivity(MainActivity::class.java, main.intent).setup().get()
        instrumentation.callActivityOnDestroy(main)
        return again
    }

    private fun chats(page: View): RecyclerView {
        var list: RecyclerView? = null
        // The page's list may not be inflated yet, so rvRecent is looked up until it exists.
        TestServer.waitUntil { list = page.findViewById(R.id.rvRecent); list != null }
        return list!!
    }

    /**
     * TestServer.tab switches to the recent tab and returns its fragment; requireView throws if
     * that fragment has no view yet.
     */
    private fun recentPage(main: MainActivity): View = TestServer.tab(main, R.string.recent, RecentFragment::class.java).requireView()

    private fun bobRow(list: RecyclerView): View? = Home.row(list, R.id.tv_name, "Bob Brown")

    /** Long-presses Bob's chat, which selects it and shows the selection's actions. */
    private fun selectBob(page: View, list: RecyclerView) {
        TestServer.waitUntil { bobRow(list) != null }
        // The long press targets the row's cl_recent view rather than the row itself.
        bobRow(list)!!.findViewById<View>(R.id.cl_recent).performLongClick()
        TestServer.waitUntil { page.findViewById<View>(R.id.custom_tab_selection).visibility == View.VISIBLE }
    }

    /** Opens the selected chat's menu and taps the item [item]. */
    private fun selectionMenu(page: View, item: Int) {
        page.findViewById<View>(R.id.showSelectionPopup).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // A hidden item fails the test here instead of being clicked anyway.
        assertTrue(menu.menu.findItem(item).isVisible)
        // The tap is sent through the popup's listener, taken from its shadow.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(item))
    }

    @Test
    fun archivedChatShowsInTheArchive_andUnarchivingReturnsIt() {
        StubServer.sendAs("bob", withBob, "hi alice")
        // The reopened screen is used so that its list reads the archive flag that signIn waited
        // for.
        val main = reopen(signIn())
        val page = recentPage(main)
        val list = chats(page)
        selectBob(page, list)
        page.findViewById<View>(R.id.btn_archive).performClick()
        // Both sides are checked: the server records the archive, and the private chat's row
        // leaves the main list.
        TestServer.waitUntil { StubServer.isArchived("alice", withBob) && bobRow(list) == null }
        // The archived chat now shows in the description of the archive entry row, which opens the
        // archive screen.
        TestServer.waitUntil { Home.row(list, R.id.tv_archive_description, "Bob Brown") != null }

        Home.row(list, R.id.tv_archive_description, "Bob Brown")!!.performClick()
        val archive = TestServer.launched(ArchiveActivity::class.java)
        val archived = chats(archive.findViewById(R.id.container))
        selectBob(archive.findViewById(R.id.container), archived)
        // In the archive, the same btn_archive unarchives the selected chat.
        archive.findViewById<View>(R.id.btn_archive).performClick()
        // The main page's list gets the chat back while the archive screen is still open.
        TestServer.waitUntil { !StubServer.isArchived("alice", withBob) && bobRow(list) != null }
        TestServer.waitUntil { archive.isFinishing }   // nothing left in the archive
    }

    @Test
    fun chatsContactAddedToFavorites_showsOnTheContactsFavoritesPage() {
        StubServer.sendAs("bob", withBob, "hi alice")
        val main = signIn()
        val page = recentPage(main)
        selectBob(page, chats(page))
        selectionMenu(page, R.id.add_to_favorites)
        TestServer.waitUntil { StubServer.isFavorite("alice", "bob") }

        val contacts = TestServer.tab(main, R.string.contacts, UsersFragment::class.java)
        val pager = contacts.requireView().findViewById<ViewPager2>(R.id.pager)
        TestServer.waitUntil { pager.currentItem == 1 }   // with favorites, the page opens on them
        var favorites: RecyclerView? = null
        TestServer.waitUntil {
            // getFragment(1) stays null until the pager creates the favorites page, so the whole
            // chain is retried.
            favorites = (pager.adapter as TabContactAdapter).getFragment(1)?.view?.findViewById(R.id.rv_contacts_list)
            favorites?.let { Home.row(it, R.id.tv_name, "Bob Brown") } != null
        }
        // Rows without a tv_name are dropped, and exactly one favorite is expected.
        assertEquals(listOf("Bob Brown"), Home.rows(favorites!!).mapNotNull { it.findViewById<TextView>(R.id.tv_name)?.text?.toString() })
    }

    @Test
    fun pinnedChatMovesToTheTop() {
        StubServer.sendAs("bob", withBob, "hi alice")
        // The second user's message is sent last, so that chat leads the list before the pin.
        StubServer.sendAs("carol", StubServer.privateChatId("alice", "carol"), "later news")
        val main = signIn()
        val page = recentPage(main)
        val list = chats(page)
        // This confirms the order before pinning, so the later move to the top is caused by the
        // pin.
        TestServer.waitUntil { Home.rows(list).firstOrNull()?.findViewById<TextView>(R.id.tv_name)?.text?.toString() == "Carol Clark" }
        selectBob(page, list)
        selectionMenu(page, R.id.pin_chat)
        TestServer.waitUntil { StubServer.isPinned("alice", withBob) }
        TestServer.waitUntil { Home.rows(list).firstOrNull()?.findViewById<TextView>(R.id.tv_name)?.text?.toString() == "Bob Brown" }
    }

    @Test
    fun refusedPin_offersTheFewChatsSheHas() {
        StubServer.sendAs("bob", withBob, "hi alice")
        // The room id comes back without its "3-" prefix, which the send and the row lookup add or
        // go without as each needs.
        val team = StubServer.createRoomAs("bob", "Team", "alice")
        StubServer.sendAs("bob", "3-$team", "welcome")
        val main = signIn()
        val page = recentPage(main)
        val list = chats(page)
        TestServer.waitUntil { Home.row(list, R.id.tv_name, "Team") != null && bobRow(list) != null }
        OtherDevice("alice", "alice123").call("POST", "api/v2/room/$team/leave")   // left in her browser; the phone still lists it
        Home.row(list, R.id.tv_name, "Team")!!.findViewById<View>(R.id.cl_recent).performLongClick()
        TestServer.waitUntil { page.findViewById<View>(R.id.custom_tab_selection).visibility == View.VISIBLE }
        selectionMenu(page, R.id.pin_chat)   // the server answers pinned_failed: she is no longer in the group

        // The refusal shows as a BottomSheetDialog, and the poll waits until the latest dialog is
        // one and is showing.
        TestServer.waitUntil { (ShadowDialog.getLatestDialog() as? BottomSheetDialog)?.isShowing == true }
        val offered = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rec_recents)
        // The sheet offers her chats in list order: the group first, then the private chat.
        assertEquals(listOf("Team", "Bob Brown"), Home.rows(offered).map { it.findViewById<TextView>(R.id.tv_name).text.toString() })
    }
}
