/*
 * Gson reads the ModuleSettings JSON key into the moduleSettings property.
 */
package com.r7.ucall.models.response_models

import com.google.gson.annotations.SerializedName

data class R7DiskSettings(

    @SerializedName("ModuleSettings")
    val moduleSettings: R7ModuleSettings
)
