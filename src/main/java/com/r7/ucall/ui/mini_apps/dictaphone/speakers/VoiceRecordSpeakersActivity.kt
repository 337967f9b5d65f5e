/*
 * Shows the speakers found in one voice record and lets the user rename them. The record arrives
 * as a parcelable extra built by newIntent, and the screen closes if it is missing. Speakers are
 * requested only when the record has diarization. The observed list then feeds the adapter and the
 * empty-list label, while a loading flag toggles the progress bar. Tapping a speaker opens a
 * rename dialog whose save button checks the input before calling the view model.
 */
package com.r7.ucall.ui.mini_apps.dictaphone.speakers

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityVoiceRecordSpeakersBinding
import com.r7.ucall.databinding.DialogInputViewBinding
import com.r7.ucall.models.dictaphone.VoiceRecordUi
import com.r7.ucall.ui.mini_apps.dictaphone.base.DictaphoneThemedActivity
import com.r7.ucall.utils.Utils
import com.r7.ucall.widget.MarginItemDecoration

class VoiceRecordSpeakersActivity : DictaphoneThemedActivity() {

    companion object {
        /**
         * The VOICE_RECORD key must match the one read back in onCreate.
         */
        fun newIntent(context: Context, item: VoiceRecordUi): Intent {
            val intent = Intent(context, VoiceRecordSpeakersActivity::class.java)
            intent.putExtra("VOICE_RECORD", item)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVoiceRecordSpeakersBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // API 33 adds a typed getParcelableExtra, and older versions use the untyped call with a
        // safe cast. In both cases a missing extra or one of the wrong type gives null, which
        // finishes the activity.
        val voiceRecord = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("VOICE_RECORD", VoiceRecordUi::class.java)
        } else {
            intent.getParcelableExtra("VOICE_RECORD") as? VoiceRecordUi
        } ?: run { finish(); return }

        binding.ibBack.setOnClickListener { finish() }

        val voiceDiarization = voiceRecord.diarization
        // Speakers are loaded by the diarization id, so a record without diarization requests
        // nothing.
        voiceDiarization?.let { viewModel.getSpeakers(it.id) }
        binding.rvSpeakers.layoutManager = LinearLayoutManager(this)
        binding.rvSpeakers.adapter = adapter
        binding.rvSpeakers.addItemDecoration(MarginItemDecoration(Utils.dpToPx(4)))

        viewModel.speakers.observe(this) { voiceRecords ->
            voiceRecords?.let {
                adapter.submitList(voiceRecords)
                binding.tvEmptyList.isVisible = voiceRecords.isEmpty()
            }
        }

        viewModel.isLoading.observe(this) { isLoading ->
            isLoading?.let { binding.pbLoading.isVisible = isLoading }
        }

    }

    private lateinit var binding: ActivityVoiceRecordSpeakersBinding
    private val viewModel: VoiceRecordSpeakersViewModel by viewModels()
    private val adapter = VoiceRecordSpeakersAdapter { item ->
        val dialogBinding = DialogInputViewBinding.inflate(layoutInflater).also { binding ->
            binding.etInput.setText(item.name)
            binding.tilInput.hint = getString(R.string.dictaphone_rename_speaker_hint)
        }
        val alertDialog = MaterialAlertDialogBuilder(this)
            .setTitle(getString(R.string.dictaphone_change_voice_record))
            .setView(dialogBinding.root)
            .setPositiveButton(R.string.save, null)
            .setNegativeButton(R.string.cancel, null)
            .create()
        alertDialog.show()
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            val newName = dialogBinding.etInput.text.toString()
            // Blank or whitespace-only names show an error instead of saving. For example, "  " is
            // rejected, while " Ann" is passed on unchanged.
            if (newName.isNotBlank()) {
                viewModel.updateSpeaker(item, newName)
                alertDialog.dismiss()
            } else {
                dialogBinding.tilInput.isErrorEnabled = true
                dialogBinding.tilInput.error = getString(R.string.error)
            }
        }
    }
}
