/*
 * Mutable wrapper whose link starts null, so the nested path link.create stays empty until a
 * LinkCreateModel is assigned.
 */
package com.r7.ucall.models.post_models

class CreateRoomLink {
  var link: LinkCreateModel? = null
}
