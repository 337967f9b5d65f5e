/*
 * Pairs a type string with an id; nothing here constrains either value.
 */
package com.r7.ucall.models

data class MutedModel (
    val type: String,
    val id: String,
)
