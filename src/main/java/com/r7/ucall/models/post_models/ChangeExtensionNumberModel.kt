/*
 * Holds one nullable integer extension number, which is null when no argument is given.
 */
package com.r7.ucall.models.post_models

data class ChangeExtensionNumberModel(
  val extensionNumber:Int? = null
)
