/*
 * Wraps a name and phone number in a UserModel that carries a placeholder avatar, and decides
 * whether the entry may be accepted. isValid first reads the three flags declared at the bottom,
 * which start false, so callers must set them before asking; a fresh item is never valid.
 */
package com.r7.ucall.models

import com.r7.ucall.utils.extensions.isValidPhoneNumber

class PhoneSubscribersItem(name:String = "", phoneNumber:String = "") {

    var userModel: UserModel? = null

    init {
        userModel = UserModel()
        userModel?.name = name
        userModel?.type = 2
        userModel?.phoneNumber = phoneNumber
        userModel?.avatar = AvatarModel()
        userModel?.avatar?.thumbnail = ImageAvatarModel()
        userModel?.avatar?.thumbnail?.nameOnServer = "attach/avatar/default?width=512&height=512&hexcolor=0xdbdce3&initials=7"
        userModel?.avatar?.thumbnail?.size = 0
        userModel?.avatar?.thumbnail?.originalName = userModel?.avatar?.thumbnail?.nameOnServer
        userModel?.avatar?.thumbnail?.mimeType = ""
        userModel?.avatar?.picture = userModel?.avatar?.thumbnail
    }

    fun isNotEmpty():Boolean {
        // True when either field has text, so name "" with phone "5" counts as not empty.
        return this.userModel?.name?.isNotEmpty() == true || userModel?.phoneNumber?.isNotEmpty() == true
    }

    fun isValid():Boolean
    {
        if (!validName || !validPhoneNumber || phoneAlreadyAdded){
            return false
        }
        // An entry with both fields empty skips these checks and passes; name "" with phone "5"
        // fails at the next test.
        if (isNotEmpty()) {
            if (this.userModel!!.name.isEmpty()){
                return false
            }
            if (!this.userModel!!.phoneNumber.isValidPhoneNumber())
            {
                return false
            }
        }
        return true
    }

    var validName = false
    var validPhoneNumber = false
    var phoneAlreadyAdded = false
}
