/*
 * Holds one nullable string under delete, which starts as null.
 */
package com.r7.ucall.models.post_models

class LinkDeleteModel{
  var delete:String? = null
}
