/*
 * Event carrying the new do-not-disturb on/off state as a boolean.
 */
package com.r7.ucall.models.events

data class MyDoNotDisturbChanged(val state: Boolean)
