/*
 * Fills one search row for a group: the name and a member list are rendered as HTML after
 * findQueryInString, the call button is hidden, and the avatar is loaded. Members are chosen using
 * the query that SearchViewModel stored in QueryData.
 */
package com.r7.ucall.ui.home.search.adapter.channels

import android.view.View
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.databinding.ItemSearchWContentBinding
import com.r7.ucall.models.GroupModel
import com.r7.ucall.models.QueryData
import com.r7.ucall.utils.findQueryInString
import com.r7.ucall.utils.Utils
import kotlin.text.Regex

class ChannelHolder(private val binding: ItemSearchWContentBinding): RecyclerView.ViewHolder(binding.root){

    fun bind(data: GroupModel, onClickListener: (GroupModel) -> Unit) {
        binding.root.setOnClickListener{
            onClickListener.invoke(data)
        }

        binding.tvName.setText(HtmlCompat.fromHtml(data.name.findQueryInString(), HtmlCompat.FROM_HTML_MODE_LEGACY))
        binding.callButton.visibility = View.GONE
        val content = StringBuilder()
        // The match is literal and case-sensitive, so a '.' in the query is not regex syntax, and
        // an empty query matches every member. For example, users Ann, Bob and Anna with query
        // "Ann" give "Ann, Anna".
        var containQueryStringMembers = data.users.filter { Regex.fromLiteral(QueryData.query).containsMatchIn(it) }
        // When no member matches, all members are listed instead.
        if (containQueryStringMembers.isNullOrEmpty()) containQueryStringMembers = data.users
        containQueryStringMembers.forEachIndexed { index, user ->
            content.append(user)
            if (index != containQueryStringMembers.size - 1){
                content.append(", ")
            }
        }
        val visibleContent = content.toString()
        binding.tvContent.setText(HtmlCompat.fromHtml(visibleContent.findQueryInString(), HtmlCompat.FROM_HTML_MODE_LEGACY))
        binding.ivAvatar.loadAvatarForRoom(Utils.getAvatarUrl(data.avatar), data.name, data.color, false)
    }
}
