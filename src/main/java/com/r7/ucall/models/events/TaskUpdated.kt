/*
 * Event with a task id and a non-null executeTo, unlike the nullable field in TaskModel.
 */
package com.r7.ucall.models.events

data class TaskUpdated (
    val executeTo: Long,
    val _id: String
)
