/*
 * Holds the full MessageDao type as a Kodein TypeReference for runtime lookup.
 */
package com.r7.ucall.ui.home.recent

import com.r7.ucall.db.MessageDao
import org.kodein.di.TypeReference

class MessageDaoTypeReference : TypeReference<MessageDao>()
