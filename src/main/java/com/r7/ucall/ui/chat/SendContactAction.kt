/*
 * Builds a vCard from the picked phone contact with ContactUtils and sends it through the chat
 * view model.
 */
package com.r7.ucall.ui.chat

import com.r7.ucall.models.PhoneContactModel
import com.r7.ucall.utils.pick_contact.ContactUtils

internal class SendContactAction(
    private val context: ChatActivity,
    private val contact: PhoneContactModel
) {

    fun run() {
        val result = ContactUtils.buildVCard(contact)
        context.viewModel.sendContact(result)
    }
}
