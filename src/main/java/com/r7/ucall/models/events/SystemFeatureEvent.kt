/*
 * Wraps a single integer code, and equality and hashing depend on that code alone.
 */
package com.r7.ucall.models.events

data class SystemFeatureEvent(
    val nFeatureCode: Int
)
