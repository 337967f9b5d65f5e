/*
 * Holds one task that links a creator and an executor user; only executeTo is mutable, and it may
 * be null.
 */
package com.r7.ucall.models

data class TaskModel(
    val _id: String,
    val creatorId: String,
    val executorId: String,
    val createdAt: Long,
    var executeTo: Long?,
    val status: Int,
    val taskMessage: List<TaskMessage>,
    val creator: UserModel,
    val executor: UserModel
)
