/*
 * Pairs required message text with a required, non-null list of EntityModel values.
 */
package com.r7.ucall.models.post_models

import com.r7.ucall.models.EntityModel

data class JustMessageModel(
  val message:String,
  val entities: List<EntityModel>
)
