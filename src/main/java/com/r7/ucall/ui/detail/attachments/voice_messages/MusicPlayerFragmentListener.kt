/*
 * Callback for a fragment told when a voice track finishes.
 */
package com.r7.ucall.ui.detail.attachments.voice_messages

import com.r7.ucall.models.room_models.Message

interface MusicPlayerFragmentListener {
    fun onTrackCompleted(message: Message, musicServiceIsBound: Boolean)
}
