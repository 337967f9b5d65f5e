/*
 * Holds one action string, with equality and copy from the data class.
 */
package com.r7.ucall.models

data class MuteAllRecentModel(
    val action: String) {

}
