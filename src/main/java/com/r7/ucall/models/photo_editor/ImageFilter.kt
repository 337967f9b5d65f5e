/*
 * Describes a photo filter by its PhotoFilter type, display name and example asset, with a mutable
 * selection flag that starts false.
 */
package com.r7.ucall.models.photo_editor

import ja.burhanrashid52.photoeditor.PhotoFilter

data class ImageFilter(
    val filterExampleAsset: String,
    val filterType: PhotoFilter,
    val filterName: String,
    var selected: Boolean = false,
)
