/*
 * Mutable wrapper whose link starts null until a LinkUpdateModel is assigned, which gives the
 * nested path link.update.
 */
package com.r7.ucall.models.post_models

class EditRoomLink {
  var link: LinkUpdateModel? = null
}
