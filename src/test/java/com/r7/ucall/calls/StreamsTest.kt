/*
 * Tests the stream configurations screen of a room that alice creates with bob through the app's
 * own API. fillAndSave opens the add form, fills it and saves it. shownNames lays out the list and
 * reads each row's name. One test expects a saved configuration to be listed, and the other
 * expects a server URL that is not RTMP to be refused with an error on its field.
 */
package com.r7.ucall.calls

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.ui.stream.StreamsActivity
import okhttp3.MultipartBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** A room's stream configurations, as the room's details open them. */
@RunWith(AppTestRunner::class)
class StreamsTest {

    private lateinit var main: MainActivity
    private lateinit var streams: StreamsActivity

    @Before
    fun setUp() {
        TestServer.start()
        main = TestServer.signIn("alice", "alice123")
        // The room is created as a multipart form with the room's name and bob's id as its users.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("name", "Broadcasts").addFormDataPart("users", StubServer.userId("bob")).build()
        // The call is made with execute(), which blocks the test thread until the server answers,
        // so the room exists before the screen opens.
        val room = UserSingleton.GetOSRetroApiInterface().createRoom(body, LoginSettings.GetUserToken()).execute().body()!!.data.room
        // The room's id is given with the "3-" prefix, the same form the meeting tests use for a
        // room call.
        streams = Robolectric.buildActivity(StreamsActivity::class.java, StreamsActivity.newIntent(main, "3-${room._id}")).setup().get()
        // the room's configurations have loaded: the screen takes no save while a request runs
        TestServer.waitUntil { !streams.findViewById<View>(R.id.pb_progress).isVisible }
    }

    @After
    fun tearDown() = TestServer.stop()

    private fun fillAndSave(name: String, url: String, key: String) {
        streams.findViewById<View>(R.id.fl_add_btn).performClick()
        // The form's views exist only once the add screen has been shown, so findViewById returns
        // null until then.
        TestServer.waitUntil { streams.findViewById<View>(R.id.btn_save) != null }
        streams.findViewById<EditText>(R.id.et_server_name).setText(name)
        streams.findViewById<EditText>(R.id.et_server_url).setText(url)
        streams.findViewById<EditText>(R.id.et_stream_key).setText(key)
        streams.findViewById<View>(R.id.btn_save).performClick()
    }

    private fun shownNames(): List<String> {
        // Before the list exists there are no names, so the method returns an empty list instead
        // of failing.
        val list = streams.findViewById<RecyclerView>(R.id.rv_recycler) ?: return emptyList()
        // Exact 1080×1920 measure specs force the RecyclerView to lay out and create its rows,
        // which childCount depends on.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.rb_select).text.toString() }
    }

    @Test
    fun addsAStreamConfigurationToTheRoom() {
        fillAndSave("Main stage", "rtmp://live.example.org/app", "secret-key")
        // The save goes through the server, so the list is polled until it holds exactly the one
        // new name.
        TestServer.waitUntil { shownNames() == listOf("Main stage") }
    }

    @Test
    fun aServerUrlThatIsNotRtmpIsRefused() {
        fillAndSave("Main stage", "http://live.example.org/app", "secret-key")
        val url = streams.findViewById<TextInputLayout>(R.id.til_server_url)
        assertTrue(url.isErrorEnabled)
        // The refusal shows up as the URL field's error text, not as a list change.
        assertEquals(streams.getString(R.string.wrong_data_toast), url.error.toString())
    }
}
