/*
 * Fills one row of a chat message search result. It sets the title and avatar by whether the
 * current user sent the message and whether a room is known. It picks which text to show, stamps
 * the date and shows a file or microphone icon for file-like types. After the TextView has been
 * laid out, a posted callback trims the text so the matched keyword stays visible and then tints
 * the first match, so tinting always runs on the final text.
 */
package com.r7.ucall.ui.chat.chat_search_adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemSearchMessageBinding
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.extensions.formatForLine
import com.r7.ucall.widget.avatar.UserAvatarState
import com.r7.ucall.widget.avatar.fromUser

class SearchMessagesHolder(private val binding: ItemSearchMessageBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(
        message: Message,
        roomModel: RoomModel?,
        onClickListener: (message: Message, view: View) -> Unit,
        textToSearch: String
    ) {
        itemView.setOnClickListener {
            onClickListener(message, itemView)
        }
        // Messages sent by the logged-in user (matched on _id) get the "me" title, with the sender
        // line hidden.
        if (message.userID == UserSingleton.getInstance().getUser()._id) {
            setupMyMessage(message)
        } else {
            setupOtherMessage(message, roomModel)
        }
        // 8 - voice message type
        val textFromMessage = if (message.getDecryptedMessage()?.contains(textToSearch, true) == true)
            message.getDecryptedMessage() else if (message.type == 8) itemView.context.getString(
            R.string.voice_message
        )
        else if (message.file?.file?.originalName?.contains(textToSearch, true) == true)
            message.file?.file?.originalName else if (message.r7Document?.name
                ?.contains(textToSearch, true) == true
        ) message.r7Document?.name else ""
        val fixedText = textFromMessage!!.formatForLine()
        setupDate(message.created)
        setupFile(message)
        adjustTextForVisibility(fixedText, textToSearch)
    }

    private fun setupDate(date: Long) {
        // Messages from today show only the time. Older ones show the full date.
        if (DateUtils.isToday(date)) {
            binding.tvDate.text = Utils.getDate(date, "HH:mm")
        } else {
            binding.tvDate.text = Utils.getDate(date, "dd.MM.yyyy")
        }
    }

    private fun setupFile(message: Message) {
        // 2 - file, 7 - R7 document, 8 - voice message
        if (message.type == 2 || message.type == 7 || message.type == 8) {
            binding.ivFile.visibility = View.VISIBLE
        } else {
            binding.ivFile.visibility = View.GONE
        }
        // The icon resource is set even when the icon is hidden: the microphone for voice messages
        // and the small file icon for everything else.
        binding.ivFile.setImageResource(
            if (message.type == 8) {
                R.drawable.ic_microphone
            } else R.drawable.ic_file_small
        )
    }

    private fun setupMyMessage(message: Message) {
        with(binding) {
            tvTitle.text = itemView.context.getString(R.string.show_as_list_me)
            tvUserName.visibility = View.GONE
            avatar.loadAvatarForUserWithOutStatus(
                Utils.getAvatarUrl(message.user?.avatar),
                message.user?.name,
                message.user?.color
            )
        }
    }

    private fun setupOtherMessage(message: Message, roomModel: RoomModel?) {
        // With a room, the room name is the title and the sender's name goes on the second line.
        // Without one, the sender's name and avatar are used directly, and nothing is changed when
        // message.user is null.
        if (roomModel != null) {
            binding.tvTitle.text = roomModel.name
            binding.tvUserName.visibility = View.VISIBLE
            binding.avatar.loadAvatarForRoom(
                Utils.getAvatarUrl(roomModel.avatar),
                roomModel.name,
                roomModel.color,
                roomModel.isChannel
            )
            message.user?.let { user ->
                binding.tvUserName.text = user.name
            }
        } else {
            message.user?.let { user ->
                binding.tvTitle.text = user.name
                binding.tvUserName.visibility = View.GONE
                binding.avatar.loadAvatarFrom(UserAvatarState.fromUser(user))
            }
        }
    }

    private fun colorByText(text: String) {
        val fullText = binding.tvMessageText.text.toString()
        if (fullText.isEmpty() || text.isEmpty()) return
        // Both strings are lowercased, so only the first case-insensitive occurrence is tinted.
        val start = fullText.lowercase().indexOf(text.lowercase())
        if (start == -1) return
        val end = start + text.length
        val spannable = SpannableStringBuilder(fullText)
        val color = ContextCompat.getColor(binding.root.context, R.color.searched_text_color)
        val highlightSpan = ForegroundColorSpan(color)
        spannable.setSpan(highlightSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvMessageText.text = spannable
    }

    private fun adjustTextForVisibility(text: String, keyword: String) {
        binding.tvMessageText.text = text
        // Posting defers the work until layout exists. If layout is still null or has no lines,
        // the text stays as set and only the tinting runs.
        binding.tvMessageText.post {
            val layout = binding.tvMessageText.layout
            if (layout != null && layout.lineCount > 0) {
                val keywordStart = text.indexOf(keyword, ignoreCase = true)
                // The ellipsis start on the last line, minus 3 for the "..." prefix, is the number
                // of characters treated as visible. Example: ellipsis at 30 gives 27. A line
                // without an ellipsis yields a start of 0 and a negative width, which skips
                // trimming.
                val totalLineWidth = layout.getEllipsisStart(layout.lineCount - 1) - 3
                // Trimming happens only when the keyword begins at or past the visible width.
                if (keywordStart != -1 && keywordStart >= totalLineWidth && totalLineWidth > 0) {
                    // A keyword that fills the whole visible width is shown from its start,
                    // dropping everything before it.
                    if (keyword.length >= totalLineWidth) {
                        binding.tvMessageText.text = text.substring(keywordStart)
                    } else {
                        // Example: width 27 and keyword length 5 give rest 23, so 11 characters
                        // before the keyword are kept after "...". If that prefix, the keyword and
                        // the remaining text together are shorter than 27, the last 27 characters
                        // are shown instead.
                        val rest = totalLineWidth - keyword.length + 1
                        val first = text.substring(0, keywordStart)
                        val last = text.substring(keywordStart + keyword.length)
                        val constructedFirst = "..." + first.takeLast(rest / 2)
                        val result = if (constructedFirst.length + last.length + keyword.length < totalLineWidth) {
                            "..." + text.takeLast(totalLineWidth)
                        } else {
                            constructedFirst + text.substring(keywordStart, keywordStart + keyword.length) + last
                        }
                        binding.tvMessageText.text = result
                    }
                } else {
                    binding.tvMessageText.text = text
                }
            }
            // Runs after any trimming, so it searches and tints the text actually displayed.
            colorByText(keyword)
        }

    }
}
