package com.r7.ucall.models

/**
 * Body of the password change: the current password and the new one.
 */
class ChangePasswordModel {
    var currentPassword: String? = null
    var newPassword: String? = null
}
