/*
 * Opens a message's attached document in an external viewer, or shows a "no rights" dialog
 * instead. It first looks for a link with accessType 0 and stops at the dialog when there is none.
 * It then builds a redirect URL on the configured server and starts a view intent that carries the
 * stored bearer token.
 */
package com.r7.ucall.use_case

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Browser

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.r7.ucall.R
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.login.LoginSettings

class OpenR7DocumentUseCase {

    fun execute(context: Context, message: Message, isReadOnly: Boolean) {
        // Only a link with accessType 0 counts. With none, the dialog branch returns before any
        // URL is built, so no intent is started.
        val itemActiveFirst = message.r7Document.links.find { it.accessType == 0 }
            ?: run {
                MaterialAlertDialogBuilder(context)
                    .setTitle(R.string.r7_open_document_no_rights_title)
                    .setMessage(R.string.r7_open_document_no_rights_desc)
                    .setPositiveButton(R.string.close, null)
                    .show()
                return
            }

        // The document id is used only when editing is asked for and the user is not external. For
        // example, isReadOnly=false from an external user still goes through the link's uid.
        val url = if (isReadOnly.not() && UserSingleton.getInstance().isExternalUser().not()) {
            "${LoginSettings.GetServerUrl()}api/document/view/redirect?id=${message.r7Document.id}"
        } else {
            "${LoginSettings.GetServerUrl()}api/document/view/redirect?uid=${itemActiveFirst.id}"
        }

        val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        val headers = Bundle()
        // The header is sent only by a browser that honors Browser.EXTRA_HEADERS; the URL itself
        // carries no token.
        headers.putString("Authorization", LoginSettings.getBearerToken())
        i.putExtra(Browser.EXTRA_HEADERS, headers)
        context.startActivity(i)
    }
}
