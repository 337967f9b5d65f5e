/*
 * Carries no data, so receivers react to the event's type alone.
 */
package com.r7.ucall.models.events

class MessagesRemovedEvent
