/*
 * Wraps one nullable count, so null stays distinct from zero.
 */
package com.r7.ucall.models

data class MutedCount(val count: Int?) {
}
