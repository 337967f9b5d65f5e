/*
 * Fetches a page over HTTP on a shared thread pool and reads the start of its HTML with regular
 * expressions. parse() gathers the meta tags into a map and fills the preview from it, falling
 * back when the Open Graph keys are absent. Results return to the main thread.
 */
package com.r7.ucall.utils

import android.os.Handler
import android.os.Looper
import android.text.Html
import com.r7.ucall.models.ParsedUrlData
import okhttp3.OkHttpClient
import okhttp3.Request
import java.net.URI
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Loads a web page and reads its preview data (title, description, picture, site name) from its
 * Open Graph tags, or else from the title and description tags. execute() works in the background
 * and gives the result to onParsed on the main thread; onFailed is called there instead when the
 * page can't be loaded.
 */
class ParseUrlLinkMetadata(
    private val url: String,
    private val onFailed: () -> Unit = {},
    private val onParsed: (ParsedUrlData) -> Unit
) {

    companion object {
        private const val TAG = "[ParseUrlLinkMetadata]"

        /** Only the head of a page is needed. */
        private const val MAX_PAGE_CHARS = 256 * 1024

        /**
         * Each execute() takes an idle pool thread, or a new one when all are busy.
         */
        private val executor = Executors.newCachedThreadPool()

        private val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .followRedirects(true)
            .build()

        private val META_TAG = Regex("<meta\\s[^>]*>", RegexOption.IGNORE_CASE)
        private val TITLE_TAG = Regex("<title[^>]*>(.*?)</title>", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))

        private fun attribute(tag: String, name: String): String? {
            // Only quoted values match; an unquoted value gives null. The whitespace before the
            // name keeps "data-name" from counting as "name".
            val match = Regex("\\s$name\\s*=\\s*(\"([^\"]*)\"|'([^']*)')", RegexOption.IGNORE_CASE).find(tag) ?: return null
            // Group 2 holds a double-quoted value and group 3 a single-quoted one; only one of
            // them is filled.
            return match.groupValues[2].ifEmpty { match.groupValues[3] }
        }

        /**
         * Turns entities into characters and drops markup; a blank result becomes null so the
         * caller's fallback is used.
         */
        private fun decode(text: String?): String? =
            text?.let { Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY).toString().trim() }?.takeIf { it.isNotEmpty() }
    }

    fun execute() {
        executor.execute {
            // An exception from load or parse becomes null and leads to onFailed.
            val data = try {
                parse(load())
            } catch (e: Exception) {
                LogCS.e(TAG, "execute(): ${e.message}")
                null
            }
            if (data != null) {
                Handler(Looper.getMainLooper()).post { onParsed(data) }
            } else {
                Handler(Looper.getMainLooper()).post { onFailed() }
            }
        }
    }

    private fun load(): String {
        val request = Request.Builder().url(url).get().build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code}")
            val body = response.body ?: throw IllegalStateException("no body")
            val source = body.charStream()
            val buffer = CharArray(MAX_PAGE_CHARS)
            var total = 0
            // read may return fewer characters than asked, so the loop runs until the buffer is
            // full or the stream ends. A 300 KB page is cut at 262144 characters.
            while (total < buffer.size) {
                val read = source.read(buffer, total, buffer.size - total)
                if (read < 0) break
                total += read
            }
            return String(buffer, 0, total)
        }
    }

    private fun parse(page: String): ParsedUrlData {
        val meta = HashMap<String, String>()
        META_TAG.findAll(page).forEach { match ->
            val tag = match.value
            // property is tried before name. Keys are lowercased, so "OG:Title" is found as
            // "og:title".
            val key = (attribute(tag, "property") ?: attribute(tag, "name"))?.lowercase() ?: return@forEach
            val content = attribute(tag, "content") ?: return@forEach
            // When a key repeats, the first tag in the page wins.
            meta.putIfAbsent(key, content)
        }
        // The host is null when the address can't be parsed.
        val host = runCatching { URI(url).host }.getOrNull()
        return ParsedUrlData().apply {
            this.url = url
            this.host = host
            title = decode(meta["og:title"]) ?: decode(TITLE_TAG.find(page)?.groupValues?.get(1))
            desc = decode(meta["og:description"] ?: meta["description"])
            // A relative picture path is resolved against the page's address; if that fails, the
            // raw value is kept.
            imageUrl = meta["og:image"]?.let { image -> runCatching { URI(url).resolve(image.trim()).toString() }.getOrDefault(image) }
            siteName = decode(meta["og:site_name"]) ?: host
        }
    }
}
