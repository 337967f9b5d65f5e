/*
 * Data class with a single Boolean disconnected flag, compared by value.
 */
package com.r7.ucall.models.events

data class CallActionTimeout(val disconnected: Boolean)
