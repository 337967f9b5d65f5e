package com.r7.ucall.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.listitem.ListItemLayout
import com.google.android.material.listitem.ListItemRevealLayout
import com.google.android.material.listitem.SwipeableListItem
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.detail.favorites.DetailFavoritesActivity
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.home.recent.RecentFragment
import com.r7.ucall.ui.home.recent.archive.ArchiveActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

/** The recent chats page: the list, unread counts, swipe, long-press selection, archive, saved messages. */
@RunWith(AppTestRunner::class)
class RecentChatsTest {

    @Before fun setUp() = TestServer.start()
    @After fun tearDown() = TestServer.stop()

    private val withBob get() = StubServer.privateChatId("alice", "bob")

    private fun recentPage(main: MainActivity): RecentFragment = Home.tab(main, R.string.recent, RecentFragment::class.java)

    private fun chats(main: MainActivity): RecyclerView = recentPage(main).requireView().findViewById(R.id.rv_recent)

    private fun bobRow(list: RecyclerView): View? = Home.row(list, R.id.tv_name, "Bob Brown")

    @Test
    fun menuOpensSavedMessages_andTheirDetails() {
        val main = TestServer.signIn("alice", "alice123")
        recentPage(main).requireView().findViewById<View>(R.id.showPopup).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.go_to_favorites))

        val chat = Home.launched(ChatActivity::class.java)
        chat.findViewById<View>(R.id.ll_chatinfo).performClick()
        val details = Home.launched(DetailFavoritesActivity::class.java)
        assertEquals(details.getString(R.string.favorites), details.findViewById<TextView>(R.id.tv_name).text.toString())
    }

}
