/*
 * Refreshes the user token ahead of time once the saved next-refresh moment has passed;
 * CheckRefreshInterceptor calls it before each request.
 */
package com.r7.ucall.api.interceptor

import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.use_case.RefreshTokenUseCase
import com.r7.ucall.utils.LogCS

object TokenTimeoutHandler {

    const val TAG = "[TokenTimeoutHandler]"

    @Synchronized
    fun checkTimeout(){
        val currentTime = System.currentTimeMillis()
        val nextRefreshTime = LoginSettings.GetUserNextRefreshToken()

        // A non-positive time means no refresh is scheduled; with next 1000 and current 1500 a
        // refresh runs, and its result is ignored here.
        if (nextRefreshTime > 0 && currentTime >= nextRefreshTime) {
            LogCS.d(TAG, "Check, current: $currentTime, next: $nextRefreshTime")
            LogCS.d(TAG, "Timeout! Should refresh!")
            RefreshTokenUseCase.execute()
        }
    }
}
