/*
 * Holds link-preview metadata whose image and video fields are untyped, because they may hold a
 * model, a map or a list. firstImage turns the image field into a single ImageModel, and
 * isEmptyOrNullMetaData relies on it to decide whether the preview has anything to show. The
 * Parcelable code writes and reads all thirteen fields in one fixed order, so the two lists must
 * stay aligned.
 */
package com.r7.ucall.models

import android.os.Parcel
import android.os.Parcelable
import com.r7.ucall.utils.Utils

data class LinkMetaDataModelV2(
    val charset: String? = null,
    val ogDate: String?= null,
    val ogDescription: String? = null,
    private val ogImage:  Any? = null,
    val ogLocale: String? = null,
    val ogSiteName: String? = null,
    val ogTitle: String? = null,
    val ogType: String? = null,
    val ogUrl: String? = null,
    private val ogVideo: Any? = null,
    val requestUrl: String? = null,
    val success: String? = null,
    val lastUpdated: String? = null
): Parcelable {

    /**
     * Builds an ImageModel from a map, requiring a String under "url"; a missing or non-String url
     * yields null rather than an image with a blank address.
     */
    private fun mapToImageModel(map: Map<*, *>?): ImageModel? {
        val url = map?.get("url") as? String ?: return null
        // The casts accept only Int, so a width held as another number type, such as 640.0, falls
        // back to 0.
        val width = map["width"] as? Int ?: 0
        val height = map["height"] as? Int ?: 0
        return ImageModel(url, width, height)
    }

    // Получение первой картинки для метаданных
    val firstImage: ImageModel?
        get() = when (val img = ogImage) {
            is ImageModel -> img
            is List<*> -> img.firstOrNull()?.let {
                (it as? Map<*, *>)?.let { map -> mapToImageModel(map) }
            }
            is Map<*, *> -> (img as? Map<*, *>)?.let { mapToImageModel(it) }
            else -> null
        }

    /**
     * Returns true only when title, description, site name and first image url are all null or
     * empty, and the request url is not a direct image link.
     */
    fun isEmptyOrNullMetaData(): Boolean {
        val url = this.requestUrl
        // A direct image link can be previewed even without any metadata, so it is never treated
        // as empty.
        val isImageLink = Utils.isDirectImageLink(url)
        val emptyOrNull = ogTitle.isNullOrEmpty()
            && ogDescription.isNullOrEmpty()
            && ogSiteName.isNullOrEmpty()
            && firstImage?.url.isNullOrEmpty()

        // For example, no title, description, site name or image on an ordinary page gives true,
        // but the same empty fields on a direct image link give false.
        return emptyOrNull && !isImageLink
    }

    /**
     * The write order must match the argument order in createFromParcel exactly, or values land in
     * the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(charset)
        parcel.writeString(ogDate)
        parcel.writeString(ogDescription)
        // writeValue stores a type tag with the value, so the untyped image and video fields can
        // be read back without knowing their shape in advance.
        parcel.writeValue(ogImage)
        parcel.writeString(ogLocale)
        parcel.writeString(ogSiteName)
        parcel.writeString(ogTitle)
        parcel.writeString(ogType)
        parcel.writeString(ogUrl)
        parcel.writeValue(ogVideo)
        parcel.writeString(requestUrl)
        parcel.writeString(success)
        parcel.writeString(lastUpdated)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LinkMetaDataModelV2> {
        override fun createFromParcel(parcel: Parcel): LinkMetaDataModelV2 {
            return LinkMetaDataModelV2(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readValue(LinkMetaDataModelV2::class.java.classLoader),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readValue(LinkMetaDataModelV2::class.java.classLoader),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<LinkMetaDataModelV2?> {
            return arrayOfNulls(size)
        }
    }
}
