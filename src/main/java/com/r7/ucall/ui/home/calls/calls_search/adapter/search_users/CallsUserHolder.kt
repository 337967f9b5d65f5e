/*
 * Binds one call-search result row, used by both search adapters, and takes one of two branches
 * depending on whether the element has call history. Without history, the row shows one content
 * line: either the matched-query markup or the user's status text. With history, it shows a
 * direction label plus a short date, with the query markup on a second line. Both branches then
 * set the same favorite icon, highlighted name, listeners and avatar, so each bind rewrites every
 * view a recycled holder may have changed.
 */
package com.r7.ucall.ui.home.calls.calls_search.adapter.search_users

import android.view.View
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemCallsSearchVContentBinding
import com.r7.ucall.models.room_models.CallsHistoryUserElement
import com.r7.ucall.ui.home.settings.mood_status.GetStatusTextUseCase
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.findQueryInCallsHistoryUserElement
import com.r7.ucall.utils.findQueryInString
import com.r7.ucall.widget.avatar.UserAvatarState
import com.r7.ucall.widget.avatar.fromCallsHistoryUserElement

class CallsUserHolder(
    private val binding: ItemCallsSearchVContentBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(
        data: CallsHistoryUserElement,
        onClickListener: (CallsHistoryUserElement) -> Unit,
        onLongClickListener: (CallsHistoryUserElement) -> Unit,
        onCallListener: (CallsHistoryUserElement) -> Unit
    ) {
        itemView.setOnClickListener { onClickListener(data) }
        if (data.callhistory_docs == null) {
            binding.iconCallType.visibility = View.GONE
            binding.tvContent2.visibility = View.GONE
            // The content line shows the query markup only when findQueryInString returns the name
            // unchanged; otherwise it falls back to the status text.
            if (findQueryInString(data.name!!) == data.name) {
                binding.tvContent.text = HtmlCompat.fromHtml(
                    findQueryInCallsHistoryUserElement(data, itemView.context),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            } else {
                binding.tvContent.text =
                        GetStatusTextUseCase(itemView.context).execute(data)
            }
        } else {
            binding.iconCallType.visibility = View.VISIBLE
            // The checks run in order, so an outgoing call (typeDirection 2) is labelled outgoing
            // whatever its status. If no check matches, or lastConference is null, the label is
            // the empty string.
            val dir = if (data.callhistory_docs!!.lastConference?.typeDirection == 2)
                itemView.context.getString(R.string.outgoing)
            else if (data.callhistory_docs!!.lastConference?.status == 4)
                itemView.context.getString(R.string.missed)
            else if (data.callhistory_docs!!.lastConference?.status == 6)
                itemView.context.getString(R.string.offline)
            else if (data.callhistory_docs!!.lastConference?.typeDirection == 1)
                itemView.context.getString(R.string.incoming)
            else ""
            // The safe call makes a null lastConference also land here, so a row with history but
            // no conference shows call_is_on with the second line hidden.
            if (data.callhistory_docs!!.lastConference?.started == null) {
                binding.tvContent.text = itemView.context.getString(R.string.call_is_on)
                binding.tvContent2.visibility = View.GONE
            }

            if (data.callhistory_docs!!.lastConference != null) {
                if (data.callhistory_docs!!.lastConference!!.started != null) {
                    val startedMap = Utils.getHistoryDateShort(
                        data.callhistory_docs!!.lastConference!!.started!!,
                        itemView.resources
                    )
                    // A map holding a true key puts the pretext_at string between the label and
                    // the time, for example "label at time"; otherwise the false value follows the
                    // label directly.
                    binding.tvContent.text = when {
                        startedMap[true] != null ->
                            "$dir ${itemView.context.getString(R.string.pretext_at)} ${startedMap.getValue(true)}"
                        else -> "$dir ${startedMap.getValue(false)}"
                    }
                    // The row is made visible again because a recycled holder may still hold GONE
                    // from another branch.
                    binding.tvContent2.visibility = View.VISIBLE
                    binding.tvContent2.text = HtmlCompat.fromHtml(
                        findQueryInCallsHistoryUserElement(data, itemView.context),
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                }
            }
        }
        // Only the exact value 1 shows the icon.
        binding.ivFavoriteContact.visibility =
            if (data.isFavorite == 1) View.VISIBLE else View.GONE
        binding.tvName.text =
            HtmlCompat.fromHtml(findQueryInString(data.name!!), HtmlCompat.FROM_HTML_MODE_LEGACY)
        // Returning true marks the long press as handled.
        itemView.setOnLongClickListener {
            onLongClickListener(data)
            true
        }
        binding.callButton.setOnClickListener {
            onCallListener(data)
        }
        binding.ivAvatar.loadAvatarFrom(UserAvatarState.fromCallsHistoryUserElement(data))
    }


}
