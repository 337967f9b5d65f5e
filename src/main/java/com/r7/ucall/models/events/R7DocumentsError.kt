/*
 * Event carrying a single integer error code and nothing else.
 */
package com.r7.ucall.models.events

data class R7DocumentsError(val errorCode: Int)
