/*
 * Lets the list differ match rows by sid and redraw a row only when the whole session compares
 * unequal.
 */
package com.r7.ucall.ui.home.settings.sessions

import androidx.recyclerview.widget.DiffUtil
import com.r7.ucall.models.session.UserSession

object SessionComparator : DiffUtil.ItemCallback<UserSession>() {
    override fun areItemsTheSame(old: UserSession, new: UserSession): Boolean = old.sid == new.sid
    override fun areContentsTheSame(old: UserSession, new: UserSession): Boolean = old == new
}
