/*
 * Holds parcelable metadata for an uploaded file or video, with a Gson-mapped seconds count and an
 * optional frame size.
 */
package com.r7.ucall.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class FileMetaData(
    var videoPreviewUri: String? = "",
    var uploadFileSuccess: Boolean = false,
    var duration: String = "",
    @SerializedName("totalSeconds")
    var totalSecondsValue: Double? = 0.0,
    val hours: Int = 0,
    val minutes: Int = 0,
    val seconds: Int = 0,
    var mimeType: String? = "",
    var frame: FrameModel?
) : Parcelable {
    /**
     * Truncates toward zero, so 12.9 becomes 12, and a null value gives 0.
     */
    val totalSeconds: Int
        get() = totalSecondsValue?.toInt() ?: 0
}
