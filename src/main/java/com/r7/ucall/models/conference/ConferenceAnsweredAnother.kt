/*
 * Holds a single isCanceled flag, which is true unless given otherwise.
 */
package com.r7.ucall.models.conference

data class ConferenceAnsweredAnother(
    val isCanceled: Boolean = true
)
