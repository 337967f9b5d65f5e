/*
 * Helpers for an image picker: one builds the picker's item list from the device's images, and the
 * others decide which storage permission to ask for and whether it is granted. The permission
 * check uses the name chosen by filesStoragePermission, so both switch on the running API level.
 */
package com.r7.ucall.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

import androidx.core.content.ContextCompat

import com.r7.ucall.ui.home.settings.avatar.adapter.GalleryImagesAdapter

import java.util.ArrayList

fun fetchImagesFromGallery(context: Context): ArrayList<GalleryImagesAdapter.ImageHolderModel> {
    val imageList = ArrayList<GalleryImagesAdapter.ImageHolderModel>()
    // first item opens the gallery
    imageList.add(GalleryImagesAdapter.ImageHolderModel(1))

    val string = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_TAKEN)

    val orderBy = MediaStore.Images.Media.DATE_TAKEN

    val cursor = context.contentResolver.query(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, string, null, null, "$orderBy DESC"
    )

    // A null cursor is skipped, which leaves only the opening item; use closes the cursor
    // afterwards.
    cursor?.use {
        val columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID)
        while (cursor.moveToNext()) {
            val path = cursor.getString(columnIndex)
            // The row ID is appended to the images collection URI to form each item's content URI;
            // rows come newest first by date taken.
            val uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path)
            imageList.add(GalleryImagesAdapter.ImageHolderModel(3, uri))
        }
    }

    return imageList
}

fun hasFilesStoragePermission(context: Context): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // SDK 33 does not depend on permissions,
        true
    } else {
        ContextCompat.checkSelfPermission(
            context,
            filesStoragePermission()
        ) == PackageManager.PERMISSION_GRANTED
    }
}

fun filesStoragePermission(): String {
    // API 30 and up checks read access, and older levels check write access.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        Manifest.permission.READ_EXTERNAL_STORAGE
    } else {
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    }
}
