/*
 * Lets a contacts screen push a selected user and observe the current selection.
 */
package com.r7.ucall.ui.home.users

import androidx.lifecycle.LiveData

import com.r7.ucall.models.UserModel

interface ContactsHost {
    fun setSelect(item: UserModel)

    val selected: LiveData<List<UserModel>>
}
