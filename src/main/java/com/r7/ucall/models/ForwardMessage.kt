/*
 * Holds a nullable array of message id strings, null until assigned.
 */
package com.r7.ucall.models

class ForwardMessage {
    var messageIdList: Array<String>? = null
}
