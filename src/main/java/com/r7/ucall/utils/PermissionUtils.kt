package com.r7.ucall.utils

import android.Manifest
import android.content.Context
import android.os.Build
import com.r7.ucall.utils.permissions.PermissionChecker
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable

/**
 * Permissions to save and share files. From Android 10 on, files go to the application's own
 * folders and through MediaStore, which need none, so the list is empty there.
 */
fun storagePermissions(): Array<String> =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        arrayOf()
    } else {
        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

/**
 * Permissions to take a photo and to pick pictures from the device (Android 13 on: the photo
 * permission; before: external storage).
 */
fun cameraAndStoragePermissions(): List<String> {
    val permissions = mutableListOf(Manifest.permission.CAMERA)
    when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> permissions += Manifest.permission.READ_MEDIA_IMAGES
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> permissions += Manifest.permission.READ_EXTERNAL_STORAGE
        else -> permissions += storagePermissions()
    }
    return permissions
}

/** Whether all the permissions are granted. */
fun hasPermissions(context: Context, permissions: Array<String>): Boolean =
    PermissionChecker.hasPermissions(context, permissions).first

fun hasCameraAndStoragePermissions(context: Context): Boolean =
    hasPermissions(context, cameraAndStoragePermissions().toTypedArray())

/**
 * Asks for the permissions; an empty list needs no asking and gives true at once.
 */
fun requestNotEmpty(rxPermissions: RxPermissions, permissions: Array<String>): Observable<Boolean> =
    rxPermissions.requestNotEmpty(*permissions)

@JvmName("requestNotEmptyVararg")
fun RxPermissions.requestNotEmpty(vararg permissions: String): Observable<Boolean> =
    if (permissions.isEmpty()) Observable.just(true) else request(*permissions)

@JvmName("requestNotEmptyArray")
fun RxPermissions.requestNotEmpty(permissions: Array<String>): Observable<Boolean> =
    requestNotEmpty(*permissions)
