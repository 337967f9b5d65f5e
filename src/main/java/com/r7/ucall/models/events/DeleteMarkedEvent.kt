package com.r7.ucall.models.events

/**
 * Has no fields; as a plain class, every instance is a distinct object.
 */
class DeleteMarkedEvent {
}
