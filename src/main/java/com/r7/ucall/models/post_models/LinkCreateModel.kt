/*
 * Holds a LinkModel under create, which starts as a new LinkModel(), so it is non-null even when
 * nothing is assigned.
 */
package com.r7.ucall.models.post_models

import com.r7.ucall.models.LinkModel

class LinkCreateModel {
  var create:LinkModel = LinkModel()
}
