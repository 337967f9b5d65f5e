/*
 * Text label paired with a checked flag; both can change in place.
 */
package com.r7.ucall.models

data class ContactItem(var checked: Boolean, var text: String)
