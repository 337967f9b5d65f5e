/*
 * Producer function that returns the fragment it was built with on every call.
 */
package com.r7.ucall.ui.call.call.participants_management

import androidx.fragment.app.Fragment

internal class CallMembersFragmentProducer(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
