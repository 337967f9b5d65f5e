/*
 * UI state of the external login form: the entered email and name, the consent flag, the
 * email-validity flag and the resend timer display.
 */
package com.r7.ucall.ui.login.states

data class ExternalLoginFormState(
    val email: String = "",
    val name: String = "",
    val receiveEmail: Boolean = false,
    val isEmailInvalid: Boolean = false,
    val isResendTimerVisible: Boolean = false,
    val resendTimerText: String = ""
)
