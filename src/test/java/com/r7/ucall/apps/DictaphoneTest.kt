/*
 * Exercises the dictaphone screens against the stub server, which is started before and stopped
 * after each test. Records are added on the server, and the list is opened through its row on the
 * applications page. Robolectric records activity starts instead of performing them, so each
 * further screen is built from the intent the previous one started. Results are read back from
 * views or from the server's stored records. Tests poll with TestServer.waitUntil for server
 * replies and with runUntil where timed loopers must advance. Dialogs and popups are reached
 * through Robolectric's shadows of the latest one shown.
 */
package com.r7.ucall.apps

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.media.MediaFormat
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.home.Home
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.mini_apps.dictaphone.record_list.VoiceRecordsActivity
import com.r7.ucall.ui.mini_apps.dictaphone.recorder.VoiceRecorderActivity
import com.r7.ucall.ui.mini_apps.dictaphone.recorder.VoiceRecorderService
import com.r7.ucall.ui.mini_apps.dictaphone.speakers.VoiceRecordSpeakersActivity
import com.r7.ucall.ui.mini_apps.dictaphone.summary.VoiceRecordSummaryActivity
import com.r7.ucall.ui.mini_apps.dictaphone.voice_record.VoiceRecordActivity
import com.r7.ucall.utils.storage.StorageManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

/** The dictaphone mini-app, opened from the applications page. */
@RunWith(AppTestRunner::class)
class DictaphoneTest {

    /**
     * A getter, so each read asks for the application again instead of keeping one from an earlier
     * test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun setUp() = TestServer.start()
    @After fun tearDown() = TestServer.stop()

    /** Runs the main looper with the clock moving (conversion and playback run on timed loopers). */
    private fun runUntil(timeoutMs: Long = 60000, done: () -> Boolean) {
        // This loop checks done before idling, so it returns at once if the condition already
        // holds. Each round moves the looper clock 50 ms but sleeps only 10 ms, so the clock runs
        // ahead of real time.
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            // Fails with an IllegalStateException once the wall clock passes the deadline.
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** The dictaphone as alice opens it: its row on the main screen's applications page. */
    private fun openList(): VoiceRecordsActivity {
        // Home.applications returns a pair: the screen's controller, read through get(), and the
        // applications page.
        val (screen, page) = Home.applications()
        // The row is found by its title text; if no row matches, the !! ends the test with a
        // NullPointerException.
        Home.row(page, R.id.tv_title, screen.get().getString(R.string.dictaphone_app_title))!!.performClick()
        return TestServer.launched(VoiceRecordsActivity::class.java)
    }

    /**
     * Counts only the rows the RecyclerView has attached, which covers every record in these small
     * lists.
     */
    private fun rows(list: VoiceRecordsActivity): RecyclerView = list.findViewById(R.id.rv_voice_records)

    private fun titles(list: VoiceRecordsActivity): List<String> = rows(list).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tv_title).text.toString() }
    }

    /** The record's file as the list saves it once downloaded, readable as audio. */
    private fun keepOnDevice(recordId: Long): File {
        // Asks StorageManager for the same path the app uses for this record id, so the app finds
        // the record already downloaded.
        val file = StorageManager.getSavedVoiceRecordFile(app, recordId.toString(), true)
        file.writeBytes(TestServer.aacFrames(50))
        // The extractor shadow reports one mono 44.1 kHz AAC track for this path, with no sample
        // data, so code that opens the file finds an audio track.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.absolutePath),
            MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1), ByteArray(0))
        return file
    }

    private fun openDetails(): VoiceRecordActivity {
        // The returned id names the local file. The 65 comes back in the summary test as "65 s".
        val id = StubServer.addVoiceRecord("alice", "Standup", 65)
        val list = openList()
        TestServer.waitUntil { rows(list).childCount == 1 }
        keepOnDevice(id)
        rows(list).getChildAt(0).performClick()
        // The row click only records the intent; building from it opens the details screen.
        return Robolectric.buildActivity(VoiceRecordActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
    }

    private fun text(screen: android.app.Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /**
     * Selection mode is entered through the popup's select item and then every row is checked
     * through select-all.
     */
    private fun selectAll(list: VoiceRecordsActivity) {
        list.findViewById<View>(R.id.iv_more).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // The popup is not tapped through a view, so its listener is called directly with the
        // item.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.action_select))
        list.findViewById<android.widget.CheckBox>(R.id.cb_select_all).isChecked = true
    }

    @Test
    fun listShowsTheRecordsOfTheServer() {
        StubServer.addVoiceRecord("alice", "Standup", 65)
        val list = openList()
        TestServer.waitUntil { rows(list).childCount > 0 }
        assertEquals(listOf("Standup"), titles(list))
    }

    @Test
    fun recordPauseResumeAndSaveUploadsTheRecord() {
        val list = openList()
        list.findViewById<View>(R.id.ib_start_voice_record).performClick()
        val opened = shadowOf(list).nextStartedActivity
        // Granted before the recorder screen is built, so that screen finds recording already
        // allowed.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The system creates the recorder service and hands its binder to the screen that binds it.
        val serviceController = Robolectric.buildService(VoiceRecorderService::class.java).create()
        val service = serviceController.get()
        // Binding an intent with this action hands back this service's binder, so the screen and
        // the test drive the same instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(app, VoiceRecorderService::class.java).setAction("ACTION_START"),
            ComponentName(app, VoiceRecorderService::class.java), service.onBind(null))
        try {
            val recorder = Robolectric.buildActivity(VoiceRecorderActivity::class.java, opened).setup().get()
            val button = recorder.findViewById<View>(R.id.ib_record_start_stop)
            // The first click starts recording and is waited for; the pause and resume clicks are
            // asserted at once, as they take effect without waiting.
            button.performClick()
            TestServer.waitUntil { service.isRecording }
            button.performClick()
            assertFalse(service.isRecording)
            button.performClick()
            assertTrue(service.isRecording)
            // Puts 100 AAC frames into the output file, so saving uploads real audio bytes.
            service.getOutputFile().writeBytes(TestServer.aacFrames(100))

            recorder.findViewById<View>(R.id.tv_save).performClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.findViewById<EditText>(R.id.et_input)!!.setText("Interview")
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            assertTrue(recorder.isFinishing)
            // runUntil moves the clock for the timed loopers that upload runs on. The server
            // stores each record as a string that starts with its title and a bar.
            runUntil { StubServer.voiceRecords("alice").any { it.startsWith("Interview|") } }
        } finally {
            // The service is destroyed in finally, so it ends even when an assertion fails.
            serviceController.destroy()
        }
    }

    @Test
    fun detailsShowTheRecordAndCreateItsTranscription() {
        val details = openDetails()
        assertEquals("Standup", text(details, R.id.tv_record_title))
        details.findViewById<View>(R.id.cl_transcription).performClick()
        // The label switches to the "show transcription" text once a transcription exists.
        TestServer.waitUntil { text(details, R.id.tv_transcription) == details.getString(R.string.dictaphone_show_transcription) }
    }

    @Test
    fun forwardTappedBeforeThePlayerKnowsTheDurationKeepsTheDetailsOpen() {
        val details = openDetails()
        // The player has not yet reported the duration here, so this checks that forward in that
        // state leaves the screen open.
        details.findViewById<View>(R.id.iv_forward).performClick()
        assertFalse(details.isFinishing)
        assertEquals("Standup", text(details, R.id.tv_record_title))
    }

    @Test
    fun summaryOfATranscribedRecordOpensOnItsScreen() {
        val details = openDetails()
        details.findViewById<View>(R.id.cl_transcription).performClick()
        TestServer.waitUntil { text(details, R.id.tv_transcription) == details.getString(R.string.dictaphone_show_transcription) }
        details.findViewById<View>(R.id.cl_summary).performClick()
        TestServer.waitUntil { text(details, R.id.tv_summary) == details.getString(R.string.dictaphone_show_summary) }
        // With a summary present, the same card now opens the summary screen instead of creating
        // one.
        details.findViewById<View>(R.id.cl_summary).performClick()
        val opened = shadowOf(details).nextStartedActivity
        assertEquals(VoiceRecordSummaryActivity::class.java.name, opened.component?.className)
        val summary = Robolectric.buildActivity(VoiceRecordSummaryActivity::class.java, opened).setup().get()
        // The stub server composes the summary from the record's title and length.
        assertEquals("Brief: Standup (65 s)", text(summary, R.id.tv_summary))
    }

    @Test
    fun speakersOfATranscribedRecordAreRenamed() {
        val details = openDetails()
        details.findViewById<View>(R.id.cl_transcription).performClick()
        TestServer.waitUntil { text(details, R.id.tv_transcription) == details.getString(R.string.dictaphone_show_transcription) }
        details.findViewById<View>(R.id.iv_more).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.action_rename_speakers))
        val opened = shadowOf(details).nextStartedActivity
        val speakers = Robolectric.buildActivity(VoiceRecordSpeakersActivity::class.java, opened).setup().get()
        val rv = speakers.findViewById<RecyclerView>(R.id.rv_speakers)
        // The stub transcription has a single speaker, so one row is expected.
        TestServer.waitUntil { rv.childCount == 1 }
        rv.getChildAt(0).findViewById<View>(R.id.iv_edit).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.et_input)!!.setText("Anna")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The safe cast and the comparison with true treat a missing row as not yet renamed, so
        // the wait continues.
        TestServer.waitUntil { (rv.getChildAt(0) as? View)?.let { row -> findTexts(row).contains("Anna") } == true }
    }

    /**
     * Collects every TextView's text under the view, depth first.
     */
    private fun findTexts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { findTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun shareOfARecordOnTheDeviceOffersItsAudio() {
        val id = StubServer.addVoiceRecord("alice", "Standup", 65)
        val list = openList()
        TestServer.waitUntil { rows(list).childCount == 1 }
        keepOnDevice(id)
        selectAll(list)
        list.findViewById<View>(R.id.fl_action_share).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The dialog posts the click to its listener, so the looper must run before the chooser
        // intent exists.
        shadowOf(Looper.getMainLooper()).idle()   // the dialog hands the click to its listener on the looper
        val chooser = shadowOf(list).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // Uses the class-typed getParcelableExtra overload to read the wrapped send intent.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.type!!.startsWith("audio/"))
        assertTrue(send.hasExtra(Intent.EXTRA_STREAM))
    }

    @Test
    fun deleteOfASelectedRecordRemovesItFromTheServer() {
        StubServer.addVoiceRecord("alice", "Standup", 65)
        val list = openList()
        TestServer.waitUntil { rows(list).childCount == 1 }
        selectAll(list)
        list.findViewById<View>(R.id.fl_action_delete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Waits for both the server's store to be empty and the list's empty-state view to be
        // visible.
        TestServer.waitUntil { StubServer.voiceRecords("alice").isEmpty() && list.findViewById<View>(R.id.cl_empty_list).visibility == View.VISIBLE }
    }
}
