/*
 * Lets the user name a new document of a given type and hands that name back to the caller. The
 * type string arrives as the DOCUMENT_TYPE extra built by newIntent. The type picks the title,
 * hint, error text and default name template through four matching when lookups. On Create, the
 * typed or generated name is checked through the view model. A name not yet taken finishes the
 * activity with RESULT_OK and both extras; a taken name shows an error on the input field.
 */
package com.r7.ucall.ui.chat.r7_documents

import android.content.Context
import android.content.Intent
import android.icu.text.SimpleDateFormat
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.viewModels
import com.r7.ucall.R
import com.r7.ucall.databinding.ActivityCreateR7DocumentBinding
import com.r7.ucall.ui.base.BaseActivity
import com.r7.ucall.utils.extensions.showError
import java.util.Date
import java.util.Locale

class CreateR7DocumentActivity : BaseActivity() {

    companion object {
        /**
         * The success result set in onCreate reaches a caller only if this intent is started for a
         * result; the same DOCUMENT_TYPE key is read in onCreate and sent back in that result.
         */
        fun newIntent(context: Context, documentType: String): Intent {
            return Intent(context, CreateR7DocumentActivity::class.java).apply {
                putExtra("DOCUMENT_TYPE", documentType)
            }
        }
    }

    private lateinit var binding: ActivityCreateR7DocumentBinding

    private val viewModel: CreateR7DocumentViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCreateR7DocumentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The view model is initialised before any listener is wired, so the Create handler below
        // can call into it.
        viewModel.init(kodein)


        // Every label and listener is set only inside this block, so if the DOCUMENT_TYPE extra is
        // missing the layout shows with no title, no hint and no working buttons, including back.
        intent.extras?.let {
            it.getString("DOCUMENT_TYPE")?.let { documentType ->
                with(binding) {
                    ibBack.setOnClickListener {
                        onBackPressedDispatcher.onBackPressed()
                    }
                    // Fills the field with a name stamped at the moment of the tap and clears any
                    // duplicate-name error left by an earlier Create.
                    btnFillInByDefault.setOnClickListener {
                        etDocumentName.setText(getGeneratedDocumentName(documentType))
                        tilDocumentName.isErrorEnabled = false
                        tilDocumentName.hint = getDocumentHint(documentType)
                    }
                    name.text = getToolbarTitle(documentType)
                    // The description shows a sample name generated now, so its timestamp can
                    // differ from the one used later when Create falls back to a generated name.
                    tvDescription.text = getString(R.string.r7_document_name_desc, getGeneratedDocumentName(documentType))
                    tilDocumentName.hint = getDocumentHint(documentType)
                    btnCreate.setOnClickListener {
                        var documentName = etDocumentName.text.toString()
                        // A blank or whitespace-only entry is replaced by a generated name, so a
                        // document can be created without typing.
                        if (documentName.isBlank()) {
                            documentName = getGeneratedDocumentName(documentType)
                        }
                        // A null emission is skipped and the observer keeps waiting; true means a
                        // document of this type with this name already exists.
                        viewModel.checkDocumentByName(documentName, documentType).observe(this@CreateR7DocumentActivity) { isContain ->
                            isContain ?: return@observe

                            if (!isContain) {
                                // The result carries the type back together with the chosen name,
                                // so the caller gets both.
                                val intent = Intent().apply {
                                    putExtra("DOCUMENT_TYPE", documentType)
                                    putExtra("DOCUMENT_NAME", documentName)
                                }
                                setResult(RESULT_OK, intent)
                                finish()
                            } else {
                                tilDocumentName.showError(getDocumentNameError(documentType), true)
                            }
                        }
                    }
                    etDocumentName.addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                        }
                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                        }
                        // Any edit clears the duplicate-name error shown by the Create check and
                        // restores the type-specific hint.
                        override fun afterTextChanged(s: Editable?) {
                            tilDocumentName.isErrorEnabled = false
                            tilDocumentName.hint = getDocumentHint(documentType)
                        }
                    })
                }
            }
        }
    }

    /**
     * PRESENTATION_DOCUMENT, DRAW_DOCUMENT and SPREADSHEET_DOCUMENT each map to their own string;
     * any other type, including TEXT_DOCUMENT, gets the generic document text.
     */
    private fun getDocumentNameError(documentType: String): String {
        return when (documentType) {
            "PRESENTATION_DOCUMENT" -> getString(R.string.error_r7_presentation_already_exists)
            "DRAW_DOCUMENT" -> getString(R.string.error_r7_scheme_already_exists)
            "SPREADSHEET_DOCUMENT" -> getString(R.string.error_r7_spreadsheet_already_exists)
            else -> getString(R.string.error_r7_document_already_exists)
        }
    }

    private fun getGeneratedDocumentName(documentType: String): String {
        // The pattern has exactly one space, between dd.MM.yyyy and HH:mm:ss, so first() yields
        // the date part and last() the time part, such as 14:07:09.
        val dateFormat = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault())
        val currentDateTime = dateFormat.format(Date())

        // Date and time parts are passed separately into the name template
        val datetimePattern = currentDateTime.split(" ")
        val date = datetimePattern.first()
        val time = datetimePattern.last()

        return when (documentType) {
            "PRESENTATION_DOCUMENT" -> getString(R.string.r7_presentation_name_template, date, time)
            "DRAW_DOCUMENT" -> getString(R.string.r7_scheme_name_template, date, time)
            "SPREADSHEET_DOCUMENT" -> getString(R.string.r7_spreadsheet_name_template, date, time)
            else -> getString(R.string.r7_document_name_template, date, time)
        }
    }

    /**
     * Also called after each edit and after a default fill, so the hint stays type-specific once
     * an error has been cleared.
     */
    private fun getDocumentHint(documentType: String): String {
        return when (documentType) {
            "PRESENTATION_DOCUMENT" -> getString(R.string.hint_presentation_name)
            "DRAW_DOCUMENT" -> getString(R.string.hint_scheme_name)
            "SPREADSHEET_DOCUMENT" -> getString(R.string.hint_spreadsheet_name)
            else -> getString(R.string.hint_document_name)
        }
    }

    /**
     * Set once in onCreate as the screen heading.
     */
    private fun getToolbarTitle(documentType: String): String {
        return when (documentType) {
            "PRESENTATION_DOCUMENT" -> getString(R.string.creating_r7_presentation_title)
            "DRAW_DOCUMENT" -> getString(R.string.creating_r7_scheme_title)
            "SPREADSHEET_DOCUMENT" -> getString(R.string.creating_r7_spreadsheet_title)
            else -> getString(R.string.creating_r7_document_title)
        }
    }
}
