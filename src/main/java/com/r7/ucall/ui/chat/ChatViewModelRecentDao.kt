/*
 * Captures the RecentDao type as a Kodein type token for dependency lookups.
 */
package com.r7.ucall.ui.chat

import com.r7.ucall.db.RecentDao
import org.kodein.di.TypeReference

class ChatViewModelRecentDao : TypeReference<RecentDao>()
