/*
 * Contract for lowering every raised hand and setting a search query.
 */
package com.r7.ucall.raised_hand

interface RaisedHandManager {
    fun lowerHandAll()
    fun setQuery(query: String)
}
