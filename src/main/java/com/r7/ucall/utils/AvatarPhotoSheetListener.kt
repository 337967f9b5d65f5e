/*
 * Callbacks a photo sheet uses to report dismissal, photo viewing, avatar change or avatar
 * deletion.
 */
package com.r7.ucall.utils

interface AvatarPhotoSheetListener {

    fun onAttachPhotoDismissed()

    fun onOpenPhoto(bitmap: Any?)

    fun onAvatarChanged(filePath: String?)

    fun onAvatarDeleted()

}
