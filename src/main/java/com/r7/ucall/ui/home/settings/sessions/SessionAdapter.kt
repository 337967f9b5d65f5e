/*
 * Binds the session list to rows, one view holder per session, with a single UserAgentParser
 * shared by every holder. Each bind passes both click callbacks and the current list size, which
 * the row uses to decide whether to show the terminate-all controls.
 */
package com.r7.ucall.ui.home.settings.sessions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.r7.ucall.databinding.ItemSessionBinding
import com.r7.ucall.models.session.UserSession

class SessionAdapter(
    private val onTerminate: (UserSession) -> Unit,
    private val onTerminateAll: () -> Unit
) : ListAdapter<UserSession, SessionViewHolder>(SessionComparator) {

    private val userAgentParser = UserAgentParser()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SessionViewHolder {
        val binding = ItemSessionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SessionViewHolder(binding, userAgentParser)
    }

    override fun onBindViewHolder(holder: SessionViewHolder, position: Int) {
        // The size is read at bind time, so a row keeps the decision it made then until it is
        // bound again.
        holder.bind(getItem(position), onTerminate, onTerminateAll, currentList.size)
    }

    override fun onCurrentListChanged(previousList: MutableList<UserSession>, currentList: MutableList<UserSession>) {
        // Rebind the only remaining item so its "terminate all" controls get hidden
        if (currentList.size == 1) notifyItemChanged(0)
    }
}
