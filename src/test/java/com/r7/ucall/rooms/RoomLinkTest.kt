package com.r7.ucall.rooms

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.create.room.UpdateRoomActivity
import com.r7.ucall.ui.detail.room.LinkCreateActivity
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.login.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A room's link: made on the room's edit screen, copied and deleted in its details, joined by another user. */
@RunWith(AppTestRunner::class)
class RoomLinkTest {

    @Before fun setUp() = TestServer.start()
    @After fun tearDown() = TestServer.stop()

    @Test
    fun joinsRoomByLinkAfterSignIn() {
        StubServer.createRoomWithLinkAs("alice", "Team", """{"duration": 0}""", "carol")
        val url = storedRoom("Team")!!.getAsJsonObject("link").get("url").asString
        val open = Intent(Intent.ACTION_VIEW, Uri.parse("r7team://link?url=${StubServer.baseUrl()}#join/$url"))
        val login = Robolectric.buildActivity(LoginActivity::class.java, open).setup().get()
        waitFor { login.findViewById<EditText>(R.id.et_inner_user_login) != null }
        TestServer.submit(login, "bob", "bob12345")
        next(login, MainActivity::class.java)

        waitFor {
            ShadowDialog.getLatestDialog()?.let { it.isShowing && findText(it.window!!.decorView, "Team") != null } == true
        }
        confirmLatestAlert()
        waitFor { members(storedRoom("Team")) == setOf("alice", "carol", "bob") }
    }
}
