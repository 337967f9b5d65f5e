/*
 * Tests the settings screens reached from the settings page: memory management with its cache size
 * and settings, the system settings switch, the tech support mail with a logs archive, and the
 * help screens for the changelog, the app's version and the open source libraries. Each test opens
 * SettingsPage and opens a sub-screen by its row id. It acts on that screen and polls with
 * TestServer.waitUntil where results arrive later. A local helper forces a RecyclerView to lay out
 * so that its rows can be read.
 */
package com.r7.ucall.settings

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.ui.home.settings.ApplicationSettings
import com.r7.ucall.ui.home.settings.ChangelogActivity
import com.r7.ucall.ui.home.settings.SystemSettingsActivity
import com.r7.ucall.ui.home.settings.help.HelpActivity
import com.r7.ucall.ui.home.settings.help.about_app.AboutAppActivity
import com.r7.ucall.ui.home.settings.memory_management.MemoryManagementActivity
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.about_libs.ThemedLibsActivity
import com.r7.ucall.utils.storage.StorageManager
import com.r7.ucall.utils.storage.settings.CacheSettings
import java.io.File
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Memory management (cache and logs), system settings, help, about, changelog, libraries, tech support. */
@RunWith(AppTestRunner::class)
class HelpAndSystemTest {

    @Before fun setUp() = TestServer.start()
    @After fun tearDown() = TestServer.stop()

    /**
     * A RecyclerView creates no child rows until it is measured and laid out. A forced 1080 by
     * 1920 layout makes the rows that fit exist as children.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * The latest dialog must be an AlertDialog, or the cast fails.
     */
    private fun positive() =
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    @Test
    fun cacheIsMeasuredClearedAndItsSettingsSaved() {
        val page = SettingsPage.open()
        val app = RuntimeEnvironment.getApplication()
        val cached = File(StorageManager.getAppStorageRoot(app), "Images/room/picture")
        cached.parentFile!!.mkdirs()
        // 3 MiB plus 5 bytes is written, and the label expected below says 3. The shown size is
        // therefore in whole megabytes, with the extra bytes dropped.
        cached.writeBytes(ByteArray(3 * 1024 * 1024 + 5))

        val screen = page.open(R.id.memory_settings, MemoryManagementActivity::class.java)
        val clear = screen.findViewById<TextView>(R.id.btn_clear)
        // Builds the expected label by nesting the size string in the button string. For example,
        // 3 yields the clear label with 3 MB inserted.
        val withSize = { mb: Int -> screen.getString(R.string.btn_clear_cache_with_size, screen.getString(R.string.cache_size_mb, mb)) }
        TestServer.waitUntil { clear.text.toString() == withSize(3) }

        clear.performClick()
        positive()
        // Clearing must both delete the seeded file and drop the label to 0.
        TestServer.waitUntil { !cached.exists() && clear.text.toString() == withSize(0) }

        screen.findViewById<View>(R.id.rb_auto_delete_week).performClick()
        screen.findViewById<View>(R.id.rb_max_size_5_gb).performClick()
        screen.findViewById<View>(R.id.btn_save).performClick()
        assertEquals(Const.CacheSize.AutoDeletionPeriod.WEEK, CacheSettings.getDeletePeriod(app))
        // The 5 GB radio button's tag holds the enum constant's name, so valueOf turns it into the
        // expected limit.
        assertEquals(Const.CacheSize.CacheLimit.valueOf(screen.findViewById<View>(R.id.rb_max_size_5_gb).tag.toString()),
            CacheSettings.getCacheLimit(app))
        // Saving closes the screen.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun techSupportMailCarriesTheLogsArchive() {
        val page = SettingsPage.open()
        val help = page.open(R.id.ll_help, HelpActivity::class.java)
        help.findViewById<View>(R.id.fl_tech_support).performClick()
        // The dialog asking about logs is picked out of the shown dialogs by its message text.
        val question = help.getString(R.string.log_dump_using_text)
        (ShadowDialog.getShownDialogs().last { it.findViewById<TextView>(android.R.id.message)?.text == question } as AlertDialog)
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()     // "yes": with the logs

        var chooser: Intent? = null
        // The mail is wrapped in a chooser, so the send intent is read from the chooser's
        // EXTRA_INTENT.
        TestServer.waitUntil { chooser = shadowOf(help).nextStartedActivity; chooser?.action == Intent.ACTION_CHOOSER }
        val mail = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals("application/gzip", mail.type)
        val uri = mail.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The archive is shared as a content URI, and its provider authority is asserted here.
        assertEquals("ru.nct.team.provider", uri.authority)

        // Exactly one .tar.gz file must be in the cache dir. single() fails if there are none or
        // several.
        val archive = help.cacheDir.listFiles { f -> f.name.endsWith(".tar.gz") }!!.single()
        TarArchiveInputStream(GzipCompressorInputStream(archive.inputStream())).use { tar ->
            val entry = tar.nextEntry
            assertTrue(entry.name, entry.name.startsWith("log_"))
            // The archive's first entry is a log file whose text includes the [MainActivity] tag.
            assertTrue(tar.readBytes().decodeToString().contains("[MainActivity]"))
        }
    }

    @Test
    fun systemSettingsKeepTheCheckOnStartSwitch() {
        val page = SettingsPage.open()
        val screen = page.open(R.id.system_settings, SystemSettingsActivity::class.java)
        // GetShowed must already be true once the system settings screen is open.
        assertTrue(ApplicationSettings.GetShowed())
        val switch = screen.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.sw_permissions)
        val before = switch.isChecked
        switch.performClick()
        // Toggling stores the opposite of the earlier state. The check icon is visible only while
        // the setting is on, so if the switch started checked, the icon ends up INVISIBLE.
        assertEquals(!before, ApplicationSettings.GetCheckPermissionsOnStart())
        assertEquals(if (before) View.INVISIBLE else View.VISIBLE, screen.findViewById<View>(R.id.iv_permissions_check).visibility)
    }

    @Test
    fun helpShowsChangelogAboutAndLibraries() {
        val page = SettingsPage.open()
        val help = page.open(R.id.ll_help, HelpActivity::class.java)

        help.findViewById<View>(R.id.fl_changelog).performClick()
        val changelog = SettingsPage.launched(ChangelogActivity::class.java)
        val versions = rows(changelog.findViewById(R.id.rv_versions))
        // The newest version comes first, so the top row names 1.15.0.
        assertEquals("1.15.0", versions.first().findViewById<TextView>(R.id.tv_version_name).text.toString())

        help.findViewById<View>(R.id.fl_about_app).performClick()
        val about = SettingsPage.launched(AboutAppActivity::class.java)
        // The expected label includes the build date, formatted from BUILD_TIME as dd.MM.yyyy.
        val built = com.r7.ucall.utils.Utils.generateDate("dd.MM.yyyy", com.r7.ucall.BuildConfig.BUILD_TIME.time)
        assertEquals("Version 1.15.0 ($built)", about.findViewById<TextView>(R.id.tv_app_version).text.toString())

        about.findViewById<View>(R.id.btn_licenses).performClick()
        val libraries = SettingsPage.launched(ThemedLibsActivity::class.java)
        assertEquals(libraries.getString(R.string.open_source_licenses), libraries.supportActionBar!!.title.toString())
        // The libraries list is the aboutlibraries card list. It fills later, so the test waits
        // until it holds more than one item.
        val list = libraries.findViewById<RecyclerView>(com.mikepenz.aboutlibraries.R.id.cardListView)
        TestServer.waitUntil { list.adapter != null && list.adapter!!.itemCount > 1 }
    }
}
