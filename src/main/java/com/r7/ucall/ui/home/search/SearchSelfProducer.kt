/*
 * Returns the fragment it was given, each call yielding the same instance.
 */
package com.r7.ucall.ui.home.search

import androidx.fragment.app.Fragment

class SearchSelfProducer(private val thisViewModels: Fragment) :
    kotlin.jvm.functions.Function0<Fragment> {
    override fun invoke(): Fragment = thisViewModels
}
