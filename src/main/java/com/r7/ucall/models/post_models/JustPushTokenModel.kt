/*
 * Holds a push token and provider string; isDev is an integer flag that defaults to 0 when
 * omitted.
 */
package com.r7.ucall.models.post_models

data class JustPushTokenModel(
  val pushToken:String,
  val pushProvider:String,
  val isDev:Int = 0
)
