/*
 * Builds and shows the long-press options menu for one entry of the recent-chats list. The
 * constructor inflates the menu, and its second init block sets each item's title, icon and
 * visibility from the RecentModel, then installs one click listener. The companion's predicates
 * hold the visibility rules, so getVisibilitiesCount can apply them without building a menu. The
 * click callbacks are lateinit and only newInstance fills them in, after construction, so an
 * instance made any other way throws UninitializedPropertyAccessException on a click. The current
 * user's id from UserSingleton is compared against room members throughout.
 */
package com.r7.ucall.widget.dialogs

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.PopupMenu
import androidx.appcompat.content.res.AppCompatResources
import com.r7.ucall.MainApp
import com.r7.ucall.R
import com.r7.ucall.models.room_models.RecentModel
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.PopupMenuIcon
import com.r7.ucall.utils.extensions.models.userStatusInRoom

class RecentLongClickPopupCreator(
    private val context: Context,
    anchor: View,
    recentModel: RecentModel
) {

    private val popupMenu: PopupMenu

    /**
     * This block runs before the property declarations below it, so it touches only popupMenu; the
     * second init block then sees userStatus already set to 0.
     */
    init {
        popupMenu = PopupMenu(context, anchor)
        popupMenu.menuInflater.inflate(R.menu.options_menu_recent, popupMenu.menu)
        PopupMenuIcon().setForceShowIcon(popupMenu)
        popupMenu.gravity = Gravity.END
    }

    private lateinit var model: RecentModel
    private var userStatus: Int = 0
    /**
     * These stay unset until newInstance assigns them. The listener reads them only at click time,
     * so assigning them after initViews has run is enough.
     */
    private lateinit var pinClicked: () -> Unit
    private lateinit var callClicked: () -> Unit
    private lateinit var exitGroupClicked: () -> Unit
    private lateinit var markReadClicked: () -> Unit
    private lateinit var markUnreadClicked: () -> Unit
    private lateinit var addToFavoriteCliced: () -> Unit

    init {
        model = recentModel
        // Remember the current user's status in the room
        if (model.room != null && model.room.users != null) {
            // The last member whose id matches the current user wins; if none matches, userStatus
            // keeps 0.
            for (userModel in model.room.users) {
                if (userModel.id == UserSingleton.getInstance().user._id) {
                    userStatus = userModel.status
                }
            }
        }
        initViews()
    }


    fun show() {
        popupMenu.show()
    }

    private fun initViews() {
        // Any non-null pinned value counts as pinned and switches the title to the unpin text.
        popupMenu.menu.findItem(R.id.pin_chat).title =
            context.getString(if (model.pinned != null) R.string.unpin_chat else R.string.pin_chat)
        initFavorites()
        setVisibilities()
        setOnClickListeners()
    }

    private fun initFavorites() {
        // An isFavorite of 0 gives the add title and icon, and any other value gives the delete
        // pair. With no user the item keeps its inflated text, and isAddFavoritesVisible hides it
        // anyway.
        if (model.user != null) {
            popupMenu.menu.findItem(R.id.add_to_favorites).title =
                context.getString(if (model.user.isFavorite == 0) R.string.add_to_favorites else R.string.delete_from_favorties)
            popupMenu.menu.findItem(R.id.add_to_favorites).icon =
                if (model.user.isFavorite == 0) AppCompatResources.getDrawable(context, R.drawable.ic_add_to_favorites_popup)
                else AppCompatResources.getDrawable(context, R.drawable.ic_delete_favorites_popup)
        }
    }

    private fun setVisibilities() {
        // A null room or a null call-type list both yield false through the safe calls and the
        // elvis.
        val fIsConference = model.room?.supportedCallTypes?.contains("conference") ?: false
        if (model.room == null) {
            // Without a room isExitGroupVisible returns false, because its first term needs a room
            // and the later checks can only clear the flag.
            popupMenu.menu.findItem(R.id.exit_group).isVisible = isExitGroupVisible(model)
            popupMenu.menu.findItem(R.id.call).isVisible = isCallVisible(model, fIsConference)
        } else {
            popupMenu.menu.findItem(R.id.call).isVisible = isCallVisible(model, fIsConference)
            // Read-only rooms rename the exit item to the leave-channel text; its visibility is
            // decided separately.
            if (model.room.readOnly == 1) {
                popupMenu.menu.findItem(R.id.exit_group).title =
                    context.getString(R.string.leave_channel)
            }
            if (model.chatType == 3 || model.chatType == 2) {
                if (model.room.users.size > 1) {
                    val fIsAdmin = model.room.users.any {
                        it.id != UserSingleton.getInstance().user._id && Const.RoomUserStatus.isAdmin(
                            it.status
                        )
                    }
                    popupMenu.menu.findItem(R.id.exit_group).isVisible =
                        isExitGroupVisible(model) && fIsAdmin
                }
            }
            // For rooms, the exit item's final visibility is this value, assigned after the
            // chat-type block.
            popupMenu.menu.findItem(R.id.exit_group).isVisible = isExitGroupVisible(model)
        }
        popupMenu.menu.findItem(R.id.mark_read).isVisible = isMarkReadVisible(model)
        popupMenu.menu.findItem(R.id.pin_chat).isVisible = isPinChatVisible(model)
        popupMenu.menu.findItem(R.id.add_to_favorites).isVisible = isAddFavoritesVisible(model)
    }

    private fun setOnClickListeners() {
        popupMenu.setOnMenuItemClickListener {
            // The lambda returns true for every item, so the click is consumed even for ids not
            // matched here.
            when (it.itemId) {
                R.id.add_to_favorites -> {
                    addToFavoriteCliced()
                }
                R.id.pin_chat -> {
                    pinClicked()
                }
                R.id.call -> {
                    callClicked()
                }
                R.id.exit_group -> {
                    exitGroupClicked()
                }
                R.id.mark_read -> {
                    // One item serves both directions: a positive unread count calls
                    // markReadClicked, and zero or less calls markUnreadClicked.
                    if (model.unreadCount > 0) {
                        markReadClicked()
                    } else {
                        markUnreadClicked()
                    }
                }
            }
            true
        }
    }

    companion object {

        private fun isExitGroupVisible(model: RecentModel): Boolean {
            // The item is visible when a room exists and either the chat is not a chatType 2 or 3
            // room with more than one user, or some other member is an admin. Example: chatType 1
            // with usersCount 2 and no pending approval gives true.
            var fIsVisible = model.room != null && (
                    !((model.chatType == 3 || model.chatType == 2) && model.room.users.size > 1) ||
                            model.room.users.any {
                                it.id != UserSingleton.getInstance().user._id && Const.RoomUserStatus.isAdmin(it.status)
                            })
            // The later checks only clear the flag: a single-user room, a pending join approval,
            // or, for chatType 2 and 3, a current user whose userStatusInRoom status is not admin.
            if (model.room != null && model.room.usersCount == 1) {
                fIsVisible = false
            }
            if (model.waitingForJoinApprove != null && model.waitingForJoinApprove == 1) {
                fIsVisible = false
            }
            if (listOf(3, 2).contains(model.chatType) && model.room != null) {
                if (!Const.RoomUserStatus.isAdmin(model.room.userStatusInRoom())) {
                    return false
                }
            }
            return fIsVisible
        }

        private fun isCallVisible(
            model: RecentModel,
            fIsConference: Boolean
        ): Boolean {
            var isConference = fIsConference
            // Status of the current user, found the same way as in the init block; it stays 0 when
            // the user is not listed.
            var userStatus = 0
            if (model.room != null && model.room.users != null) {
                val list = model.room.users
                for (userModel in list) {
                    if (userModel.id == UserSingleton.getInstance().user._id) {
                        userStatus = userModel.status
                    }
                }
            }
            var res: Boolean
            // Example: a room with usersCount 3, readOnly 0, conference support and a non-admin
            // current user ends with res false at the admin check.
            if (model.room == null) {
                res = model.waitingForJoinApprove == null || model.waitingForJoinApprove != 1
            } else {
                res = model.room.usersCount != 1
                if (model.room.readOnly == 1) res = false
                if (!Const.RoomUserStatus.isAdmin(userStatus) && isConference)
                    res = false
            }
            // Calls are never offered for this chat type
            if (model.chatType == 4) {
                res = false
            }
            // Kotlin precedence makes this licenseExpired || (isExternalUser && isConference). An
            // expired license hides calls everywhere, while external users lose only conference
            // calls.
            if (UserSingleton.getInstance().licenseExpired || UserSingleton.getInstance().isExternalUser && isConference) {
                res = false
            }

            // Calls are never offered for this chat type
            if (model.chatType == 5) {
                res = false
            }
            // A pending join approval (waitingForJoinApprove == 1) hides the call item whatever
            // the checks above decided.
            return res && (model.waitingForJoinApprove == null || model.waitingForJoinApprove != 1)
        }

        private fun isMarkReadVisible(model: RecentModel): Boolean {
            // Any non-zero count, negative included, shows the item.
            return model.unreadCount != 0
        }

        private fun isPinChatVisible(model: RecentModel): Boolean {
            // Only an isArchive of exactly 1 hides pinning; null counts as not archived.
            return model.isArchive == null || model.isArchive != 1
        }

        private fun isAddFavoritesVisible(model: RecentModel): Boolean {
            // Needs a user, a userType other than 4, and the SUPPORT_FAVORITES flag from the
            // enterprise preferences.
            return model.user != null && model.user.userType != 4 && MainApp.enterpriseSharedPreferences.getCustomBoolean(
                "SUPPORT_FAVORITES"
            )
        }

        /**
         * Returns true when at least one of the five rule-driven items would be visible. It
         * computes the conference flag as setVisibilities does and builds no menu.
         */
        fun getVisibilitiesCount(model: RecentModel): Boolean {
            //То нужно посмотреть будет ли видна кнопка звонка
            val fIsConference: Boolean = if (model.room != null && model.room.supportedCallTypes != null) {
                model.room.supportedCallTypes.contains("conference")
            } else {
                false
            }
            return (isExitGroupVisible(model)
                    || isCallVisible(
                model,
                fIsConference
            ) || isMarkReadVisible(model) || isPinChatVisible(
                model
            ) || isAddFavoritesVisible(model)
                    )

        }

        fun newInstance(
            context: Context,
            anchor: View,
            recentModel: RecentModel,
            pinClicked: () -> Unit,
            markReadClicked: () -> Unit,
            callClicked: () -> Unit,
            exitGroupClicked: () -> Unit,
            markUnreadClicked: () -> Unit,
            addToFavorite: () -> Unit
        ): RecentLongClickPopupCreator {
            return RecentLongClickPopupCreator(context, anchor, recentModel).apply {
                this.addToFavoriteCliced = addToFavorite
                // The constructor's init block already set model from the same recentModel; the
                // callbacks assigned here are read only when an item is clicked.
                this.model = recentModel
                this.pinClicked = pinClicked
                this.callClicked = callClicked
                this.markReadClicked = markReadClicked
                this.exitGroupClicked = exitGroupClicked
                this.markUnreadClicked = markUnreadClicked
            }
        }
    }
}
