/*
 * Holds one process-wide shouldShowDialog flag, false until a caller sets it.
 */
package com.r7.ucall.utils.dialog_record

object RecordDialogManager {
    var shouldShowDialog = false
}
