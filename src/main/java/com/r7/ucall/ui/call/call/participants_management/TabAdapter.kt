/*
 * Backs a ViewPager2 with a replaceable list of fragments, using each fragment's hash code as its
 * item ID.
 */
package com.r7.ucall.ui.call.call.participants_management

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class TabAdapter(
    private var fragments: List<Fragment>,
    private val fm: FragmentManager,
    private val lifecycle: Lifecycle
) : FragmentStateAdapter(fm, lifecycle) {

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]

    override fun getItemId(position: Int): Long = fragments[position].hashCode().toLong()

    /**
     * A fragment instance kept across updateFragments keeps its ID, so the pager treats it as the
     * same item.
     */
    override fun containsItem(itemId: Long): Boolean = fragments.any { it.hashCode().toLong() == itemId }

    fun updateFragments(newFragments: List<Fragment>) {
        fragments = newFragments
        notifyDataSetChanged()
    }

    /**
     * Returns null instead of throwing for an out-of-range index, for example index 2 on a
     * two-fragment list.
     */
    fun getFragment(index: Int): Fragment? {
        return if (index in fragments.indices) fragments[index] else null
    }
}
