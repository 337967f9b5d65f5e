/*
 * Builds the share dialog for one voice record and carries out the share the user picks.
 * createBuilder always offers the audio, and offers the summary and transcription only once they
 * are finished. It keeps the Share button enabled only while something is ticked, and hands the
 * choice to onShareClick as three flags. shareVoiceRecord takes the same three flags, gets each
 * file from StorageManager, and sends either one file with a MIME type or several files through
 * ShareUtils.
 */
package com.r7.ucall.ui.mini_apps.dictaphone

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.r7.ucall.R
import com.r7.ucall.databinding.DialogShareVoiceRecordBinding
import com.r7.ucall.models.dictaphone.VoiceRecordUi
import com.r7.ucall.utils.share.ShareUtils
import com.r7.ucall.utils.storage.StorageManager
import java.io.File

class ShareVoiceRecordDialog(
    private val context: Context,
    private val item: VoiceRecordUi,
    private val onShareClick: (Boolean, Boolean, Boolean) -> Unit
) : MaterialAlertDialogBuilder(context) {

    fun createBuilder(): AlertDialog {

        val binding = DialogShareVoiceRecordBinding.inflate(LayoutInflater.from(context))

        // These flags are read once and set both the initial ticks and the visibility. They also
        // mask the callback values, so a hidden box can never report true.
        val isSummarizationFinished = item.isSummarizationFinished
        val isDiarizationFinished = item.isDiarizationFinished

        // Устанавливаем начальное состояние чекбоксов
        binding.cbRecord.isChecked = true
        binding.cbSummary.isChecked = isSummarizationFinished
        binding.cbTranscription.isChecked = isDiarizationFinished

        // Отображаем только те чекбоксы, которые можно отметить
        binding.cbRecord.visibility = View.VISIBLE
        binding.cbSummary.visibility = if (isSummarizationFinished) View.VISIBLE else View.GONE
        binding.cbTranscription.visibility = if (isDiarizationFinished) View.VISIBLE else View.GONE

        val dialogBuilder = MaterialAlertDialogBuilder(context)
            .setTitle(R.string.share)
            .setView(binding.root)
            .setPositiveButton(R.string.share) { _, _ ->
                onShareClick(
                    binding.cbRecord.isChecked && true,
                    binding.cbSummary.isChecked && isSummarizationFinished,
                    binding.cbTranscription.isChecked && isDiarizationFinished
                )
            }
            .setNegativeButton(R.string.cancel, null)

        // The dialog is created before the listeners are wired so that updateShareButtonState can
        // reach its positive button.
        val dialog = dialogBuilder.create()

        // Добавляем слушатели для обновления состояния кнопки "Share"
        val updateShareButtonState = {
            val isRecordChecked = binding.cbRecord.isChecked
            val isSummaryChecked = binding.cbSummary.isChecked
            val isTranscriptionChecked = binding.cbTranscription.isChecked
            val anyChecked = isRecordChecked || isSummaryChecked || isTranscriptionChecked
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = anyChecked
        }

        // Every tick change recomputes the button state. getButton returns null until the dialog
        // is shown, hence the safe call in the lambda.
        binding.cbRecord.setOnCheckedChangeListener { _, _ -> updateShareButtonState() }
        binding.cbSummary.setOnCheckedChangeListener { _, _ -> updateShareButtonState() }
        binding.cbTranscription.setOnCheckedChangeListener { _, _ -> updateShareButtonState() }

        // Явно устанавливаем начальное состояние кнопки "Share" при показе диалога
        dialog.setOnShowListener {
            // Buttons exist only once the dialog is shown, so the initial enabled state is applied
            // here. Because the record box is ticked by default, the button starts enabled.
            updateShareButtonState()
        }

        return dialog
    }

    companion object {

        /**
         * Two or more chosen parts go out together as one multi-file share, and a single part goes
         * out alone with a default MIME type. If no part is chosen, nothing is shared, because no
         * when branch matches.
         */
        fun shareVoiceRecord(
            context: Context,
            item: VoiceRecordUi,
            shareRecord: Boolean,
            shareSummary: Boolean,
            shareTranscription: Boolean,
            transcriptionContent: String,
            noRecordFile: () -> Unit
        ) {
            // For example, record plus summary counts 2 and takes the multi-file path, while
            // summary alone counts 1.
            val isShareMultipleFiles = listOf(shareRecord, shareSummary, shareTranscription)
                .count { it } > 1

            // This check runs before any file is fetched, so a missing local audio file aborts the
            // whole share, including any summary or transcription also picked.
            if (shareRecord && !item.hasLocalFile()) {
                noRecordFile()
                return
            }

            if (isShareMultipleFiles) {
                // Files are added in the fixed order audio, summary, transcription, regardless of
                // the order in which the boxes were ticked.
                val files = mutableListOf<File>()
                if (shareRecord) {
                    val file = StorageManager.getSavedVoiceRecordFile(context, item)
                    files.add(file)
                }
                if (shareSummary) {
                    val file = StorageManager.getSavedSummaryFile(context, item, true)
                    files.add(file)
                }
                if (shareTranscription) {
                    val file = StorageManager.getSavedTranscriptionFile(
                        context,
                        item,
                        transcriptionContent,
                        true
                    )
                    files.add(file)
                }
                ShareUtils.shareFiles(
                    context = context,
                    files = files
                )
            } else {
                when {
                    // At most one flag is true here, so one branch runs or none does. Audio uses
                    // audio/m4a as the default type, and both text parts use text/plain.
                    shareRecord -> {
                        val file = StorageManager.getSavedVoiceRecordFile(context, item)
                        ShareUtils.shareFile(
                            context = context,
                            file = file,
                            defaultMime = "audio/m4a"
                        )
                    }
                    shareSummary -> {
                        val file = StorageManager.getSavedSummaryFile(context, item, true)
                        ShareUtils.shareFile(
                            context = context,
                            file = file,
                            defaultMime = "text/plain"
                        )
                    }
                    shareTranscription -> {
                        val file = StorageManager.getSavedTranscriptionFile(
                            context,
                            item,
                            transcriptionContent,
                            true
                        )
                        ShareUtils.shareFile(
                            context = context,
                            file = file,
                            defaultMime = "text/plain"
                        )
                    }
                }
            }
        }
    }
}
