package com.r7.ucall.utils.extensions

import java.io.File
import java.util.Locale

private val IMAGE_EXTENSIONS = setOf("jpg", "jpeg", "png", "webp", "gif", "bmp", "heic", "heif")

/** Whether this is a file with a picture's name ending. */
fun File.isImageFile(): Boolean = isFile && extension.lowercase(Locale.ROOT) in IMAGE_EXTENSIONS
