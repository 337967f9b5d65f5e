/*
 * Builds a two-button Material alert. The positive button only closes it. The negative button
 * closes it and sends a back press to the host activity.
 */
package com.r7.ucall.ui.create.room.info

import android.app.Dialog
import android.os.Bundle
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.r7.ucall.R
import com.r7.ucall.ui.base.BaseDialogFragment

class ContinueCreatingDialogFragment : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Creating the dialog while detached from an activity throws IllegalStateException instead
        // of returning a dialog.
        return activity?.let {
            val builder = MaterialAlertDialogBuilder(it)
            builder.setTitle(R.string.continue_creating_the_group)
                    .setMessage(R.string.you_are_only_participant)
                    .setPositiveButton(R.string.continue_button) { dialog, _ ->
                        dialog.cancel()
                    }
                    .setNegativeButton(R.string.add_participants) { dialog, _ ->
                        dialog.cancel()
                        // Reads activity again at click time; if the fragment has been detached by
                        // then, nothing happens.
                        activity?.onBackPressed()
                    }
            builder.create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }
}
