/*
 * Reads the device's contacts through a ContentResolver in two passes, phone rows first and then
 * email rows. Rows are merged by contact ID into one PhoneContactModel per contact, and the result
 * is sorted by lowercased name. Only contacts with at least one phone row appear, since the email
 * pass only adds to entries the phone pass created. The calling app needs permission to read
 * contacts for these queries.
 */
package com.r7.ucall.utils.pick_contact

import android.content.ContentResolver
import android.provider.ContactsContract
import com.r7.ucall.models.PhoneContactModel
import java.util.Locale

object PhoneContactsLoader {

    fun loadContacts(contentResolver: ContentResolver): List<PhoneContactModel> {
        // Keyed by contact ID so that the several data rows a contact can have collapse into one
        // model.
        val result = mutableMapOf<Long, PhoneContactModel>() // contactId -> model

        // Numbers
        val phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI
        val phoneProjection = arrayOf(
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
            ContactsContract.CommonDataKinds.Phone.NUMBER
        )

        // A null cursor skips this pass and leaves the result empty; use closes the cursor even if
        // reading throws.
        contentResolver.query(phoneUri, phoneProjection, null, null, null)?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow(
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID
            )
            val nameColumn = cursor.getColumnIndexOrThrow(
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
            )
            val photoColumn = cursor.getColumnIndexOrThrow(
                ContactsContract.CommonDataKinds.Phone.PHOTO_URI
            )
            val numberColumn = cursor.getColumnIndexOrThrow(
                ContactsContract.CommonDataKinds.Phone.NUMBER
            )

            while (cursor.moveToNext()) {
                val id = cursor.getLong(idColumn)
                // A null name or number becomes an empty string, while a null photo URI stays
                // null.
                val name = cursor.getString(nameColumn).orEmpty()
                val photo = cursor.getString(photoColumn)
                val number = cursor.getString(numberColumn).orEmpty()

                val existing = result[id]
                if (existing == null) {
                    // Name and photo come from the first row seen for this contact; later rows
                    // only add numbers.
                    result[id] = PhoneContactModel(
                        name = name,
                        photoUri = photo,
                        phones = if (number.isBlank()) emptyList() else listOf(number),
                        emails = emptyList()
                    )
                } else {
                    // Merge numbers
                    if (number.isNotBlank()) {
                        // Numbers are appended in cursor order and duplicates are kept here;
                        // buildVCard drops them when writing.
                        existing.phones = existing.phones.orEmpty() + number
                    }
                }
            }
        }

        // Emails
        val emailUri = ContactsContract.CommonDataKinds.Email.CONTENT_URI
        val emailProjection = arrayOf(
            ContactsContract.CommonDataKinds.Email.CONTACT_ID,
            ContactsContract.CommonDataKinds.Email.ADDRESS
        )

        contentResolver.query(emailUri, emailProjection, null, null, null)?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow(
                ContactsContract.CommonDataKinds.Email.CONTACT_ID
            )
            val addressColumn = cursor.getColumnIndexOrThrow(
                ContactsContract.CommonDataKinds.Email.ADDRESS
            )

            while (cursor.moveToNext()) {
                val id = cursor.getLong(idColumn)
                val email = cursor.getString(addressColumn).orEmpty()
                // Emails of contacts without any phone row are skipped. For example, a contact
                // with only an email address never appears in the result.
                val existing = result[id] ?: continue
                if (email.isNotBlank()) {
                    existing.emails = existing.emails.orEmpty() + email
                }
            }
        }

        // Sorting uses Locale.ROOT so case does not split the order: "bob" sorts before "Carol".
        // The sort is stable, so equal names keep the order of their first phone row.
        return result.values
            .sortedBy { it.name.lowercase(Locale.ROOT) }
    }
}
