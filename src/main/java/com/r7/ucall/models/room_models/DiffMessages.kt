/*
 * Holds a message diff: new and edited messages, plus deleted ones as strings.
 */
package com.r7.ucall.models.room_models

class DiffMessages(val new: List<Message>, val edited: List<Message>, val deleted: List<String>)
