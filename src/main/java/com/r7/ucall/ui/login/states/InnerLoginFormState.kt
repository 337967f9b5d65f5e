/*
 * UI state of the inner login form: the organization, login and password entered, all empty by
 * default.
 */
package com.r7.ucall.ui.login.states

data class InnerLoginFormState(
    val organization: String = "",
    val login: String = "",
    val password: String = ""
)
