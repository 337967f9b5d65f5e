/*
 * Converts document creation responses into room models, mapping every link and storing
 * hasPassword as 1 or 0.
 */
@file:JvmName("R7DocumentCreatedResponseKt")

package com.r7.ucall.models.response_models

import com.r7.ucall.models.room_models.R7Document
import com.r7.ucall.models.room_models.R7DocumentLink

fun R7DocumentCreatedResponse.toR7Document() = R7Document(
    id, this.links.map{it.toR7DocumentLink()}, mimeType, name
)

fun R7DocumentLinkCreatedResponse.toR7DocumentLink() = R7DocumentLink(
    id, accessType, if(hasPassword) 1 else 0
)
