/*
 * Contact with an optional name and lists of phone numbers and e-mails.
 */
package com.r7.ucall.models

data class ContactInfo(
        val name: String? = "Нет имени",
        val numbers: MutableList<String> = mutableListOf(),
        val emails: MutableList<String> = mutableListOf()
) {
        /**
         * Strips dashes from the first number, e.g. "123-45" becomes "12345"; returns an empty
         * string when there are no numbers.
         */
        fun getNumber() = numbers.firstOrNull()?.replace("-", "") ?: ""
}
