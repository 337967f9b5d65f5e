/*
 * A single-method callback interface, onDeleteLink, for link removal.
 */
package com.r7.ucall.ui.create.room.info

interface LinkActionsListener {
    fun onDeleteLink()
}
