/*
 * Works out, from a message draft and a cursor position, whether the user is typing an @mention
 * and which query it holds. execute clamps the cursor and first checks whether a space has just
 * closed an "@all" or "@все" word. Only if it hasn't does it look for an open mention. Both paths
 * use the same backward scan for a word-initial '@' and skip any '@' that the caller reports as
 * already confirmed.
 */
package com.r7.ucall.ui.chat.utils

object DetectMentionUseCase {

    sealed class MentionResult {
        /**
         * triggerIndex is the position of '@', and query is the text from just after it up to
         * cursorIndex, so query is empty right after an '@' is typed.
         */
        data class ActiveMention(val triggerIndex: Int, val cursorIndex: Int, val query: String) : MentionResult()
        data class AllParticipantsConfirmed(val matchedWord: String) : MentionResult()
        object NoActiveMention : MentionResult()
    }

    fun execute(
        rawText: CharSequence?,
        rawCursor: Int,
        isConfirmedMentionAt: (Int) -> Boolean
    ): MentionResult {
        val text = rawText?.toString().orEmpty()
        // Clamping keeps every later index inside the text, so a negative cursor or one past the
        // end can't throw.
        val cursor = clampCursor(rawCursor, text.length)

        // The all-participants check has to run first, because after "@all " the backward scan
        // from the cursor stops at the space and would report no mention.
        return checkAllParticipantsConfirmation(text, cursor, isConfirmedMentionAt)
            ?: detectActiveMention(text, cursor, isConfirmedMentionAt)
    }

    private fun clampCursor(cursor: Int, textLength: Int): Int {
        return cursor.coerceIn(0, textLength)
    }

    // A space typed right after "@all" / "@все" confirms a mention of all participants
    private fun checkAllParticipantsConfirmation(
        text: String,
        cursor: Int,
        isConfirmedMentionAt: (Int) -> Boolean
    ): MentionResult.AllParticipantsConfirmed? {
        if (cursor <= 0 || text[cursor - 1] != ' ') return null

        // Starting at cursor - 2 steps over the typed space; when cursor is 1 this is -1, and the
        // scan returns -1.
        val triggerIndex = findMentionTriggerBefore(text, cursor - 2)
            .takeIf { it != -1 && !isConfirmedMentionAt(it) } ?: return null

        val matchedWord = text.substring(triggerIndex + 1, cursor - 1)
        if (matchedWord == "all" || matchedWord == "все") {
            return MentionResult.AllParticipantsConfirmed(matchedWord)
        }
        return null
    }

    private fun detectActiveMention(
        text: String,
        cursor: Int,
        isConfirmedMentionAt: (Int) -> Boolean
    ): MentionResult {
        val triggerIndex = findMentionTriggerBefore(text, cursor - 1)
            .takeIf { it != -1 && !isConfirmedMentionAt(it) } ?: return MentionResult.NoActiveMention

        // For "hi @bo" with cursor 6, the scan from index 5 finds '@' at 3, which gives
        // ActiveMention(3, 6, "bo").
        val query = text.substring(triggerIndex + 1, cursor)
        return MentionResult.ActiveMention(triggerIndex, cursor, query)
    }

    // Scans backwards within the current word for an '@' that starts a word; returns its index or -1
    private fun findMentionTriggerBefore(text: String, searchFromStart: Int): Int {
        val maxDistance = 256
        val minIndex = (searchFromStart - maxDistance).coerceAtLeast(0)
        // This is true only when searchFromStart is negative, as with empty text or cursor 0.
        if (minIndex > searchFromStart) return -1

        var i = searchFromStart
        while (true) {
            when (text[i]) {
                '\n', ' ' -> return -1
                '@' -> {
                    // An '@' inside a word, as in "a@b", is not treated as a trigger.
                    if (i != 0 && text[i - 1] != ' ' && text[i - 1] != '\n') return -1
                    return i
                }
            }
            // A word longer than the 256-character window yields -1 once the scan reaches
            // minIndex.
            if (i == minIndex) return -1
            i--
        }
    }
}
