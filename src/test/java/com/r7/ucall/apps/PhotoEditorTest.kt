package com.r7.ucall.apps

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.chat.Chat
import com.r7.ucall.home.Home
import com.r7.ucall.models.contract_models.PhotoEditorOutput
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.chat.attach.AttachmentsMenuDialog
import com.r7.ucall.ui.chat.attach.photo.AttachPhotoActivity
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.ui.photo_editor.AddTextToImageFragment
import com.r7.ucall.ui.photo_editor.DrawingParamsFragment
import com.r7.ucall.ui.photo_editor.PhotoEditorActivity
import com.r7.ucall.ui.photo_editor.SelectFilterFragment
import ja.burhanrashid52.photoeditor.PhotoEditorView
import java.io.File
import java.io.ByteArrayOutputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The photo editor a photo attached in a chat opens: drawing, text, filters, and saving. Saving a
 * picture with a filter is not run here: the library renders filters through OpenGL, and the
 * host draws no GL frame, so the filtered picture never comes back.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoEditorTest {

    @Before fun setUp() = TestServer.start()
    @After fun tearDown() = TestServer.stop()

    /** A grey picture on the phone, as the gallery hands it over. */
    private fun picture(): Uri = Chat.otherAppFile("picture.png", ByteArrayOutputStream().also {
        Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
            .compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray())

    /** Alice attaches a picture from the gallery in her chat with bob; returns it and the editor the chat opens. */
    private fun openEditor(): Pair<File, PhotoEditorActivity> {
        val main = TestServer.signIn("alice", "alice123")
        val bob = UserSingleton.GetUsersRetroApiInterface()
            .getUserDetailsData(StubServer.userId("bob"), LoginSettings.GetUserToken(), UserSingleton.getUUID()).blockingGet().data
        val chat = Robolectric.buildActivity(ChatActivity::class.java, ChatActivity.newIntentWithUser(main, bob)).setup().get()
        chat.binding.ibAttach.performClick()
        var menu: AttachmentsMenuDialog? = null
        TestServer.waitUntil { menu = chat.supportFragmentManager.fragments.filterIsInstance<AttachmentsMenuDialog>().firstOrNull(); menu?.view != null }
        // The menu's photo grid starts with the camera's tile; this phone has no camera.
        assertNotNull(Home.rows(menu!!.requireView().findViewById(R.id.rv_attach_photo)).first().findViewById(R.id.view_finder))
        idle()
        menu!!.requireView().findViewById<View>(R.id.cl_gallery).performClick()
        var attach: Intent? = null
        TestServer.waitUntil { attach = shadowOf(chat).nextStartedActivityForResult?.intent; attach?.component?.className == AttachPhotoActivity::class.java.name }
        // The gallery screen asks for the camera and the photos; the user allows.
        val gallery = Robolectric.buildActivity(AttachPhotoActivity::class.java, attach).setup().get()
        val asked = shadowOf(gallery).lastRequestedPermission
        shadowOf(gallery.application).grantPermissions(*asked.requestedPermissions)
        gallery.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        // The system's picker hands back the picture the user picks.
        val picker = shadowOf(gallery).nextStartedActivityForResult.intent
        shadowOf(gallery).receiveResult(picker, Activity.RESULT_OK, Intent().setData(picture()))
        Chat.answer(chat, attach!!, gallery)
        val editor = Robolectric.buildActivity(PhotoEditorActivity::class.java, TestServer.started(PhotoEditorActivity::class.java)).setup().get()
        // The editor loads its copy of the picture into the canvas off the main thread.
        val canvas = editor.findViewById<PhotoEditorView>(R.id.photo_editor_view)
        TestServer.waitUntil { canvas.source.drawable != null }
        return Chat.FilesApp.files["picture.png"]!! to editor
    }

    /** Runs what the screen has posted. */
    private fun idle() = TestServer.waitUntil { true }

    /** The editor's panel of this class, once its view is up. */
    private fun <F : Fragment> shown(editor: PhotoEditorActivity, page: Class<F>): View {
        var found: F? = null
        TestServer.waitUntil { found = editor.supportFragmentManager.fragments.filterIsInstance(page).firstOrNull(); found?.view != null }
        return found!!.requireView()
    }

    /** Whether a text view under [view] shows [text], laid out. */
    private fun placed(view: View, text: String): Boolean = when (view) {
        is TextView -> view.text.toString() == text && view.isLaidOut && view.width > 0
        is android.view.ViewGroup -> (0 until view.childCount).any { placed(view.getChildAt(it), text) }
        else -> false
    }

    /** A stroke of the finger across [view]. */

    private fun drag(view: View) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 60f, 40f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 120f, 80f, 0))
    }

    @Test
    fun drawingAndTextAreSavedIntoANewPicture() {
        val (original, editor) = openEditor()
        val before = original.readBytes()
        val canvas = editor.findViewById<PhotoEditorView>(R.id.photo_editor_view)

        // Drawing: the brush, then a stroke over the picture, kept with the save action.
        editor.findViewById<View>(R.id.ib_action_drawing).performClick()
        editor.findViewById<View>(R.id.action_brush).performClick()
        shown(editor, DrawingParamsFragment::class.java)
        drag((0 until canvas.childCount).map { canvas.getChildAt(it) }.last { it.javaClass.simpleName == "DrawingView" })
        editor.findViewById<View>(R.id.btn_save_action).performClick()

        // Text: typed and placed on the picture.
        editor.findViewById<View>(R.id.ib_action_drawing).performClick()
        editor.findViewById<View>(R.id.action_add_text).performClick()
        val text = shown(editor, AddTextToImageFragment::class.java)
        text.findViewById<EditText>(R.id.et_text).setText("Hello")
        text.findViewById<View>(R.id.btn_done).performClick()
        editor.findViewById<View>(R.id.btn_save_action).performClick()
        // Back on the main screen, the text stands laid out on the picture.
        TestServer.waitUntil {
            editor.supportFragmentManager.fragments.none { it is AddTextToImageFragment || it is DrawingParamsFragment } && placed(canvas, "Hello")
        }

        editor.findViewById<View>(R.id.ib_save).performClick()
        TestServer.waitUntil { editor.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        val out = shadowOf(editor).resultIntent.getParcelableExtra<PhotoEditorOutput>(PhotoEditorActivity.EXTRA_PHOTO_EDITOR_OUTPUT)!!
        assertEquals("picture.png", out.originalName)
        assertNotEquals(original.path, out.imagePath)
        // The saved picture is the grey one with the stroke and the text drawn over it.
        val saved = BitmapFactory.decodeFile(out.imagePath)
        val pixels = IntArray(saved.width * saved.height).also { saved.getPixels(it, 0, saved.width, 0, 0, saved.width, saved.height) }
        assertTrue(pixels.count { it == Color.GRAY } > pixels.size / 2)
        assertTrue(pixels.any { it != Color.GRAY })
        assertTrue(original.readBytes().contentEquals(before))   // the picture on the phone is left as it was
    }

    @Test
    fun aPickedFilterIsFramedAndAppliedWithSave() {
        val (_, editor) = openEditor()
        editor.findViewById<View>(R.id.ib_action_filters).performClick()
        val filters = shown(editor, SelectFilterFragment::class.java)
        val list = filters.findViewById<RecyclerView>(R.id.rv_filters)
        val grey = 9   // the list's grey scale
        fun row(): View? {
            list.scrollToPosition(grey)
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 400)
            return list.findViewHolderForAdapterPosition(grey)?.itemView
        }
        TestServer.waitUntil { row() != null }
        assertEquals(editor.getString(R.string.filter_gray_scale), row()!!.findViewById<TextView>(R.id.tv_filter).text.toString())
        row()!!.performClick()
        TestServer.waitUntil { row()!!.findViewById<View>(R.id.view_border).visibility == View.VISIBLE }

        filters.findViewById<View>(R.id.btn_save_action).performClick()
        TestServer.waitUntil { editor.supportFragmentManager.fragments.none { it is SelectFilterFragment } }
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.cl_actions).visibility)
    }
}
