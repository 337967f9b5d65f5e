/*
 * Declares an empty class that has no fields or behaviour.
 */
package com.r7.ucall.models.conference

class ConferenceAnswerParticipant {
}
