/*
 * Wraps a single integer count in a data class.
 */
package com.r7.ucall.models

data class CountData(val count: Int)
