/*
 * Converts between spans on an Android Editable and a flat list of EntityModel records, each
 * holding a type, an offset, a length, and optionally a url or user and room ids. getEntities
 * reads link, style, underline, strikethrough and mention spans into entities, appends entities
 * derived by EntityUtils from the plain string, and returns the result of
 * EntityUtils.getFilteredEntities. addEntity and addEntities go the other way, attaching one span
 * per entity through the private setters. removeEntity drops only spans whose bounds match the
 * entity exactly, while clearStyleEntitiesInRange and removeAllEntities drop every span of these
 * five kinds that getSpans reports for a range. Offsets are character indices, and each range is
 * half-open: [offset, offset + length).
 */
package com.r7.ucall.utils.share

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import androidx.core.content.ContextCompat
import com.r7.ucall.R
import com.r7.ucall.models.EntityModel
import com.r7.ucall.utils.LogCS
import com.r7.ucall.utils.spans.MentionSpan

fun Editable.getEntities(): List<EntityModel> {
    // Empty text returns a new empty list without consulting EntityUtils.
    if (isEmpty()) return mutableListOf()

    val textLength = length
    val entities = mutableListOf<EntityModel>()

    // Spans are collected one kind at a time, so the list is grouped by kind in this order rather
    // than sorted by offset.
    getSpans(0, textLength, URLSpan::class.java).forEach { span ->
        val start = getSpanStart(span)
        val end = getSpanEnd(span)
        addEntityRange(
            textLength = textLength,
            entities = entities,
            type = EntityModel.Type.SMART_LINK.value,
            start = start,
            end = end,
            url = span.url
        )
    }

    getSpans(0, textLength, StyleSpan::class.java).forEach { span ->
        val start = getSpanStart(span)
        val end = getSpanEnd(span)

        // A BOLD_ITALIC span yields two entities with the same range, one BOLD and one ITALIC. Any
        // other style value, such as NORMAL, produces nothing.
        when (span.style) {
            Typeface.BOLD -> {
                addEntityRange(textLength, entities, EntityModel.Type.BOLD_TEXT.value, start, end)
            }

            Typeface.ITALIC -> {
                addEntityRange(textLength, entities, EntityModel.Type.ITALIC_TEXT.value, start, end)
            }

            Typeface.BOLD_ITALIC -> {
                addEntityRange(textLength, entities, EntityModel.Type.BOLD_TEXT.value, start, end)
                addEntityRange(textLength, entities, EntityModel.Type.ITALIC_TEXT.value, start, end)
            }
        }
    }

    getSpans(0, textLength, UnderlineSpan::class.java).forEach { span ->
        // The keyboard underlines text it is still composing; that underline is not an entity
        if ((getSpanFlags(span) and Spanned.SPAN_COMPOSING) != 0) return@forEach
        addEntityRange(
            textLength = textLength,
            entities = entities,
            type = EntityModel.Type.UNDERLINED_TEXT.value,
            start = getSpanStart(span),
            end = getSpanEnd(span)
        )
    }

    getSpans(0, textLength, StrikethroughSpan::class.java).forEach { span ->
        addEntityRange(
            textLength = textLength,
            entities = entities,
            type = EntityModel.Type.STRIKETHROUGH_TEXT.value,
            start = getSpanStart(span),
            end = getSpanEnd(span)
        )
    }

    // The span's chatId is stored in the entity's roomID.
    getSpans(0, textLength, MentionSpan::class.java).forEach { span ->
        addMentionEntityRange(
            textLength = textLength,
            entities = entities,
            type = EntityModel.Type.USER_MENTION.value,
            start = getSpanStart(span),
            end = getSpanEnd(span),
            userId = span.userId,
            roomId = span.chatId
        )
    }

    // Entities derived from the plain text are appended after the span-based ones, and both groups
    // then go through the same filter.
    entities.addAll(EntityUtils.getEntityModelsFromString(this.toString()))

    return EntityUtils.getFilteredEntities(entities)
}

/**
 * Clamps both ends into [0, textLength] and skips empty or inverted ranges. For example, with
 * textLength 10, a span from 8 to 14 becomes offset 8 and length 2, while a span from 12 to 15
 * clamps to 10..10 and is dropped. A detached span reports -1 for its bounds, which clamps to 0.
 */
private fun addEntityRange(
    textLength: Int,
    entities: MutableList<EntityModel>,
    type: Int,
    start: Int,
    end: Int,
    url: String? = null
) {
    val safeStart = start.coerceIn(0, textLength)
    val safeEnd = end.coerceIn(0, textLength)
    if (safeEnd <= safeStart) return

    entities.add(
        EntityModel(
            type = type,
            offset = safeStart,
            length = safeEnd - safeStart,
            url = url
        )
    )
}

/**
 * Uses the same clamping and skipping as addEntityRange, but fills userId and roomID instead of
 * url.
 */
private fun addMentionEntityRange(
    textLength: Int,
    entities: MutableList<EntityModel>,
    type: Int,
    start: Int,
    end: Int,
    userId: String?,
    roomId: String?
) {
    val safeStart = start.coerceIn(0, textLength)
    val safeEnd = end.coerceIn(0, textLength)
    if (safeEnd <= safeStart) return

    entities.add(
        EntityModel(
            type = type,
            offset = safeStart,
            length = safeEnd - safeStart,
            userId = userId,
            roomID = roomId
        )
    )
}

/**
 * Clamps the exclusive end into the text and returns an inclusive IntRange, or null when nothing
 * is left. For example, with length 5, the input (3, 9) gives 3 until 5, which is 3..4.
 */
private fun Editable.safeRange(start: Int, end: Int): IntRange? {
    val safeStart = start.coerceIn(0, length)
    val safeEnd = end.coerceIn(0, length)
    if (safeEnd <= safeStart) return null
    return safeStart until safeEnd
}

/**
 * All the setters use SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge of a span is not
 * pulled into it.
 */
private fun addBold(text: Editable, start: Int, end: Int) {
    text.setSpan(
        StyleSpan(Typeface.BOLD),
        start,
        end,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
}

private fun addItalic(text: Editable, start: Int, end: Int) {
    text.setSpan(
        StyleSpan(Typeface.ITALIC),
        start,
        end,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
}

private fun addUnderline(text: Editable, start: Int, end: Int) {
    text.setSpan(
        UnderlineSpan(),
        start,
        end,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
}

private fun addStrikethrough(text: Editable, start: Int, end: Int) {
    text.setSpan(
        StrikethroughSpan(),
        start,
        end,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
}

/**
 * Any URLSpan overlapping the range is removed whole first, even one that only partly overlaps, so
 * the range ends up with a single link carrying the new url.
 */
private fun addSmartLink(text: Editable, start: Int, end: Int, url: String) {
    text.getSpans(start, end, URLSpan::class.java).forEach { linkSpan ->
        text.removeSpan(linkSpan)
    }

    text.setSpan(
        URLSpan(url),
        start,
        end,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
}

/**
 * The colour is resolved from the context once, when the span is created, and stays fixed in that
 * span.
 */
private fun addUserMention(
    text: Editable,
    context: Context,
    start: Int,
    end: Int,
    userId: String?,
    chatId: String?
) {
    text.setSpan(
        MentionSpan(
            userId = userId,
            chatId = chatId,
            color = ContextCompat.getColor(context, R.color.active_color_blue)
        ),
        start,
        end,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
}

/**
 * Only the end is checked against the text length before the span is set. Type values that none of
 * the branches name are ignored, and a SMART_LINK entity with a null url adds nothing.
 */
fun Editable.addEntity(
    context: Context,
    entity: EntityModel
) {
    val start = entity.offset
    val end = entity.offset + entity.length
    // For example, with a text length of 5, an entity with offset 3 and length 4 gives end 7,
    // which is greater than 5, so the entity is logged and skipped.
    if (end > length) {
        LogCS.e("[EditableExtensions]", "Entity range overload end > length. Entity: $entity, text length = $length")
        return
    }

    when (entity.type) {
        EntityModel.Type.BOLD_TEXT.value -> {
            addBold(this, start, end)
        }

        EntityModel.Type.ITALIC_TEXT.value -> {
            addItalic(this, start, end)
        }

        EntityModel.Type.UNDERLINED_TEXT.value -> {
            addUnderline(this, start, end)
        }

        EntityModel.Type.STRIKETHROUGH_TEXT.value -> {
            addStrikethrough(this, start, end)
        }

        EntityModel.Type.USER_MENTION.value -> {
            addUserMention(this, context, start, end, entity.userId, entity.roomID)
        }

        EntityModel.Type.SMART_LINK.value -> {
            entity.url?.let {
                addSmartLink(this, start, end, it)
            }
        }
    }
}

fun Editable.addEntities(
    context: Context,
    entities: List<EntityModel>
) {
    // Entities are applied in descending order of offset. The sort is stable, so entities that
    // share an offset keep their input order.
    entities.sortedByDescending { it.offset }.forEach { entity ->
        this.addEntity(context, entity)
    }
}

fun Editable.removeEntities(
    entitiesToRemove: List<EntityModel>,
) {
    if (entitiesToRemove.isEmpty()) return

    entitiesToRemove.forEach { entity ->
        this.removeEntity(entity)
    }
}

/**
 * Removes only spans of the entity's kind whose start and end equal the entity's range exactly,
 * and for links also the same url. A span that covers a wider or narrower range is left in place.
 */
fun Editable.removeEntity(
    entity: EntityModel
) {
    val start = entity.offset
    val end = entity.offset + entity.length
    // A negative start, a zero or negative length, or a start at or past the end of the text does
    // nothing.
    if (start < 0 || end <= start || start >= length) {
        return
    }

    when (entity.type) {
        EntityModel.Type.BOLD_TEXT.value,
        EntityModel.Type.ITALIC_TEXT.value -> {
            // A BOLD_ITALIC span matches neither branch, so removing the BOLD or ITALIC entity
            // that getEntities produced from it leaves the combined span in place.
            this.getSpans(start, end, StyleSpan::class.java)
                .filter { span ->
                    val matchesType = when (span.style) {
                        Typeface.BOLD -> entity.type == EntityModel.Type.BOLD_TEXT.value
                        Typeface.ITALIC -> entity.type == EntityModel.Type.ITALIC_TEXT.value
                        else -> false
                    }
                    matchesType && this.getSpanStart(span) == start && this.getSpanEnd(span) == end
                }
                .forEach { this.removeSpan(it) }
        }

        EntityModel.Type.UNDERLINED_TEXT.value -> {
            this.getSpans(start, end, UnderlineSpan::class.java)
                .filter { span -> this.getSpanStart(span) == start && this.getSpanEnd(span) == end }
                .forEach { this.removeSpan(it) }
        }

        EntityModel.Type.STRIKETHROUGH_TEXT.value -> {
            this.getSpans(start, end, StrikethroughSpan::class.java)
                .filter { span -> this.getSpanStart(span) == start && this.getSpanEnd(span) == end }
                .forEach { this.removeSpan(it) }
        }

        EntityModel.Type.SMART_LINK.value -> {
            this.getSpans(start, end, URLSpan::class.java)
                .filter { span ->
                    this.getSpanStart(span) == start &&
                            this.getSpanEnd(span) == end &&
                            span.url == entity.url
                }
                .forEach { this.removeSpan(it) }
        }

        EntityModel.Type.USER_MENTION.value -> {
            this.getSpans(start, end, MentionSpan::class.java)
                .filter { span -> this.getSpanStart(span) == start && this.getSpanEnd(span) == end }
                .forEach { this.removeSpan(it) }
        }
    }
}

/**
 * Unlike removeEntity, this removes every overlapping span of the five kinds, including spans that
 * extend beyond the range. The range is clamped first, and an empty range does nothing.
 */
fun Editable.clearStyleEntitiesInRange(start: Int, end: Int) {
    val range = safeRange(start, end) ?: return
    val safeStart = range.first
    // Adding one turns the inclusive last index back into an exclusive end. For example, 3..4
    // becomes start 3 and end 5.
    val safeEnd = range.last + 1

    this.getSpans(safeStart, safeEnd, StyleSpan::class.java).forEach { span ->
        this.removeSpan(span)
    }
    this.getSpans(safeStart, safeEnd, UnderlineSpan::class.java).forEach { span ->
        this.removeSpan(span)
    }
    this.getSpans(safeStart, safeEnd, StrikethroughSpan::class.java).forEach { span ->
        this.removeSpan(span)
    }
    this.getSpans(safeStart, safeEnd, URLSpan::class.java).forEach { span ->
        this.removeSpan(span)
    }
    this.getSpans(safeStart, safeEnd, MentionSpan::class.java).forEach { span ->
        this.removeSpan(span)
    }
}

/**
 * Clears spans of the five entity kinds across the whole text. Spans of other classes are left.
 */
fun Editable.removeAllEntities() {
    if (this.isEmpty()) return

    this.getSpans(0, length, URLSpan::class.java).forEach { span ->
        removeSpan(span)
    }
    this.getSpans(0, length, StyleSpan::class.java).forEach { span ->
        removeSpan(span)
    }
    this.getSpans(0, length, UnderlineSpan::class.java).forEach { span ->
        removeSpan(span)
    }
    this.getSpans(0, length, StrikethroughSpan::class.java).forEach { span ->
        removeSpan(span)
    }
    this.getSpans(0, length, MentionSpan::class.java).forEach { span ->
        removeSpan(span)
    }
}
