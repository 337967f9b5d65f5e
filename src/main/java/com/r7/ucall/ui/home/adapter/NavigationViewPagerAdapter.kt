/*
 * Feeds ViewPager2 from a fixed list: page count is the list size, and each position returns the
 * fragment already stored in that item.
 */
package com.r7.ucall.ui.home.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class NavigationViewPagerAdapter(
    fragment: FragmentActivity, private val items: List<BottomMenuItem>
) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = items.size

    override fun createFragment(position: Int): Fragment = items[position].fragment
}
