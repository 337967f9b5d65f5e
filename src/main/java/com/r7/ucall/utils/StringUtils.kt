/*
 * Builds HTML snippets for search results by wrapping each case-insensitive occurrence of a query
 * in a font color tag, and holds small text, resource and link helpers. The single-argument
 * highlighter reads the shared QueryData.query. The user-model and calls-history helpers first
 * check each field for a match, then pass it to that highlighter and put a localized label before
 * the result. Newlines become <br/>, so the output is meant for HTML rendering. The user-model
 * helper joins every matching field, while the calls-history helper stops at the first match.
 */
package com.r7.ucall.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.util.Patterns
import android.widget.TextView
import com.r7.ucall.R
import com.r7.ucall.models.QueryData
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.room_models.CallsHistoryUserElement
import java.util.Locale
import java.util.regex.Matcher

/**
 * Highlights every occurrence of QueryData.query in s, matching without regard to case but keeping
 * the text's own casing inside the tag. If nothing matches, the original s is returned with raw
 * newlines rather than <br/>.
 */
fun findQueryInString(s: String): String {
    var stringBuilder = s.replace("\n", "<br/>")
    if (stringBuilder.lowercase(Locale.ROOT)
            .contains(QueryData.query.lowercase(Locale.ROOT))
    ) {
        var index =
            stringBuilder.lowercase(Locale.ROOT).indexOf(QueryData.query.lowercase(Locale.ROOT), 0)
        while (index >= 0) {
            // An empty query is found at index 0 and yields an empty word, which ends the loop at
            // once; the result is then the <br/> version of s.
            val word: String = stringBuilder.substring(index, QueryData.query.length + index)

            if (word.isEmpty()) {
                break
            }

            val newWord = "<font color='#4ec4f9'>$word</font>"
            stringBuilder = stringBuilder.replaceRange(
                index,
                QueryData.query.length + index,
                newWord
            ).toString()
            // The next search starts after the whole inserted tag, so the tag text is not searched
            // again. For s = "Ab ab" and query "ab", the first tag is 31 characters long, so the
            // search resumes at 31 and finds the second "ab" at 32.
            index = stringBuilder.lowercase(Locale.ROOT).indexOf(
                QueryData.query.lowercase(Locale.ROOT),
                index + newWord.length
            )
        }
        return stringBuilder
    }
    return s
}

/**
 * Highlights the same way as the other overload, but takes the query explicitly and places the
 * caller's color string in the color attribute exactly as given.
 */
fun findQueryInString(query: String, s: String, colorHex: String): String {
    var stringBuilder = s.replace("\n", "<br/>")
    if (stringBuilder.lowercase(Locale.ROOT)
            .contains(query.lowercase(Locale.ROOT))
    ) {
        var index = stringBuilder.lowercase(Locale.ROOT).indexOf(query.lowercase(Locale.ROOT), 0)
        while (index >= 0) {
            val word: String = stringBuilder.substring(index, query.length + index)

            if (word.isEmpty()) {
                break
            }

            val newWord = "<font color='$colorHex'>$word</font>"
            stringBuilder = stringBuilder.replaceRange(
                index,
                query.length + index,
                newWord
            ).toString()
            index = stringBuilder.lowercase(Locale.ROOT).indexOf(
                query.lowercase(Locale.ROOT),
                index + newWord.length
            )
        }
        return stringBuilder
    }
    return s
}

/**
 * Collects every user field that contains the query, in the order login, about, company, then
 * attributes. Each appears as "Label: highlighted value", and they are joined with <br/>. Returns
 * an empty string when nothing matches.
 */
fun findQueryInUserModel(data: UserModel, context: Context): String {
    var finalString = ""
    val userid = data.userid
    if (userid != null) {
        if (userid.lowercase(Locale.ROOT).contains(QueryData.query.lowercase(Locale.ROOT))) {
            finalString = concatenateStrings(
                finalString,
                "${context.getString(R.string.login)}: ${findQueryInString(userid)}"
            )
        }
    }

    val description = data.description
    if (description != null) {
        if (description.lowercase(Locale.ROOT).contains(QueryData.query.lowercase(Locale.ROOT))) {
            finalString = concatenateStrings(
                finalString,
                "${context.getString(R.string.about_title)}: ${findQueryInString(description)}"
            )
        }
    }

    val companyName = data.companyName
    if (companyName != null) {
        if (companyName.lowercase(Locale.ROOT).contains(QueryData.query.lowercase(Locale.ROOT))) {
            finalString = concatenateStrings(
                finalString,
                "${context.getString(R.string.company)}: ${findQueryInString(companyName)}"
            )
        }
    }

    data.attributes?.let { attributes ->
        for (attribute in attributes) {
            // A null attribute value is treated as empty, so it matches only an empty query.
            val attributeValue = attribute.value ?: ""
            if (attributeValue.lowercase(Locale.ROOT)
                    .contains(QueryData.query.lowercase(Locale.ROOT))
            ) {
                // The label is the capitalized attribute code unless the saved language is "ru",
                // in which case the attribute's name is used; a missing code or name leaves an
                // empty label before the colon.
                finalString = concatenateStrings(
                    finalString,
                    "${
                        if (Preferences(context).language != "ru") {
                            attribute.code?.capitalize() ?: ""
                        } else {
                            attribute.name ?: ""
                        }
                    }: ${findQueryInString(attributeValue)}"
                )
            }
        }
    }
    return finalString
}

/**
 * Adds a <br/> separator only when something is already there, so "" plus "A" gives "A", and then
 * "A" plus "B" gives "A<br/>B".
 */
private fun concatenateStrings(
    finalString: String,
    addString: String
): String {
    var string = finalString
    if (string.isNotEmpty()) {
        string += "<br/>"
    }
    string += addString
    return string
}

/**
 * Returns only the first matching field, checked in the order login, short number of the first SIP
 * entry, position, about, then phone and mobile attributes in list order. SIP entries after the
 * first are not checked. Any exception is printed and, like no match, yields an empty string.
 */
fun findQueryInCallsHistoryUserElement(data: CallsHistoryUserElement, context: Context): String {
    try {
        val userid = data.userid
        if (userid != null) {
            if (userid.lowercase(Locale.ROOT).contains(QueryData.query.lowercase(Locale.ROOT))) {
                return "${context.getString(R.string.login)}: ${findQueryInString(userid)}"
            }
        }

        val sip = data.sip
        if (sip != null && sip.size > 0) {
            if (sip[0] != null) {
                val shortPhone = sip[0]?.shortPhone
                if (shortPhone != null) {
                    if (shortPhone.lowercase(Locale.ROOT)
                            .contains(QueryData.query.lowercase(Locale.ROOT))
                    ) {
                        return "${context.getString(R.string.internal_abbreviation)}: ${
                            findQueryInString(
                                sip[0]?.shortPhone ?: ""
                            )
                        }"
                    }
                }
            }
        }

        val position = data.position
        if (position != null) {
            if (position.lowercase(Locale.ROOT).contains(QueryData.query.lowercase(Locale.ROOT))) {
                return "${context.getString(R.string.position_title)}: ${
                    findQueryInString(
                        position
                    )
                }"
            }
        }

        val description = data.description
        if (description != null) {
            if (description.lowercase(Locale.ROOT)
                    .contains(QueryData.query.lowercase(Locale.ROOT))
            ) {
                return "${context.getString(R.string.about_title)}: ${
                    findQueryInString(
                        description
                    )
                }"
            }
        }

        data.attributes?.let { attributes ->
            for (attribute in attributes) {
                if (attribute.code == "phone") {
                    // A null value on a phone or mobile attribute is treated as empty, so it
                    // matches only an empty query.
                    if ((attribute.value ?: "").lowercase(Locale.ROOT)
                            .contains(QueryData.query.lowercase(Locale.ROOT))
                    ) {
                        return "${context.getString(R.string.phone)}: ${
                            findQueryInString(
                                attribute.value ?: ""
                            )
                        }"
                    }
                }
                if (attribute.code == "mobile") {
                    if ((attribute.value ?: "").lowercase(Locale.ROOT)
                            .contains(QueryData.query.lowercase(Locale.ROOT))
                    ) {
                        return "${context.getString(R.string.mobile)}: ${
                            findQueryInString(
                                attribute.value ?: ""
                            )
                        }"
                    }
                }
            }
        }


    } catch (e: Exception) {
        e.printStackTrace()
    }

    return ""
}

/**
 * The number both picks the plural form and fills the format argument, so a plural resource such
 * as "%d calls" with 5 gives "5 calls".
 */
fun getStringWithNumber(context: Context, stringID: Int, number: Int): String {
    return context.resources.getQuantityString(stringID, number, number)
}
fun getStringWithNumber(resources: Resources, stringID: Int, number: Int): String {
    return resources.getQuantityString(stringID, number, number)
}

/**
 * Measures the text with the view's own paint and reports true when its pixel width exceeds the
 * view's full width. A null view gives false; a view not yet laid out has width 0, so any text
 * with visible width reports true.
 */
fun isTextTruncated(text: String, textView: TextView?): Boolean {
    val paint = textView?.paint
    val bounds = Rect()
    paint?.getTextBounds(text, 0, text.length, bounds)
    val textWidth = bounds.width()
    if (textWidth > (textView?.width ?: return false)) {
        return true
    }
    return false
}

fun getFirstLinkFromString(text: String): String? {
    val m: Matcher = Patterns.WEB_URL.matcher(text)
    var urlStr: String? = null
    while (m.find()) {
        urlStr = m.group()
        break
    }
    if (urlStr != null) {
        if (!(urlStr.lowercase(Locale.getDefault()).startsWith("http://")
                    || urlStr.lowercase(Locale.getDefault()).startsWith("https://"))
        ) {
            urlStr = "http://$urlStr"
        }
    }
    return urlStr
}

fun getNotNullString(text: String?): String {
    return if (text == null) "" else text
}
