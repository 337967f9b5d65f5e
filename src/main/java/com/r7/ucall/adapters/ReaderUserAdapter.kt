/*
 * Shows the readers of a message in a RecyclerView, one row per MessageReaderModel, with a name, a
 * seen or last-seen line and an avatar. Lists enter through submitList, which passes them to
 * ListAdapter's diffing with DiffCallback and also keeps the last non-null list in the list field.
 * onCreateViewHolder inflates a row binding, and onBindViewHolder hands the item at a position,
 * plus the click callback, to Holder.bind. A tap on any row calls the callback with that row's
 * model.
 */
package com.r7.ucall.adapters

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.r7.ucall.R
import com.r7.ucall.databinding.ItemReaderUserBinding
import com.r7.ucall.models.MessageReaderModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.utils.Utils
import com.r7.ucall.utils.findQueryInString

class ReaderUserAdapter(private val clickListener: (model: MessageReaderModel) -> Unit) :
    ListAdapter<MessageReaderModel, ReaderUserAdapter.Holder>(DiffCallback()) {

    /**
     * Only submitList assigns this, and only for a non-null list, so reading it before the first
     * such call throws UninitializedPropertyAccessException.
     */
    lateinit var list:List<MessageReaderModel>

    class Holder(private val binding: ItemReaderUserBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: MessageReaderModel, clickListener: (model: MessageReaderModel) -> Unit) {
            // The current user's own row gets the i_am label in parentheses before the name, so
            // that row reads like "(label) Name".
            if (item.user._id == UserSingleton.getInstance().user._id) {
                binding.tvUserName.text =
                    HtmlCompat.fromHtml(
                        findQueryInString("(" + itemView.resources.getString(R.string.i_am) + ") " +
                                item.user.name), 0
                    )
            } else {
                binding.tvUserName.text = HtmlCompat.fromHtml(findQueryInString(item.user.name), 0)
            }
            // When the message has been seen, imageView3 is shown and item.at is formatted with
            // getHistoryDate. Otherwise it is hidden, and the line shows a last-seen date or the
            // moment_online text.
            if (item.seenMessage) {
                binding.imageView3.visibility = View.VISIBLE
                if (item.owner) {
                    binding.tvSeenAt.text =
                        "(" + itemView.resources.getString(R.string.admin) + ") " + Utils.getHistoryDate(
                            itemView.context,
                            item.at
                        )

                } else {
                    binding.tvSeenAt.text = Utils.getHistoryDate(itemView.context, item.at)
                }

                // The start margin is set only in the seen branch, and the unseen branch never
                // changes it, so a recycled row keeps whatever margin it last had.
                val params = binding.tvSeenAt.layoutParams as ViewGroup.MarginLayoutParams
                // The 4 dp are converted to pixels for the device density and then truncated by
                // toInt, so a density of 2.0 gives 8 px.
                params.marginStart = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    4f,
                    itemView.context.resources.displayMetrics
                )
                    .toInt()
            } else {
                binding.imageView3.visibility = View.GONE
                if (item.owner) {
                    // An onlineStatus of 0 shows the last-seen date from item.at. Any other value
                    // shows moment_online, and owner rows also get the admin prefix.
                    if (item.user.onlineStatus == 0) {
                        binding.tvSeenAt.text =
                            "(" + itemView.resources.getString(R.string.admin) + ") " + Utils.getDateForLastSeen(
                                item.at,
                                itemView.resources
                            )
                    } else {
                        binding.tvSeenAt.text =
                            "(" + itemView.resources.getString(R.string.admin)+")" + " " + itemView.resources.getString(
                                R.string.moment_online
                            )

                    }
                } else {

                    if (item.user.onlineStatus == 0) {
                        binding.tvSeenAt.text =
                            Utils.getDateForLastSeen(item.at, itemView.resources)
                    } else {
                        binding.tvSeenAt.text = itemView.resources.getString(R.string.moment_online)

                    }
                }

            }

            // A locally stored image string, when present, takes priority over the URL that Utils
            // builds from the user.
            val img = if(item.user.myImageStringFromPreferences!=null){
                Utils.getMyAvatarUrl(item.user.myImageStringFromPreferences)
            }else{
                Utils.getAvatarUrl(item.user)
            }

            Glide.with(itemView)
                .load(img)
                .into(binding.ivUserPhoto)


            // The listener is set again on every bind, so a recycled row always reports the item
            // it currently shows.
            itemView.setOnClickListener {

                clickListener(item)
            }
        }
    }

    /**
     * Both checks use data-class equality, so a change to any field makes DiffUtil treat the row
     * as removed and inserted, not as updated in place.
     */
    class DiffCallback : DiffUtil.ItemCallback<MessageReaderModel>() {

        override fun areItemsTheSame(
            oldItem: MessageReaderModel, newItem: MessageReaderModel
        ): Boolean {
            return (oldItem==newItem)
        }

        override fun areContentsTheSame(oldItem: MessageReaderModel, newItem: MessageReaderModel): Boolean {
            return (oldItem==newItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {

        val binding = ItemReaderUserBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return Holder(binding)
    }

    override fun onBindViewHolder(holder: Holder, pos: Int) {
        // getItem reads ListAdapter's current list, not the list field.
        val item = getItem(pos)
        holder.bind(item,clickListener)
    }


    /**
     * The field is updated as soon as the list is submitted, before any diffing finishes. A null
     * submit clears the adapter but leaves the field holding the previous list.
     */
    override fun submitList(list: List<MessageReaderModel>?) {
        super.submitList(list)
        if (list != null) {
            this.list = list
        }
    }

}
