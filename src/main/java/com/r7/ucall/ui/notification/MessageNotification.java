/*
 * Keeps one message notification that shows up to four recent messages from one room, using a
 * single static MessageData buffer whose object is also the lock for every update. New messages
 * and missed calls pass through NotificationCreate, which turns the text into a display string
 * according to a settings mode, updates the buffer and starts an AsyncTask that draws the buffer
 * into a custom layout and posts it. Deletions and read marks go through NotificationChange, which
 * trims the buffer and then either posts it again silently or removes it. The receiver handles the
 * tap and dismiss actions that the posted notification sends back.
 */
package com.r7.ucall.ui.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.r7.ucall.MainApp;
import com.r7.ucall.R;
import com.r7.ucall.models.socket_models.MessageDeletedModel;
import com.r7.ucall.ui.home.MainActivity;
import com.r7.ucall.ui.home.settings.ApplicationSettings;
import com.r7.ucall.utils.LogCS;
import com.r7.ucall.utils.Utils;

import java.util.List;

/**
 * Registered as the target of the ACTION_CLICK and ACTION_DELETE broadcasts built in
 * NotificationTaskCreate.
 */
public class MessageNotification extends BroadcastReceiver {
    private static final String TAG = "[MessageNotification]";

    public static final String CHANNEL_MESSAGES_ID = "com.r7.ucall.Message";
    /**
     * Every post and cancel uses this one id, so each new post replaces the previous one and at
     * most one message notification is on screen.
     */
    public static final int NOTIFY_MESSAGES_ID = 200;
    public static final String ACTION_CLICK = "com.r7.ucall.MessageNotification.ACTION_CLICK";
    public static final String ACTION_DELETE = "com.r7.ucall.MessageNotification.ACTION_DELETE";

    /**
     * One buffer slot; an empty slot has both fields null, while a missed-call entry has a null id
     * but a non-null message.
     */
    public static class MessageItem {
        private String mszId;
        private String mszMessage;
    }
    public static class MessageData {
        /**
         * Buffer capacity; appending a fifth message drops the one at index 3.
         */
        private final int mnMessagesSize = 4;
        private MessageItem[] maMessages;
        private String mszTitle;
        private String mszRoomId;
        private String mszUserName;
        private String mszIconPath;
        private int mnRoomReadOnly;
        /**
         * Combined with the task's own flag when the notification is built, so either one makes
         * the post silent.
         */
        private boolean mfIsSilent;
    }

    /**
     * Shared buffer and also the monitor for every synchronized block here; the reference itself
     * is never reassigned, so all threads lock the same object.
     */
    private static MessageData mData = new MessageData();

//------------------------------------------------------------------------------------------------------------------------
//    Data
//------------------------------------------------------------------------------------------------------------------------
    public static void DataClean() {
        mData.maMessages = null;
        mData.mszTitle = null;
        mData.mszRoomId = null;
        mData.mszUserName = null;
        mData.mszIconPath = null;
        mData.mnRoomReadOnly = 0;
    }
    /**
     * Dropping the array makes DataAppendMessage allocate fresh empty slots, so the buffer ends up
     * holding only this message.
     */
    private static void DataSetMessage(String szId, String szMessage) {
        mData.maMessages = null;
        DataAppendMessage(szId, szMessage);
    }
    /**
     * Inserts at index 0 as the newest entry, allocating four empty slots on first use.
     */
    private static void DataAppendMessage(String szId, String szMessage) {
        if ( mData.maMessages == null ) {
            mData.maMessages = new MessageItem[mData.mnMessagesSize];
            for ( int i = 0; i < mData.maMessages.length; i++ ) {
                mData.maMessages[i] = new MessageItem();
            }
        }
        // An id already in the buffer is ignored, so a message delivered twice shows once; a null
        // id skips this check and is always added.
        if ( szId != null ) {
            for ( int i = 0; i < mData.maMessages.length; i++ ) {
                if ( (mData.maMessages[i].mszId != null) && (mData.maMessages[i].mszId.equals(szId)) ) return;
            }
        }
        // Shift messages one slot down; the newest one goes to index 0
        if ( mData.maMessages.length > 0 ) {
            // Copies from the end backwards so no slot is overwritten before it moves: for
            // [E,D,C,B] adding F, slot 3 takes C, slot 2 takes D, slot 1 takes E, then F lands in
            // 0 and B is gone.
            for ( int i = 1; i < mData.maMessages.length; i++ ) {
                mData.maMessages[mData.maMessages.length - i].mszId = mData.maMessages[mData.maMessages.length - i - 1].mszId;
                mData.maMessages[mData.maMessages.length - i].mszMessage = mData.maMessages[mData.maMessages.length - i - 1].mszMessage;
            }
        }
        mData.maMessages[0].mszId = szId;
        mData.maMessages[0].mszMessage = szMessage;
    }
    /**
     * Walks from the newest slot and stops at the first null id, returning the last id seen, the
     * oldest in that unbroken run. For ids [m4,m3,null,null] this gives m3; with no room id, or a
     * null id in slot 0 as for a missed call, it gives "".
     */
    private static String DataFindMessageId() {
        String szMessageId = "";
        if ( mData.mszRoomId != null ) {
            for ( int i = 0; i < mData.maMessages.length; i++ ) {
                if ( mData.maMessages[i].mszId == null ) break;
                szMessageId = mData.maMessages[i].mszId;
            }
        }
        return(szMessageId);
    }

    /**
     * Builds the launcher intent used to open the app at the buffered room. The click receiver
     * passes true to also ask a live MainActivity to open the chat directly; the notification task
     * passes false and only needs the intent.
     */
    private static Intent GetMainActivityIntent(boolean isStartChatActivity) {
        final String szMessageId = DataFindMessageId();
        final Intent intent = new Intent(MainApp.appContext, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Without a room id the intent just brings the app to the front with no extras.
        if ( mData.mszRoomId != null ) {
            intent.putExtra("roomId", mData.mszRoomId);
            intent.putExtra("messageId", szMessageId);
            if ( (isStartChatActivity != false) && (ApplicationSettings.mMainActivity != null) ) {
                ApplicationSettings.mMainActivity.startChatActivityByRoomId(mData.mszRoomId, szMessageId);
            }
        }
        return(intent);
    }
    /**
     * A tap opens the room and clears the buffer; a swipe-away only clears it. Either way the next
     * message starts a new notification instead of adding to ones the user has dealt with.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        LogCS.d(TAG, "onReceive(). Action: " + ( (intent.getAction() != null) ? intent.getAction() : "null"));

        // Broadcasts with a null or empty action are ignored.
        if ((intent.getAction() == null) || intent.getAction().isEmpty()) return;

        if ( intent.getAction().equals(ACTION_CLICK) ) {
            synchronized ( mData ) {
                final Intent intentMain = GetMainActivityIntent(true);
                MainApp.appContext.startActivity(intentMain);
                // Cleared only after the intent is built, because GetMainActivityIntent reads the
                // room and message ids from the buffer.
                DataClean();
            }
        }

        if ( intent.getAction().equals(ACTION_DELETE) ) {
            synchronized ( mData ) {
                DataClean();
            }
        }

    }

    private static NotificationManager mNotifyManager = null;

    /**
     * Returns the cached manager after the first successful call. If the system service is null,
     * nothing is cached and the next call tries again.
     */
    public static NotificationManager CreateNotifyManager() {

        if (mNotifyManager != null) {
            return (mNotifyManager);
        }

        mNotifyManager = (NotificationManager) MainApp.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotifyManager == null) {
            LogCS.d(TAG, "NotificationManager is null");
            return(null);
        }

        // Channels exist only from API 26. The old channel with this id is deleted first, then
        // created with high importance, lights, vibration, public lock-screen visibility and
        // localized name and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        	mNotifyManager.deleteNotificationChannel(CHANNEL_MESSAGES_ID);

            NotificationChannel channel = new NotificationChannel(CHANNEL_MESSAGES_ID, MainApp.appContextLocale.getString(R.string.notification_channel_messages), NotificationManager.IMPORTANCE_HIGH);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setDescription(MainApp.appContextLocale.getString(R.string.notification_channel_messages_description));
            mNotifyManager.createNotificationChannel(channel);
        }

        return(mNotifyManager);
    }

    /**
     * Content mode: shows the message itself, turning types 2, 3, 4, 5 and 7 into localized labels
     * and passing type 1 and any other type through unchanged. It then adds to the buffer for the
     * same sender and room, or replaces it for a new conversation.
     */
    private static void NotificationCreateMode1(String szRoomId, String szUserName, String szIconPath, String szMessageId, int nMessageType, String szText, int nRoomReadOnly, Boolean fIsSilent) {

        LogCS.d(TAG, "NotificationCreateMode1().");

        switch ( nMessageType ) {
            case 2: {       // File
                if ( TextUtils.isEmpty(szText) == false ) szText = String.format("%s \"%s\"",MainApp.appContextLocale.getString(R.string.file), szText);
                else szText = String.format("%s %s",MainApp.appContextLocale.getString(R.string.file_from), szUserName);
                break;
            }
            case 3: {       // Location
                if ( TextUtils.isEmpty(szText) == false ) szText = String.format("%s \"%s\"", MainApp.appContextLocale.getString(R.string.location), szText);
                else szText = String.format("%s %s", MainApp.appContextLocale.getString(R.string.location_from), szUserName);
                break;
            }
            case 4: {       // Contact
                if ( TextUtils.isEmpty(szText) == false ) {
                    String szDisplayText = MainApp.appContextLocale.getString(R.string.contact);
                    // Contact text is read as CRLF-separated lines; with no "FN" line the bare
                    // contact label is kept.
                    final String[] aszLineParts = szText.split("\r\n");
                    for ( int i = 0; i < aszLineParts.length; i++ ) {
                        final String[] aszParts = aszLineParts[i].split(":");
                        // Only a line with exactly one colon and key FN counts: "FN:Ann Lee" gives
                        // the contact label plus "Ann Lee" in quotes, but "FN:A:B" splits into
                        // three parts and is skipped.
                        if ( (aszParts.length == 2) && (aszParts[0].equalsIgnoreCase("FN") != false) ) {
                            szDisplayText = String.format("%s \"%s\"", MainApp.appContextLocale.getString(R.string.contact), aszParts[1]);
                            break;
                        }
                    }
                    szText = szDisplayText;
                }
                else {
                    szText = String.format("%s %s", MainApp.appContextLocale.getString(R.string.contact_from), szUserName);
                }
                break;
            }
            case 5: {       // Sticker
                szText = MainApp.appContextLocale.getString(R.string.sticker);
                break;
            }
            case 7: {       // Document
                if ( TextUtils.isEmpty(szText) == false ) szText = String.format("%s \"%s\"",MainApp.appContextLocale.getString(R.string.r7_document_notification), szText);
                else szText = String.format("%s %s",MainApp.appContextLocale.getString(R.string.r7_document_notification_from), szUserName);
                break;
            }
        }

        // These two checks make sure the equals calls in the else-if below run only when incoming
        // and stored room and user are all non-null, because any null empties the buffer and takes
        // the first branch.
        if ( (szRoomId == null) || (szUserName == null) ) DataClean();
        if ( (mData.mszRoomId == null) || (mData.mszUserName == null) ) DataClean();

        // Empty buffer: start a new conversation with this sender as title.
        if ( mData.maMessages == null ) {
            mData.mszTitle = szUserName;
            mData.mszRoomId = szRoomId;
            mData.mszUserName = szUserName;
            mData.mszIconPath = szIconPath;
            mData.mnRoomReadOnly = nRoomReadOnly;
            mData.mfIsSilent = fIsSilent;
            DataSetMessage(szMessageId, szText);
        }
        else if ( mData.mszUserName.equals(szUserName) && mData.mszRoomId.equals(szRoomId) ) {
            mData.mnRoomReadOnly = nRoomReadOnly;
            mData.mfIsSilent = fIsSilent;
            DataAppendMessage(szMessageId, szText);
        }
        else {
            mData.mszTitle = szUserName;
            mData.mszRoomId = szRoomId;
            mData.mszUserName = szUserName;
            mData.mszIconPath = szIconPath;
            mData.mnRoomReadOnly = nRoomReadOnly;
            mData.mfIsSilent = fIsSilent;
            DataSetMessage(szMessageId, szText);
        }

    }

    /**
     * Private mode: for every type except 0, the text is replaced by a localized "from user"
     * label. The buffer is always reset to this single entry and mszTitle stays null after
     * DataClean, so the layout shows the app name as title.
     */
    private static void NotificationCreateMode2(String szRoomId, String szUserName, String szIconPath, String szMessageId, int nMessageType, String szText, int nRoomReadOnly, Boolean fIsSilent) {

        LogCS.d(TAG, "NotificationCreateMode2().");

        switch ( nMessageType ) {
            case 1: {       // Text
                szText = String.format("%s %s", MainApp.appContextLocale.getString(R.string.message_from), szUserName);
                break;
            }
            case 2: {       // File
                szText = String.format("%s %s", MainApp.appContextLocale.getString(R.string.file_from), szUserName);
                break;
            }
            case 3: {       // Location
                szText = String.format("%s %s", MainApp.appContextLocale.getString(R.string.location_from), szUserName);
                break;
            }
            case 4: {       // Contact
                szText = String.format("%s %s", MainApp.appContextLocale.getString(R.string.contact_from), szUserName);
                break;
            }
            case 5: {       // Sticker
                szText = String.format("%s %s", MainApp.appContextLocale.getString(R.string.sticker_from), szUserName);
                break;
            }
            case 7: {       // Document
                szText = String.format("%s %s", MainApp.appContextLocale.getString(R.string.r7_document_notification_from), szUserName);
                break;
            }
            default: {
                // Type 0 (missed call) arrives already formatted and is kept as is.
                if ( nMessageType != 0 ) szText = String.format("%s %s", MainApp.appContextLocale.getString(R.string.message_from), szUserName);
                break;
            }
        }

        DataClean();
        mData.mszRoomId = szRoomId;
        mData.mszUserName = szUserName;
        mData.mszIconPath = szIconPath;
        mData.mnRoomReadOnly = nRoomReadOnly;
        mData.mfIsSilent = fIsSilent;
        DataSetMessage(szMessageId, szText);

    }

    /**
     * Does nothing when notifications are off. The buffer is updated under the lock, then a
     * non-silent render task is started; the task locks the same object when it runs and draws
     * whatever the buffer holds at that moment.
     */
    private static void NotificationCreate(String szRoomId, String szUserName, String szIconPath, String szMessageId, int nMessageType, String szText, int nRoomReadOnly, Boolean fIsSilent) {
        LogCS.d(TAG, "NotificationCreate(). RoomId: " + szRoomId + ". UserName: " + szUserName + ". szIconPath: " + szIconPath + ". MessageId: " + szMessageId + ". MessageType: " + nMessageType + ". Text: " + szText + ". RoomReadOnly: " + nRoomReadOnly + ". IsSilent: " + fIsSilent + ". ");

        if ( ApplicationSettings.GetNotifications() == false ) return;

        synchronized ( mData ) {
            // The settings flag picks the mode: content mode when message text may be shown,
            // private mode otherwise.
            if ( ApplicationSettings.showMessageInNotification() != false ) NotificationCreateMode1(szRoomId, szUserName, szIconPath, szMessageId, nMessageType, szText, nRoomReadOnly, fIsSilent);
            else NotificationCreateMode2(szRoomId, szUserName, szIconPath, szMessageId, nMessageType, szText, nRoomReadOnly, fIsSilent);

            final NotificationTaskCreate notificationTaskCreate = new NotificationTaskCreate(false);
            notificationTaskCreate.execute();
        }
    }

    /**
     * Public entry point for an incoming message; the buffer work and posting all happen in
     * NotificationCreate.
     */
    public static void NotificationMessageRecieved(String szRoomId, String szUserName, String szIconPath, String szMessageId, int nMessageType, String szText, int nRoomReadOnly, Boolean fIsSilent) {
        LogCS.d(TAG, "NotificationMessageRecieved().");

        NotificationCreate(szRoomId, szUserName, szIconPath, szMessageId, nMessageType, szText, nRoomReadOnly, fIsSilent);
    }

    public static void NotificationUnreadMessages(int nUnreadCount) {
        LogCS.d(TAG, "NotificationUnreadMessages(). nUnreadCount: " + nUnreadCount + ".");
    }

    /**
     * Called by NotificationChange when unread messages remain but no identified message is left
     * to show. It only logs, so any posted notification stays as it was.
     */
    public static void NotificationUnreadMessages(int nMessageBadge, int nHistoryBadge, boolean fIsSilent) {
        LogCS.d(TAG, "NotificationUnreadMessages(). nMessageBadge: " + nMessageBadge + ". nHistoryBadge: " + nHistoryBadge + "." + "fIsSilent: " + fIsSilent + ".");

        LogCS.d(TAG, "NotificationUnreadMessages(). --> Skip");
    }

    /**
     * Content mode shows the plain missed-call label. Private mode with a known name shows the
     * "missed call from" label, a colon and the name. The entry is never read-only and never
     * silent.
     */
    public static void NotificationMissingIncomingCall(String szRoomId, String szUserName, String szIconPath) {
        LogCS.d(TAG, "NotificationMissingIncomingCall()");

        final String szText = MainApp.appContextLocale.getString(R.string.missed_call);
        String szMessage = szText;
        if ( (ApplicationSettings.showMessageInNotification() == false) && (TextUtils.isEmpty(szUserName) == false) ) {
            szMessage = String.format("%s: %s", MainApp.appContextLocale.getString(R.string.missed_call_from), szUserName);
        }
        // Type 0 changes no text in either mode, so szMessage is used as is. A null id means
        // deletes and read marks can never remove this entry.
        NotificationCreate(szRoomId, szUserName, szIconPath, null, 0, szMessage, 0, false);
    }

    /**
     * Empties the buffer and cancels the notification. The lock is re-entrant, so
     * NotificationChange can call this while already holding it.
     */
    public static void NotificationRemove() {
        LogCS.d(TAG, "NotificationRemove()");

        synchronized ( mData ) {
            DataClean();

            // Uses the system service directly, not CreateNotifyManager, so cancelling never
            // touches the channel.
            final NotificationManager notificationManager = (NotificationManager) MainApp.appContext.getSystemService(Context.NOTIFICATION_SERVICE); //getting notification manager instance
        	if ( notificationManager != null ) notificationManager.cancel(NOTIFY_MESSAGES_ID);
        }
    }

    /**
     * Removes deleted messages from the buffer, then either removes the notification when nothing
     * is left at the top or posts the rest again silently.
     */
    public static void NotificationChange(List<MessageDeletedModel> messageIds) {
        LogCS.d(TAG, "NotificationChange(). list: " + messageIds);

        synchronized (mData) {
            if (mData.maMessages == null) {
                return;
            }
            MessageData messageData = mData;

            for ( int i = 0; i < messageIds.size(); i++ ) {
                for ( int k = 0; k < mData.maMessages.length; k++ ) {
                    if ( (mData.maMessages[k].mszId == null) || (mData.maMessages[k].mszId.equals(messageIds.get(i).getMessageID()) == false) ) continue;
                    // Moves every later slot up one and clears the last. Deleting D from [E,D,C,B]
                    // gives [E,C,B,null], so the filled slots stay together from index 0.
                    for ( int j = k; j < (mData.maMessages.length - 1); j++ ) {
                        mData.maMessages[j].mszId = mData.maMessages[j + 1].mszId;
                        mData.maMessages[j].mszMessage = mData.maMessages[j + 1].mszMessage;
                    }
                    mData.maMessages[mData.maMessages.length - 1].mszId = null;
                    mData.maMessages[mData.maMessages.length - 1].mszMessage = null;
                    break;
                }
            }
            // Both fields must be null, so a missed-call entry, whose id is null but whose message
            // is not, keeps the notification alive.
            if ((mData.maMessages[0].mszId == null) && (mData.maMessages[0].mszMessage == null)) {
                NotificationRemove();
                return;
            }

            if (messageData == mData) {
                final NotificationTaskCreate notificationTaskCreate = new NotificationTaskCreate(true);
                notificationTaskCreate.execute();
            }
        }
    }

    /**
     * Applies a read mark. For the buffered room, the slot holding the last read id and every
     * older slot after it are cleared. A read mark for another room returns at once, before the
     * badge checks, so it never removes this room's notification.
     */
    public static void NotificationChange(String szRoomId, String szLastReadId, int nMessageBadge, int nHistoryBadge) {
        LogCS.d(TAG, "NotificationChange(). szRoomId: " + szRoomId + ". szLastReadId: " + szLastReadId + ". nMessageBadge: " + nMessageBadge + ". nHistoryBadge: " + nHistoryBadge + ". ");

        synchronized ( mData ) {
            if ( mData.mszRoomId != null ) {
                if( mData.mszRoomId.equals(szRoomId) == false ) {
                    LogCS.d(TAG, "NotificationChange(). --> mszRoomId: " + mData.mszRoomId);
                    return;
                }

                if ( mData.maMessages != null ) {
                    for ( int i = 0; i < mData.maMessages.length; i++ ) {
                        if ( (mData.maMessages[i].mszId != null) && (mData.maMessages[i].mszId.equals(szLastReadId) != false) ) {
                            // Continues from the matching index. With [E,D,C,B] and last read C
                            // the result is [E,D,null,null].
                            for ( ; i < mData.maMessages.length; i++ ) {
                                mData.maMessages[i].mszId = null;
                                mData.maMessages[i].mszMessage = null;
                            }
                            break;
                        }
                    }
                }
                else {
                    LogCS.d(TAG, "NotificationChange(). --> maMessages == null");
                }
            }
            else {
                LogCS.d(TAG, "NotificationChange(). --> mszRoomId == null");
            }

            // No unread messages remain, so the notification is cancelled and the buffer emptied.
            if ( nMessageBadge == 0 ) {
                NotificationRemove();
                return;
            }

            // Nothing identifiable to show: an empty buffer or a newest slot without an id, such
            // as after the newest message was read.
            if ( (mData.maMessages == null) || (mData.maMessages[0].mszId == null) ) {
                NotificationUnreadMessages(nMessageBadge, nHistoryBadge, true);
                return;
            }

            // What is left is posted again silently, so a read mark never sounds or vibrates.
            final NotificationTaskCreate notificationTaskCreate = new NotificationTaskCreate(true);
            notificationTaskCreate.execute();
        }
    }

    /**
     * Builds and posts the notification on a background thread. It holds the buffer lock for the
     * whole build, including the avatar load, so buffer updates on other threads wait until
     * posting is done.
     */
    private static class NotificationTaskCreate extends AsyncTask<Void, Void, Void> {
        private boolean mfIsSilent;

        public NotificationTaskCreate(boolean fIsSilent) {
            super();
            mfIsSilent = fIsSilent;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            synchronized (mData) {
                // The buffer may have been cleared between starting the task and running it;
                // nothing is posted then.
                if ((mData.maMessages == null) || ( mData.maMessages.length == 0)) return(null);

                PendingIntent pendingIntent = null;
                // With overlay permission, a tap goes through the ACTION_CLICK broadcast, which
                // opens the chat and clears the buffer. Otherwise the tap opens MainActivity
                // directly with the room and message ids fixed now, and FLAG_CANCEL_CURRENT makes
                // sure the new extras replace those of any earlier PendingIntent with request code
                // 0.
                if ( ApplicationSettings.OverlayPermissionsGetStatus() != false ) {
                    final Intent intent = new Intent(MainApp.appContext, MessageNotification.class);
                    intent.setAction(ACTION_CLICK);
                    pendingIntent = PendingIntent.getBroadcast(MainApp.appContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                }
                else {
                    final Intent intent = GetMainActivityIntent(false);
                    pendingIntent = PendingIntent.getActivity(MainApp.appContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                }

                final Intent deleteIntent = new Intent(MainApp.appContext, MessageNotification.class);
                deleteIntent.setAction(ACTION_DELETE);
                // Swiping the notification away sends ACTION_DELETE, which empties the buffer.
                final PendingIntent deletePendingIntent = PendingIntent.getBroadcast(MainApp.appContext, 0, deleteIntent, PendingIntent.FLAG_IMMUTABLE);

                NotificationCompat.Builder builder = new NotificationCompat.Builder(MainApp.appContext, CHANNEL_MESSAGES_ID);
                builder.setCategory(NotificationCompat.CATEGORY_MESSAGE);

                builder.setSmallIcon(R.mipmap.ic_small_notification_icon);
                builder
                    .setContentTitle(MainApp.appContextLocale.getString(R.string.app_name))
                    .setContentIntent(pendingIntent)
                    .setDeleteIntent(deletePendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setAutoCancel(true);

                // Silent if the caller asked for it (all NotificationChange posts) or the last
                // incoming message was marked silent.
                if ( (mfIsSilent != false) || (mData.mfIsSilent != false) ) {
                    builder.setSilent(true);
                }

                final RemoteViews notificationMsgLayout = new RemoteViews(MainApp.appContext.getPackageName(), R.layout.notification_msg);
                if ( mData.mszTitle != null ) {
                    notificationMsgLayout.setTextViewText(R.id.tv_title, mData.mszTitle.trim());
                }
                else {
                    notificationMsgLayout.setTextViewText(R.id.tv_title, MainApp.appContextLocale.getString(R.string.app_name));
                }

                // Checks the night bits of uiMode so the title is black on a light theme and white
                // on a dark one.
                final int nNightMode = (MainApp.appContextLocale.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES ? 1 : 0;
                notificationMsgLayout.setTextColor(R.id.tv_title, nNightMode == 0 ? Color.BLACK : Color.WHITE);

                // Oldest message first, newest last
                final StringBuilder szMessage = new StringBuilder();
                if ( (mData.maMessages != null) && (mData.maMessages.length > 0) ) {
                    for ( int i = (mData.maMessages.length - 1); i >= 0; i-- ) {
                        // Empty slots are skipped; with slots [E,D,null,null] the text becomes
                        // "D\nE", because no newline is added after index 0.
                        if ( mData.maMessages[i].mszMessage != null ) {
                            szMessage.append(mData.maMessages[i].mszMessage);
                            if ( i != 0 ) szMessage.append('\n');
                        }
                    }
                }
                notificationMsgLayout.setTextViewText(R.id.tv_message, szMessage);

                // The launcher icon is used when the path is empty or the bitmap cannot be loaded;
                // a loaded bitmap is rounded first.
                if ( (mData.mszIconPath != null) && (mData.mszIconPath.length() > 0) ) {
                    final Bitmap bitmap = Utils.getBitmapFromURL(mData.mszIconPath);
                    if ( bitmap != null ) {
                        notificationMsgLayout.setImageViewBitmap(R.id.iv_avatar, Utils.getRoundedBitmap(bitmap, MainApp.appContext));
                    }
                    else {
                        notificationMsgLayout.setImageViewResource(R.id.iv_avatar, R.mipmap.ic_launcher_round);
                    }
                }
                else {
                    notificationMsgLayout.setImageViewResource(R.id.iv_avatar, R.mipmap.ic_launcher_round);
                }

                // The same layout serves both the collapsed and the expanded view.
                builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
                builder.setCustomContentView(notificationMsgLayout);
                builder.setCustomBigContentView(notificationMsgLayout);

                // Getting the manager through CreateNotifyManager makes sure the channel exists
                // before the first post; a null manager drops this post.
                final NotificationManager notificationManager = CreateNotifyManager();
                if ( notificationManager == null ) return(null);

                // Posting under the fixed id replaces whatever notification was shown before.
                notificationManager.notify(NOTIFY_MESSAGES_ID, builder.build());

                return(null);
            }
        }
    }

}
