/*
 * Holds a list of SummarizationTypeDto entries in a single content field.
 */
package com.r7.ucall.models.dictaphone

data class SummarizationTypeList(
    val content: List<SummarizationTypeDto>,
)
