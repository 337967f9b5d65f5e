/*
 * Feeds a ViewPager2 from a replaceable list of fragments, with each fragment's hash code as its
 * item id.
 */
package com.r7.ucall.ui.home.users

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class TabContactAdapter(
    private var fragments: List<Fragment>,
    private val fragment: Fragment,
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]

    /**
     * Because ids come from hashCode, containsItem can tell which old pages are gone after
     * updateFragments swaps the list.
     */
    override fun getItemId(position: Int): Long = fragments[position].hashCode().toLong()

    override fun containsItem(itemId: Long): Boolean =
        fragments.any { it.hashCode().toLong() == itemId }

    fun updateFragments(newFragments: List<Fragment>) {
        fragments = newFragments
        notifyDataSetChanged()
    }

    fun getFragment(index: Int): Fragment? {
        return if (index in fragments.indices) fragments[index] else null
    }
}
