package com.r7.ucall.utils

import android.content.Context
import android.widget.TextView
import com.r7.ucall.ui.home.settings.avatar.adapter.GalleryImagesAdapter

// Receiver forms of the helpers in StringUtils.kt, DateUtilsKt.kt, ResUtils.kt and FileUtils.kt,
// as the callers write them: each one is the same as the helper with the receiver passed first.

/** The same as findQueryInString(this). */
fun String.findQueryInString(): String = findQueryInString(this)

/** The same as findQueryInString(this, s, colorHex): this is the query to mark in s. */
fun String.findQueryInString(s: String, colorHex: String): String = findQueryInString(this, s, colorHex)

/** The same as isTextTruncated(this, textView). */
fun String.isTextTruncated(textView: TextView?): Boolean = isTextTruncated(this, textView)

/** The same as getFirstLinkFromString(this); null for no text. */
fun String?.getFirstLinkFromString(): String? = this?.let { getFirstLinkFromString(it) }

/** The same as getStringWithNumber(this, stringID, number). */
fun Context.getStringWithNumber(stringID: Int, number: Int): String = getStringWithNumber(this, stringID, number)

/** The same as fileIconByType(this). */
fun String.fileIconByType(): Int = fileIconByType(this)

/** The same as fetchImagesFromGallery(this). */
fun Context.fetchImagesFromGallery(): ArrayList<GalleryImagesAdapter.ImageHolderModel> = fetchImagesFromGallery(this)

/** The same as isoToReadableDate(this, outputPattern). */
fun String.isoToReadableDate(outputPattern: String = "dd.MM.yyyy HH:mm"): String = isoToReadableDate(this, outputPattern)

/** The same as formatDuration(this, useLongFormat): a duration in milliseconds. */
fun Long.formatDuration(useLongFormat: Boolean = false): String = formatDuration(this, useLongFormat)

/** The same as formatDurationWithMs(this, useLongFormat). */
fun Long.formatDurationWithMs(useLongFormat: Boolean = false): String = formatDurationWithMs(this, useLongFormat)

/** The same as formatDurationFull(this). */
fun Long.formatDurationFull(): String = formatDurationFull(this)
