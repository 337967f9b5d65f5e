/*
 * Plays one saved dictaphone recording and shows its waveform, a seek bar and a paged, clickable
 * transcript of speaker segments. It also offers controls to create, cancel and open the
 * transcription and the summary. onCreate reads the record from the intent and checks that the
 * stored file has an audio track. It then wires the player callbacks, creates the player and sets
 * up the list, listeners and LiveData observers. Player positions are milliseconds, while the view
 * model and transcript items use seconds, so each hand-off multiplies or divides by 1000. A
 * self-reposting main-thread loop keeps the seek bar, time labels and waveform in step while
 * playing.
 */
package com.r7.ucall.ui.mini_apps.dictaphone.voice_record

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.widget.PopupMenu
import android.widget.SeekBar
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityVoiceRecordBinding
import com.r7.ucall.databinding.DialogInputViewBinding
import com.r7.ucall.models.dictaphone.VoiceRecordUi
import com.r7.ucall.models.dictaphone.toUi
import com.r7.ucall.models.entity.VoiceRecordEntity
import com.r7.ucall.models.events.VoiceRecordWasUploaded
import com.r7.ucall.ui.mini_apps.dictaphone.ShareVoiceRecordDialog
import com.r7.ucall.ui.mini_apps.dictaphone.base.DictaphoneThemedActivity
import com.r7.ucall.ui.mini_apps.dictaphone.recorder.ExoMediaPlayer
import com.r7.ucall.ui.mini_apps.dictaphone.summary.VoiceRecordSummaryActivity
import com.r7.ucall.ui.mini_apps.dictaphone.utils.AudioExtractor
import com.r7.ucall.utils.MediaUtils
import com.r7.ucall.utils.RxBus
import com.r7.ucall.utils.extensions.getColorAttribute
import com.r7.ucall.utils.extensions.smoothScrollToPositionCentered
import com.r7.ucall.utils.formatDuration
import com.r7.ucall.utils.formatDurationWithMs
import com.r7.ucall.utils.storage.StorageManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import java.io.File
import linc.com.amplituda.Amplituda
import linc.com.amplituda.Compress

class VoiceRecordActivity : DictaphoneThemedActivity() {

    private lateinit var binding: ActivityVoiceRecordBinding

    /**
     * Scoped to this activity by viewModels(); onCreate calls init(kodein) on it before any other
     * use.
     */
    val viewModel: VoiceRecordViewModel by viewModels()
    /**
     * Main-looper handler behind the progress loop in startProgressUpdate and updateSeekBar, so
     * those UI writes run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Built with no-op callbacks. onCreate replaces onComplete and onStateReady before calling
     * createPlayer. Positions and durations it reports are treated as milliseconds throughout this
     * class.
     */
    private val player = ExoMediaPlayer(
        context = this,
        onComplete = { },
        onError = {  },
        onStateReady = {  },
    )

    /**
     * Latest UI snapshot of the record. It is set once from the intent, then replaced by
     * updateVoiceRecord each time the database observer emits, so handlers reading it see the
     * newest title and diarization state.
     */
    lateinit var voiceRecord: VoiceRecordUi

    /**
     * Audio file behind the player; observeSocketEvents swaps it when an upload event for this
     * record names a new path.
     */
    private lateinit var file: File
    /**
     * Copied from the AUTO_PLAY extra. It is checked only after the waveform has been drawn, to
     * start playback once the player is ready.
     */
    private var autoPlay = false

    /**
     * Transcript list adapter: tapping a row jumps playback to that segment, and tapping a speaker
     * opens a rename dialog.
     */
    private val adapter = VoiceRecordSpeakerDetailsAdapter(
        onClick = {
            if (player.hasFile() && player.isPlaying()) {
                // Pausing first leaves playback stopped at the new spot. The segment start is in
                // seconds, so 12.5 becomes 12500 ms for the player, while the view model gets 12.5
                // unchanged.
                player.pause()
            }
            player.seekTo((it.start * 1000.0).toInt())
            updateSeekBar()
            viewModel.seekTo(voiceRecord, it.start)
        },
        onSpeakerClick = { item ->
            val binding = DialogInputViewBinding.inflate(layoutInflater)
            binding.etInput.setText(item.name)
            binding.tilInput.hint = getString(com.r7.ucall.R.string.dictaphone_rename_speaker_hint)

            val dialog = MaterialAlertDialogBuilder(this)
                .setTitle(getString(com.r7.ucall.R.string.dictaphone_change_voice_record))
                .setView(binding.root)
                .setPositiveButton(com.r7.ucall.R.string.save, null)
                .setNegativeButton(com.r7.ucall.R.string.cancel, null)
                .create()

            dialog.show()

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                // The positive button's listener is set after show() because getButton returns the
                // button only once the dialog is shown. Replacing the builder's listener this way
                // keeps the dialog open on blank input instead of dismissing it automatically.
                val value = binding.etInput.text.toString()
                // A name made only of spaces counts as blank: the error appears on the input and
                // the dialog stays open. Otherwise the speaker is renamed and the dialog closes.
                if (value.isNotBlank()) {
                    viewModel.updateSpeaker(item, value)
                    dialog.dismiss()
                } else {
                    binding.tilInput.isErrorEnabled = true
                    binding.tilInput.error = getString(com.r7.ucall.R.string.error)
                }
            }
        }
    )

    /**
     * Holds the bus subscription made in onResume. onPause clears it, and clear() leaves the
     * container usable for the next resume.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityVoiceRecordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // From API 33 the typed getParcelableExtra overload is used. Older versions use the
        // deprecated untyped call with a safe cast, so an extra of the wrong type also yields
        // null.
        val voiceRecordUi = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(VOICE_RECORD, VoiceRecordUi::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(VOICE_RECORD) as? VoiceRecordUi
        }

        val isAutoPlay = intent.getBooleanExtra(AUTO_PLAY, false)
        // Without a record there is nothing to show, so the activity finishes and returns before
        // any other field or the view model is touched.
        if (voiceRecordUi == null) {
            finish()
            return
        } else {
            voiceRecord = voiceRecordUi
            autoPlay = isAutoPlay
        }

        // The view model gets its dependencies here, before any observer or request below uses it.
        viewModel.init(kodein)
        val file = StorageManager.getSavedVoiceRecordFile(this, voiceRecord)
        this.file = file

        // Only a file with an audio track gets the player and UI wiring. Otherwise a
        // non-cancelable error dialog is the only way out, and closing it finishes the activity.
        if (MediaUtils.hasAudioTrack(file)) {
            binding.tvRecordTitle.text = voiceRecord.title
            binding.tvRecordPosition.text = voiceRecord.currentPosition.formatDurationWithMs(false)
            binding.tvCurrentTime.text = voiceRecord.currentPosition.formatDuration()
            // The duration label and the seek bar maximum come from the file itself, in the same
            // millisecond units as player positions, so the saved currentPosition can be used
            // directly as progress.
            binding.tvDuration.text = AudioExtractor.getDuration(file.absolutePath ?: "").formatDuration()
            binding.sbVoiceRecord.max = AudioExtractor.getDuration(file.absolutePath ?: "").toInt()
            binding.sbVoiceRecord.progress = voiceRecord.currentPosition.toInt()
            // At the end of playback the player pauses and rewinds to 0. If the transcript is
            // open, it is reloaded around the player's position after the rewind, in seconds.
            player.onComplete = {
                player.pause()
                player.seekTo(0)
                if (viewModel.isTranscriptionOpened.value == true) {
                    viewModel.showDiarization(voiceRecord.diarization?.id ?: -1L, player.currentPosition() / 1000.0)
                }
            }
            // When the player is ready it first jumps to the saved position, then the waveform is
            // built for the current file.
            player.onStateReady = {
                player.seekTo(voiceRecord.currentPosition.toInt())
                val source = this.file
                // Decodes the waveform on a background thread, then posts the waveform and
                // auto-play work to the view's queue, so it runs after this ready callback has
                // returned.
                Thread {
                    // The length of the raw amplitude list depends on the file and the compression
                    // settings, so it is resized below to fit the view.
                    val amplitudes = Amplituda(this)
                        .processAudio(source, Compress.withParams(3, 10))
                        .get()
                        .amplitudesAsList()
                    binding.viewAudioRecord.post {
                        // One waveform bar per 100 ms of playback: a 60000 ms recording gives 600
                        // bars, and the decoded amplitudes are stretched or thinned to that count.
                        val exampleCount = (player.duration() / 100).toInt()
                        val normalized = normalizeAmplitudes(amplitudes, exampleCount)
                        binding.viewAudioRecord.uploadAmplitudes(normalized)
                        binding.viewAudioRecord.updateCurrentTime(voiceRecord.currentPosition)
                        // Auto-play starts only here, after the waveform is drawn, and only if the
                        // player has a file and is not already playing. The progress loop starts
                        // with it.
                        if (autoPlay && player.hasFile() && !player.isPlaying()) {
                            player.resume()
                            startProgressUpdate()
                        }
                    }
                }.start()
            }

            // Called after both callbacks are assigned, so the ready and completion handlers above
            // are the ones in effect.
            player.createPlayer(file)

            // Only a job the record already marks as running at start-up is handed to the view
            // model's status observation here.
            if (voiceRecord.isDiarizationRunning) {
                viewModel.observeDiarizationStatus(voiceRecord)
            }

            if (voiceRecord.isSummarizationRunning) {
                viewModel.observeSummarizationStatus(voiceRecord)
            }

            // The list, listeners and observers are set up only on the playable path, so the error
            // path has no click handlers or LiveData observers.
            setupRecyclerView()
            setupListeners()
            observeData()
            observeErrors()
        } else {
            MaterialAlertDialogBuilder(this)
                .setTitle(com.r7.ucall.R.string.error)
                .setMessage(com.r7.ucall.R.string.error_unknown)
                .setPositiveButton(com.r7.ucall.R.string.close) { d, _ ->
                    d.dismiss()
                    finish()
                }
                .setCancelable(false)
                .show()
        }
    }

    /**
     * Sets up the transcript list and its paging. Near the bottom it asks for the page after the
     * last item; at either end it asks for the next or the previous page.
     */
    private fun setupRecyclerView() {
        binding.rvSpeakers.layoutManager = LinearLayoutManager(this)
        binding.rvSpeakers.adapter = adapter
        (binding.rvSpeakers.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        binding.rvSpeakers.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val layoutManager = binding.rvSpeakers.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager ?: return
                val totalItemCount = layoutManager.itemCount
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                // Prefetch threshold: with 20 items loaded, reaching index 15 or later asks for
                // more, as long as hasNextPage is true.
                val triggerIndex = totalItemCount - 5

                if (viewModel.hasNextPage && lastVisibleItemPosition >= triggerIndex) {
                    // The latest entity is read by id to get its diarization id, with -1 when
                    // there is none. A missing entity or an empty list sends no request. The next
                    // page is anchored at the last item's stop time, with none above and pageSize
                    // below.
                    viewModel.getVoiceRecordById(voiceRecord.id)?.let { voiceRecord ->
                        adapter.currentList.lastOrNull()?.let {
                            viewModel.getDiarizationMessages(
                                voiceRecord.diarization?.id ?: -1L,
                                it.stop,
                                player.currentPosition() / 1000.0,
                                topLimit = 0,
                                viewModel.pageSize,
                            )
                        }
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // A drag by the user pauses playback and snaps it to the highlighted segment. The
                // moveToSpeaker observer also skips scrolling while a drag is under way.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    onUserStartDragging()
                }

                // canScrollVertically(1) returning false means the list is at its bottom. This
                // requests the next page independently of the threshold in onScrolled.
                if (!binding.rvSpeakers.canScrollVertically(1) && viewModel.hasNextPage) {
                    viewModel.getVoiceRecordById(voiceRecord.id)?.let { voiceRecord ->
                        adapter.currentList.lastOrNull()?.let {
                            viewModel.getDiarizationMessages(
                                voiceRecord.diarization?.id ?: -1L,
                                it.stop,
                                player.currentPosition() / 1000.0,
                                topLimit = 0,
                                viewModel.pageSize,
                            )
                        }
                    }
                }

                // At the top edge the previous page is anchored at the first item's start, with
                // pageSize items above and none below.
                if (!binding.rvSpeakers.canScrollVertically(-1) && viewModel.hasPrevPage) {
                    viewModel.getVoiceRecordById(voiceRecord.id)?.let { voiceRecord ->
                        adapter.currentList.firstOrNull()?.let {
                            viewModel.getDiarizationMessages(
                                voiceRecord.diarization?.id ?: -1L,
                                it.start,
                                player.currentPosition() / 1000.0,
                                topLimit = viewModel.pageSize,
                                bottomLimit = 0,
                            )
                        }
                    }
                }
            }
        })
    }

    /**
     * Stops playback and moves it to the start of the item flagged isCurrent, in milliseconds for
     * the player and seconds for the view model. With no current item only the pause happens.
     */
    private fun onUserStartDragging() {
        if (player.hasFile() && player.isPlaying()) {
            player.pause()
        }

        adapter.currentList.firstOrNull { it.isCurrent }?.let {
            player.seekTo((it.start * 1000.0).toInt())
            updateSeekBar()
            viewModel.seekTo(voiceRecord, it.start)
        }
    }

    private fun setupListeners() {
        binding.ibBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        // Toggles playback and does nothing until the player has a file. Resuming also restarts
        // the progress loop, which stops itself once the player is no longer playing.
        binding.ivPlayPause.setOnClickListener {
            if (player.hasFile()) {
                if (player.isPlaying()) {
                    player.pause()
                } else {
                    player.resume()
                    startProgressUpdate()
                }
            }
        }

        binding.sbVoiceRecord.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // fromUser separates real drags from the progress writes made by updateSeekBar and
            // onCreate.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // A user drag seeks the player and refreshes both labels and the waveform at once.
                // It then reloads the transcript around the new position if the transcript is
                // open.
                if (fromUser) {
                    player.seekTo(progress)
                    binding.tvCurrentTime.text = player.currentPosition().formatDuration()
                    binding.tvRecordPosition.text = player.currentPosition().formatDurationWithMs(false)
                    binding.viewAudioRecord.updateCurrentTime(player.currentPosition())
                    startProgressUpdate()
                    if (viewModel.isTranscriptionOpened.value == true) {
                        viewModel.showDiarization(voiceRecord.diarization?.id ?: -1L, player.currentPosition() / 1000.0)
                    }
                } else {
                    // Programmatic progress is in milliseconds and is passed on as seconds, so
                    // 83500 becomes 83.5. Because updateSeekBar writes progress on each tick while
                    // playing, the view model hears about every changed position.
                    viewModel.seekTo(voiceRecord, progress / 1000.0)
                }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

        binding.ivShare.setOnClickListener {
            // The latest stored entity is shared, not the cached field; an unknown id shows no
            // dialog.
            viewModel.getVoiceRecordById(voiceRecord.id)?.let {
                val voiceRecordUi = it.toUi()
                ShareVoiceRecordDialog(this, voiceRecordUi) { isSharedAudio, isSharedSummary, isSharedDiarization ->
                    if (isSharedDiarization) {
                        // Diarization text must be fetched first, so sharing waits for non-null
                        // content from the LiveData. Without diarization, an empty string is
                        // passed as the content.
                        viewModel.getDiarizationContent(voiceRecordUi.diarization?.id ?: -1L).observe(this) { content ->
                            if (content == null) return@observe
                            // The trailing lambda shows a long toast whenever shareVoiceRecord
                            // invokes it.
                            ShareVoiceRecordDialog.shareVoiceRecord(this, voiceRecordUi, isSharedAudio, isSharedSummary, isSharedDiarization, content) {
                                Toast.makeText(this, getString(com.r7.ucall.R.string.need_to_download_file), Toast.LENGTH_LONG).show()
                            }
                        }
                    } else {
                        ShareVoiceRecordDialog.shareVoiceRecord(this, voiceRecordUi, isSharedAudio, isSharedSummary, isSharedDiarization, "") {
                            Toast.makeText(this, getString(com.r7.ucall.R.string.need_to_download_file), Toast.LENGTH_LONG).show()
                        }
                    }
                }.createBuilder().show()
            }
        }

        binding.ivForward.setOnClickListener {
            // pushForward takes a delta in milliseconds and returns the resulting position, which
            // is reported to the view model in seconds. The backward button passes -5000.
            val time = player.pushForward(5000)
            updateSeekBar()
            viewModel.seekTo(voiceRecord, time / 1000.0)
        }

        binding.ivBackward.setOnClickListener {
            val time = player.pushForward(-5000)
            updateSeekBar()
            viewModel.seekTo(voiceRecord, time / 1000.0)
        }

        binding.ivSpeed.setOnClickListener {
            // The new speed comes back through trackPlaybackSpeed, whose observer swaps this icon.
            player.setNextPlaybackSpeed()
        }

        binding.ivMore.setOnClickListener {
            // The popup is created with a themed context wrapper, so the dictaphone popup style
            // applies to this menu only.
            val popupMenuStyle = ContextThemeWrapper(this, com.r7.ucall.R.style.Dictaphone_PopupMenu)
            val popup = PopupMenu(popupMenuStyle, binding.ivMore)
            popup.gravity = Gravity.END
            popup.menuInflater.inflate(com.r7.ucall.R.menu.popup_voice_record, popup.menu)

            popup.menu.findItem(com.r7.ucall.R.id.action_delete).apply {
                // The delete title is wrapped in a span covering its whole length to tint it with
                // the accent colour; a null title becomes an empty span.
                val stringDelete = title ?: ""
                val spannable = SpannableString(stringDelete)
                val color = this@VoiceRecordActivity.getColorAttribute(com.r7.ucall.R.attr.dictaphoneAccent)
                spannable.setSpan(ForegroundColorSpan(color), 0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                this.title = spannable
            }

            // Visibility of the optional items follows the latest stored state. Rename needs a
            // finished diarization, and each cancel item needs its job running. An unknown id
            // hides all three.
            val voiceRecord = viewModel.getVoiceRecordById(voiceRecord.id)?.toUi()
            popup.menu.findItem(com.r7.ucall.R.id.action_rename_speakers).isVisible = voiceRecord?.isDiarizationFinished ?: false
            popup.menu.findItem(com.r7.ucall.R.id.action_cancel_summarization).isVisible = voiceRecord?.isSummarizationRunning ?: false
            popup.menu.findItem(com.r7.ucall.R.id.action_cancel_diarization).isVisible = voiceRecord?.isDiarizationRunning ?: false
            // Every item of the menu (delete, rename speakers, the two cancels) is handled there.
            popup.setOnMenuItemClickListener(VoiceRecordMenuItemClickListener(this))
            popup.show()
        }

        // Three states are checked in order: a running summary asks whether to cancel, a finished
        // one opens the summary screen, and anything else requests a new one.
        binding.clSummary.setOnClickListener {
            viewModel.getVoiceRecordById(voiceRecord.id)?.let { entity ->
                val voiceRecord = entity.toUi()  ?: return@let
                if (voiceRecord.isSummarizationRunning) {
                    MaterialAlertDialogBuilder(this)
                        .setTitle(com.r7.ucall.R.string.dictaphone_cancel_forming_summarization_title)
                        .setMessage(com.r7.ucall.R.string.dictaphone_cancel_forming_summarization_desc)
                        .setPositiveButton(com.r7.ucall.R.string.yes) { _, _ ->
                            viewModel.cancelSummarization(voiceRecord)
                        }
                        .setNegativeButton(com.r7.ucall.R.string.no, null)
                        .show()
                } else if (voiceRecord.isSummarizationFinished) {
                    val intent = VoiceRecordSummaryActivity.newIntent(this, voiceRecord)
                    startActivity(intent)
                } else {
                    viewModel.createSummarization(voiceRecord)
                }
            }
        }

        // Same order for the transcript: running asks whether to cancel, finished toggles the list
        // open or closed, and otherwise a new diarization is requested.
        binding.clTranscription.setOnClickListener {
            viewModel.getVoiceRecordById(voiceRecord.id)?.let { entity ->
                val voiceRecord = entity.toUi() ?: return@let
                if (voiceRecord.isDiarizationRunning) {
                    MaterialAlertDialogBuilder(this)
                        .setTitle(com.r7.ucall.R.string.dictaphone_cancel_forming_diarization_title)
                        .setMessage(com.r7.ucall.R.string.dictaphone_cancel_forming_diarization_desc)
                        .setPositiveButton(com.r7.ucall.R.string.yes) { _, _ ->
                            viewModel.cancelDiarization(voiceRecord)
                        }
                        .setNegativeButton(com.r7.ucall.R.string.no, null)
                        .show()
                } else if (voiceRecord.isDiarizationFinished) {
                    // Closing also clears the no-messages error; opening loads messages around the
                    // current playback position, in seconds.
                    if (viewModel.isTranscriptionOpened.value == true) {
                        viewModel.closeDiarization()
                        viewModel.clearNoDiarizationMessagesError()
                    } else {
                        viewModel.showDiarization(voiceRecord.diarization?.id ?: -1L, player.currentPosition() / 1000.0)
                    }
                } else {
                    viewModel.createDiarization(voiceRecord)
                }
            }
        }
    }

    private fun observeErrors() {
        // Each handled code picks its own message. 1000005 shows only a short toast, the others
        // show a dialog that can be closed only with its button, and any other value is ignored.
        viewModel.errorEvent.observe(this) {
            when (it) {
                1000002 -> {
                    MaterialAlertDialogBuilder(this)
                        .setTitle(com.r7.ucall.R.string.error)
                        .setMessage(com.r7.ucall.R.string.dictaphone_error_create_diarization_msg)
                        .setPositiveButton(com.r7.ucall.R.string.close, null)
                        .setCancelable(false)
                        .show()
                }
                1000003 -> {
                    MaterialAlertDialogBuilder(this)
                        .setTitle(com.r7.ucall.R.string.error)
                        .setMessage(com.r7.ucall.R.string.dictaphone_error_create_summary_msg)
                        .setPositiveButton(com.r7.ucall.R.string.close, null)
                        .setCancelable(false)
                        .show()
                }
                1000004 -> {
                    MaterialAlertDialogBuilder(this)
                        .setTitle(com.r7.ucall.R.string.error)
                        .setMessage(com.r7.ucall.R.string.dictaphone_error_update_record_title_msg)
                        .setPositiveButton(com.r7.ucall.R.string.close, null)
                        .setCancelable(false)
                        .show()
                }
                1000005 -> {
                    Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show()
                }
                1000006 -> {
                    MaterialAlertDialogBuilder(this)
                        .setTitle(com.r7.ucall.R.string.error)
                        .setMessage(com.r7.ucall.R.string.dictaphone_error_no_diarization_messages)
                        .setPositiveButton(com.r7.ucall.R.string.close, null)
                        .setCancelable(false)
                        .show()
                }
            }
        }
    }

    /**
     * Styles the transcript button from the record and the view model's creating flag. A
     * local-only record disables it and stops there. Otherwise the first match wins: running or
     * being created, finished and open, finished, then not started.
     */
    private fun setupTranscriptionContainer(voiceRecord: VoiceRecordUi, shouldShowDiarize: Boolean) {
        val creatingDiarization = viewModel.isCreatingDiarization.value == true
        // For a local-only record the button is disabled and drawn in the disabled colour with the
        // create label.
        if (voiceRecord.isOnlyLocal) {
            binding.clTranscription.isEnabled = false
            binding.pbTranscription.isVisible = false
            binding.ivTranscription.isVisible = true
            binding.tvTranscription.text = getString(com.r7.ucall.R.string.dictaphone_create_transcription)
            binding.tvTranscription.setTextColor(getColorAttribute(com.r7.ucall.R.attr.dictaphoneDisabledColor))
            binding.ivTranscription.imageTintList =
                ColorStateList.valueOf(
                    getColorAttribute(
                        com.r7.ucall.R.attr.dictaphoneDisabledColor
                    )
                )
            return
        }
        // Если этот файл сейчас распознается или находится в очереди
        if (voiceRecord.isDiarizationRunning || creatingDiarization) {
            // Kept enabled while forming, so a tap can reach the cancel confirmation in the
            // clTranscription handler.
            binding.clTranscription.isEnabled = true
            binding.pbTranscription.isVisible = true
            binding.ivTranscription.isVisible = false
            binding.tvTranscription.text = getString(com.r7.ucall.R.string.dictaphone_cancel_forming)
            binding.tvTranscription.setTextColor(getColorAttribute(com.r7.ucall.R.attr.dictaphoneAccent))
            binding.ivTranscription.imageTintList =
                ColorStateList.valueOf(getColorAttribute(com.r7.ucall.R.attr.dictaphoneGrey))
        } else if (voiceRecord.isDiarizationFinished && shouldShowDiarize) {
            binding.clTranscription.isEnabled = true
            binding.pbTranscription.isVisible = false
            binding.ivTranscription.isVisible = true
            binding.tvTranscription.text = getString(com.r7.ucall.R.string.dictaphone_close_transcription)
            binding.tvTranscription.setTextColor(getColorAttribute(com.r7.ucall.R.attr.dictaphoneAccent))
            binding.ivTranscription.imageTintList =
                ColorStateList.valueOf(getColorAttribute(com.r7.ucall.R.attr.dictaphoneAccent))
        } else if (voiceRecord.isDiarizationFinished) {
            binding.clTranscription.isEnabled = true
            binding.pbTranscription.isVisible = false
            binding.ivTranscription.isVisible = true
            binding.tvTranscription.text = getString(com.r7.ucall.R.string.dictaphone_show_transcription)
            binding.tvTranscription.setTextColor(getColorAttribute(com.r7.ucall.R.attr.dictaphoneGrey))
            binding.ivTranscription.imageTintList =
                ColorStateList.valueOf(getColorAttribute(com.r7.ucall.R.attr.dictaphoneGrey))
        } else {
            binding.clTranscription.isEnabled = true
            binding.pbTranscription.isVisible = false
            binding.ivTranscription.isVisible = true
            binding.tvTranscription.text = getString(com.r7.ucall.R.string.dictaphone_create_transcription)
            binding.tvTranscription.setTextColor(getColorAttribute(com.r7.ucall.R.attr.dictaphoneGrey))
            binding.ivTranscription.imageTintList =
                ColorStateList.valueOf(getColorAttribute(com.r7.ucall.R.attr.dictaphoneGrey))
        }
    }

    private fun setupSummarizationContainer(voiceRecord: VoiceRecordUi) {
        // Summary is blocked unless a diarization object exists, is finished and is not running.
        // For example, a record whose diarization is running stays blocked even if its finished
        // flag is also set.
        val shouldBlockSummarization = !voiceRecord.isDiarizationFinished || voiceRecord.isDiarizationRunning || voiceRecord.diarization == null
        // Either the local in-flight flag or the record's own running flag counts as forming.
        val isCreatingSummarization = viewModel.isCreatingSummarization.value == true || voiceRecord.isSummarizationRunning

        // Отслеживаем, что суммаризация обрабатывается в текущий момент
        if (isCreatingSummarization) {
            binding.pbSummary.isVisible = true
            binding.ivSummary.isVisible = false
            binding.tvSummary.text = getString(com.r7.ucall.R.string.dictaphone_cancel_forming)
            binding.clSummary.isEnabled = true
        } else if (voiceRecord.isSummarizationFinished) {
            binding.pbSummary.isVisible = false
            binding.ivSummary.isVisible = true
            binding.tvSummary.text = getString(com.r7.ucall.R.string.dictaphone_show_summary)
            binding.clSummary.isEnabled = true
        } else if (shouldBlockSummarization) {
            // Disabling the container keeps clicks from reaching the create branch of the
            // clSummary handler.
            binding.clSummary.isEnabled = false
            binding.pbSummary.isVisible = false
            binding.ivSummary.isVisible = true
            binding.tvSummary.text = getString(com.r7.ucall.R.string.dictaphone_create_summary)
        } else {
            binding.clSummary.isEnabled = true
            binding.pbSummary.isVisible = false
            binding.ivSummary.isVisible = true
            binding.tvSummary.text = getString(com.r7.ucall.R.string.dictaphone_create_summary)
        }

        // Colour follows the same priority: accent while forming, grey when finished, the
        // disabled colour when blocked, grey otherwise.
        val textColor = when {
            isCreatingSummarization -> getColorAttribute(com.r7.ucall.R.attr.dictaphoneAccent)
            voiceRecord.isSummarizationFinished -> getColorAttribute(com.r7.ucall.R.attr.dictaphoneGrey)
            shouldBlockSummarization -> getColorAttribute(com.r7.ucall.R.attr.dictaphoneDisabledColor)
            else -> getColorAttribute(com.r7.ucall.R.attr.dictaphoneGrey)
        }

        binding.tvSummary.setTextColor(textColor)
        binding.ivSummary.imageTintList = ColorStateList.valueOf(textColor)
    }

    private fun observeData() {
        // Playback state drives the screen. While playing, the progress loop starts and the screen
        // is kept on; the play/pause icon follows the state, and null values are skipped.
        player.isPlayingNow().observe(this) {
            if (it != null) {
                if (it) {
                    startProgressUpdate()
                }
                if (it) {
                    window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                } else {
                    window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }

                val icon = if (it) com.r7.ucall.R.drawable.ic_record_voice_playing
                else com.r7.ucall.R.drawable.ic_record_voice_paused
                binding.ivPlayPause.setImageResource(icon)
            }
        }
        player.trackPlaybackSpeed.observe(this) {
            if (it != null) {
                // Exact float matches pick the icon; any other speed falls back to the 1x icon.
                val icon = when (it) {
                    1F -> com.r7.ucall.R.drawable.ic_speed_1
                    0.5F -> com.r7.ucall.R.drawable.ic_speed_0_5
                    1.5F -> com.r7.ucall.R.drawable.ic_speed_1_5
                    2F -> com.r7.ucall.R.drawable.ic_speed_2
                    else -> com.r7.ucall.R.drawable.ic_speed_1
                }
                binding.ivSpeed.setImageResource(icon)
            }
        }
        viewModel.moveToSpeaker.observe(this) {
            // Auto-scroll is skipped while the user is dragging. Items are matched by exact start
            // time, and no match means no scroll.
            if (it != null && !isUserScrolling()) {
                val currentList = adapter.currentList

                val index = currentList.indexOfFirst { item -> item.start == it.start }
                if (index >= 0) {
                    binding.rvSpeakers.smoothScrollToPositionCentered(index)
                }
            }
        }

        // This and the next two observers re-read the entity by id, so each container is drawn
        // from the stored state combined with the latest flag.
        viewModel.isTranscriptionOpened.observe(this) { shouldShowDiarize ->
            if (shouldShowDiarize != null) {
                viewModel.getVoiceRecordById(voiceRecord.id)?.let {
                    val voiceRecordUi = it.toUi() ?: return@let
                    setupTranscriptionContainer(voiceRecordUi, shouldShowDiarize)
                }
            }
        }

        viewModel.isCreatingDiarization.observe(this) { isCreatingDiarization ->
            if (isCreatingDiarization != null) {
                viewModel.getVoiceRecordById(voiceRecord.id)?.let {
                    val voiceRecordUi = it.toUi() ?: return@let
                    setupTranscriptionContainer(voiceRecordUi, viewModel.isTranscriptionOpened.value == true)
                }
            }
        }

        viewModel.isCreatingSummarization.observe(this) { isCreatingSummarization ->
            if (isCreatingSummarization != null) {
                viewModel.getVoiceRecordById(voiceRecord.id)?.let {
                    val voiceRecordUi = it.toUi() ?: return@let
                    setupSummarizationContainer(voiceRecordUi)
                }
            }
        }

        // Keyed by localId. Each emission replaces the cached record and redraws the title and
        // both containers.
        viewModel.observeVoiceRecordById(voiceRecord.localId).observe(this) {
            updateVoiceRecord(it)
        }

        viewModel.diarizationMessages.observe(this) {
            if (it != null) {
                // An empty page hides the list and both gradient overlays. The list is still
                // submitted, so the adapter empties too.
                binding.rvSpeakers.isVisible = it.isNotEmpty()
                binding.clGradientTop.isVisible = it.isNotEmpty()
                binding.clGradientBottom.isVisible = it.isNotEmpty()
                adapter.submitList(it)
            }
        }
    }

    /**
     * A null entity leaves the screen and the cached record unchanged.
     */
    private fun updateVoiceRecord(it: VoiceRecordEntity?) {
        if (it != null) {
            val voiceRecord = it.toUi()
            this.voiceRecord = voiceRecord
            binding.tvRecordTitle.text = voiceRecord.title
            setupTranscriptionContainer(voiceRecord, viewModel.isTranscriptionOpened.value == true)
            setupSummarizationContainer(voiceRecord)
        }
    }

    /**
     * True only while a finger drag is under way; settling after a fling does not count.
     */
    private fun isUserScrolling(): Boolean = binding.rvSpeakers.scrollState == RecyclerView.SCROLL_STATE_DRAGGING

    override fun onResume() {
        super.onResume()
        // Coming back with the transcript open reloads its speakers for the current diarization
        // id, or -1 when there is none.
        if (viewModel.isTranscriptionOpened.value == true) {
            viewModel.getSpeakers(voiceRecord.diarization?.id ?: -1L)
        }
        // Subscribed on each resume and cleared in onPause, so bus events are handled only while
        // the screen is in the foreground.
        observeSocketEvents()
    }

    override fun onPause() {
        super.onPause()
        compositeDisposable.clear()
    }

    private fun observeSocketEvents() {
        val observable = RxBus.getInstance().toObservable()
            .observeOn(AndroidSchedulers.mainThread())

        compositeDisposable.add(
            observable.subscribeBy(
                onError = { it.printStackTrace() },
                onNext = { event ->
                    when (event) {
                        is VoiceRecordWasUploaded -> {
                            // Only the event for this record's localId is used. The player
                            // switches to the new file, and the record is then also observed under
                            // its new localId.
                            if (voiceRecord.localId == event.localId) {
                                val newFile = File(event.newFilePath)
                                file = newFile
                                player.replaceCurrentFile(file)
                                viewModel.observeVoiceRecordById(event.newLocalId).observe(this) { updateVoiceRecord(it) }
                            }
                        }
                    }
                }
            )
        )
    }

    /**
     * Resizes amplitudes to targetSize by picking samples, then scales them so the largest becomes
     * 32767.
     */
    fun normalizeAmplitudes(amplitudes: List<Int>, targetSize: Int): List<Float> {
        // downsample если длина больше
        val sampled = if (amplitudes.size == targetSize) {
            amplitudes
        } else if (amplitudes.size > targetSize) {
            // Downsampling takes every step-th sample: 10 values into 4 gives step 2.5 and indices
            // 0, 2, 5 and 7.
            val step = amplitudes.size.toFloat() / targetSize
            (0 until targetSize).map { i ->
                amplitudes[(i * step).toInt()]
            }
        } else {
            // upsample (растягиваем) если данных меньше
            val step = targetSize.toFloat() / amplitudes.size
            (0 until targetSize).map { i ->
                val idx = (i / step).toInt()
                if (idx < amplitudes.size) amplitudes[idx] else 0
            }
        }

        // The peak maps to 32767: a peak of 100 gives a scale of 327.67, so 50 becomes about
        // 16383.5. An all-zero or empty list gives 32767 divided by 0, which is Infinity; 0 times
        // Infinity is NaN, and the final map turns those NaNs into 0.
        val maxAmp = sampled.maxOrNull() ?: 0
        val scale = 32767f / maxAmp

        return sampled.map { it * scale }.map { if (it.isNaN()) 0f else it }
    }

    /**
     * Schedules one updateSeekBar call on the main thread 16 ms later. updateSeekBar reschedules
     * itself while playing, which forms the loop.
     */
    private fun startProgressUpdate() {
        handler.postDelayed({ updateSeekBar() }, 16L)
    }

    /**
     * Writes the player position to the seek bar, both time labels and the waveform. Setting
     * progress here is a non-user change, so it also reaches viewModel.seekTo through the seek bar
     * listener.
     */
    private fun updateSeekBar() {
        binding.sbVoiceRecord.progress = player.currentPosition().toInt()
        binding.tvCurrentTime.text = player.currentPosition().formatDuration()
        binding.tvRecordPosition.text = player.currentPosition().formatDurationWithMs(false)
        binding.viewAudioRecord.updateCurrentTime(player.currentPosition())
        if (player.isPlaying()) startProgressUpdate()
    }

    override fun onStop() {
        super.onStop()
        // The position is saved before pausing, so reopening the record starts where it stopped;
        // onCreate seeks there once the player is ready.
        viewModel.updateCurrentPosition(voiceRecord.id, player.currentPosition())
        player.pause()
    }

    override fun onDestroy() {
        // The player is released before the activity's own teardown runs.
        player.stopAndRelease()
        super.onDestroy()
    }

    companion object {
        /**
         * Extra keys shared by newIntent and onCreate.
         */
        private const val VOICE_RECORD = "VOICE_RECORD"
        private const val AUTO_PLAY = "AUTO_PLAY"

        fun newIntent(context: Context, item: VoiceRecordUi, autoPlay: Boolean = false): Intent {
            val intent = Intent(context, VoiceRecordActivity::class.java)
            // The Parcelable cast selects the putExtra overload that onCreate reads back with
            // getParcelableExtra.
            intent.putExtra(VOICE_RECORD, item as Parcelable)
            intent.putExtra(AUTO_PLAY, autoPlay)
            return intent
        }
    }
}
