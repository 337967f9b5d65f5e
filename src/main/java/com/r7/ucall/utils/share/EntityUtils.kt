/*
 * Turns message text into formatting entities and turns entities back into styled text.
 * getEntityModelsFromString finds links that UrlUtils.isLinkifyUrl accepts, then hashtags, and
 * returns them unsorted in that order. getFilteredEntities removes duplicates and link overlaps
 * and sorts by offset. buildSpannedMessage then applies style, link and mention entities as
 * Android spans. Offsets and lengths are character indexes into the same string throughout.
 */
package com.r7.ucall.utils.share

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.util.Patterns
import androidx.core.content.ContextCompat
import com.r7.ucall.R
import com.r7.ucall.models.EntityModel
import com.r7.ucall.utils.spans.MentionSpan
import com.r7.ucall.utils.url.UrlUtils

object EntityUtils {
    fun getEntityModelsFromString(text: String): List<EntityModel> {
        val urlRegex = Patterns.WEB_URL.toRegex()
        val result = mutableListOf<EntityModel>()

        // 1. Ищем все возможные ссылки в строке
        urlRegex.findAll(text).forEach { matchResult ->
            if (UrlUtils.isLinkifyUrl(matchResult.value)) {
                val offset = matchResult.range.first
                // Regex ranges are inclusive, so a match spanning 6..18 gives offset 6 and length
                // 13.
                val length = matchResult.range.last - matchResult.range.first + 1
                result.add(EntityModel(EntityModel.Type.IN_TEXT_URL.value, offset, length))
            }
        }

        // 2. Ищем хэштеги (например "#flutter")
        val hashTagRegex = Regex("(?:^|\\s)(#\\w+)")
        // The pattern consumes the whitespace before the tag, so a tag only counts at the start of
        // the text or after whitespace; "a#b" yields nothing.
        hashTagRegex.findAll(text).forEach { matchResult ->
            val content = matchResult.value
            val trimmed = content.trimStart()
            // For "hi #tag" the match is " #tag" at 2..6; trimming gives "#tag" and spaces = 1, so
            // the entity starts at 3 with length 4.
            val spaces = content.length - trimmed.length
            val length = trimmed.length
            val offset = matchResult.range.first

            // Ограничение длины хэштега
            if (length <= 128) {
                // The 128-character limit includes the leading '#'; longer tags are dropped
                // entirely.
                result.add(EntityModel(EntityModel.Type.HASHTAG.value, offset + spaces, length, trimmed))
            }
        }

        return result
    }


    /**
     * Keeps the first entity for each offset/type pair, then drops IN_TEXT_URL entries at any
     * offset that also holds a SMART_LINK. Example: URL@5, SMART_LINK@5, BOLD@5, BOLD@5 becomes
     * SMART_LINK@5, BOLD@5. The sort is stable, so entities sharing an offset keep their input
     * order.
     */
    fun getFilteredEntities(entities: List<EntityModel>): MutableList<EntityModel> {
        return entities
            .groupBy { Pair(it.offset, it.type) } // 1. Уникальность по offset + type
            .values
            .map { it.first() }
            .groupBy { it.offset } // 2. Группировка по offset
            .flatMap { (_, items) ->
                when {
                    items.any { it.type == EntityModel.Type.SMART_LINK.value } ->
                        items.filter { it.type != EntityModel.Type.IN_TEXT_URL.value } // 3. SMART_LINK приоритетнее
                    else -> items
                }
            }
            .sortedBy { it.offset } // 4. Сортировка по offset
            .toMutableList()
    }


    fun buildSpannedMessage(
        context: Context,
        text: String,
        entities: List<EntityModel>
    ): Spanned {
        val spannable = SpannableStringBuilder(text)

        // Entities are applied from the highest offset down; setSpan never changes the text, so
        // every position stays valid.
        for (offset in entities.sortedByDescending { it.offset }) {
            val start = offset.offset
            val end = offset.offset + offset.length

            // Out-of-range entities are skipped instead of throwing. With a 10-character text,
            // offset 8 and length 5 give end 13, so that entity is ignored, and zero or negative
            // lengths are ignored too.
            if (start < 0 || start >= end || end > text.length) continue

            // Types without a branch here, such as IN_TEXT_URL and HASHTAG, get no span.
            // EXCLUSIVE_EXCLUSIVE stops spans from growing over text inserted at their edges.
            when (offset.type) {
                EntityModel.Type.BOLD_TEXT.value -> spannable.setSpan(
                    StyleSpan(Typeface.BOLD), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                EntityModel.Type.ITALIC_TEXT.value -> spannable.setSpan(
                    StyleSpan(Typeface.ITALIC), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                EntityModel.Type.UNDERLINED_TEXT.value -> spannable.setSpan(
                    UnderlineSpan(), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                EntityModel.Type.SMART_LINK.value -> {
                    // A SMART_LINK with no url gets no span.
                    offset.url?.let { url ->
                        spannable.setSpan(
                            URLSpan(url), start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }

                EntityModel.Type.STRIKETHROUGH_TEXT.value -> spannable.setSpan(
                    StrikethroughSpan(), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                EntityModel.Type.USER_MENTION.value -> spannable.setSpan(
                    MentionSpan( offset.userId,
                        offset.roomID,ContextCompat.getColor(
                            context,
                            R.color.active_color_blue
                        )), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        return spannable
    }
}
