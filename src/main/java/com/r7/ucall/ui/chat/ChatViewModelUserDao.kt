/*
 * Captures the UserDao type as a Kodein type token for dependency lookups.
 */
package com.r7.ucall.ui.chat

import com.r7.ucall.db.UserDao
import org.kodein.di.TypeReference

class ChatViewModelUserDao : TypeReference<UserDao>()
