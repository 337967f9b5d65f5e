/*
 * Supplies a fixed list of fragment pages to a pager. In each Triple, the first element is the
 * page and the second is its title, and the page count equals the list size.
 */
package com.r7.ucall.ui.detail.attachments.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class AttachmentViewPagerAdapter(
    fm: FragmentManager, val chatId: String,
    val fragmentsList: List<Triple<Fragment, String, Int>>
):
    FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragmentsList[position].first
    override fun getCount(): Int = fragmentsList.size

    override fun getPageTitle(position: Int): CharSequence = fragmentsList[position].second
}
