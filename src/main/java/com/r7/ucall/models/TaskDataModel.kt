/*
 * Holds the list of tasks carried in the data field of GetTasksResponse.
 */
package com.r7.ucall.models

import java.util.ArrayList

data class TaskDataModel(
    val list: ArrayList<TaskModel>,
)
