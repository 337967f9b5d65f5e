/*
 * Describes a summarization type with an integer id, a name and its prompt text.
 */
package com.r7.ucall.models.dictaphone

data class SummarizationTypeDto(
    val id: Int,
    val name: String,
    val prompt: String,
)
