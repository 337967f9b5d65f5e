/*
 * Converts between contact data and vCard text. buildVCard writes a vCard 3.0 by hand with escaped
 * values. getContactInfo parses text with the ez-vcard library into a ContactInfo, and
 * getNameAndFirstPhoneAndFirstEmail reduces that to three display fields.
 */
package com.r7.ucall.utils.pick_contact

import com.r7.ucall.models.ContactInfo
import com.r7.ucall.models.PhoneContactModel
import ezvcard.Ezvcard
import ezvcard.VCard

object ContactUtils {
    /**
     * Build minimal vCard string from model.
     */
    fun buildVCard(contact: PhoneContactModel): String {
        val sb = StringBuilder()
        sb.append("BEGIN:VCARD\n")
        sb.append("VERSION:3.0\n")

        // Name
        if (contact.name.isNotBlank()) {
            sb.append("FN:").append(escape(contact.name)).append('\n')
            sb.append("N:").append(escape(contact.name)).append(";;;;").append('\n')
        }

        contact.phones
            .orEmpty()
            .filter { it.isNotBlank() }
            .distinct()
            .forEach { phone ->
                sb.append("TEL;TYPE=CELL:").append(escape(phone)).append('\n')
            }

        contact.emails
            .orEmpty()
            .filter { it.isNotBlank() }
            .distinct()
            .forEach { email ->
                sb.append("EMAIL;TYPE=INTERNET:").append(escape(email)).append('\n')
            }

        sb.append("END:VCARD\n")
        return sb.toString()
    }

    fun getContactInfo(
        vCard: String
    ): ContactInfo? {
        if (vCard.isEmpty()) return null
        // When the text holds several cards, only the first is read; text with no card yields
        // null.
        val card: VCard = Ezvcard.parse(vCard).first() ?: return null
        val name = card.formattedName?.value ?: ""
        // Lists keep parse order, so index 0 is the first TEL line in the card.
        val numbers = card.telephoneNumbers.map { theNumber -> theNumber.text }.toMutableList()
        val emails = card.emails.map { theEmail -> theEmail.value }.toMutableList()
        return ContactInfo(
            name = name,
            numbers = numbers,
            emails = emails
        )
    }

    fun getNameAndFirstPhoneAndFirstEmail(
        vCardString: String,
        noNameString: String
    ): Array<String?> {
        // Empty or unparseable text yields three empty strings; otherwise the phone or email is
        // null when the card has none.
        val contactInfo = getContactInfo(vCardString) ?: return arrayOf("", "", "")
        // Only an empty name falls back to noNameString; a whitespace-only name is kept.
        val name = contactInfo.name.orEmpty().ifEmpty { noNameString }
        val firstPhoneNumber = contactInfo.numbers.firstOrNull()
        val firstEmail = contactInfo.emails.firstOrNull()
        return arrayOf(name, firstPhoneNumber, firstEmail)
    }

    /**
     * Backslashes are escaped first so the ones added for ; and , are not doubled; "Smith, John"
     * becomes "Smith\, John".
     */
    private fun escape(value: String): String =
        value
            .replace("\\", "\\\\")
            .replace(";", "\\;")
            .replace(",", "\\,")
            .replace("\n", "\\n")
}
