/*
 * Serves a fixed list of fragments to a ViewPager2 and tells each PagerIndexedFragment its
 * position, both when the adapter is built and again each time the pager asks for that page.
 */
package com.r7.ucall.ui.login

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.r7.ucall.link_login.PagerIndexedFragment

class TabsPagerAdapter(
    private var fragments: List<Fragment>,
    supportFragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(supportFragmentManager, lifecycle) {
    init {
        applyPageIndexes(fragments)
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    /**
     * Returns the existing instance instead of creating one, so the same fragment object is handed
     * out for a position every time.
     */
    override fun createFragment(position: Int): Fragment {
        val fragment = fragments[position]
        if (fragment is PagerIndexedFragment) {
            fragment.setPageIndex(position)
        }

        return fragment
    }

    private fun applyPageIndexes(fragments: List<Fragment>) {
        for ((index, fragment) in fragments.withIndex()) {
            if (fragment is PagerIndexedFragment) {
                fragment.setPageIndex(index)
            }
        }
    }
}
