/*
 * Version entry with name, date and description, plus a mutable detailsClicked flag.
 */
package com.r7.ucall.models

data class VersionModel(
    val name: String,
    val date: String,
    val description: String,
    var detailsClicked: Boolean = false
)
