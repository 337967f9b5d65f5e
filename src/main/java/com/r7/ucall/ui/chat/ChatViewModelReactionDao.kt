/*
 * Captures the ReactionDao type as a Kodein type token for dependency lookups.
 */
package com.r7.ucall.ui.chat

import com.r7.ucall.db.ReactionDao
import org.kodein.di.TypeReference

class ChatViewModelReactionDao : TypeReference<ReactionDao>()
