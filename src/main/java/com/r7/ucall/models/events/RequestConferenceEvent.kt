/*
 * Empty class; an instance holds no fields, so only its type matters.
 */
package com.r7.ucall.models.events

class RequestConferenceEvent
