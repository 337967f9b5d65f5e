/*
 * Feeds a ViewPager2 with a single page, a ChatListFragment built for the type passed to the
 * constructor.
 */
package com.r7.ucall.ui.home.recent.chat_list

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class RecentPagerAdapter(fragment: Fragment, private val type: Int) :
    FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = 1

    override fun createFragment(position: Int): Fragment {
        return ChatListFragment.newInstance(type)
    }

}
