/*
 * Kodein type token preserving the full MessageDao type for dependency lookups.
 */
package com.r7.ucall.ui.detail.room

import com.r7.ucall.db.MessageDao

import org.kodein.di.TypeReference

class MessageDaoTypeReference : TypeReference<MessageDao>()
