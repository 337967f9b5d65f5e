/*
 * Holds the id, creation time and user id of an updated message, and Gson reads the JSON key _id
 * into id.
 */
package com.r7.ucall.models.response_models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MessageUpdateResponse(

    @SerializedName(value = "_id")
    @Expose
    var id: String,

    @SerializedName(value = "created")
    @Expose
    var created: Long,

    @SerializedName(value = "userID")
    @Expose
    var userId: String

)
