/*
 * Wraps the task-list payload in data, together with whatever fields BaseModel adds.
 */
package com.r7.ucall.models

data class GetTasksResponse(
    val data: TaskDataModel
): BaseModel()
