/*
 * Wraps a single UserModel in a data field. It is a plain class, not a data class.
 */
package com.r7.ucall.models

class UserDetailsDto(
   val data: UserModel
)
