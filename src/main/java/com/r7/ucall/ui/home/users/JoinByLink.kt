/*
 * Callbacks for joining a group by link or reporting cancellation.
 */
package com.r7.ucall.ui.home.users

import com.r7.ucall.models.LinkTestModel

interface JoinByLink {
    fun joinGroupByLink(data: LinkTestModel)
    fun showRequestWasCanceled()
}
