/*
 * Shows a dialog that cannot be dismissed while a document of a given type and name is created in
 * a chat, then switches its text to a success or error message. onViewCreated starts creation
 * through CreatingR7DocumentViewModel and observes the returned LiveData. A non-null value means
 * the document was created and null means failure; both go to setCreated, which hides the progress
 * bar and cancel button and shows close. Cancel asks the view model to stop the request and fires
 * onCancelClick. Close passes viewModel.createdR7Document to onCloseClick. Texts are picked by
 * matching the type string against three known types, with generic texts for any other value.
 */
package com.r7.ucall.ui.chat.r7_documents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.fragment.app.viewModels

import com.r7.ucall.R
import com.r7.ucall.databinding.DialogCreatingR7DocumentBinding
import com.r7.ucall.models.room_models.R7Document
import com.r7.ucall.ui.base.BaseDialogFragment

/**
 * The name, type and chat values are held in constructor fields, not fragment arguments, so they
 * exist only in the instance the caller built.
 */
class CreatingR7DocumentDialog(
    private val documentName: String = "",
    private val documentType: String = "",
    private val chatId: String = "",
    private val chatName: String = ""
) : BaseDialogFragment() {

    companion object {
        val TAG = "[CreatingR7DocumentDialog]"
    }

    private var _binding: DialogCreatingR7DocumentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    private val viewModel: CreatingR7DocumentViewModel by viewModels()

    /**
     * Callers set these after constructing the dialog; if one is left null, its button only
     * dismisses.
     */
    var onCancelClick: (() -> Unit)? = null
    /**
     * May receive null when the view model holds no created document at the moment close is
     * pressed.
     */
    var onCloseClick: ((createdR7Document: R7Document?) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogCreatingR7DocumentBinding.inflate(inflater)
        // Back press and outside taps cannot dismiss the dialog. It closes through the two buttons,
        // which run the cancel request and the callbacks, or by itself once recreated.
        isCancelable = false

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A recreated dialog has no callback to deliver the document to, so it closes itself.
        if (savedInstanceState != null) {
            dismiss()
            return
        }

        binding.tvTitle.text = getDialogTitle(documentType)
        binding.tvDescription.text = getDescriptionText(documentType, documentName)

        binding.btnCancel.setOnClickListener {
            viewModel.cancelCreatingRequest()
            onCancelClick?.invoke()
            dismiss()
        }
        binding.btnClose.setOnClickListener {
            onCloseClick?.invoke(viewModel.createdR7Document)
            dismiss()
        }
        // The request starts as soon as the view is ready. The observer is bound to
        // viewLifecycleOwner, so it stops before onDestroyView clears the binding that setCreated
        // writes to.
        val creatingLiveData = viewModel.createR7Document(chatId, documentName, documentType)
        creatingLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                setCreated(true)
            } else {
                setCreated(false)
            }
        }
    }

    /**
     * Both outcomes end in the same final layout: progress and cancel are hidden and only close
     * remains, so cancel cannot be pressed after the request has finished.
     */
    private fun setCreated(documentIsCreated: Boolean) {
        if (documentIsCreated) {
            binding.tvTitle.text = getDialogCreatedTitle(documentType)
            binding.tvDescription.text =
                getDdescriptionCreatedText(documentType, documentName, chatName)
        } else {
            binding.tvTitle.text = getString(R.string.error)
            binding.tvDescription.text = getString(R.string.unknown_error_desc)
        }

        binding.pbLoading.isVisible = false
        binding.btnCancel.isVisible = false
        binding.btnClose.isVisible = true
    }

    /**
     * For example, "DRAW_DOCUMENT" selects the scheme description with documentName as its format
     * argument, while an unrecognised type such as "TEXT" falls through to the generic document
     * text.
     */
    private fun getDescriptionText(documentType: String, documentName: String): String {
        val description = when (documentType) {
            "SPREADSHEET_DOCUMENT" -> getString(
                R.string.dialog_creating_r7_spreadsheet_desc,
                documentName
            )
            "DRAW_DOCUMENT" -> getString(
                R.string.dialog_creating_r7_scheme_desc,
                documentName
            )
            "PRESENTATION_DOCUMENT" -> getString(
                R.string.dialog_creating_r7_presentation_desc,
                documentName
            )

            else -> getString(R.string.dialog_creating_r7_document_desc, documentName)
        }
        return description
    }

    private fun getDialogTitle(documentType: String): String {
        val title = when (documentType) {
            "SPREADSHEET_DOCUMENT" -> getString(R.string.creating_r7_spreadsheet_title)
            "DRAW_DOCUMENT" -> getString(R.string.creating_r7_scheme_title)
            "PRESENTATION_DOCUMENT" -> getString(R.string.creating_r7_presentation_title)

            else -> getString(R.string.creating_r7_document_title)
        }
        return title
    }

    /**
     * Used only after a successful creation, with the same type mapping as getDialogTitle.
     */
    private fun getDialogCreatedTitle(documentType: String): String {
        val title = when (documentType) {
            "SPREADSHEET_DOCUMENT" -> getString(R.string.r7_spreadsheet_was_created_title)
            "DRAW_DOCUMENT" -> getString(R.string.r7_scheme_was_created_title)
            "PRESENTATION_DOCUMENT" -> getString(R.string.r7_presentation_was_created_title)

            else -> getString(R.string.r7_document_was_created_title)
        }
        return title
    }

    /**
     * Same type mapping as getDialogCreatedTitle; documentName and chatName are passed to each
     * format string in that order.
     */
    private fun getDdescriptionCreatedText(
        documentType: String,
        documentName: String,
        chatName: String
    ): String {
        val description = when (documentType) {
            "SPREADSHEET_DOCUMENT" -> getString(
                R.string.r7_spreadsheet_was_created_desc,
                documentName,
                chatName
            )
            "DRAW_DOCUMENT" -> getString(
                R.string.r7_scheme_was_created_desc,
                documentName,
                chatName
            )
            "PRESENTATION_DOCUMENT" -> getString(
                R.string.r7_presentation_was_created_desc,
                documentName,
                chatName
            )

            else -> getString(R.string.r7_document_was_created_desc, documentName, chatName)
        }
        return description
    }
}
