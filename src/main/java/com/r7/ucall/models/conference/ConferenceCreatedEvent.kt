/*
 * An empty class with no fields; an instance carries nothing beyond its type.
 */
package com.r7.ucall.models.conference

class ConferenceCreatedEvent()
