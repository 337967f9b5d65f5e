/*
 * Offers the user a choice between leaving a call and ending it, and reports the choice as one of
 * three integer codes through a callback. newInstance stores the callback, and show() builds a
 * Material alert dialog from the dialog_end_call layout. When no context is available or showing
 * fails, the callback receives EXIT_FROM_CALL with no dialog shown.
 */
package com.r7.ucall.widget.dialogs

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.r7.ucall.R
import com.r7.ucall.databinding.DialogEndCallBinding
import com.r7.ucall.ui.home.settings.ApplicationSettings

class EndActionDialog(context: Context?) {

    /**
     * Falls back to ApplicationSettings.mForeground when the caller passes null; the result can
     * still be null, which show() handles.
     */
    private var mContext = context ?: ApplicationSettings.mForeground

    companion object {
        const val CANCEL = 0
        const val EXIT_FROM_CALL = 1
        const val END_CALL = 2

        fun newInstance(context: Context?, onClickListener: (Int) -> Unit): EndActionDialog {
            val dialog = EndActionDialog(context)
            dialog.onClickListener = onClickListener
            return dialog
        }
    }

    /**
     * Must be assigned before show() runs, as newInstance does; otherwise the first invocation
     * throws.
     */
    private lateinit var onClickListener: (Int) -> Unit

    fun show() {
        if (mContext == null) {
            onClickListener(EXIT_FROM_CALL)
            return
        }

        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_end_call, null)
        val binding = DialogEndCallBinding.bind(view)

        val builder: AlertDialog.Builder = MaterialAlertDialogBuilder(mContext!!)
        builder.setView(binding.root)
        // Back press or an outside touch reports CANCEL; the item handlers call dismiss(), which
        // does not fire this listener.
        builder.setOnCancelListener {
            onClickListener(CANCEL)
        }
        val alertDialog = builder.create()
        binding.exitCallItem.setOnClickListener {
            onClickListener(EXIT_FROM_CALL)
            alertDialog.dismiss()
        }
        binding.endCallItem.setOnClickListener {
            onClickListener(END_CALL)
            alertDialog.dismiss()
        }

        try {
            alertDialog.show()
        } catch (e: Exception) {
            onClickListener(EXIT_FROM_CALL)
        }
    }
}
