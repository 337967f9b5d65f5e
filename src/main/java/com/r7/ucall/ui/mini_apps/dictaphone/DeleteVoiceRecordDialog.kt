/*
 * Builds the confirmation dialog for deleting one or more voice records, picking the title and
 * message from how many records there are and where they are stored. A checkbox is added only when
 * every record is cloud-full and device-only deletion is allowed. The delete button reports the
 * checkbox state to the callback, or null when the checkbox was not offered.
 */
package com.r7.ucall.ui.mini_apps.dictaphone

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.r7.ucall.R
import com.r7.ucall.databinding.DialogDictaphoneCheckboxViewBinding
import com.r7.ucall.models.dictaphone.VoiceRecordUi

class DeleteVoiceRecordDialog(
    private val context: Context,
    private val items: List<VoiceRecordUi>,
    private val onDeleteClick: (isCloudDeleteChecked: Boolean?) -> Unit,
    private val disableDeleteOnlyFromDevice: Boolean = false
) : MaterialAlertDialogBuilder(context) {

    fun createBuilder(): MaterialAlertDialogBuilder {

        val binding = DialogDictaphoneCheckboxViewBinding.inflate(LayoutInflater.from(context))
        binding.checkbox.text = context.getString(R.string.dictaphone_delete_from_device)

        // An empty list yields false here through isNotEmpty, since all() on an empty list is
        // true.
        val isCloudFull = !disableDeleteOnlyFromDevice
                && items.isNotEmpty()
                && items.all { it.isCloudFull }

        binding.checkbox.visibility = if (isCloudFull) View.VISIBLE else View.GONE

        return MaterialAlertDialogBuilder(context)
            .setTitle(
                if (items.size == 1)
                    R.string.dictaphone_delete_voice_record_title
                else
                    R.string.dictaphone_delete_voice_records_title
            )
            .setMessage(
                when {
                    // Single-record cases are tried in order: cloud-full, then cloud-only, then
                    // local. The cloud-full text is used even when disableDeleteOnlyFromDevice
                    // hides the checkbox.
                    items.size == 1 && items.first().isCloudFull -> {
                        R.string.dictaphone_delete_voice_record_single_cloud_full_desc
                    }

                    items.size == 1 && items.first().isCloudOnly -> {
                        R.string.dictaphone_delete_voice_record_single_cloud_only_desc
                    }

                    items.size == 1 && items.first().isOnlyLocal -> {
                        R.string.dictaphone_delete_voice_record_single_local_desc
                    }

                    items.size > 1 && items.all { it.isCloudFull } -> {
                        R.string.dictaphone_delete_voice_records_multiple_cloud_full_desc
                    }

                    items.size > 1 && items.all { it.isCloudOnly } -> {
                        R.string.dictaphone_delete_voice_records_multiple_cloud_only_desc
                    }

                    items.size > 1 && items.all { it.isOnlyLocal } -> {
                        R.string.dictaphone_delete_voice_records_multiple_local_desc
                    }

                    else -> {
                        // This catches mixed storage kinds, an empty list, and a single record
                        // matching none of the three flags. For example, one cloud-full record
                        // plus one local record gets the multiple cloud-full text.
                        R.string.dictaphone_delete_voice_records_multiple_cloud_full_desc
                    }
                }
            )
            .setPositiveButton(R.string.delete) { _, _ ->
                onDeleteClick(
                    if (isCloudFull) {
                        // null tells the callback that no choice was shown, unlike false, which
                        // means the user left the box unticked.
                        binding.checkbox.isChecked
                    } else {
                        null
                    }
                )
            }
            .setNegativeButton(R.string.cancel, null)
            .also { if (isCloudFull) it.setView(binding.root) }
    }
}
