/*
 * Signs alice in through the R7 disk's web page, opens her chat with bob and drives the R7
 * document flows: creating from the attach menu, uploading a device file, a taken name, dialogs
 * closed when the chat is recreated, and opening a document's view address. setUp resets state
 * kept per process, starts TestServer, signs in and waits for the enterprise socket and for R7
 * documents to be available; tearDown stops the server. Screens the chat starts are built from the
 * intents Robolectric recorded, and their results are handed back with receiveResult. Dialogs are
 * found among the chat's fragments by class.
 */
package com.r7.ucall.chat

import android.app.Activity
import android.content.Intent
import android.provider.Browser
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.chat.Chat.json
import com.r7.ucall.chat.Chat.layOut
import com.r7.ucall.chat.Chat.texts
import com.r7.ucall.login.R7Disk
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.socket.SocketManager
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.chat.adapter.R7DocumentMessageHolder
import com.r7.ucall.ui.chat.attach.AttachmentsMenuDialog
import com.r7.ucall.ui.chat.r7_documents.CreateR7DocumentActivity
import com.r7.ucall.ui.chat.r7_documents.CreateR7DocumentDialog
import com.r7.ucall.ui.chat.r7_documents.CreatingR7DocumentDialog
import com.r7.ucall.ui.chat.r7_documents.OpenR7DocumentDialog
import com.r7.ucall.ui.chat.r7_documents.R7DocumentsUtils
import com.r7.ucall.ui.chat.r7_documents.UploadingR7DocumentDialog
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.home.settings.ApplicationSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** R7 documents of a chat: created from the attach menu and opened from their message, for a user signed in through the R7 disk. */
@RunWith(AppTestRunner::class)
class R7DocumentsTest {

    /**
     * Set in setUp to the main screen the disk sign-in opens; openChatWith opens chats from it.
     */
    private lateinit var main: MainActivity
    /**
     * lazy, so StubServer is asked for the id only on first use in a test, after setUp has started
     * it.
     */
    private val bobRoom by lazy { StubServer.privateChatId("alice", "bob") }

    @Before
    fun setUp() {
        // Each test as in a new process: the message processor and the application settings are the process's.
        Chat.newProcess()
        // Setting the private static mInstance field to null by reflection drops the settings
        // object an earlier test left in this JVM.
        ApplicationSettings::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        TestServer.start()
        main = diskSignIn("alice", "alice123")
        // Both waits pass before any test acts, so the R7 document item is offered when a test
        // opens the attach menu.
        TestServer.waitUntil { SocketManager.getInstance().isEnterpriseSocketConnect() }
        TestServer.waitUntil { R7DocumentsUtils.isR7DocumentsAvailable() }
    }

    @After
    fun tearDown() = TestServer.stop()

    /** Sign-in through the R7 disk's web page (as R7DiskSignInTest); returns the main screen it opens. */
    private fun diskSignIn(login: String, password: String): MainActivity {
        // R7Disk.open gives the sign-in screen, the auth activity and the request the screen
        // started it with.
        val (screen, auth, request) = R7Disk.open()
        val web = auth.findViewById<WebView>(R.id.web_view)
        // The login form is submitted by following the page R7Disk builds from the last loaded
        // address and the credentials.
        R7Disk.follow(web, R7Disk.submitPage(shadowOf(web).lastLoadedUrl, login, password))
        TestServer.waitUntil { auth.isFinishing }
        // Robolectric does not pass the auth activity's result back, so it is handed to the
        // sign-in screen by hand.
        shadowOf(screen).receiveResult(request, shadowOf(auth).resultCode, shadowOf(auth).resultIntent)
        var next: Intent? = null
        // Each call takes the next recorded start; the poll ends at the first non-null intent,
        // which MainActivity is then built from.
        TestServer.waitUntil { next = shadowOf(screen).nextStartedActivity; next != null }
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().get().also { TestServer.startServices() }
    }

    private fun openChatWith(login: String): ChatActivity = Chat.openWith(main, login)

    private fun <D : DialogFragment> shown(chat: ChatActivity, dialog: Class<D>): View {
        var found: D? = null
        // A dialog's view exists only once its fragment transaction has run, so the poll waits for
        // the first fragment of the class that has a view; that view is returned.
        TestServer.waitUntil { found = chat.supportFragmentManager.fragments.filterIsInstance(dialog).firstOrNull(); found?.view != null }
        return found!!.requireView()
    }

    /** Attach → R7 document → text document: the create screen the chat opens, with its request. */
    private fun openCreateScreen(chat: ChatActivity): Pair<Intent, CreateR7DocumentActivity> {
        chat.binding.ibAttach.performClick()
        val item = shown(chat, AttachmentsMenuDialog::class.java).findViewById<View>(R.id.cl_r7_document)
        assertEquals(View.VISIBLE, item.visibility)   // offered: disk user, R7_DISK provider, feature on, disk module active
        item.performClick()
        shown(chat, CreateR7DocumentDialog::class.java).findViewById<View>(R.id.item_create_document).performClick()
        var request: Intent? = null
        // nextStartedActivityForResult stays null until the dialog's tap starts the screen.
        TestServer.waitUntil { request = shadowOf(chat).nextStartedActivityForResult?.intent; request != null }
        // The class check fails early if the tap started some other screen.
        assertEquals(CreateR7DocumentActivity::class.java.name, request!!.component?.className)
        return request!! to Robolectric.buildActivity(CreateR7DocumentActivity::class.java, request).setup().get()
    }

    /** A text document named [name] created from the attach menu; returns the document message the server holds. */
    private fun createDocument(chat: ChatActivity, name: String): JsonObject {
        val (request, create) = openCreateScreen(chat)
        create.findViewById<EditText>(R.id.et_document_name).setText(name)
        create.findViewById<View>(R.id.btn_create).performClick()
        TestServer.waitUntil { create.isFinishing }
        // Once the create screen finishes, its result goes to the chat by hand, and the chat then
        // shows the creating dialog.
        shadowOf(chat).receiveResult(request, shadowOf(create).resultCode, shadowOf(create).resultIntent)

        val creating = shown(chat, CreatingR7DocumentDialog::class.java)
        val close = creating.findViewById<View>(R.id.btn_close)
        // The close button must be shown and the title must be the created text before closing.
        TestServer.waitUntil { close.isShown }
        assertEquals(chat.getString(R.string.r7_document_was_created_title), creating.findViewById<TextView>(R.id.tv_title).text.toString())
        close.performClick()
        var sent: JsonObject? = null
        TestServer.waitUntil {
            // The document message is picked out by its type field; the poll ends when the server
            // holds one.
            sent = StubServer.messages(bobRoom).map { json(it) }.firstOrNull { it.get("type").asInt == 7 }
            sent != null
        }
        return sent!!
    }

    @Test
    fun createsADocumentAndSendsItToTheChat() {
        val chat = openChatWith("bob")
        val sent = createDocument(chat, "Plan")
        // The typed name "Plan" must come back as "Plan.docx".
        assertEquals("Plan.docx", sent.getAsJsonObject("r7Document").get("name").asString)
        TestServer.waitUntil { texts(chat.binding.rvMessages).contains("Plan.docx") }
    }

    /** The chat with [login], held as the system holds it, so the device can be turned. */
    private fun turnableChatWith(login: String) =
        Robolectric.buildActivity(ChatActivity::class.java, ChatActivity.newIntentWithUser(main, Chat.user(login))).setup()

    @Test
    fun turningTheDeviceWhileADocumentIsCreatedClosesItsDialog() {
        val screen = turnableChatWith("bob")
        val (request, create) = openCreateScreen(screen.get())
        create.findViewById<EditText>(R.id.et_document_name).setText("Plan")
        create.findViewById<View>(R.id.btn_create).performClick()
        Chat.answer(screen.get(), request, create)
        // Unlike createDocument, nothing waits for creation to end: the dialog must still be open
        // when the chat is recreated.
        shown(screen.get(), CreatingR7DocumentDialog::class.java)
        screen.recreate()   // the turned chat has no callback for the dialog to send through: it closes
        // After recreate, screen.get() is the new activity, whose fragments must no longer include
        // the dialog.
        TestServer.waitUntil { screen.get().supportFragmentManager.fragments.none { it is CreatingR7DocumentDialog } }
    }

    @Test
    fun turningTheDeviceWhileADocumentIsUploadedClosesItsDialog() {
        val screen = turnableChatWith("bob")
        val chat = screen.get()
        chat.binding.ibAttach.performClick()
        shown(chat, AttachmentsMenuDialog::class.java).findViewById<View>(R.id.cl_r7_document).performClick()
        shown(chat, CreateR7DocumentDialog::class.java).findViewById<View>(R.id.item_upload_from_device).performClick()
        var pick: Intent? = null
        TestServer.waitUntil { pick = shadowOf(chat).nextStartedActivityForResult?.intent; pick != null }
        // A file from another app answers the picker with RESULT_OK, so the upload starts and its
        // dialog shows.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Chat.otherAppFile("Report.docx", "report".toByteArray())))
        shown(chat, UploadingR7DocumentDialog::class.java)
        screen.recreate()
        TestServer.waitUntil { screen.get().supportFragmentManager.fragments.none { it is UploadingR7DocumentDialog } }
    }

    @Test
    fun aNameTakenByAnotherDocumentKeepsTheCreateScreenOpen() {
        val chat = openChatWith("bob")
        // A first document called Plan makes the second create with that name collide.
        createDocument(chat, "Plan")
        val (_, create) = openCreateScreen(chat)
        create.findViewById<EditText>(R.id.et_document_name).setText("Plan")
        create.findViewById<View>(R.id.btn_create).performClick()
        val field = create.findViewById<TextInputLayout>(R.id.til_document_name)
        // The error is set once the name is reported as taken.
        TestServer.waitUntil { field.error != null }
        assertEquals(create.getString(R.string.error_r7_document_already_exists), field.hint.toString())   // the error is told in the hint
        // The create screen must stay open so another name can be entered.
        assertFalse(create.isFinishing)
    }

    @Test
    fun tappingTheDocumentOpensItsViewAddressInTheBrowser() {
        val chat = openChatWith("bob")
        val document = createDocument(chat, "Notes").getAsJsonObject("r7Document")
        val list = chat.binding.rvMessages
        var item: View? = null
        TestServer.waitUntil {
            layOut(list)
            // The document row is found by its holder class among the laid-out children, then its
            // file area is tapped; the poll lays out again until that row is bound.
            item = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { list.getChildViewHolder(it) is R7DocumentMessageHolder }?.findViewById(R.id.rl_file_content)
            item != null
        }
        item!!.performClick()
        shown(chat, OpenR7DocumentDialog::class.java).findViewById<View>(R.id.btn_open).performClick()

        var started: Intent? = null   // the screens started before it are passed over
        TestServer.waitUntil {
            // The loop takes recorded intents until one has ACTION_VIEW; when none are left it
            // breaks and the poll tries again. Once found, started stays set, so later polls skip
            // the loop.
            while (started == null) started = (shadowOf(chat).nextStartedActivity ?: break).takeIf { it.action == Intent.ACTION_VIEW }
            started != null
        }
        val view = started!!
        val id = document.get("id").asInt
        // The intent opens the server's redirect address for the document's id, not the final view
        // address.
        assertEquals(StubServer.baseUrl() + "api/document/view/redirect?id=$id", view.dataString)
        // The browser opens it with the app's token and lands on the address the server gives the document.
        val token = view.getBundleExtra(Browser.EXTRA_HEADERS)!!.getString("Authorization")!!
        val open = URL(view.dataString).openConnection() as HttpURLConnection
        // Redirects are not followed, so the 302 reply and its Location header can be read
        // directly.
        open.instanceFollowRedirects = false
        open.setRequestProperty("Authorization", token)
        assertEquals(302, open.responseCode)
        val link = document.getAsJsonArray("links")[0].asJsonObject.get("id").asString
        // The expected Location is what the documents API returns with the same token for this
        // document's id and its first link's id.
        val viewUrl = UserSingleton.getR7DocumentsApi().getR7DocumentUrl(token, id, link).blockingGet().url
        assertEquals(viewUrl, open.getHeaderField("Location"))
    }
}
