/*
 * Opens search from the recent tab and checks results for users, groups and messages, the empty
 * message, and that back closes it. openSearch clicks the search button and waits for a resumed
 * SearchFragment in the activity's fragment manager, then returns its view. texts gathers the text
 * of every TextView under a view, so a message row can be matched on part of its text.
 */
package com.r7.ucall.home

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.home.recent.RecentFragment
import com.r7.ucall.ui.home.search.SearchFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

/** Search of users, groups and messages, opened from the recent chats page. */
@RunWith(AppTestRunner::class)
class SearchTest {

    @Before fun setUp() = TestServer.start()
    @After fun tearDown() = TestServer.stop()

    private fun openSearch(main: MainActivity): View {
        TestServer.tab(main, R.string.recent, RecentFragment::class.java).requireView().findViewById<View>(R.id.search).performClick()
        var page: View? = null
        TestServer.waitUntil {
            // Only a resumed fragment counts, so one that is still being added or removed is
            // skipped.
            page = main.supportFragmentManager.fragments.filterIsInstance<SearchFragment>().firstOrNull { it.isResumed }?.view
            page != null
        }
        return page!!
    }

    /**
     * Walks the view tree depth-first. A TextView gives its own text, a ViewGroup gives its
     * children's texts in order, and any other view gives nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun findsUsersGroupsAndMessages() {
        StubServer.createRoomAs("alice", "Bobsled team", "bob")
        StubServer.sendAs("bob", StubServer.privateChatId("alice", "bob"), "the bobcat budget")
        val main = TestServer.signIn("alice", "alice123")
        val page = openSearch(main)
        // Search is shown in fragmentContainer, which must be visible once search opens.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.fragmentContainer).visibility)

        page.findViewById<EditText>(R.id.et_search).setText("bob")
        val users = page.findViewById<RecyclerView>(R.id.rv_users)
        val groups = page.findViewById<RecyclerView>(R.id.rv_groups)
        val messages = page.findViewById<RecyclerView>(R.id.rv_messages)
        // Users and groups are matched on the full name. Messages are matched on a substring,
        // because a row may show more text than the message.
        TestServer.waitUntil {
            Home.row(users, R.id.tv_name, "Bob Brown") != null &&
                Home.row(groups, R.id.tv_name, "Bobsled team") != null &&
                Home.rows(messages).any { row -> texts(row).any { it.contains("bobcat budget") } }
        }
    }

    @Test
    fun nothingFoundSaysSo_andBackClosesSearch() {
        val main = TestServer.signIn("alice", "alice123")
        val page = openSearch(main)
        page.findViewById<EditText>(R.id.et_search).setText("zebra")
        // "zebra" matches nothing in the stub, so the empty message must become visible.
        TestServer.waitUntil { page.findViewById<View>(R.id.tv_empty_list).visibility == View.VISIBLE }

        // Back closes search, and the container must be hidden again.
        main.onBackPressedDispatcher.onBackPressed()
        TestServer.waitUntil { main.findViewById<View>(R.id.fragmentContainer).visibility == View.GONE }
    }
}
