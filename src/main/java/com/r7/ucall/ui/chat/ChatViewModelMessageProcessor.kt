/*
 * Captures the MessageProcessor type as a Kodein type token for dependency lookups.
 */
package com.r7.ucall.ui.chat

import org.kodein.di.TypeReference

class ChatViewModelMessageProcessor : TypeReference<MessageProcessor>()
