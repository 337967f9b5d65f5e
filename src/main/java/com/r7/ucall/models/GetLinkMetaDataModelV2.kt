/*
 * Wraps a single LinkMetaDataModelV2 payload in a parcelable BaseModel subclass.
 */
package com.r7.ucall.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GetLinkMetaDataModelV2(
    val data: LinkMetaDataModelV2
) : BaseModel(), Parcelable
