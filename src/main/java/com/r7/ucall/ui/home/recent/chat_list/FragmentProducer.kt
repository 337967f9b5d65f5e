/*
 * Wraps one fixed Fragment as a function that returns that same instance on every call.
 */
package com.r7.ucall.ui.home.recent.chat_list

import androidx.fragment.app.Fragment

class FragmentProducer(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
