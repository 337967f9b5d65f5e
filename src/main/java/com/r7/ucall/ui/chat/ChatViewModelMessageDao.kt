/*
 * Captures the MessageDao type as a Kodein type token for dependency lookups.
 */
package com.r7.ucall.ui.chat

import com.r7.ucall.db.MessageDao
import org.kodein.di.TypeReference

class ChatViewModelMessageDao : TypeReference<MessageDao>()
