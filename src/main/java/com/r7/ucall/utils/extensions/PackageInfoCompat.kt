package com.r7.ucall.utils.extensions

import android.content.pm.PackageInfo
import android.content.pm.PackageManager

/** The same as packageManager.getPackageInfoCompat(packageName, flags). */
@Throws(PackageManager.NameNotFoundException::class)
fun getPackageInfoCompat(packageManager: PackageManager, packageName: String, flags: Int): PackageInfo =
    packageManager.getPackageInfoCompat(packageName, flags)
