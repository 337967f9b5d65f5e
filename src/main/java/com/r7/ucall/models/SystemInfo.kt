/*
 * Pairs a name with its list of Instance entries, with no behaviour.
 */
package com.r7.ucall.models

import java.util.ArrayList

data class SystemInfo(
    val name: String,
    val instanceList: ArrayList<Instance>
)
