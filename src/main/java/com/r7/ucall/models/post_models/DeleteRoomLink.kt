/*
 * Mutable wrapper whose link starts null until a LinkDeleteModel is assigned, which gives the
 * nested path link.delete.
 */
package com.r7.ucall.models.post_models

class DeleteRoomLink {
  var link: LinkDeleteModel? = null
}
