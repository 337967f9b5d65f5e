package com.r7.ucall.chat

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.media.MediaRecorder
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.r7.ucall.AppTestRunner
import com.r7.ucall.R
import com.r7.ucall.TestServer
import com.r7.ucall.chat.Chat.json
import com.r7.ucall.chat.Chat.layOut
import com.r7.ucall.chat.Chat.texts
import com.r7.ucall.stubserver.StubServer
import com.r7.ucall.ui.chat.ChatActivity
import com.r7.ucall.ui.chat.ChatPinnedActivity
import com.r7.ucall.ui.chat.adapter.VoiceMessageHolder
import com.r7.ucall.ui.chat.voice_messages.VoiceMessageRecorder
import com.r7.ucall.ui.detail.attachments.AttachmentsActivity
import com.r7.ucall.ui.detail.user.DetailUserActivity
import com.r7.ucall.utils.MusicService
import com.r7.ucall.utils.storage.StorageManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.net.URL

/** Voice messages and the attachments browser of a chat, against the server stand-in. */
@RunWith(AppTestRunner::class)
class VoiceAndDocumentsTest : ChatScreenTest() {

    private val app get() = RuntimeEnvironment.getApplication()
    /** The chat's voice recorder. */
    private fun recorder(chat: ChatActivity) =
        (ChatActivity::class.java.getDeclaredField("voiceRecorder\$delegate").apply { isAccessible = true }.get(chat) as Lazy<*>).value as VoiceMessageRecorder
    /** The file that the chat's voice recorder records into. */
    private fun recordingFile(chat: ChatActivity): File {
        val media = VoiceMessageRecorder::class.java.getDeclaredField("mediaRecorder").apply { isAccessible = true }.get(recorder(chat)) as MediaRecorder
        return File(shadowOf(media).outputPath)
    }

    @Test
    fun recordsSendsAndPlaysAVoiceMessage() = withMusicService { music ->
        val chat = openChatWith("bob")
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val mic = chat.binding.ibVoiceMessage
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        // What the microphone gives, in the file the recorder writes (the host's recorder writes none).
        recordingFile(chat).writeBytes(TestServer.aacFrames(50))
        // Another file of the cache folder that the recorder records into.
        val other = File(app.cacheDir, "other.txt").apply { writeText("kept") }
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 800, MotionEvent.ACTION_UP, 10f, 10f, 0))
        // A recording begun right after the send, cancelled once the send is merged.
        mic.dispatchTouchEvent(MotionEvent.obtain(1000, 1000, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        val next = recordingFile(chat).apply { writeBytes(TestServer.aacFrames(50)) }
        val sent = Chat.message(bobRoom, 8)
        Chat.merged(chat, bobRoom, sent)
        assertTrue(other.exists() && next.exists())
        mic.dispatchTouchEvent(MotionEvent.obtain(1000, 1300, MotionEvent.ACTION_MOVE, -600f, 10f, 0))
        mic.dispatchTouchEvent(MotionEvent.obtain(1000, 1400, MotionEvent.ACTION_UP, -600f, 10f, 0))
        assertTrue(sent.getAsJsonObject("file").getAsJsonObject("file").get("mimeType").asString.startsWith("audio/"))
        // The sender's row plays what was sent: the server's file, saved when it was sent.
        playFromItsRow(chat, music, sent.get("_id").asString)
        assertEquals(sent.getAsJsonObject("file").getAsJsonObject("file").get("id").asString,
            music.getCurrentAudioTrack()!!.audioMessage.file.file.id)
    }

    /** Runs [steps] with the music service that the system creates and hands to the screen that binds it. */
    private fun withMusicService(steps: (MusicService) -> Unit) {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(5000, 0) }
        val music = Robolectric.buildService(MusicService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, MusicService::class.java),
            ComponentName(app, MusicService::class.java), music.get().onBind(null))
        try {
            steps(music.get())
        } finally {
            music.destroy()
        }
    }

    /** Taps the play button of the chat's voice row once the message's file is saved; the music service plays it. */
    private fun playFromItsRow(chat: ChatActivity, music: MusicService, id: String) {
        val list = chat.binding.rvMessages
        var play: View? = null
        // The file is saved once sent, or downloaded once shown; the message is looked up in the list
        // that the rows show (getMessageById falls back to the database, which has it first).
        TestServer.waitUntil {
            layOut(list)
            play = (0 until list.childCount).map { list.getChildAt(it) }
                .firstOrNull { list.getChildViewHolder(it) is VoiceMessageHolder }?.findViewById(R.id.iv_playPause)
            play != null && chat.viewModel.messagesLiveData.value?.firstOrNull { it._id == id }
                ?.let { StorageManager.getSavedFile(chat, it).exists() } == true
        }
        layOut(list)
        play = (0 until list.childCount).map { list.getChildAt(it) }
            .first { list.getChildViewHolder(it) is VoiceMessageHolder }.findViewById(R.id.iv_playPause)
        play!!.performClick()
        TestServer.waitUntil { music.isPlaying(id) }
        TestServer.waitUntil { chat.binding.viewCurrentAudio.isShown }
    }

    /** Holds the microphone down until the recording panel is laid out, then drags the finger to (x, y). */
    private fun holdMicAndDrag(chat: ChatActivity, x: Float, y: Float) {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val mic = chat.binding.ibVoiceMessage
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        recordingFile(chat).writeBytes(TestServer.aacFrames(50))
        TestServer.waitUntil { chat.binding.includeVoiceMessageRecording.findViewById<View>(R.id.ll_lock).height > 0 }
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_MOVE, x, y, 0))
        mic.dispatchTouchEvent(MotionEvent.obtain(0, 400, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun slidingLeftCancelsTheRecording() {
        val chat = openChatWith("bob")
        holdMicAndDrag(chat, -600f, 10f)
        assertEquals(View.GONE, chat.binding.includeVoiceMessageRecording.visibility)
        assertEquals(View.VISIBLE, chat.binding.inputPanelContainer.visibility)
    }

    @Test
    fun slidingUpLocksTheRecording_andItIsSentFromThePanel() {
        val chat = openChatWith("bob")
        holdMicAndDrag(chat, 10f, -300f)
        val panel = chat.binding.includeVoiceMessageRecording
        assertTrue(panel.findViewById<View>(R.id.cl_state_locked).isShown)
        panel.findViewById<View>(R.id.iv_send).performClick()
        Chat.message(bobRoom, 8)
    }

    @Test
    fun aLockedRecordingPausesAtItsFiveMinuteLimit_andIsSentFromThePanel() {
        val chat = openChatWith("bob")
        holdMicAndDrag(chat, 10f, -300f)
        val recorded = recordingFile(chat).readBytes()
        // The recorder's timer, ticking on its own thread, counts five minutes: its start is set back by that much.
        val recorder = recorder(chat)
        val timer = VoiceMessageRecorder::class.java.getDeclaredField("timer").apply { isAccessible = true }.get(recorder)
        val start = timer.javaClass.getDeclaredField("startTime").apply { isAccessible = true }
        start.setLong(timer, start.getLong(timer) - 300000)
        val panel = chat.binding.includeVoiceMessageRecording
        TestServer.waitUntil { panel.findViewById<View>(R.id.cl_state_paused).isShown }
        assertFalse(recorder.isRecording)
        assertEquals(View.GONE, panel.findViewById<View>(R.id.iv_resume).visibility)
        panel.findViewById<View>(R.id.ib_send_recording).performClick()
        val name = Chat.message(bobRoom, 8).getAsJsonObject("file").getAsJsonObject("file").get("name").asString
        assertArrayEquals(recorded, URL(StubServer.baseUrl() + name.removePrefix("/")).readBytes())
    }

    @Test
    fun playsAVoiceMessageOfTheChat() = withMusicService { music ->
        val sent = json(StubServer.sendFileAs("bob", bobRoom, 8, 5, "voice.m4a", "audio/m4a", TestServer.aacFrames(50)))
        playFromItsRow(openChatWith("bob"), music, sent.get("_id").asString)
    }

    @Test
    fun thePinnedListLetsGoOfTheMusicServiceOnceClosed() = withMusicService {
        val chat = openChatWith("bob")
        StubServer.pinAs("bob", json(StubServer.sendAs("bob", bobRoom, "remember this")).get("_id").asString)
        TestServer.waitUntil { chat.binding.llPinnedMessage.isShown }
        chat.binding.ibPinnedList.performClick()
        val pinned = Robolectric.buildActivity(ChatPinnedActivity::class.java, shadowOf(chat).nextStartedActivityForResult.intent).setup()
        // The music service runs, so the list binds to it.
        TestServer.waitUntil { pinned.get().musicService != null }
        pinned.pause().stop().destroy()
        assertFalse(pinned.get() in shadowOf(app).boundServiceConnections)
    }

    @Test
    fun theAttachmentsLetGoOfTheMusicServiceOnceClosed() = withMusicService {
        StubServer.sendFileAs("bob", bobRoom, 8, 5, "voice.m4a", "audio/m4a", TestServer.aacFrames(50))
        openChatWith("bob").binding.llChatinfo.performClick()
        val row = TestServer.launched(DetailUserActivity::class.java).findViewById<View>(R.id.rl_attachements)
        TestServer.waitUntil { row.visibility == View.VISIBLE }
        row.performClick()
        val attachments = Robolectric.buildActivity(AttachmentsActivity::class.java, TestServer.started(AttachmentsActivity::class.java)).setup()
        // The music service runs, so the attachments bind to it.
        TestServer.waitUntil { attachments.get().musicService != null }
        attachments.pause().stop().destroy()
        assertFalse(attachments.get() in shadowOf(app).boundServiceConnections)
    }

    @Test
    fun attachmentsOfTheChatShowASentFile() {
        StubServer.sendFileAs("bob", bobRoom, 2, 3, "report.pdf", "application/pdf", ByteArray(100) { it.toByte() })
        val chat = openChatWith("bob")
        chat.binding.llChatinfo.performClick()
        val details = TestServer.launched(DetailUserActivity::class.java)
        val row = details.findViewById<View>(R.id.rl_attachements)
        TestServer.waitUntil { row.visibility == View.VISIBLE }
        row.performClick()
        val attachments = TestServer.launched(AttachmentsActivity::class.java)
        val pages = attachments.findViewById<ViewPager>(R.id.viewpager)
        pages.currentItem = 1   // the files tab
        TestServer.waitUntil { texts(pages).containsAll(listOf("report", "pdf")) }
    }
}
