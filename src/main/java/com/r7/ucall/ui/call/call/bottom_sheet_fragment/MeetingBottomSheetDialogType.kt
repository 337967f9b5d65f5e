/*
 * Selects which variant of the meeting bottom sheet the parameters describe.
 */
package com.r7.ucall.ui.call.call.bottom_sheet_fragment

enum class MeetingBottomSheetDialogType {
    Default,
    Additional
}
