/*
 * Entry in the reaction list: either a reaction or an expand control.
 */
package com.r7.ucall.ui.chat.reactions

import com.r7.ucall.models.reactions.ReactionDto

sealed class AvailableReaction {
    data object ExpandList : AvailableReaction()
    class Reaction(val data: ReactionDto) : AvailableReaction()
}
