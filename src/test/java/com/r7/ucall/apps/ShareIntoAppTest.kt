package com.r7.ucall.apps

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.chat.Chat
import com.google.gson.JsonParser
import com.r7.ucall.socket.SocketManager
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.utils.cryptor.Cryptor
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.share.ShareFilesActivity
import com.r7.ucall.ui.share.ShareToActivity
import com.r7.ucall.ui.share.contact.ShareContactActivity
import com.r7.ucall.ui.share.text.ShareTextActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.file.Files

/** Sharing into the app from another app: the intent that app sends, then a chat to send it to. */
@RunWith(AppTestRunner::class)
class ShareIntoAppTest {

    /**
     * A getter, so each access reads the current test's application rather than one captured when
     * the class was constructed.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Id of alice and bob's private chat. It is set in setUp and every server check reads it.
     */
    private lateinit var chat: String

    @Before fun setUp() {
        TestServer.start()
        chat = StubServer.privateChatId("alice", "bob")
        // Gives the chat a message before alice signs in. sendToBob later looks for a row showing
        // "Bob Brown" on the share screen.
        StubServer.sendAs("bob", chat, "hi")
        TestServer.signIn("alice", "alice123")
        // Tests start only once the enterprise socket reports connected.
        TestServer.waitUntil { SocketManager.getInstance().isEnterpriseSocketConnect }
    }

    @After fun tearDown() = TestServer.stop()

    /** A file of the other app (outside this app's data). */
    private fun otherAppFile(name: String, text: String): Uri {
        // Each call makes a new temporary directory, so the file sits outside the app's own data
        // and same-named files do not collide.
        val dir = Files.createTempDirectory("other-app").toFile()
        return Uri.fromFile(File(dir, name).apply { writeText(text) })
    }

    /** The share screen the receiving activity opened; picks the chat with Bob and opens it. */
    private fun sendToBob(receiver: Activity): ChatActivity {
        // Expects the receiving activity to have already started the share screen. Its intent is
        // taken from the receiver's started activities.
        val shareTo = shadowOf(receiver).nextStartedActivity
        val screen = Robolectric.buildActivity(ShareToActivity::class.java, shareTo).setup().get()
        val recents = screen.findViewById<RecyclerView>(R.id.rv_recent)
        // No window lays the list out, so each call measures and lays it out at 1080 by 1920
        // itself. It then returns the first row whose texts include "Bob Brown", or null if no
        // such row is there yet.
        val bob = {
            recents.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            recents.layout(0, 0, 1080, 1920)
            (0 until recents.childCount).map { recents.getChildAt(it) }.firstOrNull { "Bob Brown" in texts(it) }
        }
        // The lookup is repeated until the list has loaded Bob's row.
        TestServer.waitUntil { bob() != null }
        bob()!!.performClick()
        // Clicking the row starts the chat, and that chat is built from the share screen's started
        // intent.
        return Robolectric.buildActivity(ChatActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
    }

    /** The chat's messages on the server, their text decrypted as the app reads it. */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Waits until some stored message contains the text, either in its raw JSON or in its
     * decrypted "message" field.
     */
    private fun serverHas(text: String) = TestServer.waitUntil {
        StubServer.messages(chat).any { it.contains(text) || Cryptor.getInstance().decryptString(
            JsonParser.parseString(it).asJsonObject.get("message")?.asString ?: "")?.contains(text) == true }
    }

    @Test
    fun sharedTextIsSentToTheChosenChat() {
        val from = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Look at this")
        val receiver = Robolectric.buildActivity(ShareTextActivity::class.java, from).setup().get()
        val chatScreen = sendToBob(receiver)
        // Nothing is typed here, so the shared text has to reach the chat's send on its own.
        chatScreen.findViewById<View>(R.id.ib_send).performClick()
        serverHas("Look at this")
    }

    @Test
    fun sharedFileIsSentToTheChosenChat() {
        // A device always has a default keyboard; a share from another app is not from it.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, "com.example.keyboard/.Ime")
        val from = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Minutes attached")
            .putExtra(Intent.EXTRA_STREAM, otherAppFile("notes.txt", "minutes of the meeting"))
        val receiver = Robolectric.buildActivity(ShareFilesActivity::class.java, from).setup().get()
        sendToBob(receiver)
        // a file:// share has no display name: the app names the copy itself
        TestServer.waitUntil { StubServer.messages(chat).any { JsonParser.parseString(it).asJsonObject.get("file")?.isJsonObject == true } }
        serverHas("Minutes attached")
    }

    @Test
    fun sharedPhotoWithALongEmojiNameIsSentWithItsThumbnail() {
        // Sets the same default keyboard as in the plain file share.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, "com.example.keyboard/.Ime")
        // 62 emoji and ".png": 252 bytes, a name a file may have; the thumbnail's name is cut to fit.
        val name = "\uD83C\uDF0A".repeat(62) + ".png"
        // Registered in Chat.FilesApp's map under the emoji name, and backed by a blank 64 by 48
        // PNG.
        Chat.FilesApp.files[name] = File.createTempFile("other-app", ".png").apply {
            writeBytes(ByteArrayOutputStream().also { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray())
        }
        Robolectric.setupContentProvider(Chat.FilesApp::class.java, "com.example.files")
        val photo = Uri.Builder().scheme("content").authority("com.example.files").appendPath(name).build()
        val from = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, photo)
        sendToBob(Robolectric.buildActivity(ShareFilesActivity::class.java, from).setup().get())
        // Passes only when a message's "file" value is a JSON object whose "thumb" is an object
        // too. takeIf skips values that are not objects.
        TestServer.waitUntil { StubServer.messages(chat).any { JsonParser.parseString(it).asJsonObject.get("file")?.takeIf { f -> f.isJsonObject }?.asJsonObject?.get("thumb")?.isJsonObject == true } }
    }

    /** The contacts app: it hands out a contact as a content:// link typed text/x-vcard. */
    class ContactsApp : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every link is typed text/x-vcard, whatever its path.
         */
        override fun getType(uri: Uri) = "text/x-vcard"
        /**
         * Ignores projection, selection and sort, and always returns a single row holding only the
         * display name.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf("Erin Evans.vcf")) }
        /**
         * Each open writes a fresh temporary vCard for Erin Evans and hands it out read-only.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(
            File.createTempFile("contact", ".vcf").apply { writeText("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Erin Evans\r\nTEL:+15550100\r\nEND:VCARD\r\n") },
            ParcelFileDescriptor.MODE_READ_ONLY)
        /**
         * The write operations change nothing. Inserts return no link, and updates and deletes
         * report zero rows.
         */
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun sharedContactIsSentToTheChosenChat() {
        // Registered under the authority that the shared link on the next line names.
        Robolectric.setupContentProvider(ContactsApp::class.java, "com.example.contacts")
        val from = Intent(Intent.ACTION_SEND).setType("text/x-vcard")
            .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.example.contacts/as_vcard/erin"))
        val receiver = Robolectric.buildActivity(ShareContactActivity::class.java, from).setup().get()
        sendToBob(receiver)
        serverHas("Erin Evans")
    }

    @Test
    fun aSharedContactIsSentOnceThoughItsChatIsRecreated() {
        Robolectric.setupContentProvider(ContactsApp::class.java, "com.example.contacts")
        val from = Intent(Intent.ACTION_SEND).setType("text/x-vcard")
            .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.example.contacts/as_vcard/erin"))
        val chatScreen = sendToBob(Robolectric.buildActivity(ShareContactActivity::class.java, from).setup().get())
        serverHas("Erin Evans")
        // turning the device recreates the chat from the same intent, with its saved state
        val turned = Robolectric.buildActivity(ChatActivity::class.java, chatScreen.intent).setup(Bundle()).get()
        // setup(Bundle()) gives the rebuilt chat a saved state while it reuses the first chat's
        // intent, which still carries the shared contact.
        turned.findViewById<EditText>(R.id.et_message).setText("after the turn")
        turned.findViewById<View>(R.id.ib_send).performClick()
        serverHas("after the turn")
        // Exactly one message may name Erin Evans, so rebuilding the chat must not send the shared
        // contact again.
        assertEquals(1, StubServer.messages(chat).count { "Erin Evans" in it })
    }
}
