/*
 * Starts CreateR7DocumentActivity with a document type string and, on success, builds a
 * CreateR7DocumentOutput from the type and name the activity hands back.
 */
package com.r7.ucall.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.r7.ucall.models.contract_models.CreateR7DocumentOutput
import com.r7.ucall.ui.chat.r7_documents.CreateR7DocumentActivity

class CreateR7DocumentContract : ActivityResultContract<String, CreateR7DocumentOutput?>() {

    override fun createIntent(context: Context, input: String): Intent {
        return Intent(context, CreateR7DocumentActivity::class.java).apply {
            putExtra("DOCUMENT_TYPE", input)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): CreateR7DocumentOutput? {
        return if (resultCode == Activity.RESULT_OK) {
            val documentType = intent
                ?.getStringExtra("DOCUMENT_TYPE")

            val documentName = intent
                ?.getStringExtra("DOCUMENT_NAME")

            // Both extras are required. For example, a returned type with no name gives null. A
            // missing result intent also gives null, because both reads then yield null through
            // the safe calls.
            if (documentType != null && documentName != null) {
                CreateR7DocumentOutput(
                    documentName,
                    documentType
                )
            } else {
                null
            }
        } else {
            null
        }
    }
}
