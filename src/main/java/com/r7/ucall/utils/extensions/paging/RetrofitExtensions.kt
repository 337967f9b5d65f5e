/*
 * Adds a header only when its value is not blank.
 */
package com.r7.ucall.utils.extensions.paging

import okhttp3.Request

fun Request.Builder.headerNotEmpty(name: String, value: String): Request.Builder =
    if (value.isNotBlank()) header(name, value) else this
