/*
 * Empty open class with no members, left open so other classes can extend it.
 */
package com.r7.ucall.models.room_models

open class BaseModel
