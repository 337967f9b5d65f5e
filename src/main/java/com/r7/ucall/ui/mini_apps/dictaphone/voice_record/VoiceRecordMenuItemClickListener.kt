/*
 * Handles popup-menu choices on the voice record screen. Each chosen item becomes a confirmation
 * dialog, a rename dialog, a move to the speakers screen, or a deletion. Every action reads the
 * record from activity.voiceRecord and acts on it through activity.viewModel. Results that arrive
 * later, such as the cloud delete's LiveData, are observed with the activity as lifecycle owner.
 * onMenuItemClick returns true for the six handled item ids and false for any other id, so unknown
 * items are reported as not consumed.
 */
package com.r7.ucall.ui.mini_apps.dictaphone.voice_record

import android.view.MenuItem
import android.widget.PopupMenu
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.r7.ucall.R
import com.r7.ucall.databinding.DialogInputViewBinding
import com.r7.ucall.models.dictaphone.toUi
import com.r7.ucall.ui.mini_apps.dictaphone.DeleteVoiceRecordDialog
import com.r7.ucall.ui.mini_apps.dictaphone.speakers.VoiceRecordSpeakersActivity

class VoiceRecordMenuItemClickListener(private val activity: VoiceRecordActivity) :
    PopupMenu.OnMenuItemClickListener {
    /**
     * Returns true as soon as an action has been started for a known id. The dialog, navigation or
     * deletion itself finishes after this method has returned.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.action_cancel_summarization -> {
                // Cancelling happens only after the user confirms with Yes. No has a null
                // listener, so that button just closes the dialog.
                MaterialAlertDialogBuilder(activity)
                    .setTitle(R.string.dictaphone_cancel_forming_summarization_title)
                    .setMessage(R.string.dictaphone_cancel_forming_summarization_desc)
                    .setPositiveButton(R.string.yes) { _, _ ->
                        activity.viewModel.cancelSummarization(activity.voiceRecord)
                    }
                    .setNegativeButton(R.string.no, null)
                    .show()
            }

            // Same confirm-then-cancel flow as summarization, but it calls cancelDiarization.
            R.id.action_cancel_diarization -> {
                MaterialAlertDialogBuilder(activity)
                    .setTitle(R.string.dictaphone_cancel_forming_diarization_title)
                    .setMessage(R.string.dictaphone_cancel_forming_diarization_desc)
                    .setPositiveButton(R.string.yes) { _, _ ->
                        activity.viewModel.cancelDiarization(activity.voiceRecord)
                    }
                    .setNegativeButton(R.string.no, null)
                    .show()
            }
            R.id.action_rename -> {
                val voiceRecord = activity.voiceRecord
                // The input is pre-filled with the current title so the user edits it rather than
                // retyping it.
                val binding = DialogInputViewBinding.inflate(activity.layoutInflater)
                binding.etInput.setText(voiceRecord.title)
                // The positive button gets a null listener here, so no action is bound at build
                // time. The real handler is attached to the button after show(), and that handler
                // alone decides when the dialog closes.
                val dialog = MaterialAlertDialogBuilder(activity)
                    .setTitle(activity.getString(R.string.dictaphone_change_voice_record))
                    .setView(binding.root)
                    .setPositiveButton(R.string.save, null)
                    .setNegativeButton(R.string.cancel, null)
                    .create()

                dialog.show()
                // getButton only returns the button after show() has built the dialog, so this
                // order is required. Replacing the button's click listener keeps the dialog open
                // when the title is rejected.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                    val newTitle = binding.etInput.text.toString()
                    // Whitespace-only titles count as empty. For example, "   " sets the error on
                    // the input layout and leaves the dialog open.
                    if (newTitle.isBlank()) {
                        binding.tilInput.isErrorEnabled = true
                        binding.tilInput.error = activity.getString(R.string.error)
                    } else {
                        // A record with any cloud copy is renamed through updateRecordTitle; every
                        // other record goes through updateLocalRecordTitle.
                        if (voiceRecord.isCloudOnly || voiceRecord.isCloudFull) {
                            activity.viewModel.updateRecordTitle(voiceRecord, newTitle)
                        } else {
                            activity.viewModel.updateLocalRecordTitle(voiceRecord, newTitle)
                        }

                        dialog.dismiss()
                    }
                }

            }

            R.id.action_rename_speakers -> {
                // The speakers screen opens only when the viewModel finds a record with this id.
                // If it returns null, the menu click does nothing visible.
                activity.viewModel.getVoiceRecordById(activity.voiceRecord.id)?.let {
                    activity.startActivity(
                        VoiceRecordSpeakersActivity.newIntent(
                            activity,
                            it.toUi()
                        )
                    )
                }
            }

            R.id.action_delete -> {
                // The dialog's callback argument chooses the path. True deletes only the device
                // copy. Otherwise, a local-only record is deleted locally and any other record
                // goes through deleteRecord. The two local paths close the screen at once.
                DeleteVoiceRecordDialog(
                    activity,
                    listOf(activity.voiceRecord),
                    onDeleteClick = {
                        // true: delete the record only from this device

                        if (it == true) {
                            activity.viewModel.deleteOnlyFromDevice(activity.voiceRecord)
                            activity.onBackPressedDispatcher.onBackPressed()
                        } else if (activity.voiceRecord.isOnlyLocal) {
                            activity.viewModel.deleteLocal(activity.voiceRecord)
                            activity.onBackPressedDispatcher.onBackPressed()
                        } else {
                            // The screen closes only after the LiveData emits true. False shows an
                            // error toast, and null emissions are ignored, so in both cases the
                            // screen stays open.
                            activity.viewModel.deleteRecord(activity.voiceRecord.id)
                                .observe(activity) {
                                    it?.let {
                                        if (it) {
                                            activity.onBackPressedDispatcher.onBackPressed()
                                        } else {
                                            Toast.makeText(
                                                activity,
                                                R.string.error,
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                                }
                        }
                    }
                ).createBuilder()
                    .show()
            }
            else -> {
                // Unknown ids are reported as not handled, and no action runs.
                return false
            }
        }
        return true

    }
}
