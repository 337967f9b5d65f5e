/*
 * Runs a dialog that uploads a local file to a chat as an R7 document, or converts a message into
 * one, and shows loading, name-conflict, success and error panels. When the view is created, the
 * code derives a type string from the name's extension and fills the title, description, field and
 * hint by that type. It then asks the view model to check the name, and the view model's state
 * LiveData decides which panel is shown. The upload button repeats the same check with the edited
 * or a generated name. The cancel buttons call cancelRequests, and the close button hands
 * viewModel.uploadedR7Document to onCloseClick.
 */
package com.r7.ucall.ui.chat.r7_documents

import android.icu.text.SimpleDateFormat
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.r7.ucall.R
import com.r7.ucall.databinding.DialogUploadingR7DocumentBinding
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.models.room_models.R7Document
import com.r7.ucall.ui.base.BaseDialogFragment
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.r7DocumentTypeByExtension
import java.io.File
import java.util.Date
import java.util.Locale
import org.kodein.di.Kodein
import org.kodein.di.android.x.closestKodein

/**
 * All inputs come through the constructor, with empty, false or null defaults. shouldConvert
 * switches titles and descriptions to the conversion texts, and it is passed along with
 * messageToConvert to every name check.
 */
class UploadingR7DocumentDialog(
    private val filePath: String = "",
    private val documentName: String = "",
    private val chatName: String = "",
    private val chatId: String = "",
    private val shouldConvert: Boolean = false,
    private val messageToConvert: Message? = null,
): BaseDialogFragment() {
    companion object {
        const val TAG = "[UploadingR7DocumentDialog]"
    }

    /**
     * The closest Kodein container is handed to viewModel.init before any other view model call is
     * made.
     */
    private val kodein: Kodein by closestKodein()
    private val viewModel: UploadingR7DocumentViewModel by viewModels()

    private var _binding: DialogUploadingR7DocumentBinding? = null
    /**
     * The binding is only valid between onCreateView and onDestroyView; reading it outside that
     * span throws a NullPointerException.
     */
    private val binding: DialogUploadingR7DocumentBinding
        get() = _binding!!

    var onCancelClick: (() -> Unit)? = null
    /**
     * Receives whatever viewModel.uploadedR7Document holds when the close button is pressed. The
     * type allows null, so callers must handle a missing document.
     */
    var onCloseClick: ((R7Document?) -> Unit)? = null

    /**
     * Set once in onViewCreated. Every text helper below matches it against three fixed strings,
     * and any other value falls to the generic document texts.
     */
    private var documentType = ""
    private var extension = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DialogUploadingR7DocumentBinding.inflate(inflater)
        // Back press and outside touches cannot close the dialog, so it can only be closed through
        // its buttons, or by itself once recreated.
        isCancelable = false
        return binding.root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A recreated dialog has no callback to deliver the document to, so it closes itself.
        if (savedInstanceState != null) {
            dismiss()
            return
        }

        viewModel.init(kodein)

        // substringAfterLast takes the text after the last dot, so "plan.v2.xlsx" gives "xlsx". A
        // name with no dot is returned whole, so "notes" gives "notes".
        extension = documentName.substringAfterLast(".")

        documentType = r7DocumentTypeByExtension(extension)

        binding.btnUpload.setText(
            if (shouldConvert) R.string.btn_convert_to_r7_document
            else R.string.upload
        )

        binding.tvTitle.setText(
            getDialogTitle(documentType)
        )

        binding.tvDescription.setText(
            getString(R.string.uploading_r7_document_desc, documentName)
        )

        // The field is prefilled with the full original name, extension included.
        binding.etDocumentName.setText(documentName)

        binding.tilDocumentName.setHint(
            getDocumentHint(documentType)
        )

        // Listeners are attached after the prefill above, so that setText does not fire the text
        // watcher.
        setListeners()

        observeState()

        // The first check uses the constructor's documentName, not the field's text. The state it
        // posts picks the first panel to show.
        viewModel.checkDocumentByName(
            File(filePath),
            chatId,
            documentName,
            shouldConvert,
            messageToConvert
        )
    }

    /**
     * A type the when does not match falls back to the generic document title.
     */
    private fun getDialogTitle(documentType: String): String {
        return when (documentType) {
            "PRESENTATION_DOCUMENT" -> getString(R.string.uploading_r7_presentation_title)
            "SPREADSHEET_DOCUMENT" -> getString(R.string.uploading_r7_spreadsheet_title)
            "DRAW_DOCUMENT" -> getString(R.string.uploading_r7_scheme_title)

            else -> getString(R.string.uploading_r7_document_title)
        }
    }

    private fun observeState() {
        // The observer is tied to viewLifecycleOwner, so it stops before onDestroyView clears the
        // binding. Null states are skipped, and states outside these four change nothing.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            state?.let {
                LogCS.d(TAG, "state=$state")

                when (it) {
                    // Each of the four branches hides the other three panels and shows its own, so
                    // after any of them exactly one panel is visible.
                    UploadingR7DocumentState.ERROR -> {
                        binding.tvTitle.setText(getString(R.string.error))

                        binding.clLoading.visibility = View.GONE
                        binding.clChangeDocumentName.visibility = View.GONE
                        binding.clDocumentWasUploaded.visibility = View.GONE
                        binding.clError.visibility = View.VISIBLE
                    }

                    UploadingR7DocumentState.LOADING -> {
                        binding.clError.visibility = View.GONE
                        binding.clChangeDocumentName.visibility = View.GONE
                        binding.clDocumentWasUploaded.visibility = View.GONE
                        binding.clLoading.visibility = View.VISIBLE

                        // In conversion mode, the description passes "TEXT_DOCUMENT". That string
                        // is not one of the matched cases, so it gets the generic document
                        // description whatever the source type is.
                        binding.tvTitle.setText(
                            if (shouldConvert) {
                                getString(R.string.converting_to_r7_document_title)
                            } else {
                                getDialogTitle(documentType)
                            }
                        )

                        binding.tvDescription.text =
                            if (shouldConvert) {
                                getUploadingDescription(
                                    "TEXT_DOCUMENT",
                                    viewModel.documentName
                                )
                            } else {
                                getUploadingDescription(
                                    documentType,
                                    viewModel.documentName
                                )
                            }
                    }

                    UploadingR7DocumentState.LOADED -> {
                        binding.clLoading.visibility = View.GONE
                        binding.clChangeDocumentName.visibility = View.GONE
                        binding.clError.visibility = View.GONE
                        binding.clDocumentWasUploaded.visibility = View.VISIBLE

                        // The title and description choose converted or uploaded wording by
                        // shouldConvert, and the variant by documentType.
                        binding.tvTitle.setText(
                            getDocumentUploadedTitle(documentType)
                        )

                        binding.tvDocumentWasUploadedDesc.text =
                            getDescriptionUploadedText(
                                documentType,
                                viewModel.documentName,
                                chatName
                            )
                    }

                    UploadingR7DocumentState.CHANGING_DOCUMENT_NAME -> {
                        // The field is focused and put into error mode so the user can type a new
                        // name directly.
                        binding.tilDocumentName.apply {
                            isErrorEnabled = true
                            requestFocus()
                        }

                        binding.tvError.text = getDocumentNameError(documentType)

                        binding.tilDocumentName.hint = getDocumentHint(documentType)

                        binding.tvError.visibility = View.VISIBLE

                        binding.clLoading.visibility = View.GONE
                        binding.clError.visibility = View.GONE
                        binding.clDocumentWasUploaded.visibility = View.GONE
                        binding.clChangeDocumentName.visibility = View.VISIBLE

                        binding.tvTitle.setText(
                            if (shouldConvert) {
                                getString(R.string.converting_to_r7_document_name_exists_title)
                            } else {
                                getDialogTitle(documentType)
                            }
                        )

                        // This suggestion is generated from the current time. The name later
                        // inserted by the fill-in button is generated again, so its seconds can
                        // differ from the one shown here.
                        binding.tvNameDescription.text =
                            getString(
                                R.string.r7_document_name_desc,
                                getGeneratedDocumentName(documentType)
                            )
                    }

                    else -> {}
                }
            }
        }
    }

    private fun setListeners() {
        binding.btnCancel.setOnClickListener {
            // cancelRequests stops the view model's work before the dialog closes.
            // btnCancelUploading below does the same.
            viewModel.cancelRequests()
            dismiss()
        }

        binding.btnClose.setOnClickListener {
            // The document is delivered before dismiss. The error close button below dismisses
            // without calling any callback.
            onCloseClick?.invoke(
                viewModel.uploadedR7Document
            )

            dismiss()
        }

        binding.btnFillInByDefault.setOnClickListener {
            // This setText also fires afterTextChanged, which clears the error state and hint in
            // the same way.
            binding.etDocumentName.setText(
                getGeneratedDocumentName(
                    documentType
                )
            )

            binding.tilDocumentName.isErrorEnabled = false

            binding.tvError.visibility = View.GONE

            binding.tilDocumentName.hint = getDocumentHint(documentType)
        }

        binding.btnUpload.setOnClickListener {
            // A blank field, whether empty or only spaces, is replaced by a generated name. Any
            // other text is sent as typed, without trimming, so " Q3 " keeps its spaces.
            val documentName = binding.etDocumentName.text.toString().let {
                if (it.isBlank())
                    getGeneratedDocumentName(documentType)
                else it
            }

            // The check reuses the same file, chat and conversion arguments as the first check.
            // Only the name changes.
            viewModel.checkDocumentByName(
                File(filePath),
                chatId,
                documentName,
                shouldConvert,
                messageToConvert
            )
        }

        binding.btnCancelUploading.setOnClickListener {
            viewModel.cancelRequests()
            dismiss()
        }

        binding.btnErrorClose.setOnClickListener {
            dismiss()
        }

        binding.etDocumentName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Any edit, whether typed or set in code after the listeners are attached, removes the
            // "already exists" error and restores the type's hint.
            override fun afterTextChanged(s: Editable?) {
                binding.tilDocumentName.isErrorEnabled = false

                binding.tvError.visibility = View.GONE

                binding.tilDocumentName.hint = getDocumentHint(documentType)
            }

        })
    }

    /**
     * Same type switch as the title; each variant formats the given name into its string.
     */
    private fun getUploadingDescription(documentType: String, documentName: String): String {
        return when (documentType) {
            "PRESENTATION_DOCUMENT" -> getString(
                R.string.uploading_r7_presentation_desc,
                documentName
            )

            "SPREADSHEET_DOCUMENT" -> getString(
                R.string.uploading_r7_spreadsheet_desc,
                documentName
            )

            "DRAW_DOCUMENT" -> getString(R.string.uploading_r7_scheme_desc, documentName)

            else -> getString(R.string.uploading_r7_document_desc, documentName)
        }
    }

    private fun getDocumentHint(documentType: String): String {
        return when (documentType) {
            "PRESENTATION_DOCUMENT" -> getString(R.string.hint_presentation_name)
            "SPREADSHEET_DOCUMENT" -> getString(R.string.hint_spreadsheet_name)
            "DRAW_DOCUMENT" -> getString(R.string.hint_scheme_name)

            else -> getString(R.string.hint_document_name)
        }
    }

    private fun getDocumentNameError(documentType: String): String {
        return when (documentType) {
            "PRESENTATION_DOCUMENT" -> getString(R.string.error_r7_presentation_already_exists)
            "SPREADSHEET_DOCUMENT" -> getString(R.string.error_r7_spreadsheet_already_exists)
            "DRAW_DOCUMENT" -> getString(R.string.error_r7_scheme_already_exists)

            else -> getString(R.string.error_r7_document_already_exists)
        }
    }

    private fun getGeneratedDocumentName(documentType: String): String {
        // The pattern yields a day.month.year date and a 24-hour time separated by one space,
        // using the device's default locale.
        val sdf = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault())
        val formattedDate: String = sdf.format(Date())

        // Splitting on that single space gives exactly two parts: first is the date and last is
        // the time. Both are passed into the type's name template.
        val formattedDates = formattedDate.split(" ")
        val date = formattedDates.first()
        val time = formattedDates.last()

        return when (documentType) {
            "PRESENTATION_DOCUMENT" -> getString(
                R.string.r7_presentation_name_template,
                date,
                time
            )

            "SPREADSHEET_DOCUMENT" -> getString(
                R.string.r7_spreadsheet_name_template,
                date,
                time
            )

            "DRAW_DOCUMENT" -> getString(
                R.string.r7_scheme_name_template,
                date,
                time
            )

            else -> getString(R.string.r7_document_name_template, date, time)
        }
    }

    private fun getDocumentUploadedTitle(documentType: String): String {
        // Two switches pick the title: shouldConvert chooses converted versus uploaded, then
        // documentType chooses presentation, spreadsheet, scheme or generic.
        if (shouldConvert) {
            return when(documentType) {
                "PRESENTATION_DOCUMENT" -> {
                    getString(R.string.r7_presentation_was_converted_title)
                }

                "SPREADSHEET_DOCUMENT" -> {
                    getString(R.string.r7_spreadsheet_was_converted_title)
                }

                "DRAW_DOCUMENT" -> {
                    getString(R.string.r7_scheme_was_converted_title)
                }

                else -> getString(R.string.r7_document_was_converted_title)
            }
        } else {
            return when(documentType) {
                "PRESENTATION_DOCUMENT" -> {
                    getString(R.string.r7_presentation_was_uploaded_title)
                }

                "SPREADSHEET_DOCUMENT" -> {
                    getString(R.string.r7_spreadsheet_was_uploaded_title)
                }

                "DRAW_DOCUMENT" -> {
                    getString(R.string.r7_scheme_was_uploaded_title)
                }

                else -> getString(R.string.r7_document_was_uploaded_title)
            }
        }
    }

    private fun getDescriptionUploadedText(
        documentType: String, documentName: String, chatName: String
    ): String {
        // Built like the uploaded title, but each string is also formatted with the document name
        // and the chat name the dialog was opened with.
        if (shouldConvert) {
            return when(documentType) {
                "PRESENTATION_DOCUMENT" -> {
                    getString(R.string.r7_presentation_was_converted_desc, documentName, chatName)
                }

                "SPREADSHEET_DOCUMENT" -> {
                    getString(R.string.r7_spreadsheet_was_converted_desc, documentName, chatName)
                }

                "DRAW_DOCUMENT" -> {
                    getString(R.string.r7_scheme_was_converted_desc, documentName, chatName)
                }

                else -> {
                    getString(R.string.r7_document_was_converted_desc, documentName, chatName)
                }
            }
        } else {
            return when(documentType) {
                "PRESENTATION_DOCUMENT" -> {
                    getString(R.string.r7_presentation_was_uploaded_desc, documentName, chatName)
                }

                "SPREADSHEET_DOCUMENT" -> {
                    getString(R.string.r7_spreadsheet_was_uploaded_desc, documentName, chatName)
                }

                "DRAW_DOCUMENT" -> {
                    getString(R.string.r7_scheme_was_uploaded_desc, documentName, chatName)
                }

                else -> {
                    getString(R.string.r7_document_was_uploaded_desc, documentName, chatName)
                }
            }
        }
    }
}
