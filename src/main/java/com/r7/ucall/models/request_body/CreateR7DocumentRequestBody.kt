/*
 * Carries the document type, name and target chat id as a request body.
 */
package com.r7.ucall.models.request_body

data class CreateR7DocumentRequestBody(
    val type: String,
    val name: String,
    val chatId: String
)
