/*
 * Carries a ForegroundService call action together with the conference id it targets.
 */
package com.r7.ucall.models.events

import com.r7.ucall.utils.ForegroundService

data class CallRequestEvent(
    val action: ForegroundService.CallActions,
    val confId: String
)
