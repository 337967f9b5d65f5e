/*
 * Lists the link entities of one message as tappable rows. The constructor pulls text and URL
 * pairs out of the message's entities once, and every bind reads that fixed list, so a changed
 * message needs a new adapter. Smart links open their URL through an ACTION_VIEW intent, while
 * in-text URLs are left to the text view's link movement method. A long press on any row reports
 * the whole message, not the single link.
 */
package com.r7.ucall.ui.detail.attachments.adapter.links.urls

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.R
import com.r7.ucall.models.EntityModel
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.utils.LinkMovementClass
import com.r7.ucall.utils.TextViewNoUnderline

class UrlAdapter(
    private val message: Message,
    private val onLongClickListener: (Message) -> Unit
) :
    RecyclerView.Adapter<UrlAdapter.UrlViewHolder>() {

    private val items = extractEntities(message)

    class UrlViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView = view.findViewById<TextViewNoUnderline>(R.id.tv_Url)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UrlViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_url, parent, false)
        return UrlViewHolder(view)
    }

    override fun onBindViewHolder(holder: UrlViewHolder, position: Int) {
        val (text, url) = items[position]

        holder.textView.text = text

        // Only SMART_LINK entries carry a URL here; in-text URL entries were stored without one
        // and take the else branch.
        if (url != "") {
            holder.textView.setOnClickListener {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                holder.itemView.context.startActivity(intent)
            }
        } else {
            // Holders are recycled, so the listener must be cleared: a row that last showed a
            // smart link would otherwise still open that older URL.
            holder.textView.setOnClickListener(null)
            holder.textView.isClickable = true
            holder.textView.setLinksClickable(true)
            holder.textView.movementMethod = LinkMovementClass.getInstance()
        }

        holder.textView.setOnLongClickListener {
            onLongClickListener.invoke(message)
            return@setOnLongClickListener true
        }
    }

    override fun getItemCount() = items.size

    private fun extractEntities(message: Message): List<Pair<String, String>> {
        val result = mutableListOf<Pair<String, String>>()

        message.entities?.forEach { entity ->
            val start = entity.offset
            // Example: offset 4 and length 6 give end 10, so the text is characters 4 to 9. A
            // negative offset, or an entity reaching past the decrypted text, is dropped without a
            // row.
            val end = entity.offset + entity.length
            if (start >= 0 && end <= message.decryptedMessage.length) {
                val text = message.decryptedMessage.substring(start, end)
                // Entity types other than these two produce no row, and a smart link with a null
                // URL is skipped as well.
                when (entity.type) {
                    EntityModel.Type.SMART_LINK.value -> {
                        entity.url?.let { url ->
                            result.add(text to url)
                        }
                    }

                    EntityModel.Type.IN_TEXT_URL.value -> {
                        result.add(text to "")
                    }

                }
            }
        }

        return result
    }
}
