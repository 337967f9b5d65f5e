/*
 * Event flag for unread messages; unreadCount defaults to zero when only the flag is given.
 */
package com.r7.ucall.models.events

data class HasUnreadMessages(val hasUnread: Boolean, val unreadCount: Int = 0)
