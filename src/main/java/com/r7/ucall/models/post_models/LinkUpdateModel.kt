/*
 * Holds a LinkModel under update, which starts as a new LinkModel(), so it is non-null even when
 * nothing is assigned.
 */
package com.r7.ucall.models.post_models

import com.r7.ucall.models.LinkModel

class LinkUpdateModel {
  var update:LinkModel = LinkModel()
}
