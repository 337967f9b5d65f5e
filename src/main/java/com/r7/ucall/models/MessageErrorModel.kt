/*
 * Holds only a message's local ID, as a plain class with no data-class equality.
 */
package com.r7.ucall.models

class MessageErrorModel(val localID: String)
