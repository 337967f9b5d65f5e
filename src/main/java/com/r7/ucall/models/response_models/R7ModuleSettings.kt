/*
 * Gson model whose ModuleUrls JSON key fills the module URL list.
 */
package com.r7.ucall.models.response_models

import com.google.gson.annotations.SerializedName

data class R7ModuleSettings(
    @SerializedName("ModuleUrls")
    val moduleUrls: List<R7ModuleUrl>
)
