package com.r7.ucall.models.r7_document

/**
 * The address at which an R7 document (or its location) opens; null when none was given.
 */
data class R7DocumentUrlResponse(
    val url: String? = null
)
