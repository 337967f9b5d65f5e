/*
 * Keeps an in-memory list of chat rooms, each with its other members and per-member live action
 * flags such as typing, recording voice or sending a file, and exposes that list through static
 * getters. One lazily built instance subscribes to RxBus on the Android main thread. A socket
 * reconnect pages the whole room list from the server, room created, updated and unknown-room
 * message events fetch one room, delete events drop one, and history action events set or clear a
 * member's flag. Group rooms then page their member lists. Each started action clears itself after
 * a 20 second Handler timeout unless it is renewed, and a clear event cancels all timeouts,
 * empties the list and discards the instance.
 */
package com.r7.ucall.singletons;

import android.os.Handler;

import com.r7.ucall.MainApp;
import com.r7.ucall.api.retrofit.CustomResponseNoNewToken;
import com.r7.ucall.models.GroupMembersModel;
import com.r7.ucall.models.SendHistoryAction;
import com.r7.ucall.models.UserModel;
import com.r7.ucall.models.events.HistoryActionEvent;
import com.r7.ucall.models.events.MessageRecievedEvent;
import com.r7.ucall.models.events.RoomUpdatedEvent;
import com.r7.ucall.models.events.SocketConnected;
import com.r7.ucall.models.response_models.RecentDataModel;
import com.r7.ucall.models.room_history_action.RoomActionModel;
import com.r7.ucall.models.room_history_action.UserActionModel;
import com.r7.ucall.models.room_history_action.events.RoomCreatedEvent;
import com.r7.ucall.models.room_history_action.events.RoomDeleteEvent;
import com.r7.ucall.models.room_history_action.events.RoomsListClearEvent;
import com.r7.ucall.models.room_models.RecentModel;
import com.r7.ucall.ui.login.LoginSettings;
import com.r7.ucall.utils.LogCS;
import com.r7.ucall.utils.RxBus;
import com.r7.ucall.utils.Utils;
import com.r7.ucall.utils.storage.StorageManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

public class RoomsActionHistorySingleton {

    private final static String TAG = "[RoomsActionHistorySingleton]";
    /**
     * Guarded by the synchronized getInstance. clearRoomList of this instance resets it to null, so
     * after a clear the next access creates a fresh instance.
     */
    private static volatile RoomsActionHistorySingleton mInstance;
    /**
     * False while a refresh that started at page 1 is in flight. It is set true again when a page
     * comes back with fewer than 20 rooms or any page fails. It keeps socket reconnects from
     * starting overlapping refreshes.
     */
    private boolean availableGetActionList = true;
    /**
     * Last connection state seen from SocketConnected events. A refresh starts only on a change
     * from disconnected to connected, so repeated "connected" events do not refetch. A disconnect
     * sets it back to false.
     */
    private boolean lastSocketConnected = false;


    /**
     * Per-room state, searched by index throughout this class. getRoomActionHistory returns this
     * same list object, so callers see every later add, update and removal.
     */
    private ArrayList<RoomActionModel> roomActionList = new ArrayList<>();
    /**
     * Runs the 20 second action timeouts. Each pending runnable is also stored in its user's
     * runnableList, so it can be cancelled when the action is renewed or the user or room is
     * removed.
     */
    private Handler onHistoryActionHandler;
    /**
     * Subscription to RxBus made in the constructor. clearRoomList disposes it, after which this
     * instance no longer reacts to any event.
     */
    private Disposable socketEventsDisposable;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the instance, so the
     * first static call must come from a thread that has one, normally the main thread. The
     * timeouts run on that thread.
     */
    private RoomsActionHistorySingleton() {
        onHistoryActionHandler = new Handler();
        observeSocketEvents();
    }

    /**
     * The first call creates the instance, and its constructor subscribes to RxBus. Until then,
     * none of the events below are handled.
     */
    private static synchronized RoomsActionHistorySingleton getInstance() {
        if (mInstance == null)
            mInstance = new RoomsActionHistorySingleton();

        return mInstance;
    }

    /**
     * Returns the live list itself, not a copy. Calling this also creates the singleton if none
     * exists, which starts event handling.
     */
    public static ArrayList<RoomActionModel> getRoomActionHistory(){
        return getInstance().roomActionList;
    }

    /**
     * Returns the users of one room who have at least one of the typing, audio, image, video, file
     * or voice-recording flags set. The list is empty if the room is unknown or has no tracked
     * users.
     */
    public static List<UserActionModel> getUsersActionList(String roomID) {
        List<UserActionModel> list = new ArrayList<>();
        List<RoomActionModel> roomActionModelList = getRoomActionHistory();
        // A room can be stored under the id as given or under the form made by
        // Utils.generateRoomIdWithRoomId, so both forms are matched. This is the same rule as
        // findRoom.
        String outFormat = Utils.generateRoomIdWithRoomId(roomID);
        int indexRoom = -1;

        for (int i = 0; i < roomActionModelList.size(); i++) {
            String currentRoomId = roomActionModelList.get(i).roomId;
            if (currentRoomId == null)
                continue;
            if (currentRoomId.equals(roomID) || currentRoomId.equals(outFormat)) {
                indexRoom = i;
                break;
            }
        }

        if (indexRoom != -1) {
            // An empty users list returns the empty result at once. The loop below would give the
            // same result.
            if (roomActionModelList.get(indexRoom).users.size() == 0) return list;

            for (int i = 0; i < roomActionModelList.get(indexRoom).users.size(); i++) {
                UserActionModel userActionModel = roomActionModelList.get(indexRoom).users.get(i);
                if (userActionModel.userTyping
                        || userActionModel.userSendAudio || userActionModel.userSendImage
                        || userActionModel.userSendVideo || userActionModel.userSendFile
                        || userActionModel.userRecordingVoiceMessage)
                    list.add(userActionModel);
            }
        }

        return list;
    }

    /**
     * All handlers run on the main thread, so the list changes made here never overlap each other.
     * Several instanceof checks can match only if an event class extends another.
     */
    private void observeSocketEvents() {
        socketEventsDisposable = RxBus.getInstance().toObservable().
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(o -> {
                    if (o instanceof SocketConnected) {
                        if (((SocketConnected) o).getConnected()) {
                            // If a refresh is already in flight, lastSocketConnected stays false.
                            // A later "connected" event can then still start a refresh once the
                            // current one has finished.
                            if (!lastSocketConnected && availableGetActionList) {
                                lastSocketConnected = true;
                                refreshRoomActionList();
                            }
                        } else {
                            lastSocketConnected = false;
                        }
                    }

                    // A message for a room not yet in the list fetches that room's details.
                    // Messages for known rooms change nothing here.
                    if (o instanceof MessageRecievedEvent) {
                        MessageRecievedEvent messageRecievedEvent = (MessageRecievedEvent) o;

                        int indexRoom = findRoom(messageRecievedEvent.getMessage().roomID);
                        if (indexRoom == -1) getRoomDetails(messageRecievedEvent.getMessage().roomID);
                    }

                    // Created and updated rooms both go through getRoomDetails. Its addRoom call
                    // adds a room it does not know and updates one it already has.
                    if (o instanceof RoomCreatedEvent) {
                        getRoomDetails(((RoomCreatedEvent) o).getRoomID());
                    }

                    if (o instanceof RoomDeleteEvent) {
                        deleteRoom(((RoomDeleteEvent) o).getRoomId());
                    }

                    if (o instanceof RoomUpdatedEvent) {
                        getRoomDetails(((RoomUpdatedEvent) o).getRoomID());
                    }

                    if (o instanceof HistoryActionEvent) {
                        SendHistoryAction sendHistoryAction = ((HistoryActionEvent) o).getSendHistoryAction();
                        setAction(sendHistoryAction);
                    }

                    // clearRoomList disposes this subscription and detaches the instance. Events
                    // after this are handled only once a static getter builds a new instance.
                    if (o instanceof RoomsListClearEvent) {
                        StorageManager.INSTANCE.getCacheCleaner().deleteAllCacheFilesAsync();
                        clearRoomList();
                    }
                });
    }


    /**
     * Starts a full refresh from page 1 with an empty accumulator. Every page's rooms are
     * collected in it for the stale-room pass at the end.
     */
    public void refreshRoomActionList(){
        ArrayList<RecentModel> rooms = new ArrayList<>();
        getRoomActionList(1, rooms);
    }

    /**
     * Recursive paging of the room list with an assumed page size of 20. A page of 20 or more
     * rooms requests the next page. A page of 0 to 19 rooms is the last: it runs the stale-room
     * pass and the reset of availableGetActionList. Example: 25 rooms gives page 1 (20), then
     * page 2 (5) that runs the pass; 40 rooms gives page 1 (20), page 2 (20), then an empty page 3.
     */
    private void getRoomActionList(int page, ArrayList<RecentModel> rooms){
        LogCS.d(TAG, "getRoomActionList(). page = "+page);

        // Returning here leaves availableGetActionList unchanged and merges nothing.
        if (!LoginSettings.UserSettingsIsValid()) {
            LogCS.d(TAG, "getRoomActionList() --> User logoff");
            return;
        }

        // Only the first page marks a refresh as in flight. The recursive calls for later pages
        // keep the flag false until the last page or a failure resets it.
        if (page == 1)
            availableGetActionList = false;

        UserSingleton.GetRoomRetroApiInterface().getUserHistory(
                page,
                LoginSettings.GetUserToken(),
                UserSingleton.getUUID()).
                enqueue(new CustomResponseNoNewToken<RecentDataModel>(MainApp.appContext, false, false) {
                    @Override
                    public void onCustomSuccess(Call<RecentDataModel> call, Response<RecentDataModel> response) {
                        // A response other than 200, or one with no body or data, does nothing. In
                        // particular, availableGetActionList is not reset in that case.
                        if (response.code() == 200 && response.body() != null && response.body().data != null){

                            List<RecentModel> listRooms = response.body().data.list;
                            if (!listRooms.isEmpty()) {
                                for (int i = 0; i < listRooms.size(); i++) {
                                    int index = findRoom(listRooms.get(i).roomId);
                                    if (index == -1)
                                        addRoom(listRooms.get(i));
                                    else
                                        updateRoom(listRooms.get(i), index);
                                }

                                // Pages accumulate in the shared rooms list. The stale pass
                                // therefore compares the local rooms against every page fetched so
                                // far, not only the last one.
                                rooms.addAll(listRooms);

                                // A full page requests the next one. For exactly 20 rooms, page 2
                                // comes back empty and takes the size check below.
                                if (listRooms.size() >= 20){
                                    getRoomActionList(page + 1, rooms);
                                }

                            }
                            // This check is separate from the non-empty block above, so an empty
                            // page also ends the refresh and runs the stale pass.
                            if (listRooms.size() < 20) {
                                // drop local rooms that the server no longer returns
                                for (int i = 0; i < roomActionList.size(); i++) {
                                    String currentRoomId = roomActionList.get(i).roomId;
                                    boolean hasRoom = false;
                                    for (int j = 0; j < rooms.size(); j++) {
                                        String roomId = rooms.get(j).roomId;
                                        if (currentRoomId != null){
                                            String outFormat = Utils.generateRoomIdWithRoomId(currentRoomId);
                                            // Here the generated form is made from the local id
                                            // and compared with the server id. findRoom does the
                                            // reverse, turning the incoming id into the generated
                                            // form.
                                            if (currentRoomId.equals(roomId) || outFormat.equals(roomId)) {
                                                hasRoom = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (!hasRoom) {
                                        // the next room moves into this index once one is removed
                                        int size = roomActionList.size();
                                        deleteRoom(roomActionList.get(i).roomId);
                                        if (roomActionList.size() < size) i--;
                                    }
                                }
                                // Reached only on the last page of a successful refresh. From then
                                // on, a new socket connection can start another refresh.
                                availableGetActionList = true;
                            }
                        }
                    }

                    @Override
                    public void onCustomFailed(Call<RecentDataModel> call, Response<RecentDataModel> response) {
                        super.onCustomFailed(call, response);
                        // A failure on the first page calls clearRoomList, which drops every room,
                        // disposes this subscription and detaches the instance. A failure on a
                        // later page keeps the rooms already merged and skips the stale pass.
                        if (page == 1)
                            clearRoomList();

                        availableGetActionList = true;
                    }

                    @Override
                    public void onFailure(Call<RecentDataModel> call, Throwable t) {
                        super.onFailure(call, t);
                        if (page == 1)
                            clearRoomList();

                        availableGetActionList = true;
                    }
                });
    }

    /**
     * Fetches a single room and merges the first entry of the reply through addRoom. Failures only
     * get the base class handling, and the list stays as it was.
     */
    private void getRoomDetails(String roomId){

        LogCS.d(TAG, "getRoomDetails()");

        if (!LoginSettings.UserSettingsIsValid()) {
            LogCS.d(TAG, "getRoomDetails(). --> User logoff");
            return;
        }

        // Uses the same token and UUID as the other requests. The reply carries the same
        // RecentDataModel as the room list.
        UserSingleton.GetRoomRetroApiInterface().getChatInfoSync(roomId, LoginSettings.GetUserToken(), UserSingleton.getUUID()).
                enqueue(new CustomResponseNoNewToken<RecentDataModel>(MainApp.appContext, false, false) {
                    @Override
                    public void onCustomSuccess(Call<RecentDataModel> call, Response<RecentDataModel> response) {
                        if (response.code() == 200 && response.body() != null && response.body().data != null){
                            List<RecentModel> listUsers = response.body().data.list;
                            if (!listUsers.isEmpty()) {
                                addRoom(listUsers.get(0));
                            }
                        }
                    }

                    @Override
                    public void onCustomFailed(Call<RecentDataModel> call, Response<RecentDataModel> response) {
                        super.onCustomFailed(call, response);
                    }

                    @Override
                    public void onFailure(Call<RecentDataModel> call, Throwable t) {
                        super.onFailure(call, t);
                    }
                });
    }

    /**
     * Returns the index of the first room whose id equals roomId or its generated form, or -1 if
     * there is none. Rooms with a null id are skipped.
     */
    private int findRoom(String roomId){
        int index = -1;

        String format = Utils.generateRoomIdWithRoomId(roomId);

        for (int i = 0; i < roomActionList.size(); i++) {
            String currentRoomId = roomActionList.get(i).roomId;
            if (currentRoomId == null)
                continue;
            if (currentRoomId.equals(roomId) || currentRoomId.equals(format)){
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Adds a room the list does not have, or hands a known room to updateRoom. The member count is
     * set by kind: the server's usersCount for a group, 2 for a chat with one user, and 1
     * otherwise.
     */
    private void addRoom(RecentModel recentModel) {
        int index = findRoom(recentModel.roomId);

        if (index == -1) {

            if (recentModel != null && recentModel.room != null) {
                roomActionList.add(new RoomActionModel(recentModel.chatId,
                        recentModel.roomId, recentModel.room.usersCount,
                        recentModel.unreadCount, recentModel.chatType));

                // This is ceiling division by the page size of 20. For example, 45 users gives 2
                // pages plus 1 for the remainder, so 3 pages, while 40 users gives exactly 2. A
                // count of 0 gives 0 pages, and getRoomMembers then removes every tracked user.
                int countPage = recentModel.room.usersCount / 20;
                if (recentModel.room.usersCount % 20 != 0) countPage++;

                getRoomMembers(recentModel.chatId, countPage, 1, new ArrayList<>());

            } else if (recentModel != null && recentModel.user != null) {
                // For a one-to-one chat the other user comes with the room itself, so no member
                // request is made. addUserInRoom targets the entry just appended at the end of the
                // list.
                roomActionList.add(new RoomActionModel(recentModel.chatId,
                        recentModel.roomId, 2, recentModel.unreadCount, recentModel.chatType));

                if (recentModel.user != null)
                    addUserInRoom(roomActionList.size() - 1, recentModel.user);

            } else {
                // A room with neither room nor user data gets count 1 and no users.
                // getUsersActionList then always returns an empty list for it.
                roomActionList.add(new RoomActionModel(recentModel.chatId,
                        recentModel.roomId, 1, recentModel.unreadCount, recentModel.chatType));
            }
        } else
            updateRoom(recentModel, index);

    }

    /**
     * Copies the server _id onto the stored room. Only group rooms also refresh userCount and
     * re-page their members; one-to-one rooms keep their current user.
     */
    private void updateRoom(RecentModel recentModel, int index) {
        if (recentModel != null) {
            roomActionList.get(index)._id = recentModel._id;

            if (recentModel.room != null) {
                roomActionList.get(index).userCount = recentModel.room.usersCount;

                int countPage = recentModel.room.usersCount / 20;
                if (recentModel.room.usersCount % 20 != 0) countPage++;

                getRoomMembers(recentModel.chatId, countPage, 1, new ArrayList<>());
            }
        }
    }

    /**
     * Removes users from the last index down, so each removal leaves the lower indexes valid.
     * deleteUserFromRoom cancels each user's pending timeouts before the room itself is dropped.
     */
    private void deleteRoom(String roomID){
        int indexRoom = findRoom(roomID);

        if (indexRoom > -1) {
            for (int i = roomActionList.get(indexRoom).users.size() - 1; i >= 0; i--){
                deleteUserFromRoom(indexRoom, i);
            }
            roomActionList.remove(indexRoom);
        }
    }

    /**
     * Pages the members of one room, 20 per request, from page to countPage. Each page adds new
     * members and renames known ones, and users collects all of them. An empty or failed page
     * stops the paging.
     */
    private void getRoomMembers(String roomId, int countPage, int page, ArrayList<UserModel> users) {
        LogCS.d(TAG, "getRoomMembers(). roomId = "+roomId+". countPage = "+countPage+". page = "+page);
        if (!LoginSettings.UserSettingsIsValid()) {
            LogCS.d(TAG, "getRoomMembers(). --> User logoff");
            return;
        }

        // The recursion asks for page + 1 only while page < countPage, so it never passes
        // countPage. The else branch is reached only when the first call has countPage below 1.
        if (page <= countPage) {
            UserSingleton.GetRoomRetroApiInterface().getRoomMembersSync(
                    roomId,
                    page,
                    LoginSettings.GetUserToken(),
                    UserSingleton.getUUID(),
                    20).
                    enqueue(new CustomResponseNoNewToken<GroupMembersModel>(MainApp.appContext, false, false) {
                        @Override
                        public void onCustomSuccess(Call<GroupMembersModel> call, Response<GroupMembersModel> response) {
                            if (response.code() == 200 && response.body() != null && response.body().data != null){
                                List<UserModel> listUsers = response.body().data.list;
                                if (!listUsers.isEmpty()) {
                                    for (int i = 0; i < listUsers.size(); i++) {
                                        // The room is looked up again for each member, so merging
                                        // keeps working even if the room's index has shifted since
                                        // the request was sent.
                                        IndexUserInRoom indexUserInRoom = findUserInRoom(roomId, listUsers.get(i)._id);
                                        if (indexUserInRoom.indexUser == -1)
                                            addUserInRoom(indexUserInRoom.indexRoom, listUsers.get(i));
                                        else
                                            updateUserInRoom(indexUserInRoom.indexRoom, indexUserInRoom.indexUser, listUsers.get(i));
                                    }

                                    users.addAll(listUsers);
                                    if (page < countPage)
                                        getRoomMembers(roomId, countPage, page + 1, users);
                                }
                            }
                        }

                        @Override
                        public void onCustomFailed(Call<GroupMembersModel> call, Response<GroupMembersModel> response) {
                            super.onCustomFailed(call, response);
                        }

                        @Override
                        public void onFailure(Call<GroupMembersModel> call, Throwable t) {
                            super.onFailure(call, t);
                        }
                    });
        } else {
            // In that case users is empty, so deleteUsersListInRoom removes every tracked user of
            // the room.
            int indexInRoom = findRoom(roomId);
            deleteUsersListInRoom(indexInRoom, users);
        }
    }

    /**
     * indexRoom is -1 when the room is unknown. indexUser is -1 when the room is unknown, has no
     * users or does not contain userId.
     */
    private IndexUserInRoom findUserInRoom(String roomId, String userId){
        int indexInRoom = findRoom(roomId);

        if (indexInRoom >= 0 && roomActionList.get(indexInRoom).users.size() != 0) {
            if (roomActionList.get(indexInRoom).users.size() == 0)
                return new IndexUserInRoom(indexInRoom, -1);

            for (int i = 0; i < roomActionList.get(indexInRoom).users.size(); i++) {
                if (roomActionList.get(indexInRoom).users.get(i)._id.equals(userId))
                    return new IndexUserInRoom(indexInRoom, i);
            }
        }
        return new IndexUserInRoom(indexInRoom, -1);
    }

    /**
     * The signed-in user is never added to a room, so that user's own actions are never listed. A
     * negative room index or an id already present is ignored.
     */
    private void addUserInRoom(int indexRoom, UserModel user){
        if (!UserSingleton.getInstance().getUser()._id.equals(user._id) &&
                indexRoom >= 0 && findUserInRoom(roomActionList.get(indexRoom).roomId, user._id).indexUser == -1)
            roomActionList.get(indexRoom).users.add(new UserActionModel(user._id, user.name));
    }

    /**
     * Only the display name is refreshed. The action flags and pending timeouts stay as they are.
     */
    private void updateUserInRoom(int indexRoom, int indexUser, UserModel user){
        roomActionList.get(indexRoom).users.get(indexUser).userName = user.name;
    }

    /**
     * Cancels the pending timeouts before removal, so none of them later republishes a "stop"
     * event for a user who is gone. runnableList must hold at least five entries.
     */
    private void deleteUserFromRoom(int indexRoom, int indexUser){

        UserActionModel userActionModel = roomActionList.get(indexRoom).users.get(indexUser);
        Objects.requireNonNull(userActionModel);
        // cancel the pending timeouts of all five action slots
        for (int i = 0; i < 5; i++) {
            if (userActionModel.runnableList.get(i) != null)
                onHistoryActionHandler.removeCallbacks(userActionModel.runnableList.get(i));
        }

        roomActionList.get(indexRoom).users.remove(indexUser);
    }

    /**
     * Removes every user of the room whose _id is not in usersInRoom. With an empty usersInRoom,
     * this removes all the room's users.
     */
    private void deleteUsersListInRoom(int indexRoom, ArrayList<UserModel> usersInRoom){
        if (indexRoom < 0 || indexRoom > roomActionList.size()) return;

        for (int i = 0; i < roomActionList.get(indexRoom).users.size(); i++) {
            boolean searchUser = false;
            for (int j = 0; j < usersInRoom.size(); j++) {
                if (roomActionList.get(indexRoom).users.get(i)._id.equals(usersInRoom.get(j)._id)){
                    searchUser = true;
                    break;
                }
            }

            if (!searchUser && i < roomActionList.get(indexRoom).users.size()) {
                // the next user moves into this index once one is removed
                deleteUserFromRoom(indexRoom, i);
                i--;
            }
        }
    }

    /**
     * Finds the room and user named in the event, then sets the flag that matches the action to
     * true if the command is "start" and to false for any other command. An unknown room, user or
     * action changes nothing.
     */
    private void setAction(final SendHistoryAction sendHistoryAction){

        IndexUserInRoom indexUserInRoom = findUserInRoom(sendHistoryAction.roomID, sendHistoryAction.userId);

        if (indexUserInRoom.indexRoom == -1 || indexUserInRoom.indexUser == -1)
            return;
        // the timeouts below clear the flag on this user itself, as the indexes shift once a room
        // or user is removed
        UserActionModel userActionModel = roomActionList.get(indexUserInRoom.indexRoom).users.get(indexUserInRoom.indexUser);

        // the last argument of startAction is the slot in the user's runnableList
        switch (sendHistoryAction.action){
            case "typing":

                // A second "start" within 20 seconds replaces the pending timeout. For example,
                // starts at 0 s and 5 s leave one timeout, which fires at 25 s. A "stop" clears
                // the flag but leaves the slot's timeout posted.
                roomActionList.get(indexUserInRoom.indexRoom).users.get(indexUserInRoom.indexUser).userTyping = sendHistoryAction.command.equals("start");

                if (roomActionList.get(indexUserInRoom.indexRoom).users.get(indexUserInRoom.indexUser).userTyping){
                    // After 20 s with no new "start", this clears the flag and republishes the
                    // same event object with command overwritten to "stop". That event comes back
                    // through RxBus into setAction, which clears the flag again.
                    Runnable callback = new Runnable() {
                        @Override
                        public void run() {
                            userActionModel.userTyping = false;
                            sendHistoryAction.command = "stop";
                            RxBus.getInstance().send(new HistoryActionEvent(sendHistoryAction));
                        }
                    };
                    startAction(indexUserInRoom.indexRoom, indexUserInRoom.indexUser, 0, callback);
                }
                break;

            // Slot 4 is shared with send_voice. A start of either one replaces the other's pending
            // timeout for this user.
            case "record_voice":
                roomActionList.get(indexUserInRoom.indexRoom).users.get(indexUserInRoom.indexUser).userRecordingVoiceMessage = sendHistoryAction.command.equals("start");

                if (roomActionList.get(indexUserInRoom.indexRoom).users.get(indexUserInRoom.indexUser).userRecordingVoiceMessage){
                    Runnable callback = new Runnable() {
                        @Override
                        public void run() {
                            userActionModel.userRecordingVoiceMessage = false;
                            sendHistoryAction.command = "stop";
                            RxBus.getInstance().send(new HistoryActionEvent(sendHistoryAction));
                        }
                    };
                    startAction(indexUserInRoom.indexRoom, indexUserInRoom.indexUser, 4, callback);
                }
                break;

            case "send_file":
                roomActionList.get(indexUserInRoom.indexRoom).users.get(indexUserInRoom.indexUser).userSendFile = sendHistoryAction.command.equals("start");

                if (roomActionList.get(indexUserInRoom.indexRoom).users.get(indexUserInRoom.indexUser).userSendFile){
                    Runnable callback = new Runnable() {
                        @Override
                        public void run() {
                            userActionModel.userSendFile = false;
                            sendHistoryAction.command = "stop";
                            RxBus.getInstance().send(new HistoryActionEvent(sendHistoryAction));
                        }
                    };
                    // Slot 3 is shared with send_video, so starting one replaces the other's
                    // pending timeout for this user.
                    startAction(indexUserInRoom.indexRoom, indexUserInRoom.indexUser, 3, callback);
                }
                break;

            case "send_audio" :
                roomActionList.get(indexUserInRoom.indexRoom).users.get(indexUserInRoom.indexUser).userSendAudio = sendHistoryAction.command.equals("start");

                if (roomActionList.get(indexUserInRoom.indexRoom).users.get(indexUserInRoom.indexUser).userSendAudio){
                    Runnable callback = new Runnable() {
                        @Override
                        public void run() {
                            userActionModel.userSendAudio = false;
                            sendHistoryAction.command = "stop";
                            RxBus.getInstance().send(new HistoryActionEvent(sendHistoryAction));
                        }
                    };
                    startAction(indexUserInRoom.indexRoom, indexUserInRoom.indexUser, 1, callback);
                }
                break;

            case "send_image":

                roomActionList.get(indexUserInRoom.indexRoom).users.get(indexUserInRoom.indexUser).userSendImage = sendHistoryAction.command.equals("start");
                if (roomActionList.get(indexUserInRoom.indexRoom).users.get(indexUserInRoom.indexUser).userSendImage){
                    Runnable callback = new Runnable() {
                        @Override
                        public void run() {
                            userActionModel.userSendImage = false;
                            sendHistoryAction.command = "stop";
                            RxBus.getInstance().send(new HistoryActionEvent(sendHistoryAction));
                        }
                    };
                    startAction(indexUserInRoom.indexRoom, indexUserInRoom.indexUser, 2, callback);
                }
                break;

            case "send_video":
                roomActionList.get(indexUserInRoom.indexRoom).users.get(indexUserInRoom.indexUser).userSendVideo = sendHistoryAction.command.equals("start");

                if (roomActionList.get(indexUserInRoom.indexRoom).users.get(indexUserInRoom.indexUser).userSendVideo){
                    Runnable callback = new Runnable() {
                        @Override
                        public void run() {
                            userActionModel.userSendVideo = false;
                            sendHistoryAction.command = "stop";
                            RxBus.getInstance().send(new HistoryActionEvent(sendHistoryAction));
                        }
                    };
                    startAction(indexUserInRoom.indexRoom, indexUserInRoom.indexUser, 3, callback);
                }
                break;

            // userSendVoice is not among the flags that getUsersActionList checks. It shares slot
            // 4 with record_voice.
            case "send_voice":
                roomActionList.get(indexUserInRoom.indexRoom).users.get(indexUserInRoom.indexUser).userSendVoice = sendHistoryAction.command.equals("start");

                if (roomActionList.get(indexUserInRoom.indexRoom).users.get(indexUserInRoom.indexUser).userSendVoice){
                    Runnable callback = new Runnable() {
                        @Override
                        public void run() {
                            userActionModel.userSendVoice = false;
                            sendHistoryAction.command = "stop";
                            RxBus.getInstance().send(new HistoryActionEvent(sendHistoryAction));
                        }
                    };
                    startAction(indexUserInRoom.indexRoom, indexUserInRoom.indexUser, 4, callback);
                }
                break;
        }
    }

    /**
     * Keeps at most one pending timeout per slot for a user. Any earlier runnable in the slot is
     * cancelled before the new one is stored and posted.
     */
    private void startAction(int indexRoom, int indexUser, int typeAction, Runnable runnable){
        if (roomActionList.get(indexRoom).users.get(indexUser).runnableList.get(typeAction) != null)
            onHistoryActionHandler.removeCallbacks(roomActionList.get(indexRoom).users.get(indexUser).runnableList.get(typeAction));
        // This uses set, not add, so the slot must already exist in runnableList.
        roomActionList.get(indexRoom).users.get(indexUser).runnableList.set(typeAction, runnable);
        // The delay is 20000 ms, so an action not renewed within 20 seconds is cleared by its
        // runnable.
        onHistoryActionHandler.postDelayed(runnable, 20000);
    }

    /**
     * Cancels every pending timeout before dropping the rooms, so no callback fires into a cleared
     * list. This object's subscription is disposed, and setting mInstance to null (if it is still
     * this object) makes the next static call build a new singleton with its own Handler and RxBus
     * subscription.
     */
    private synchronized void clearRoomList(){
        LogCS.d(TAG, "clearRoomList()");
        for (int i = 0; i < roomActionList.size(); i++) {
            for (int j = 0; j < roomActionList.get(i).users.size(); j++) {
                UserActionModel userActionModel = roomActionList.get(i).users.get(j);
                Objects.requireNonNull(userActionModel);

                for (int k = 0; k < 5; k++) {
                    if (userActionModel.runnableList.get(k) != null)
                        onHistoryActionHandler.removeCallbacks(userActionModel.runnableList.get(k));
                }
            }
        }
        roomActionList.clear();
        socketEventsDisposable.dispose();
        if (mInstance == this) mInstance = null;
    }

    /**
     * Pairs a room index with a user index inside that room. Both indexes are only valid until the
     * next change to roomActionList or that room's users.
     */
    class IndexUserInRoom {
        int indexRoom;
        int indexUser;

        IndexUserInRoom(int indexRoom, int indexUser) {
            this.indexRoom = indexRoom;
            this.indexUser = indexUser;
        }
    }

}
