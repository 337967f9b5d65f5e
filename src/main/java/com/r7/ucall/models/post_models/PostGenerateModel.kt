/*
 * Holds two required strings, target and linkUrl, with no defaults.
 */
package com.r7.ucall.models.post_models

data class PostGenerateModel(
  val target:String,
  val linkUrl:String
)
