/*
 * Renders release entries in a RecyclerView, each row showing a name, a date and a description
 * that can be collapsed behind a details button. updateData diffs by name, dispatches the changes,
 * then swaps in the new list. bind decides whether a row collapses, and setMaxLines defers the
 * exact line limit to the next pre-draw, when the text layout has been measured. Expansion
 * persists through the model's detailsClicked flag.
 */
package com.r7.ucall.ui.home.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.r7.ucall.databinding.ItemVersionBinding
import com.r7.ucall.models.VersionModel
import com.r7.ucall.utils.Utils

class VersionsAdapter(var list: List<VersionModel>,
                      private var clickListener: (VersionModel) -> Unit) : RecyclerView.Adapter<VersionsAdapter.VersionHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VersionHolder {
        return VersionHolder(ItemVersionBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: VersionHolder, position: Int) {
        holder.bind(list[position], list, clickListener)
    }

    fun updateData(list: List<VersionModel>) {
        // The callback captures the outgoing list, so this.list is replaced only after the diff
        // has been calculated and dispatched.
        val diffUtilsCallback = VersionsDiffUtilCallback(this.list, list)
        val result = DiffUtil.calculateDiff(diffUtilsCallback)
        result.dispatchUpdatesTo(this)

        this.list = list
    }

    class VersionHolder(private val binding: ItemVersionBinding): RecyclerView.ViewHolder(binding.root) {

        /**
         * Every branch sets visibility, padding and the line limit explicitly, because a recycled
         * holder may still carry state from a previous item.
         */
        fun bind(item: VersionModel, list: List<VersionModel>, clickListener: (VersionModel) -> Unit) {
            itemView.setOnClickListener {
                clickListener(item)
            }

            binding.btnDetails.setOnClickListener {
                // Storing the flag on the model keeps the row expanded when it is bound again
                // later.
                item.detailsClicked = true
                setMaxLines(Int.MAX_VALUE)
                binding.btnDetails.visibility = View.GONE
                binding.tvVersionDescription.setPadding(Utils.dpToPx(8), 0, 0, Utils.dpToPx(16))
            }

            binding.tvVersionName.text = item.name
            binding.tvVersionDate.text = item.date
            binding.tvVersionDescription.text = item.description

            // Collapse long descriptions of all but the newest version until "details" is pressed
            if (item != list.first() && !item.detailsClicked && item.description.split('\n').count { it.isNotEmpty() } >= 3) {
                // Reached when the description has three or more non-empty lines after splitting
                // on newlines; blank lines between them are not counted.
                setMaxLines(0)
                // Four lines is a provisional limit until the pre-draw listener replaces it with
                // three or four.
                binding.tvVersionDescription.maxLines = 4
                binding.btnDetails.visibility = View.VISIBLE
                binding.tvVersionDescription.setPadding(Utils.dpToPx(8), 0, 0, 0)
            } else {
                setMaxLines(Int.MAX_VALUE)
                binding.btnDetails.visibility = View.GONE
                binding.tvVersionDescription.setPadding(Utils.dpToPx(8), 0, 0, Utils.dpToPx(16))
            }
        }

        private fun setMaxLines(maxLines: Int) {
            // The listener runs before the next draw, when the TextView's layout holds measured
            // lines, and removes itself so it fires only once; returning true lets that draw
            // proceed.
            binding.tvVersionDescription.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    binding.tvVersionDescription.viewTreeObserver.removeOnPreDrawListener(this)
                    var stringMaxLines = binding.tvVersionDescription.layout.lineCount

                    if (stringMaxLines > 3) {
                        stringMaxLines = 3
                    }

                    val lastLine = binding.tvVersionDescription.text.subSequence(binding.tvVersionDescription.layout.getLineStart(stringMaxLines - 1), binding.tvVersionDescription.layout.getLineEnd(stringMaxLines - 1)).toString()

                    if (maxLines == Int.MAX_VALUE) {
                        binding.tvVersionDescription.maxLines = maxLines
                    } else {
                        // Only the first three visual lines are examined. For example, if the
                        // third visual line ends with a newline the cap is 3 lines, but if it ends
                        // through wrapping mid-paragraph the cap becomes 4.
                        if (lastLine.endsWith("\n")) {
                            binding.tvVersionDescription.maxLines = stringMaxLines
                        } else {
                            binding.tvVersionDescription.maxLines = stringMaxLines + 1
                        }
                    }

                    return true
                }
            })
        }
    }

    class VersionsDiffUtilCallback(private var oldList: List<VersionModel>, var newList: List<VersionModel>): DiffUtil.Callback() {
        override fun getOldListSize() = oldList.size

        override fun getNewListSize() = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Rows are matched by version name, so names must be unique within a list.
            return oldList[oldItemPosition].name == newList[newItemPosition].name
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Content equality is whatever VersionModel's equals compares, and pairs found equal
            // get no change notification.
            return oldList[oldItemPosition] == newList[newItemPosition]
        }

    }
}
