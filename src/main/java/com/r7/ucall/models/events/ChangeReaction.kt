/*
 * Pairs a message id with a reaction id; as a plain class, equality is by reference.
 */
package com.r7.ucall.models.events

class ChangeReaction(val messageId: String,val reactionId:String) {
}
