/*
 * Wraps a mutable ArrayList of UserModel under data, as a BaseModel.
 */
package com.r7.ucall.models

import java.util.ArrayList

data class ListUserModels(val data: ArrayList<UserModel>) : BaseModel()
