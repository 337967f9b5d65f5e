package com.r7.ucall.chat

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.db.AppDatabase
import com.r7.ucall.models.UserModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.socket.SocketManager
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.chat.MessageProcessor
import com.r7.ucall.ui.chat.adapter.MessagesAdapter
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.cryptor.Cryptor
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Steps the chat tests share: alice's chat with another user, and what its lists show. */
object Chat {

    /**
     * Each test as in a new process: the message processor is the process's one instance. The
     * last test's one is stopped, as its process would be gone: its connection timer would
     * otherwise, on seeing this test's socket come up, send again this test's messages still on
     * their way (the database is shared).
     */
    fun newProcess() {
        val instance = MessageProcessor::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (instance.get(null) as MessageProcessor?)?.stopMessageProcessingThread()
        instance.set(null, null)
    }

    /** Alice signed in, her socket up. */
    fun signIn(): MainActivity {
        newProcess()
        TestServer.start()
        val main = TestServer.signIn("alice", "alice123")
        // The main screen reads the server's licence, which has expired.
        TestServer.waitUntil { UserSingleton.getInstance().licenseExpired }
        TestServer.waitUntil { SocketManager.getInstance().isEnterpriseSocketConnect() }
        return main
    }

    /** A user as the contacts list hands him over: his details from the server. */
    fun user(login: String): UserModel = UserSingleton.GetUsersRetroApiInterface()
        .getUserDetailsData(StubServer.userId(login), LoginSettings.GetUserToken(), UserSingleton.getUUID())
        .blockingGet().data

    fun openWith(from: Activity, login: String): ChatActivity =
        Robolectric.buildActivity(ChatActivity::class.java, ChatActivity.newIntentWithUser(from, user(login))).setup().get()

    fun json(message: String): JsonObject = JsonParser.parseString(message).asJsonObject

    fun layOut(list: View) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
    }

    /** The texts shown under [v], its lists laid out as on a screen. */
    fun texts(v: View, out: MutableList<String> = ArrayList()): List<String> {
        if (v is RecyclerView) layOut(v)
        if (v is TextView && v.isShown) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    /** The row that shows this text (not one on its way out of the list). */
    fun rowOf(list: RecyclerView, text: String): View {
        var row: View? = null
        TestServer.waitUntil {
            layOut(list)
            row = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { list.getChildAdapterPosition(it) != RecyclerView.NO_POSITION && text in texts(it) }
            row != null
        }
        return row!!
    }

    /** The picture of the list's row that shows this photo message. */
    fun photoOf(list: RecyclerView, id: String): View {
        var row: View? = null
        TestServer.waitUntil {
            layOut(list)
            row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull {
                (list.adapter as MessagesAdapter).list.getOrNull(list.getChildAdapterPosition(it))?._id == id
            }
            row != null
        }
        return row!!.findViewById(R.id.image)
    }

    /** Taps the message and returns the menu it opens. */
    fun menuOf(chat: ChatActivity, text: String): View {
        rowOf(chat.binding.rvMessages, text).performClick()
        val popup: PopupWindow = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        return popup.contentView
    }

    fun send(chat: ChatActivity, text: String) {
        chat.binding.etMessage.setText(text)
        chat.binding.ibSend.performClick()
    }

    /** Opens the chat's attach menu and taps the source with this id. */
    fun attach(chat: ChatActivity, source: Int) {
        chat.binding.ibAttach.performClick()
        var menu: DialogFragment? = null
        TestServer.waitUntil {
            menu = chat.supportFragmentManager.findFragmentByTag("AttachmentsMenuDialog") as DialogFragment?
            menu?.view != null
        }
        menu!!.requireView().findViewById<View>(source).performClick()
    }

    /** Another app's files, each handed out as a content:// link with its display name. */
    class FilesApp : ContentProvider() {
        override fun onCreate() = true
        override fun getType(uri: Uri) = null
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf(uri.lastPathSegment)) }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(files[uri.lastPathSegment]!!, ParcelFileDescriptor.MODE_READ_ONLY)
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0

        companion object {
            val files = HashMap<String, File>()
        }
    }

    fun otherAppFile(name: String, bytes: ByteArray): Uri {
        FilesApp.files[name] = File.createTempFile("other-app", name).apply { writeBytes(bytes) }
        Robolectric.setupContentProvider(FilesApp::class.java, "com.example.files")
        return Uri.parse("content://com.example.files/$name")
    }

    /** The screen [from] started for a result, answered by the result [screen] finished with. */
    fun answer(from: Activity, request: Intent, screen: Activity) {
        TestServer.waitUntil { screen.isFinishing }
        shadowOf(from).receiveResult(request, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    /** The id the server gave the message of this text in this chat, once it holds it. */
    fun serverId(roomId: String, text: String): String {
        var id: String? = null
        TestServer.waitUntil {
            id = StubServer.messages(roomId).map { json(it) }
                .firstOrNull { Cryptor.getInstance().decryptString(it.get("message")?.asString ?: "") == text }?.get("_id")?.asString
            id != null
        }
        return id!!
    }

    /**
     * Waits until the database's row of the [sent] message carries an id that the server gave: its
     * send is merged, after the send's clean-up.
     */
    fun merged(from: Activity, roomId: String, sent: JsonObject) {
        val localId = sent.get("localID").asString
        TestServer.waitUntil {
            val row = AppDatabase.getAppDatabase(from).messageDao().getMessageByLocalID(localId).blockingGet()
            StubServer.messages(roomId).any { json(it).get("_id").asString == row?._id }
        }
    }

    /** The first message of this type that the server holds in the chat, once it holds one. */
    fun message(roomId: String, type: Int): JsonObject {
        var found: JsonObject? = null
        TestServer.waitUntil {
            found = StubServer.messages(roomId).map { json(it) }
                .firstOrNull { it.get("type").asInt == type }
            found != null
        }
        return found!!
    }
}

/** A test of alice's chats: before each test she is signed in. */
abstract class ChatScreenTest {

    protected lateinit var main: MainActivity
    protected val bobRoom by lazy { StubServer.privateChatId("alice", "bob") }

    @Before
    fun signIn() {
        main = Chat.signIn()
    }

    @After
    fun tearDown() = TestServer.stop()

    protected fun openChatWith(login: String): ChatActivity = Chat.openWith(main, login)
}
