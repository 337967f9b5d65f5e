/*
 * Event that carries a list of task ids, so one event can name several tasks.
 */
package com.r7.ucall.models.events

data class TaskDeleted (
    val taskId: List<String>
)
