/*
 * An emoji-capable TextView that turns message text into styled and clickable spans.
 * setTextWithEntities applies spans from server-supplied entities such as mentions, hashtags,
 * formatting and smart links. makeLinks then scans the current text for web and email addresses
 * and adds clickable spans only where none exist yet, and it installs LinkMovementClass. Every
 * click handler acts only under a LinkMovementClass movement method, and a pending
 * ignoreSpannableClick flag swallows one click. Link clicks end in onLinkClick, which launches a
 * send or view intent. Calling makeLinks after setTextWithEntities keeps the entity spans.
 */
package com.r7.ucall.utils

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.util.Patterns
import android.view.View
import android.widget.TextView

import com.r7.ucall.R
import com.r7.ucall.models.EntityModel
import com.r7.ucall.utils.extensions.getColorAttribute
import com.r7.ucall.utils.themes.ThemeHelper
import com.r7.ucall.utils.url.UrlUtils
import com.vanniktech.emoji.EmojiTextView

import java.text.BreakIterator

import kotlin.sequences.generateSequence

class TextViewNoUnderline @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : EmojiTextView(context, attrs, defStyleAttr) {

    /**
     * Offsets and lengths index into text. An entity starting past the end is skipped, and one
     * running past the end is clipped: offset 8 and length 5 on a 10-character text span 8 to 10.
     * With null or empty entities, the plain string is set.
     */
    fun setTextWithEntities(
        text: String,
        entities: List<EntityModel>?,
        isMyMessage: Boolean = false,
        onEntityClicked: (EntityModel) -> Unit
    ) {
        if (!entities.isNullOrEmpty()) {
            val spannable = SpannableString(text)

            // Handle spans for links, mentions, hashtags, etc.
            entities.forEach { entity ->
                val start = entity.offset
                val end = entity.offset + entity.length
                if (start > text.length) return@forEach
                val adjustedEnd = if (end > text.length) text.length else end
                // The span type follows the entity's type string. Any unrecognized type falls back
                // to plain message-text colouring.
                val span = when (entity.type) {
                    EntityModel.Type.USER_MENTION.value, EntityModel.Type.HASHTAG.value -> {
                        // Creating ClickSpan for mentions or hashtags
                        object : ClickableSpanNoUnderline() {
                            /**
                             * This handler checks this view's own movement method, not the
                             * widget's. setTextWithEntities does not install LinkMovementClass, so
                             * mentions stay inert until it is set, for example by makeLinks.
                             */
                            override fun onClick(widget: View) {
                                if (movementMethod is LinkMovementClass) {
                                    val movementMethod =
                                        movementMethod as LinkMovementClass
                                    // A set flag swallows exactly this click and is cleared, so
                                    // the following click reaches onEntityClicked.
                                    if (movementMethod.ignoreSpannableClick) {
                                        movementMethod.ignoreSpannableClick = false
                                    } else {
                                        onEntityClicked(entity)
                                    }
                                }
                            }

                            /**
                             * The superclass clears the underline first. The theme rule then
                             * decides it, and the colour attribute depends on whether the message
                             * is the user's own.
                             */
                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.color = context.getColorAttribute(
                                    if (isMyMessage) {
                                        R.attr.colorMyLink
                                    } else {
                                        R.attr.colorLink
                                    }
                                )
                                ds.isUnderlineText = ThemeHelper.shouldLinkUnderline(isMyMessage)
                            }
                        }
                    }

                    EntityModel.Type.BOLD_TEXT.value -> StyleSpan(Typeface.BOLD)
                    EntityModel.Type.ITALIC_TEXT.value -> StyleSpan(Typeface.ITALIC)
                    EntityModel.Type.UNDERLINED_TEXT.value -> UnderlineSpan()
                    EntityModel.Type.STRIKETHROUGH_TEXT.value -> StrikethroughSpan()
                    EntityModel.Type.SMART_LINK.value -> {
                        // The bound onLinkClick becomes the span's click callback, so smart links
                        // open through the same mailto or view-intent path as detected links.
                        UrlSpanNoUnderline(entity.url, isMyMessage, ::onLinkClick)
                    }

                    else -> {
                        ForegroundColorSpan(
                            context.getColorAttribute(R.attr.colorMessageText)
                        )
                    }
                } // Applying spans to the text
                // EXCLUSIVE_EXCLUSIVE means text inserted at either edge of the range is not
                // absorbed into the span.
                spannable.setSpan(
                    span,
                    start,
                    adjustedEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            setText(spannable)
        } else {
            setText(text)
        }
    }

    /**
     * Cuts text at the last grapheme boundary at or before maxIndex and appends an ellipsis, so
     * emoji and combined characters are never split. For "ab👍cd" with maxIndex 3, the boundaries
     * are 1, 2, 4, 5 and 6, so the result is "ab…". When trimmed, the result is a plain String and
     * spans are lost.
     */
    fun safeTrimToGrapheme(text: CharSequence, maxIndex: Int): CharSequence {
        val breakIterator: BreakIterator = BreakIterator.getCharacterInstance()
        breakIterator.setText(text.toString())

        // BreakIterator.next never returns null, so the takeWhile on DONE ends the sequence. If no
        // boundary is at or below maxIndex, end is 0 and only the ellipsis is returned.
        val end: Int = generateSequence(breakIterator::next)
            .takeWhile { it != BreakIterator.DONE && it <= maxIndex }
            .lastOrNull() ?: 0

        return if (end < text.length) text.subSequence(0, end).toString() + "…" else text
    }

    /**
     * A "mailto:" url opens a compose intent. Any other url first gets a protocol from UrlUtils
     * and opens a view intent. A null url is only logged.
     */
    private fun onLinkClick(url: String?) {
        url?.let { url1 ->
            val intent: Intent = if (url1.startsWith("mailto:")) {
                Intent(Intent.ACTION_SENDTO, Uri.parse(url1))
            } else {
                val link = UrlUtils.getLinkWithProtocol(url1)
                Intent(Intent.ACTION_VIEW, Uri.parse(link))
            }
            // startActivity can throw, for example when no activity handles the intent. Catching
            // it turns a bad link into a log entry instead of a crash.
            val result = runCatching {
                context.startActivity(intent)
            }
            if (result.isFailure) {
                LogCS.e(TAG, "url = $url1 is not valid to view")
            }
        } ?: run {
            LogCS.e(TAG, "url is null")
        }
    }

    /**
     * Works on the text already set. A Spannable text is reused in place, so spans from
     * setTextWithEntities survive. A null text returns without changes.
     */
    fun makeLinks(isMyMessage: Boolean) {
        val content = text ?: return

        val spannable = content as? Spannable ?: SpannableString(content)

        val foundLinks = mutableListOf<Pair<Int, Int>>() // IndexRange

        val webMatcher = Patterns.WEB_URL.matcher(content)

        while (webMatcher.find()) {
            val url = webMatcher.group()
            // Web matches must pass UrlUtils.isLinkifyUrl, while email matches are added
            // unconditionally.
            if (UrlUtils.isLinkifyUrl(url)) {
                foundLinks += webMatcher.start() to webMatcher.end()
            }
        }

        val emailMatcher = Patterns.EMAIL_ADDRESS.matcher(content)
        while (emailMatcher.find()) {
            foundLinks += emailMatcher.start() to emailMatcher.end()
        }

        // Sorting by length, longest first, lets the larger of two overlapping matches take its
        // span first. An example is a full email address and a domain inside it that also matches
        // as a web URL. The shorter match is then skipped by the overlap check.
        if (foundLinks.size > 1) {
            foundLinks.sortByDescending { it.second - it.first }
        }

        for ((start, end) in foundLinks) {
            // getSpans returns any ClickableSpan overlapping the range. This includes entity
            // spans, URLSpan smart links, and spans added earlier in this loop, so a range is
            // never linked twice.
            val existing = spannable.getSpans(start, end, ClickableSpan::class.java)
            if (existing.isNotEmpty()) continue

            val url = content.subSequence(start, end).toString().let {
                when {
                    it.contains("@") -> "mailto:$it"
                    it.startsWith("http") -> it
                    else -> "http://$it"
                }
            }

            val span = object : ClickableSpanNoUnderline() {
                override fun onClick(widget: View) {
                    if (widget is TextView && widget.movementMethod is LinkMovementClass) {
                        val movementMethod =
                            widget.movementMethod as LinkMovementClass
                        if (movementMethod.ignoreSpannableClick) {
                            movementMethod.ignoreSpannableClick = false
                        } else {
                            onLinkClick(url)
                        }
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = if (isMyMessage) {
                        context.getColorAttribute(R.attr.colorMyLink)
                    } else {
                        context.getColorAttribute(R.attr.colorLink)
                    }
                    ds.isUnderlineText = ThemeHelper.shouldLinkUnderline(isMyMessage)
                }
            }

            spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        text = spannable
        // Without a link-aware movement method, ClickableSpans receive no touch events. This also
        // enables the entity spans set earlier.
        movementMethod = LinkMovementClass.getInstance()
    }

    /**
     * Base for the clickable spans here: it drops the default link underline, and subclasses may
     * re-apply one in their own updateDrawState.
     */
    abstract class ClickableSpanNoUnderline : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }

    companion object {

        private const val TAG = "[TextViewNoUnderline]"
    }

    /**
     * Keeps URLSpan's stored url, but on click it passes the url to the given callback instead of
     * using URLSpan's own handling, and underlining follows the theme rule.
     */
    class UrlSpanNoUnderline(
        url: String?,
        private val isMyMessage: Boolean,
        private val onLinkClicked: (String) -> Unit
    ) : URLSpan(url) {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = ThemeHelper.shouldLinkUnderline(isMyMessage)
        }

        /**
         * Like the other spans, it fires only under LinkMovementClass and consumes a pending
         * ignoreSpannableClick flag instead of opening the link.
         */
        override fun onClick(widget: View) {
            if (widget is TextView && widget.movementMethod is LinkMovementClass) {
                val movementMethod =
                    widget.movementMethod as LinkMovementClass
                if (movementMethod.ignoreSpannableClick) {
                    movementMethod.ignoreSpannableClick = false
                } else {
                    onLinkClicked(url)
                }
            }
        }
    }
}
