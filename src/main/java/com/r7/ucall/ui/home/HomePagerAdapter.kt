package com.r7.ucall.ui.home

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pager adapter over a fixed list of fragments for a (non-swipe) ViewPager; page order follows
 * list order.
 */
class HomePagerAdapter(
    fm: FragmentManager,
    @Suppress("UNUSED_PARAMETER") context: Context,
    private val fragmentsList: List<Fragment>
) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragmentsList[position]

    override fun getCount(): Int = fragmentsList.size
}
