/*
 * Describes an image by URL, with width and height defaulting to 0.
 */
package com.r7.ucall.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ImageModel(
    val url: String,
    val width: Int = 0,
    val height: Int = 0
): Parcelable
