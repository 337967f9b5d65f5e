/*
 * Drives the language, theme, interface and chat-background settings with Robolectric against the
 * stub server started in setUp, each test opening the settings page through SettingsPage and
 * clicking its screens. Each test then checks the stored state (Preferences, ApplicationSettings,
 * ChatBackgroundManager) and what a reopened, recreated or freshly started screen shows. The
 * chosen language and theme outlive one test because they sit in the process, so tearDown puts the
 * starting locale and the system night mode back before stopping the server. The rows helper
 * stands in for a real screen: it lays a list out at a fixed size so its rows exist, and tests
 * call it again after scrolling to reach a given position.
 */
package com.r7.ucall.settings

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.chat.Chat
import com.r7.ucall.ui.home.MainActivity
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.ui.home.settings.interface_settings.InterfaceSettingsActivity
import com.r7.ucall.ui.home.settings.language.LanguagesActivity
import com.r7.ucall.utils.Preferences
import com.r7.ucall.utils.chat_background.ChatBackgroundManager
import com.r7.ucall.utils.languages.LanguageHelper
import com.r7.ucall.utils.themes.ThemeHelper
import com.r7.ucall.utils.themes.ThemesEnum
import java.io.File
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Language, theme, interface settings and the chat background. */
@RunWith(AppTestRunner::class)
class InterfaceTest {

    @Before fun setUp() = TestServer.start()
    /**
     * Read when JUnit builds the test instance, which it does once per test, so this is the locale
     * in force before the test changed anything.
     */
    private val startLocale = Locale.getDefault()

    @After fun tearDown() {
        // The chosen language lives on in the process (LanguageHelper, the default locale): undo it.
        Locale.setDefault(startLocale)
        LanguageHelper.applyLanguage(RuntimeEnvironment.getApplication(), startLocale)
        ThemeHelper.applyNightMode(ThemesEnum.SYSTEM)   // and the chosen theme (AppCompat's night mode)
        TestServer.stop()
    }

    /**
     * Measuring with EXACTLY and laying out at 1080x1920 makes the RecyclerView create and bind
     * rows; only rows that fit in those 1920 pixels come back, not every adapter item, which is
     * why tests scroll before calling it.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun chosenLanguageShowsOnTheMainScreenReopenedOnSettings() {
        val page = SettingsPage.open()
        val screen = page.open(R.id.ll_languages, LanguagesActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rv_languages)
        // The Russian row is found by its English label, which stays the same whatever language
        // the app shows.
        val russian = rows(list).first {
            it.findViewById<TextView>(R.id.tv_name_language_english).text == screen.getString(R.string.language_russian)
        }
        russian.performClick()
        // The list is laid out again after the click, and its first row must now carry the
        // selection mark; a change to the list's order after a pick would fail here.
        assertEquals(View.VISIBLE, rows(list)[0].findViewById<View>(R.id.iv_select).visibility)
        screen.findViewById<View>(R.id.ib_back).performClick()

        // The pick is stored in Preferences as the language code, and going back then closes the
        // main screen and starts a new one.
        assertEquals("ru", Preferences(screen).language)
        assertTrue(page.main.isFinishing)
        val reopen = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, reopen.component?.className)
        // The default of -1 makes a missing extra fail: the new main screen must be told to open
        // on its settings tab.
        assertEquals(MainActivity.START_SETTINGS_FRAGMENT, reopen.getIntExtra(MainActivity.EXTRA_START_ACTIVITY, -1))
        val bar = Robolectric.buildActivity(MainActivity::class.java, reopen).setup().get()
            .findViewById<BottomNavigationView>(R.id.navigationView)
        // Building the reopened main screen and finding the Russian title of the settings tab
        // shows that its resources now use the chosen locale.
        assertTrue((0 until bar.menu.size()).any { bar.menu.getItem(it).title == "Настройки" })
    }

    @Test
    fun darkThemeRecreatesTheMainScreen() {
        val page = SettingsPage.open()
        val screen = page.open(R.id.interface_settings, InterfaceSettingsActivity::class.java)
        screen.findViewById<View>(R.id.ll_application_theme).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Position 1 of the theme dialog's list is picked before confirming; both arguments are
        // the position and id of the clicked item.
        dialog.listView.performItemClick(null, 1, 1)   // Dark
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // AppCompat recreates the open screens in the night look; a crash there fails the wait.
        TestServer.waitUntil { ApplicationSettings.mMainActivity.let { it != null && it !== page.main } }
        // ApplicationSettings.mMainActivity follows the newest main screen, so once it differs
        // from page.main the recreation has happened.
        val main = ApplicationSettings.mMainActivity!!
        // Only the night bits of uiMode are compared; the mask drops the device-type bits that
        // share the field.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, main.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        assertTrue(main.findViewById<View>(R.id.navigationView).isShown)
    }

    @Test
    fun interfaceSettingsAndAPickedChatBackgroundAreKept() {
        val app = RuntimeEnvironment.getApplication()
        // Granting both permissions up front lets a click on the add tile go straight to the
        // picker instead of asking for them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        val picture = File(app.cacheDir, "bg.png")
        // A 40x60 PNG is written to the cache as the file the picker will return.
        picture.outputStream().use { Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val page = SettingsPage.open()
        val screen = page.open(R.id.interface_settings, InterfaceSettingsActivity::class.java)

        screen.findViewById<View>(R.id.cv_three_line).performClick()
        assertTrue(ApplicationSettings.GetIsThreeLines())

        val backgrounds = screen.findViewById<RecyclerView>(R.id.rv_chat_BG)
        // Before any picture is added the list holds four tiles, and position 0 is the add tile.
        assertEquals(4, backgrounds.adapter!!.itemCount)
        backgrounds.stopScroll()   // the screen scrolls to the selected background
        backgrounds.scrollToPosition(0)
        rows(backgrounds)
        backgrounds.findViewHolderForAdapterPosition(0)!!.itemView.performClick()   // the "add" tile: pick a picture
        // The add tile starts a picker for a result; the test answers it itself with the file's
        // Uri, as the system picker would.
        val pick = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))

        // The fifth tile shows the saved picture; the wait covers the save and the list's
        // republishing.
        TestServer.waitUntil { backgrounds.adapter!!.itemCount == 5 }
        val stored = ChatBackgroundManager.getCurrentSelectedBackground(screen)
        assertTrue(File(stored).exists())
        // single() also proves that exactly one user background was stored and that it is the one
        // now selected.
        assertEquals(ChatBackgroundManager.getAllUserBackgrounds(screen).single().path, stored)
        backgrounds.scrollToPosition(4)
        rows(backgrounds)
        // Only the added picture, the last tile at position 4, must show a delete button.
        assertEquals(View.VISIBLE, backgrounds.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<View>(R.id.chat_BG_delete).visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.chat_BG_seekBar).visibility)

        // A new program start: the process's background is gone until the app loads it again.
        listOf("currentSelectedBackground", "lightDrawable", "nightDrawable").forEach {
            // Reflection empties three static fields of ChatBackgroundManager so that the next
            // onCreate finds no background in memory, as after a new program start.
            ChatBackgroundManager::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
        app.onCreate()
        TestServer.waitUntil { ChatBackgroundManager.getChatBackground(app) != null }
        val chat = Chat.openWith(page.main, "bob")
        // The message list's background must be a bitmap, that is the stored picture loaded again,
        // not a built-in background.
        assertTrue(chat.binding.rvMessages.background is BitmapDrawable)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // Android's decoder, which gives no picture for text (the legacy shadow makes one up)
    fun aPickedFileThatIsNoPictureLeavesTheBackgroundsAsTheyWere() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        // A text file is handed back as the picked picture; under the native graphics mode it
        // fails to decode.
        val notes = File(app.cacheDir, "notes.txt").apply { writeText("not a picture") }
        val page = SettingsPage.open()
        val screen = page.open(R.id.interface_settings, InterfaceSettingsActivity::class.java)
        // The selection before the pick is kept so the test can show that it is unchanged
        // afterwards.
        val chosen = ChatBackgroundManager.getCurrentSelectedBackground(screen)

        val backgrounds = screen.findViewById<RecyclerView>(R.id.rv_chat_BG)
        backgrounds.stopScroll()   // the screen scrolls to the selected background
        backgrounds.scrollToPosition(0)
        rows(backgrounds)
        backgrounds.findViewHolderForAdapterPosition(0)!!.itemView.performClick()   // the "add" tile
        val pick = shadowOf(screen).nextStartedActivityForResult.intent
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(notes)))

        // Nothing is saved, so the list is not republished: the screen keeps its four tiles and the choice.
        assertEquals(4, backgrounds.adapter!!.itemCount)
        // The selection must not move to the failed file, and no user background may have been
        // stored for it.
        assertEquals(chosen, ChatBackgroundManager.getCurrentSelectedBackground(screen))
        assertTrue(ChatBackgroundManager.getAllUserBackgrounds(screen).isEmpty())
    }
}
