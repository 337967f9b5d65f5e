package com.r7.ucall.utils.url

import com.r7.ucall.utils.Utils
import java.util.Locale

/**
 * Web addresses in messages and the server's addresses of reaction pictures.
 */
object UrlUtils {

    private val SCHEME = Regex("^[a-zA-Z][a-zA-Z0-9+.-]*://")

    /** Endings of file names, which make "name.ext" no web address. */
    private val FILE_EXTENSIONS = setOf(
        "txt", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "odt", "ods", "odp", "rtf", "csv",
        "jpg", "jpeg", "png", "gif", "bmp", "webp", "svg", "mp3", "mp4", "avi", "mov", "mkv", "wav",
        "ogg", "zip", "rar", "7z", "gz", "tar", "apk", "exe", "json", "xml", "log", "kt", "java"
    )

    /** The address with "https://" in front when it has no scheme of its own. */
    @JvmStatic
    fun getLinkWithProtocol(url: String): String {
        return if (SCHEME.containsMatchIn(url)) url else "https://$url"
    }

    /** The full address of a reaction's picture on the server; "" for none. */
    @JvmStatic
    fun getReactionPath(path: String?): String = Utils.getServerUrl(path)

    /**
     * Whether text that looks like an address should be shown as a link: an address with a scheme
     * or "www.", or a host whose last part is a domain (letters) rather than a file ending or a
     * number, as in "1.5" or "report.docx".
     */
    @JvmStatic
    fun isLinkifyUrl(url: String): Boolean {
        val value = url.trim()
        if (value.isEmpty()) return false
        if (SCHEME.containsMatchIn(value) || value.lowercase(Locale.ROOT).startsWith("www.")) return true
        val host = value.substringBefore('/').substringBefore('?').substringBefore('#').substringBefore(':')
        val labels = host.split('.')
        if (labels.size < 2 || labels.any { it.isEmpty() }) return false
        val tld = labels.last()
        if (tld.length < 2 || !tld.all { it.isLetter() }) return false
        return tld.lowercase(Locale.ROOT) !in FILE_EXTENSIONS
    }
}
