package com.r7.ucall.models

/**
 * Sign-in through an invitation link that asks for a password: the guest's name, e-mail and the
 * code (password) of the link.
 */
data class PostLinkWithPasswordSignInModel(
    val name: String?,
    val email: String?,
    val code: String?
)
