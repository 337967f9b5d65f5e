/*
 * Event with creator and executor ids; as a plain class, it compares by identity, not by value.
 */
package com.r7.ucall.models.events

class TaskCreated (
    val creatorId: String,
    val executorId: String
)
