/*
 * Bundles a room id, the acting user's id and name, an action and a command.
 */
package com.r7.ucall.models.events

data class HistoryActionEvent(val roomID: String, val userId: String, val userName: String, val action: String, val command: String)
