/*
 * Shows a non-cancellable error dialog with a given title and text and a single Close button whose
 * click runs an optional callback. The dialog shows itself from init, so constructing it displays
 * it, and onCreate then fills in the views.
 */
package com.r7.ucall.widget.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.r7.ucall.R
import com.r7.ucall.databinding.MDialogCustomOneButtonBinding

class ErrorPlatformDialog(
    context: Context,
    val title: String,
    val text: String
) : Dialog(context, R.style.Theme_Dialog_no_dim_white) {

    /**
     * Stays null until setListener is called, so an earlier click does nothing; the button never
     * dismisses the dialog itself, so the callback has to do that.
     */
    private var clickListener : (() -> Unit)? = null

    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        show()
    }

    fun setListener(listener : () -> Unit) {
        clickListener = listener
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        super.setContentView(R.layout._m_dialog_custom_one_button)
        val binding = MDialogCustomOneButtonBinding.inflate(layoutInflater)

        setContentView(binding.root)

        binding.infoTitle.text = title
        binding.infoText.text = text

        binding.oneButton.text = context.getString(R.string.close)

        binding.oneButton.setOnClickListener { clickListener?.invoke() }
    }
}
