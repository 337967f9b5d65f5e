/*
 * Gson model of one module entry, with each property mapped to a capitalized JSON key such as Name
 * or Url.
 */
package com.r7.ucall.models.response_models

import com.google.gson.annotations.SerializedName

data class R7ModuleUrl(
    @SerializedName("Name")
    val name: String,

    @SerializedName("HasAccess")
    val hasAccess: Boolean,

    @SerializedName("ShowItem")
    val showItem: Boolean,

    @SerializedName("Icon")
    val icon: String,

    @SerializedName("Title")
    val title: String,

    @SerializedName("Url")
    val url: String
)
