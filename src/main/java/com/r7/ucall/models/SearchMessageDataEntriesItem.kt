package com.r7.ucall.models

/**
 * The text entities of a found message are the same entities as those of any message.
 */
typealias SearchMessageDataEntriesItem = EntityModel
