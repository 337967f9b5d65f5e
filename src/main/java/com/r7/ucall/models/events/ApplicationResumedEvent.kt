/*
 * Data class with a single Boolean resumed flag, compared by value.
 */
package com.r7.ucall.models.events

data class ApplicationResumedEvent(val resumed: Boolean)
