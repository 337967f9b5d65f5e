/*
 * Tests the profile part of the settings page: the about-me text, picking, cropping, uploading and
 * deleting the avatar, the mood status, and copying the name by a long press. Where the app saves
 * to the stub server, serverUser reads the stored user back as another client would, so each check
 * covers both the screen and the server. Screens started for a result are built by the test from
 * the captured intent, and their result is handed back to page.main with receiveResult, as Android
 * would. Most checks wait with TestServer.waitUntil, because the server's answers reach the
 * screens asynchronously.
 */
package com.r7.ucall.settings

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.home.settings.AboutMeActivity
import com.r7.ucall.ui.home.settings.avatar.AvatarMenuSheetFragment
import com.r7.ucall.ui.home.settings.avatar.crop.CropAvatarActivity
import com.r7.ucall.ui.home.settings.mood_status.ChangeStatusActivity
import com.r7.ucall.utils.Utils
import com.r7.ucall.widget.dialogs.CopyDialog
import java.io.File
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** About me and the profile, the avatar's pick and crop, the mood status. */
@RunWith(AppTestRunner::class)
class ProfileTest {

    @Before fun setUp() = TestServer.start()
    @After fun tearDown() = TestServer.stop()

    /**
     * Each call signs alice in again as a browser client, then reads user/info and returns the
     * data object, without the status that OtherDevice.call adds at the top level.
     */
    private fun serverUser() = OtherDevice("alice", "alice123").call("GET", "api/v2/user/info")
        .asJsonObject["data"].asJsonObject

    @Test
    fun aboutMeIsSavedOnTheServerAndShown() {
        val page = SettingsPage.open()
        val name = page.view<TextView>(R.id.etDisplayNameValue)
        // Waiting for the display name means the page has loaded the user before the about screen
        // is opened.
        TestServer.waitUntil { name.text.toString() == "Alice Adams" }

        val aboutMe = page.open(R.id.about, AboutMeActivity::class.java)
        // The padding spaces test that the text is trimmed: both the page and the server must end
        // up with the words alone.
        aboutMe.findViewById<EditText>(R.id.etAboutMe).setText("  Writes the backend  ")
        aboutMe.findViewById<View>(R.id.tvSave).performClick()
        assertTrue(aboutMe.isFinishing)
        // The about screen's own intent stands for the request that page.main sent; the result
        // goes back with the screen's result data.
        shadowOf(page.main).receiveResult(aboutMe.intent, Activity.RESULT_OK, shadowOf(aboutMe).resultIntent)

        val description = page.view<TextView>(R.id.etDescriptionValue)
        TestServer.waitUntil { description.text.toString() == "Writes the backend" }
        assertEquals("Writes the backend", serverUser()["description"].asString)
    }

    @Test
    fun pickedAvatarIsCroppedAndUploaded() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        val picture = File(app.cacheDir, "photo.png")
        picture.outputStream().use {
            // A 600x400 picture, wider than tall, gives the crop screen something to cut down
            // before upload.
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val page = SettingsPage.open()
        // The avatar is clicked only after the user has loaded, since the sheet's items depend on
        // whether an avatar is set.
        TestServer.waitUntil { page.view<TextView>(R.id.etDisplayNameValue).text.isNotEmpty() }

        page.view<View>(R.id.avatar).performClick()
        var sheet: AvatarMenuSheetFragment? = null
        TestServer.waitUntil {
            // The avatar sheet is looked up under the tag "attach" in the settings fragment's
            // child fragment manager; the wait ends once its view exists.
            sheet = page.fragment.childFragmentManager.findFragmentByTag("attach") as? AvatarMenuSheetFragment
            sheet?.view != null
        }
        sheet!!.requireView().findViewById<View>(R.id.ll_pick).performClick()
        val pick = shadowOf(page.main).nextStartedActivityForResult.intent
        // The pick goes through ACTION_OPEN_DOCUMENT, and the test answers it with the picture's
        // file Uri.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.action)
        shadowOf(page.main).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))

        val cropIntent = SettingsPage.launchedIntent(CropAvatarActivity::class.java)
        val crop = Robolectric.buildActivity(CropAvatarActivity::class.java, cropIntent).setup().get()
        val cropView = crop.findViewById<com.theartofdev.edmodo.cropper.CropImageView>(R.id.cropView)
        // Save is pressed only once the crop view holds an image; the save then runs
        // asynchronously, hence the wait for finishing.
        TestServer.waitUntil { cropView.croppedImage != null }
        crop.findViewById<View>(R.id.btn_save).performClick()
        TestServer.waitUntil { crop.isFinishing }
        shadowOf(page.main).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).resultIntent)

        // The avatar's name on the server leaves the default once the upload has been answered.
        TestServer.waitUntil { !UserSingleton.getInstance().user.avatar.picture.nameOnServer.contains("default") }
        // The app shows the avatar from the server's copy of the cropped file.
        val cropped = File(crop.filesDir.listFiles { f -> f.name.startsWith("cropped_avatar_") }!!.single().path)
        // single() requires exactly one cropped file; the bytes served at the app's own avatar URL
        // must match it byte for byte.
        assertTrue(URL(Utils.getMyAvatarUrl(Utils.getMyPictureNameOnServer())).readBytes().contentEquals(cropped.readBytes()))
        assertNotEquals("default", serverUser()["avatar"].asJsonObject["picture"].asJsonObject["nameOnServer"].asString)

        // The sheet of a set avatar offers to open, re-crop and delete it; delete goes to the server.
        page.view<View>(R.id.avatar).performClick()
        TestServer.waitUntil {
            sheet = page.fragment.childFragmentManager.findFragmentByTag("attach") as? AvatarMenuSheetFragment
            // This time the sheet must also be resumed before its items are checked and clicked.
            sheet?.view != null && sheet!!.isResumed
        }
        val again = sheet!!.requireView()
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.ll_open).visibility)
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.ll_edit).visibility)
        again.findViewById<View>(R.id.ll_delete).performClick()
        // Delete puts the default avatar back both in the app's user and on the server.
        TestServer.waitUntil { UserSingleton.getInstance().user.avatar.picture.nameOnServer.contains("default") }
        assertEquals("default", serverUser()["avatar"].asJsonObject["picture"].asJsonObject["nameOnServer"].asString)
    }

    @Test
    fun moodStatusIsSetOnTheServerAndShown() {
        val page = SettingsPage.openOnServer("SUPPORT_USER_STATUS")
        // The page shows the user (and her mood) the server gave it: a later answer would put back
        // the mood it held before the one set here.
        TestServer.waitUntil { page.view<TextView>(R.id.etDisplayNameValue).text.toString() == "Alice Adams" }
        val status = page.view<TextView>(R.id.textStatus)
        // Clicking the status starts the status screen for a result; the test builds it from the
        // captured request.
        status.performClick()
        val request = shadowOf(page.main).nextStartedActivityForResult.intent
        val screen = Robolectric.buildActivity(ChangeStatusActivity::class.java, request).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerViewStatusList)
        list.layout(0, 0, 1080, 1920)
        val busy = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.textStatus).text == screen.getString(R.string.status_variant_busy) }
        busy.performClick()
        screen.findViewById<EditText>(R.id.etCustomStatus).setText("in a meeting")
        screen.findViewById<View>(R.id.textSave).performClick()
        shadowOf(page.main).receiveResult(request, Activity.RESULT_OK, shadowOf(screen).resultIntent)

        // The page shows the chosen variant's label, a space, then the custom text.
        val shown = screen.getString(R.string.status_variant_busy) + " in a meeting"
        TestServer.waitUntil { status.text.toString() == shown }
        val mood = serverUser()["mood"].asJsonObject
        assertEquals(6, mood["type"].asInt)
        assertEquals("in a meeting", mood["text"].asString)
    }

    @Test
    fun longPressOnTheProfileCopiesTheName() {
        val page = SettingsPage.open()
        TestServer.waitUntil { page.view<TextView>(R.id.etDisplayNameValue).text.toString() == "Alice Adams" }

        // A long press on the profile block opens a CopyDialog in the main screen's fragment
        // manager; the wait ends once its view exists.
        page.view<View>(R.id.relativeForAvatar).performLongClick()
        var dialog: CopyDialog? = null
        TestServer.waitUntil {
            dialog = page.main.supportFragmentManager.fragments.filterIsInstance<CopyDialog>().firstOrNull()
            dialog?.view != null
        }
        dialog!!.requireView().findViewById<View>(R.id.item_copy).performClick()
        val clipboard = page.main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The first clip item must hold the display name alone.
        assertEquals("Alice Adams", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
