package com.r7.ucall.chat

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.chat.Chat.answer
import com.r7.ucall.chat.Chat.attach
import com.r7.ucall.chat.Chat.json
import com.r7.ucall.chat.Chat.layOut
import com.r7.ucall.chat.Chat.message
import com.r7.ucall.chat.Chat.otherAppFile
import com.r7.ucall.chat.Chat.photoOf
import com.r7.ucall.chat.Chat.texts
import com.r7.ucall.models.contract_models.PhotoEditorOutput
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.chat.attach.contact.PickContactActivity
import com.r7.ucall.ui.chat.attach.photo.AttachPhotoActivity
import com.r7.ucall.ui.chat.attach.sticker.StickersRecyclerView
import com.r7.ucall.ui.photo_editor.PhotoEditorActivity
import com.r7.ucall.utils.chat_background.ChatBackgroundManager
import com.r7.ucall.utils.storage.StorageManager
import ja.burhanrashid52.photoeditor.PhotoEditorView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL

/** The chat's attach menu: each source it offers, from the pick to the message on the server. */
@RunWith(AppTestRunner::class)
class AttachmentsTest : ChatScreenTest() {

    /**
     * This is a getter, so the application is read again on each use.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var chat: ChatActivity

    @Before
    fun openChat() {
        chat = openChatWith("bob")
    }

    /** The file a message carries, as the server hands it out for download. */
    private fun download(message: JsonObject): ByteArray {
        // The file's name is a server path that starts with a slash. The slash is removed so that
        // the path joins the base URL without a doubled separator.
        val name = message.getAsJsonObject("file").getAsJsonObject("file").get("name").asString
        return URL(StubServer.baseUrl() + name.removePrefix("/")).readBytes()
    }

    @Test
    fun sendsAPickedFile() {
        val bytes = "minutes of the meeting".toByteArray()
        // attach opens the menu and taps the source with the given id.
        attach(chat, R.id.cl_file)
        val pick = shadowOf(chat).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, Intent().setData(otherAppFile("minutes.txt", bytes)))
        // The file, photo and video tests all wait for the first message of type 2 in bob's room.
        val sent = message(bobRoom, 2)
        assertArrayEquals(bytes, download(sent))
        TestServer.waitUntil { "minutes.txt" in texts(chat.binding.rvMessages) }
    }

    /**
     * A 64×48 bitmap filled with red, compressed as PNG. PNG is lossless, so the quality of 100
     * does not change the bytes.
     */
    private val png by lazy {
        ByteArrayOutputStream().also {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
    }

    @Test
    fun sendsAPhotoThroughThePhotoEditor() {
        // An own chat background, kept in the app's files folder beside the editor's copies.
        val background = ChatBackgroundManager.saveBackgroundImage(app, otherAppFile("own.png", png))!!
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        attach(chat, R.id.cl_gallery)
        val attachRequest = shadowOf(chat).nextStartedActivityForResult.intent
        // The photo attach screen is built from the very intent the chat started, as the system
        // would build it.
        val attach = Robolectric.buildActivity(AttachPhotoActivity::class.java, attachRequest).setup().get()
        val gallery = shadowOf(attach).nextStartedActivityForResult.intent
        shadowOf(attach).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(otherAppFile("sea.png", png)))
        // answer waits for the attach screen to finish, then passes its result code and intent
        // back to the chat.
        answer(chat, attachRequest, attach)

        // The chat's next request is the photo editor, which the next line asserts.
        val editRequest = shadowOf(chat).nextStartedActivityForResult.intent
        assertEquals(PhotoEditorActivity::class.java.name, editRequest.component!!.className)
        val editor = Robolectric.buildActivity(PhotoEditorActivity::class.java, editRequest).setup().get()
        // The editor loads the photo in the background; it saves what it shows.
        val shown = editor.findViewById<PhotoEditorView>(R.id.photo_editor_view).source
        TestServer.waitUntil { (shown.drawable as? BitmapDrawable)?.bitmap != null }
        editor.findViewById<View>(R.id.ib_save).performClick()
        // The editor finishes only after it has saved. Until then its result intent holds no
        // output.
        TestServer.waitUntil { editor.isFinishing }
        // What the editor saved, read before the chat takes the file over, is sent with its thumbnail.
        val edited = shadowOf(editor).resultIntent.getParcelableExtra<PhotoEditorOutput>(PhotoEditorActivity.EXTRA_PHOTO_EDITOR_OUTPUT)!!
        val editedBytes = File(edited.imagePath).readBytes()
        answer(chat, editRequest, editor)
        val sent = message(bobRoom, 2)
        // The editor saves its own copy, but the message keeps the gallery file's original name.
        assertEquals("sea.png", sent.getAsJsonObject("file").getAsJsonObject("file").get("originalName").asString)
        assertArrayEquals(editedBytes, download(sent))
        assertTrue(sent.getAsJsonObject("file").getAsJsonObject("thumb").get("name").asString.startsWith("/webdav/files/"))
        // merged waits until the database row of the sent message carries the server's id, after
        // the send's clean-up. That clean-up is what could delete the background.
        Chat.merged(chat, bobRoom, sent)
        // The background must still exist after the editor's copies have been cleaned up.
        assertTrue(background.exists())
    }

    @Test
    fun aPhotoTakenWhileThePhoneTurnsIsSent() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        // The camera intent makes the attach screen ask for a capture as soon as it is set up.
        val attach = Robolectric.buildActivity(AttachPhotoActivity::class.java, AttachPhotoActivity.newCameraIntent(chat)).setup()
        val camera = shadowOf(attach.get()).nextStartedActivityForResult.intent
        // The phone turns while the camera is open: the screen beneath it is made anew, and waits for the camera.
        attach.recreate()
        // The new instance must not start a second capture while the first is still open.
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(attach.get()).nextStartedActivityForResult?.intent?.action)
        // The photo is written to the EXTRA_OUTPUT link, as a camera app would, before the result
        // arrives.
        app.contentResolver.openOutputStream(camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!)!!.use { it.write(png) }
        // The result is delivered to the recreated instance, which still has to handle it.
        shadowOf(attach.get()).receiveResult(camera, Activity.RESULT_OK, Intent())
        assertTrue(attach.get().isFinishing)
        // The file named for upload must hold exactly the bytes the camera wrote.
        assertArrayEquals(png, File(shadowOf(attach.get()).resultIntent.getStringExtra("PATH_TO_UPLOAD")!!).readBytes())
    }

    @Test
    fun theViewerCountsTheChatsPhotos() {
        StubServer.sendFileAs("bob", bobRoom, 2, 4, "older.png", "image/png", png)
        // Both photos come from bob, so the newer one is second of two.
        val newer = json(StubServer.sendFileAs("bob", bobRoom, 2, 4, "newer.png", "image/png", png)).get("_id").asString
        // The first tap saves the photo, the second opens it in the viewer.
        photoOf(chat.binding.rvMessages, newer).performClick()
        // The first tap only saves, so the test waits for the saved file before tapping again.
        TestServer.waitUntil { chat.viewModel.getMessageById(newer)?.let { StorageManager.getSavedFile(chat, it).exists() } == true }
        photoOf(chat.binding.rvMessages, newer).performClick()
        // The viewer places the newer photo second of two, so it reads "2 of 2".
        TestServer.waitUntil { ShadowDialog.getLatestDialog()?.let { "2 of 2" in texts(it.window!!.decorView) } == true }
    }

    @Test
    fun sendsAPickedVideo() {
        // 4096 bytes where toByte() wraps every 256, so the values run 0…127, then -128…-1, and
        // repeat.
        val bytes = ByteArray(4096) { it.toByte() }
        attach(chat, R.id.cl_video)
        val pick = shadowOf(chat).nextStartedActivityForResult.intent
        // The video picker is identified by its MIME type filter.
        assertEquals("video/*", pick.type)
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, Intent().setData(otherAppFile("clip.mp4", bytes)))
        val sent = message(bobRoom, 2)
        assertArrayEquals(bytes, download(sent))
    }

    @Test
    fun sendsASticker() {
        chat.binding.ibStickers.performClick()
        // The server's first set opens, as no sticker was sent yet; its first sticker is tapped.
        var sticker: View? = null
        var grid: StickersRecyclerView? = null
        // The sheet and its grids load in the background, so each pass relays out the sheet and
        // looks again.
        TestServer.waitUntil {
            val sheet = ShadowDialog.getLatestDialog()?.window?.decorView ?: return@waitUntil false
            layOut(sheet)
            // The sheet may hold several grids, and only the set that is open has stickers, so the
            // first grid with children is taken.
            grid = grids(sheet).firstOrNull { it.childCount > 0 }
            sticker = grid?.getChildAt(0)
            sticker != null
        }
        // The tap lands at the sticker's centre, in the grid's coordinates.
        val x = sticker!!.left + sticker!!.width / 2f
        val y = sticker!!.top + sticker!!.height / 2f
        // The tap is sent to the grid as a down event at 0 ms and an up event at 10 ms, rather
        // than as performClick on the sticker.
        grid!!.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        grid!!.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0))
        // The sticker is sent as a message of type 5 whose text is the sticker's path on the
        // server.
        assertEquals("/stickers/cats/hello.png", message(bobRoom, 5).get("message").asString)
    }

    /**
     * Collects every StickersRecyclerView under the view, depth first.
     */
    private fun grids(v: View): List<StickersRecyclerView> = when (v) {
        is StickersRecyclerView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { grids(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The phone's contacts as the contacts provider hands them out. */
    class ContactsProvider : ContentProvider() {
        /**
         * Stands in for the system contacts provider. Only the phone and email queries return
         * rows.
         */
        override fun onCreate() = true
        override fun getType(uri: Uri) = null
        /**
         * Both cursors carry the same contact id, 7, so the number and the address can be matched
         * to one contact. Any other URI returns null.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = when (uri) {
            Phone.CONTENT_URI -> MatrixCursor(arrayOf(Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.PHOTO_URI, Phone.NUMBER))
                .apply { addRow(arrayOf(7L, "Erin Evans", null, "+15550100")) }
            Email.CONTENT_URI -> MatrixCursor(arrayOf(Email.CONTACT_ID, Email.ADDRESS))
                .apply { addRow(arrayOf(7L, "erin@example.com")) }
            else -> null
        }
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun sendsAPickedContact() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        // "com.android.contacts" is ContactsContract's authority, so the Phone and Email URIs
        // resolve to this provider.
        Robolectric.setupContentProvider(ContactsProvider::class.java, "com.android.contacts")
        attach(chat, R.id.cl_contact)
        val request = shadowOf(chat).nextStartedActivityForResult.intent
        // The picker is built from the chat's request and loads the contacts in the background.
        val picker = Robolectric.buildActivity(PickContactActivity::class.java, request).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.recyclerView)
        TestServer.waitUntil { "Erin Evans" in texts(list) }
        list.getChildAt(0).performClick()
        // The picker's result is passed back to the chat, which then sends the contact.
        answer(chat, request, picker)

        val vCard = message(bobRoom, 4).get("message").asString   // a contact goes as its vCard text
        // The vCard text is the assertion message, so a failure shows what was actually sent.
        assertTrue(vCard, "Erin Evans" in vCard && "+15550100" in vCard && "erin@example.com" in vCard)
        TestServer.waitUntil { "Erin Evans" in texts(chat.binding.rvMessages) }
    }
}
