/*
 * Holds three required strings, userid, password and organizationid, with no defaults.
 */
package com.r7.ucall.models.post_models

data class PostSignInModel(
  val userid:String,
  val password:String,
  val organizationid:String
)
