/*
 * Wraps a DiffMessages in a BaseModel response under the data field.
 */
package com.r7.ucall.models.room_models

import com.r7.ucall.models.BaseModel

class DiffMessagesData(val data: DiffMessages): BaseModel()
