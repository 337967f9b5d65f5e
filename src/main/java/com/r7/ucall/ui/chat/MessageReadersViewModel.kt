/*
 * Builds, for one message in a room, the lists of members who have and have not read it, and
 * filters both by a name query. getArguments reads the room and message from an Intent and calls
 * getRoomMembers, which fetches the members and then starts updateSeenList and updateUnseenList.
 * Each of those makes its own seenBy request and splits the members by whether their id appears in
 * the reply. The two requests share mShowProgerssCount with requestDone, so the progress bar stays
 * visible until both return. Sorted results go out through LiveData, and an RxBus subscription
 * made in init forwards online status changes.
 */
package com.r7.ucall.ui.chat

import android.content.Intent
import android.os.Build
import androidx.lifecycle.MutableLiveData
import com.r7.ucall.models.MessageReaderModel
import com.r7.ucall.models.QueryData
import com.r7.ucall.models.RoomModel
import com.r7.ucall.models.SeenByMessageEntry
import com.r7.ucall.models.UserModel
import com.r7.ucall.models.events.OnlineStatusChange
import com.r7.ucall.models.room_models.Message
import com.r7.ucall.singletons.UserSingleton
import com.r7.ucall.ui.base.BaseActivity1
import com.r7.ucall.ui.base.BaseViewModel
import com.r7.ucall.ui.login.LoginSettings
import com.r7.ucall.utils.Const
import com.r7.ucall.utils.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import java.util.Comparator
import java.util.Locale

class MessageReadersViewModel : BaseViewModel<MessageReadersViewModel> () {
    private lateinit var room: RoomModel
    private lateinit var message: Message
    /**
     * This is a var because updateUnseenList swaps in a new list, while seenList is cleared and
     * refilled in place and that same instance is handed to seenUsersLiveData.
     */
    private var unseenList: MutableList<MessageReaderModel> = mutableListOf()
    private val seenList: MutableList<MessageReaderModel> = mutableListOf()

    /**
     * The pair is (readers, room.usersCount minus one); for example, a room of 5 with 3 readers
     * gives (3, 4).
     */
    val seenByCountLiveData = MutableLiveData<Pair<Int, Int>>()
    val seenUsersLiveData = MutableLiveData<MutableList<MessageReaderModel>>()
    val unseenUsersLiveData = MutableLiveData<MutableList<MessageReaderModel>>()
    val onlineStatusLiveData = MutableLiveData<OnlineStatusChange>()

    private lateinit var roomMembers: List<UserModel>

    /**
     * Both extras must be present, because the !! throws if "ROOM" or "MESSAGE" is missing; from
     * API 33 the typed overload is used. This must run before any other call, because room and
     * message are lateinit.
     */
    fun getArguments(intent: Intent) {
        room = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getParcelableExtra("ROOM", RoomModel::class.java)!!
        else
            intent.getParcelableExtra<RoomModel>("ROOM")!!
        message = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getParcelableExtra("MESSAGE", Message::class.java)!!
        else
            intent.getParcelableExtra<Message>("MESSAGE")!!

        getRoomMembers(room._id)
        // Clears a query left over in the shared QueryData so the new screen starts unfiltered.
        QueryData.query = ""
    }

    /**
     * A non-empty query filters the cached lists without a network call, so "an" matches "Anna"
     * and "Dan". An empty query refetches everything instead of restoring the cached lists.
     */
    fun updateQuery(query: String) {
        QueryData.query = query
        if (query.isNotEmpty()) {
            // Locale.ROOT keeps lowercasing independent of the device locale.
            val newSeenList = seenList.filter { user -> user.user.name.lowercase(Locale.ROOT).contains(query.lowercase(Locale.ROOT)) }
                .toMutableList()
            val newUnseenList = unseenList.filter { user -> user.user.name.lowercase(Locale.ROOT).contains(query.lowercase(Locale.ROOT)) }
                .toMutableList()
            seenUsersLiveData.value = newSeenList
            unseenUsersLiveData.value = newUnseenList
        } else {
            getRoomMembers(room._id)
        }
    }

    /**
     * Failures are only printed, so the lists keep their previous contents.
     */
    private fun getRoomMembers(roomId: String, page: Int = 1) {
        val single = UserSingleton.GetRoomRetroApiInterface()
            .getRoomMembers(roomId, page, LoginSettings.GetUserToken(),
                UserSingleton.getUUID(), 10000)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        single.subscribeBy(
            onError = {
                it.printStackTrace()
            },

            onSuccess = {
                if (it.data?.list?.isNotEmpty() == true) {
                    // An empty reply leaves roomMembers and both lists unchanged.
                    roomMembers = it.data?.list ?: listOf()

                    // This is an interim count: the size of seenBy when it is non-empty, otherwise
                    // seenByCount. For example, seenByCount 2 with 3 seenBy entries gives 3.
                    // updateSeenList later overwrites it with the server's totalCount.
                    var count = message.seenByCount
                    if (message.seenBy != null) {
                        if (message.seenBy.size > 0)
                            count = message.seenBy.size
                    }

                    val isShowUserHimself = (roomMembers.firstOrNull { user -> user._id == message.userID} != null)
                    seenByCountLiveData.value = Pair(count, room.usersCount - 1)

                    // Each method gets its own copy because updateUnseenList removes the sender
                    // from its list. With one shared list, the sender would also disappear from
                    // the seen lookup.
                    updateSeenList(roomMembers.toMutableList())
                    updateUnseenList(roomMembers.toMutableList())
                }
            })
    }

    private fun updateSeenList(roomMembers: List<UserModel>) {
        if (roomMembers.isNotEmpty()) {
            // Cleared before the request, so a query typed before the reply arrives finds no
            // readers.
            seenList.clear()
            // Each increment here is paired with exactly one requestDone, on success or on error.
            synchronized(this) {
                mShowProgerssCount++
                mActivity?.showProgressBar()
            }

            val single = UserSingleton.GetMessageRetroApiInterface()
                .seenBy(message._id, LoginSettings.GetUserToken(), UserSingleton.getUUID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

            // When code is not 1, the cleared list is still sorted and published as empty.
            single.subscribe({ vSeenByMessage ->
                if (vSeenByMessage.code == 1) {
                    if (vSeenByMessage.data?.list != null) {
                        val count = vSeenByMessage.data?.totalCount ?: 0
                        seenByCountLiveData.value = Pair(count, room.usersCount - 1)
                        // Readers are matched against the fetched members, and a reader not found
                        // among them is dropped. The admin flag comes from the reader's room.users
                        // entry.
                        for (user in vSeenByMessage.data?.list as List<SeenByMessageEntry>) {
                            val foundUser = roomMembers.firstOrNull { it._id == user._id }
                            val roomUser = room.users.firstOrNull { it.id == foundUser?._id }
                            val isAdmin = roomUser != null && Const.RoomUserStatus.isAdmin(roomUser.status)
                            if (foundUser != null)
                                seenList.add(MessageReaderModel(foundUser, user.messageReadAt, true, isAdmin))
                        }
                    }
                }
                Collections.sort(seenList, ALPHABETICAL_ORDER)
                seenUsersLiveData.value = seenList

                requestDone()
            }, {
                it.printStackTrace()
                requestDone()
            })
        }
    }

    private var mShowProgerssCount = 0
    private fun updateUnseenList(roomMembers: List<UserModel>) {
        unseenList.clear()

        // The sender is removed so they are never listed as not having read their own message.
        val himself = roomMembers.firstOrNull { user -> user._id == message.userID }
        if (himself != null)
            (roomMembers as MutableCollection<UserModel>).remove(himself)

        synchronized(this) {
            mShowProgerssCount++
            mActivity?.showProgressBar()
        }

        val single = UserSingleton.GetMessageRetroApiInterface()
            .seenBy(message._id, LoginSettings.GetUserToken(), UserSingleton.getUUID())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        single.subscribe({ vSeenByMessage ->
            if (vSeenByMessage.code == 1) {
                val roomMembersIds = vSeenByMessage.data?.list?.map { it._id }
                if (roomMembersIds != null) {
                    // Members whose id is missing from the readers reply; each is given its
                    // lastSeen as the time, and the flag is set when its room.users status is 2 or
                    // 3.
                    val filteredList = roomMembers.filter { !roomMembersIds.contains(it._id) }
                    unseenList = filteredList.map {
                        val foundUser = room.users.firstOrNull { user -> user.id == it._id }
                        MessageReaderModel(it, it.lastSeen, false,
                            (foundUser != null && foundUser.status == 2)
                                    || (foundUser != null && foundUser.status == 3))
                    }
                        .toMutableList()
                }
                // Unlike the seen list, nothing is published when code is not 1.
                Collections.sort(unseenList, ALPHABETICAL_ORDER)
                unseenUsersLiveData.value = unseenList
            }
            requestDone()
        }, {
            it.printStackTrace()
            requestDone()
        })
    }

    /** A request has returned: the progress bar hides once none is pending. */
    private fun requestDone() = synchronized(this) {
        mShowProgerssCount--
        if (mShowProgerssCount <= 0) {
            mActivity?.hideProgressBar()
            // Clamping at zero stops extra decrements from leaving a negative count behind.
            mShowProgerssCount = 0
        }
    }

    /**
     * Names are compared case-insensitively, with null names last, and ties are broken
     * case-sensitively, so "Anna" sorts before "anna". The current user is always placed first,
     * and a null model sorts before a non-null one.
     */
    private val ALPHABETICAL_ORDER: Comparator<MessageReaderModel> =
        Comparator { userA, userB ->
            if (userA != null) {
                if (userB != null) {
                    var result = nullsLast(String.CASE_INSENSITIVE_ORDER).compare(userA.user.name,
                        userB.user.name)
                    if (result == 0 && userA.user.name != null) {
                        result = userA.user.name.compareTo(
                            userB.user.name)
                    }

                    // Put the current user first in the list
                    if (userB.user._id == UserSingleton.getInstance().user._id) {
                        result = 1
                    }
                    // Because this check runs after the userB check, -1 wins when both entries are
                    // the current user.
                    if (userA.user._id == UserSingleton.getInstance().user._id) {
                        result = -1
                    }
                    return@Comparator result
                } else {
                    return@Comparator 1
                }
            } else {
                return@Comparator -1
            }
        }

    /**
     * Assigned from outside; the progress bar calls are skipped while it is null.
     */
    var mActivity: BaseActivity1? = null
    fun observeRxBusEvents() {
        // Events of every type arrive here, but only OnlineStatusChange is forwarded.
        val superListener = RxBus.getInstance().toObservable()
            .observeOn(AndroidSchedulers.mainThread())
        val disposable = superListener.subscribeBy(
            onNext = { o ->
                if (o is OnlineStatusChange) {
                    onlineStatusLiveData.value = o
                }
            })
        disposables.add(disposable)
    }

    init {
        // The subscription starts at construction, before getArguments has supplied a room.
        observeRxBusEvents()
    }
}
