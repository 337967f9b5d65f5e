/*
 * Stores and reads call-history data in three SQLite tables through Room: call entries in
 * calls_history, per-user records in calls_user_history and per-group records in
 * calls_group_history. Writes go through insertion adapters that bind each object field to a
 * numbered placeholder. Null fields become SQL NULL, and nested objects are turned into strings by
 * TypeConverters. Reads walk a cursor and rebuild objects field by field with the reverse
 * converters. Every write runs inside its own transaction. Entries can be read as a deferred
 * Single, as LiveData that reloads when calls_history changes, or with a blocking lookup by room
 * id.
 */
package com.r7.ucall.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.r7.ucall.models.room_models.CallsHistoryDataElement;
import com.r7.ucall.models.room_models.CallsHistoryGroupElement;
import com.r7.ucall.models.room_models.CallsHistoryUserElement;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements CallsHistoryDao against one RoomDatabase. The constructor builds all insert adapters
 * and shared delete statements once, and each method reuses them for the life of the object. Write
 * methods run on the calling thread. The Single and LiveData readers defer their query until it is
 * subscribed to or observed.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CallsHistoryDao_Impl implements CallsHistoryDao {
  // The database that every insert, delete and query runs against. It also supplies the
  // transactions used by each write and the invalidation tracker behind callHistoryLiveData.
  private final RoomDatabase __db;

  // Writes CallsHistoryDataElement objects into calls_history. Both insert and insertAll use it.
  private final EntityInsertionAdapter<CallsHistoryDataElement> __insertionAdapterOfCallsHistoryDataElement;

  // Writes CallsHistoryUserElement objects into calls_user_history. Both insertUser and
  // insertAllUsers use it.
  private final EntityInsertionAdapter<CallsHistoryUserElement> __insertionAdapterOfCallsHistoryUserElement;

  // Writes CallsHistoryGroupElement objects into calls_group_history. Both insertGroup and
  // insertAllGroups use it.
  private final EntityInsertionAdapter<CallsHistoryGroupElement> __insertionAdapterOfCallsHistoryGroupElement;

  // A reusable statement that empties calls_history. Callers must acquire it before use and
  // release it afterwards, so it can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfClearCallHistory;

  // A reusable statement that deletes one calls_history row by _id. Follow the same acquire and
  // release rule as the clear statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteCallHistoryItem;

  // Only stores the database and builds the helper objects; no SQL runs here. The adapters and
  // statements hold just their SQL text and binding code until a DAO method first uses them.
  public CallsHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCallsHistoryDataElement = new EntityInsertionAdapter<CallsHistoryDataElement>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means that when a new row conflicts with an existing row on a unique
        // key, the old row is removed and the new one is written in its place. Re-inserting an
        // element with the same key therefore overwrites all eleven columns. Any field that is
        // null in the new object becomes NULL, even if the old row had a value there.
        return "INSERT OR REPLACE INTO `calls_history` (`_id`,`userId`,`chatId`,`missedCount`,`lastUpdate`,`chatType`,`chatIsMuted`,`lastConference`,`user`,`room`,`roomID`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CallsHistoryDataElement value) {
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.get_id());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        if (value.getChatId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getChatId());
        }
        if (value.getMissedCount() == null) {
          stmt.bindNull(4);
        } else {
          // Integer counters and flags are bound with bindLong, which widens them. They are read
          // back with getInt, so values must stay within int range to round-trip unchanged.
          stmt.bindLong(4, value.getMissedCount());
        }
        if (value.getLastUpdate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getLastUpdate());
        }
        if (value.getChatType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getChatType());
        }
        if (value.getChatIsMuted() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getChatIsMuted());
        }
        // The nested conference object is stored as one string column. If the converter returns
        // null, the column is written as NULL. The read side turns this string back with
        // toLastHistoryConference, so the two converter methods must agree on the format.
        final String _tmp = TypeConverters.INSTANCE.fromLastHistoryConference(value.getLastConference());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
        // The user and room objects are stored the same way, as strings. They are read back by
        // toUserModel and toRoomModel.
        final String _tmp_1 = TypeConverters.INSTANCE.fromUserModel(value.getUser());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_1);
        }
        final String _tmp_2 = TypeConverters.INSTANCE.fromRoomModel(value.getRoom());
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_2);
        }
        // roomID is stored as a plain string rather than through a converter. That is what lets
        // getByRoomId match on it directly in a WHERE clause.
        if (value.getRoomID() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getRoomID());
        }
      }
    };
    this.__insertionAdapterOfCallsHistoryUserElement = new EntityInsertionAdapter<CallsHistoryUserElement>(__db) {
      @Override
      public String createQuery() {
        // This table has 23 columns. Note the exact spelling: the column is OnlineStatus with a
        // capital O, and userid is all lower case. allUsers looks these names up exactly as
        // written here, so renaming one side alone makes the reader throw.
        return "INSERT OR REPLACE INTO `calls_user_history` (`_id`,`userid`,`created`,`name`,`avatar`,`organizationId`,`companyName`,`color`,`position`,`description`,`doNotDisturb`,`roomID`,`OnlineStatus`,`lastSeen`,`shortPhoneNumber`,`sipUri`,`type`,`sip`,`callhistory_docs`,`attributes`,`mood`,`showCallStatus`,`inCall`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CallsHistoryUserElement value) {
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.get_id());
        }
        if (value.getUserid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserid());
        }
        if (value.getCreated() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getCreated());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        // The avatar object is turned into a string by fromAvatarModel. toAvatarModel reverses it
        // when reading.
        final String _tmp = TypeConverters.INSTANCE.fromAvatarModel(value.getAvatar());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        if (value.getOrganizationId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOrganizationId());
        }
        if (value.getCompanyName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCompanyName());
        }
        if (value.getColor() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getColor());
        }
        if (value.getPosition() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPosition());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDescription());
        }
        // The nullable Boolean is stored as an integer: true becomes 1, false becomes 0, and null
        // becomes NULL. The reader treats any non-zero value as true, so these three cases survive
        // a round trip unchanged.
        final Integer _tmp_1;
        if (value.getDoNotDisturb() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getDoNotDisturb() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_1);
        }
        if (value.getRoomID() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getRoomID());
        }
        if (value.getOnlineStatus() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getOnlineStatus());
        }
        if (value.getLastSeen() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getLastSeen());
        }
        if (value.getShortPhoneNumber() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getShortPhoneNumber());
        }
        if (value.getSipUri() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSipUri());
        }
        if (value.getType() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getType());
        }
        // The sip list, the nested call-history element, the attribute model and the mood object
        // are each flattened into a single text column. Each has its own converter pair, used here
        // and in allUsers.
        final String _tmp_2 = TypeConverters.INSTANCE.fromSipModelList(value.getSip());
        if (_tmp_2 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_2);
        }
        // callhistory_docs stores the nested CallsHistoryDataElement as a string inside this user
        // row. Writing a user does not add or change any row in calls_history.
        final String _tmp_3 = TypeConverters.INSTANCE.fromCallsHistoryDataElement(value.getCallhistory_docs());
        if (_tmp_3 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_3);
        }
        final String _tmp_4 = TypeConverters.INSTANCE.fromUserAttributeModel(value.getAttributes());
        if (_tmp_4 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_4);
        }
        final String _tmp_5 = TypeConverters.INSTANCE.fromMoodDto(value.getMood());
        if (_tmp_5 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_5);
        }
        if (value.getShowCallStatus() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getShowCallStatus());
        }
        if (value.getInCall() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getInCall());
        }
      }
    };
    this.__insertionAdapterOfCallsHistoryGroupElement = new EntityInsertionAdapter<CallsHistoryGroupElement>(__db) {
      @Override
      public String createQuery() {
        // This table has 19 columns, again replaced whole when a new row conflicts on a unique
        // key. Placeholder order must match the bind method below.
        return "INSERT OR REPLACE INTO `calls_group_history` (`_id`,`name`,`description`,`avatar`,`created`,`owner`,`roomID`,`color`,`users`,`userStatus`,`usersCount`,`readOnly`,`supportedCallTypes`,`lastUpdate`,`callhistory_docs`,`safeChat`,`mobileOnlyMessageAccess`,`guestMessageAccessForbidden`,`hasGuestsAny`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CallsHistoryGroupElement value) {
        if (value.get_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.get_id());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
        final String _tmp = TypeConverters.INSTANCE.fromAvatarModel(value.getAvatar());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        if (value.getCreated() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getCreated());
        }
        if (value.getOwner() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOwner());
        }
        if (value.getRoomID() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRoomID());
        }
        if (value.getColor() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getColor());
        }
        // The users value is stored through fromObject. allGroups reads this column back with
        // stringToUserModelList.
        final String _tmp_1 = TypeConverters.INSTANCE.fromObject(value.getUsers());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_1);
        }
        if (value.getUserStatus() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getUserStatus());
        }
        if (value.getUsersCount() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getUsersCount());
        }
        if (value.getReadOnly() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getReadOnly());
        }
        // supportedCallTypes is written with sendUserModelListToString and read back with
        // stringToUserModelList. Any change to one of these must keep the string format both sides
        // expect.
        final String _tmp_2 = TypeConverters.INSTANCE.sendUserModelListToString(value.getSupportedCallTypes());
        if (_tmp_2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_2);
        }
        if (value.getLastUpdate() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getLastUpdate());
        }
        // As in the user table, the nested call-history element is stored as text in the group
        // row, not as a separate calls_history row.
        final String _tmp_3 = TypeConverters.INSTANCE.fromCallsHistoryDataElement(value.getCallhistory_docs());
        if (_tmp_3 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_3);
        }
        if (value.getSafeChat() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getSafeChat());
        }
        if (value.getMobileOnlyMessageAccess() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getMobileOnlyMessageAccess());
        }
        if (value.getGuestMessageAccessForbidden() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getGuestMessageAccessForbidden());
        }
        // hasGuestsAny is passed through fromObject before storage. allGroups sets the stored
        // string back directly, without a reverse converter.
        final String _tmp_4 = TypeConverters.INSTANCE.fromObject(value.getHasGuestsAny());
        if (_tmp_4 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_4);
        }
      }
    };
    // This statement has no placeholders, so nothing is bound before it runs. Executing it deletes
    // every row in calls_history.
    this.__preparedStmtOfClearCallHistory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM calls_history";
        return _query;
      }
    };
    // This statement has one placeholder, the _id to delete. deleteCallHistoryItem binds it after
    // acquiring the statement and before executing.
    this.__preparedStmtOfDeleteCallHistoryItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM calls_history WHERE _id=?";
        return _query;
      }
    };
  }

  // Inserts the whole list in a single transaction. If any element fails, the transaction ends
  // without being marked successful, and every row from this call is rolled back. The returned row
  // ids come back in list order. For example, three elements give an array of three ids. An empty
  // list writes nothing and returns an empty array.
  @Override
  public long[] insertAll(final List<CallsHistoryDataElement> callsHistoryList) {
    // Blocking DAO calls must not run inside a suspending transaction, so this is checked before
    // any work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long[] _result = __insertionAdapterOfCallsHistoryDataElement.insertAndReturnIdsArray(callsHistoryList);
      // The transaction is only marked successful after the insert returns. If the insert throws,
      // this line is skipped, and endTransaction in the finally block rolls the work back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Writes one element, replacing any row it conflicts with. No row id is returned, unlike
  // insertAll.
  @Override
  public void insert(final CallsHistoryDataElement callsHistoryElement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCallsHistoryDataElement.insert(callsHistoryElement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same all-or-nothing list insert as insertAll, but for calls_user_history rows. Returns one row
  // id per element, in list order.
  @Override
  public long[] insertAllUsers(final List<CallsHistoryUserElement> callsHistoryList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long[] _result = __insertionAdapterOfCallsHistoryUserElement.insertAndReturnIdsArray(callsHistoryList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Writes or replaces a single calls_user_history row inside its own transaction.
  @Override
  public void insertUser(final CallsHistoryUserElement callsHistoryElement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCallsHistoryUserElement.insert(callsHistoryElement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same all-or-nothing list insert, for calls_group_history rows. Returns one row id per element,
  // in list order.
  @Override
  public long[] insertAllGroups(final List<CallsHistoryGroupElement> callsHistoryList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long[] _result = __insertionAdapterOfCallsHistoryGroupElement.insertAndReturnIdsArray(callsHistoryList);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Writes or replaces a single calls_group_history row inside its own transaction.
  @Override
  public void insertGroup(final CallsHistoryGroupElement callsHistoryElement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCallsHistoryGroupElement.insert(callsHistoryElement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empties calls_history only; calls_user_history and calls_group_history keep their rows. The
  // change invalidates calls_history, so any active callHistoryLiveData observer receives a fresh,
  // empty list.
  @Override
  public void clearCallHistory() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins. It is released in the
    // finally block after endTransaction, so it returns to the shared slot even if execution
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearCallHistory.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearCallHistory.release(_stmt);
    }
  }

  // Deletes the calls_history row with the given _id. An unknown id deletes nothing and raises no
  // error; the affected row count is discarded. A null id is bound as NULL, and since _id=NULL is
  // never true in SQL, no row is deleted.
  @Override
  public void deleteCallHistoryItem(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCallHistoryItem.acquire();
    // The index is 1 because the statement has a single placeholder, _id.
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCallHistoryItem.release(_stmt);
    }
  }

  // Returns every calls_history row in no defined order; use callHistoryLiveData for newest-first
  // order. The query does not run here. It runs each time the returned Single is subscribed to, so
  // each subscriber gets a fresh read.
  @Override
  public Single<List<CallsHistoryDataElement>> all() {
    final String _sql = "SELECT * FROM calls_history";
    // The 0 means the query takes no bound arguments. The pooled statement is held until finalize
    // releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<CallsHistoryDataElement>>() {
      @Override
      public List<CallsHistoryDataElement> call() throws Exception {
        // Runs the query without copying the cursor and without a cancellation signal. The cursor
        // is then read directly and closed in the finally block below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once by name before the row loop, not once per row. If
          // a column is missing, for example after a schema change that skipped a rename here,
          // getColumnIndexOrThrow throws and the Single fails.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
          final int _cursorIndexOfMissedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "missedCount");
          final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
          final int _cursorIndexOfChatIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsMuted");
          final int _cursorIndexOfLastConference = CursorUtil.getColumnIndexOrThrow(_cursor, "lastConference");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfRoom = CursorUtil.getColumnIndexOrThrow(_cursor, "room");
          final int _cursorIndexOfRoomID = CursorUtil.getColumnIndexOrThrow(_cursor, "roomID");
          // The list is pre-sized to the cursor's row count. An empty table gives an empty list,
          // never null, so the Single always emits a value.
          final List<CallsHistoryDataElement> _result = new ArrayList<CallsHistoryDataElement>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CallsHistoryDataElement _item;
            _item = new CallsHistoryDataElement();
            final String _tmp;
            // Each column is checked with isNull before it is read. This keeps a stored NULL as a
            // null field instead of reading it as a primitive default.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfId);
            }
            _item.set_id(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfChatId)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfChatId);
            }
            _item.setChatId(_tmp_2);
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfMissedCount)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfMissedCount);
            }
            _item.setMissedCount(_tmp_3);
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfLastUpdate);
            }
            _item.setLastUpdate(_tmp_4);
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfChatType)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfChatType);
            }
            _item.setChatType(_tmp_5);
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfChatIsMuted)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfChatIsMuted);
            }
            _item.setChatIsMuted(_tmp_6);
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfLastConference)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfLastConference);
            }
            // The three object columns go back through their converters, the reverse of the ones
            // used in the calls_history insert adapter. The converters receive null when the
            // column was NULL.
            _item.setLastConference(TypeConverters.INSTANCE.toLastHistoryConference(_tmp_7));
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfUser)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfUser);
            }
            _item.setUser(TypeConverters.INSTANCE.toUserModel(_tmp_8));
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfRoom)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfRoom);
            }
            _item.setRoom(TypeConverters.INSTANCE.toRoomModel(_tmp_9));
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfRoomID)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfRoomID);
            }
            _item.setRoomID(_tmp_10);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed here even if a converter or column lookup throws partway through
          // the rows.
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable is garbage collected. The Single may
      // be subscribed to many times, so the statement cannot be released after the first run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns calls_history rows with the largest lastUpdate first. In SQLite, NULL sorts below
  // every number, so descending order puts rows without lastUpdate at the end. For example, values
  // 100, null and 300 come out as 300, 100, null.
  @Override
  public LiveData<List<CallsHistoryDataElement>> callHistoryLiveData() {
    final String _sql = "SELECT * FROM calls_history order by lastUpdate desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData watches the calls_history table. After any insert, clear or delete that touches
    // it, the callable runs again while the LiveData has active observers. The false flag means
    // the query is not wrapped in a transaction. Writes to the user or group tables do not trigger
    // a reload.
    return __db.getInvalidationTracker().createLiveData(new String[]{"calls_history"}, false, new Callable<List<CallsHistoryDataElement>>() {
      @Override
      public List<CallsHistoryDataElement> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
          final int _cursorIndexOfMissedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "missedCount");
          final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
          final int _cursorIndexOfChatIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsMuted");
          final int _cursorIndexOfLastConference = CursorUtil.getColumnIndexOrThrow(_cursor, "lastConference");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfRoom = CursorUtil.getColumnIndexOrThrow(_cursor, "room");
          final int _cursorIndexOfRoomID = CursorUtil.getColumnIndexOrThrow(_cursor, "roomID");
          final List<CallsHistoryDataElement> _result = new ArrayList<CallsHistoryDataElement>(_cursor.getCount());
          // Each row is mapped exactly as in all(), field by field with the same converters. Only
          // the sort order of the rows differs.
          while(_cursor.moveToNext()) {
            final CallsHistoryDataElement _item;
            _item = new CallsHistoryDataElement();
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfId);
            }
            _item.set_id(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfChatId)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfChatId);
            }
            _item.setChatId(_tmp_2);
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfMissedCount)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfMissedCount);
            }
            _item.setMissedCount(_tmp_3);
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfLastUpdate);
            }
            _item.setLastUpdate(_tmp_4);
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfChatType)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfChatType);
            }
            _item.setChatType(_tmp_5);
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfChatIsMuted)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfChatIsMuted);
            }
            _item.setChatIsMuted(_tmp_6);
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfLastConference)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfLastConference);
            }
            _item.setLastConference(TypeConverters.INSTANCE.toLastHistoryConference(_tmp_7));
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfUser)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfUser);
            }
            _item.setUser(TypeConverters.INSTANCE.toUserModel(_tmp_8));
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfRoom)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfRoom);
            }
            _item.setRoom(TypeConverters.INSTANCE.toRoomModel(_tmp_9));
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfRoomID)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfRoomID);
            }
            _item.setRoomID(_tmp_10);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in all(), the pooled query stays held because the LiveData may rerun the callable many
      // times. It is released only when the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns every calls_user_history row in no defined order. The query runs on each subscription,
  // and an empty table gives an empty list.
  @Override
  public Single<List<CallsHistoryUserElement>> allUsers() {
    final String _sql = "SELECT * FROM calls_user_history";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<CallsHistoryUserElement>>() {
      @Override
      public List<CallsHistoryUserElement> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfOrganizationId = CursorUtil.getColumnIndexOrThrow(_cursor, "organizationId");
          final int _cursorIndexOfCompanyName = CursorUtil.getColumnIndexOrThrow(_cursor, "companyName");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfDoNotDisturb = CursorUtil.getColumnIndexOrThrow(_cursor, "doNotDisturb");
          final int _cursorIndexOfRoomID = CursorUtil.getColumnIndexOrThrow(_cursor, "roomID");
          // The lookup uses the exact spelling OnlineStatus from the insert statement.
          final int _cursorIndexOfOnlineStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "OnlineStatus");
          final int _cursorIndexOfLastSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSeen");
          final int _cursorIndexOfShortPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "shortPhoneNumber");
          final int _cursorIndexOfSipUri = CursorUtil.getColumnIndexOrThrow(_cursor, "sipUri");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfSip = CursorUtil.getColumnIndexOrThrow(_cursor, "sip");
          final int _cursorIndexOfCallhistoryDocs = CursorUtil.getColumnIndexOrThrow(_cursor, "callhistory_docs");
          final int _cursorIndexOfAttributes = CursorUtil.getColumnIndexOrThrow(_cursor, "attributes");
          final int _cursorIndexOfMood = CursorUtil.getColumnIndexOrThrow(_cursor, "mood");
          final int _cursorIndexOfShowCallStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "showCallStatus");
          final int _cursorIndexOfInCall = CursorUtil.getColumnIndexOrThrow(_cursor, "inCall");
          // Pre-sized from the row count, the same way as the other list readers.
          final List<CallsHistoryUserElement> _result = new ArrayList<CallsHistoryUserElement>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CallsHistoryUserElement _item;
            _item = new CallsHistoryUserElement();
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfId);
            }
            _item.set_id(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUserid)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfUserid);
            }
            _item.setUserid(_tmp_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreated);
            }
            _item.setCreated(_tmp_2);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmp_3);
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfAvatar);
            }
            _item.setAvatar(TypeConverters.INSTANCE.toAvatarModel(_tmp_4));
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfOrganizationId)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfOrganizationId);
            }
            _item.setOrganizationId(_tmp_5);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCompanyName)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfCompanyName);
            }
            _item.setCompanyName(_tmp_6);
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfColor)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfColor);
            }
            _item.setColor(_tmp_7);
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfPosition);
            }
            _item.setPosition(_tmp_8);
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.setDescription(_tmp_9);
            // doNotDisturb is read as an integer first and then turned into a Boolean below,
            // reversing the 1, 0 and NULL encoding used when writing.
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfDoNotDisturb)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfDoNotDisturb);
            }
            final Boolean _tmp_11;
            if (_tmp_10 == null) {
              _tmp_11 = null;
            } else {
              // Any non-zero value counts as true. For example, 1 or 2 gives true, 0 gives false,
              // and a NULL column already produced null above.
              _tmp_11 = _tmp_10 != 0;
            }
            _item.setDoNotDisturb(_tmp_11);
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfRoomID)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfRoomID);
            }
            _item.setRoomID(_tmp_12);
            final Integer _tmp_13;
            if (_cursor.isNull(_cursorIndexOfOnlineStatus)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getInt(_cursorIndexOfOnlineStatus);
            }
            _item.setOnlineStatus(_tmp_13);
            final Long _tmp_14;
            if (_cursor.isNull(_cursorIndexOfLastSeen)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getLong(_cursorIndexOfLastSeen);
            }
            _item.setLastSeen(_tmp_14);
            final String _tmp_15;
            if (_cursor.isNull(_cursorIndexOfShortPhoneNumber)) {
              _tmp_15 = null;
            } else {
              _tmp_15 = _cursor.getString(_cursorIndexOfShortPhoneNumber);
            }
            _item.setShortPhoneNumber(_tmp_15);
            final String _tmp_16;
            if (_cursor.isNull(_cursorIndexOfSipUri)) {
              _tmp_16 = null;
            } else {
              _tmp_16 = _cursor.getString(_cursorIndexOfSipUri);
            }
            _item.setSipUri(_tmp_16);
            final Integer _tmp_17;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmp_17 = null;
            } else {
              _tmp_17 = _cursor.getInt(_cursorIndexOfType);
            }
            _item.setType(_tmp_17);
            final String _tmp_18;
            if (_cursor.isNull(_cursorIndexOfSip)) {
              _tmp_18 = null;
            } else {
              _tmp_18 = _cursor.getString(_cursorIndexOfSip);
            }
            // The sip list, nested call element, attributes and mood are rebuilt from their text
            // columns. Each uses the reverse of the converter applied in the user insert adapter.
            _item.setSip(TypeConverters.INSTANCE.toSipModelList(_tmp_18));
            final String _tmp_19;
            if (_cursor.isNull(_cursorIndexOfCallhistoryDocs)) {
              _tmp_19 = null;
            } else {
              _tmp_19 = _cursor.getString(_cursorIndexOfCallhistoryDocs);
            }
            _item.setCallhistory_docs(TypeConverters.INSTANCE.toCallsHistoryDataElement(_tmp_19));
            final String _tmp_20;
            if (_cursor.isNull(_cursorIndexOfAttributes)) {
              _tmp_20 = null;
            } else {
              _tmp_20 = _cursor.getString(_cursorIndexOfAttributes);
            }
            _item.setAttributes(TypeConverters.INSTANCE.toUserAttributeModel(_tmp_20));
            final String _tmp_21;
            if (_cursor.isNull(_cursorIndexOfMood)) {
              _tmp_21 = null;
            } else {
              _tmp_21 = _cursor.getString(_cursorIndexOfMood);
            }
            _item.setMood(TypeConverters.INSTANCE.toMoodDto(_tmp_21));
            final Integer _tmp_22;
            if (_cursor.isNull(_cursorIndexOfShowCallStatus)) {
              _tmp_22 = null;
            } else {
              _tmp_22 = _cursor.getInt(_cursorIndexOfShowCallStatus);
            }
            _item.setShowCallStatus(_tmp_22);
            final Integer _tmp_23;
            if (_cursor.isNull(_cursorIndexOfInCall)) {
              _tmp_23 = null;
            } else {
              _tmp_23 = _cursor.getInt(_cursorIndexOfInCall);
            }
            _item.setInCall(_tmp_23);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is always closed, even if rebuilding a row throws.
          _cursor.close();
        }
      }

      // Releases the pooled query once the callable is collected, since each subscription reuses
      // it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns every calls_group_history row in no defined order. The query is deferred until
  // subscription and repeated on each one.
  @Override
  public Single<List<CallsHistoryGroupElement>> allGroups() {
    final String _sql = "SELECT * FROM calls_group_history";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<CallsHistoryGroupElement>>() {
      @Override
      public List<CallsHistoryGroupElement> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
          final int _cursorIndexOfOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "owner");
          final int _cursorIndexOfRoomID = CursorUtil.getColumnIndexOrThrow(_cursor, "roomID");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "users");
          final int _cursorIndexOfUserStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "userStatus");
          final int _cursorIndexOfUsersCount = CursorUtil.getColumnIndexOrThrow(_cursor, "usersCount");
          final int _cursorIndexOfReadOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "readOnly");
          final int _cursorIndexOfSupportedCallTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "supportedCallTypes");
          final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
          final int _cursorIndexOfCallhistoryDocs = CursorUtil.getColumnIndexOrThrow(_cursor, "callhistory_docs");
          final int _cursorIndexOfSafeChat = CursorUtil.getColumnIndexOrThrow(_cursor, "safeChat");
          final int _cursorIndexOfMobileOnlyMessageAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileOnlyMessageAccess");
          final int _cursorIndexOfGuestMessageAccessForbidden = CursorUtil.getColumnIndexOrThrow(_cursor, "guestMessageAccessForbidden");
          final int _cursorIndexOfHasGuestsAny = CursorUtil.getColumnIndexOrThrow(_cursor, "hasGuestsAny");
          // An empty group table gives an empty list, which the Single emits as its value.
          final List<CallsHistoryGroupElement> _result = new ArrayList<CallsHistoryGroupElement>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CallsHistoryGroupElement _item;
            _item = new CallsHistoryGroupElement();
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfId);
            }
            _item.set_id(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmp_1);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfDescription);
            }
            _item.setDescription(_tmp_2);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfAvatar);
            }
            _item.setAvatar(TypeConverters.INSTANCE.toAvatarModel(_tmp_3));
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCreated)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfCreated);
            }
            _item.setCreated(_tmp_4);
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfOwner)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfOwner);
            }
            _item.setOwner(_tmp_5);
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfRoomID)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfRoomID);
            }
            _item.setRoomID(_tmp_6);
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfColor)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfColor);
            }
            _item.setColor(_tmp_7);
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfUsers)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfUsers);
            }
            // The users column is rebuilt with stringToUserModelList from the string that
            // fromObject wrote.
            _item.setUsers(TypeConverters.INSTANCE.stringToUserModelList(_tmp_8));
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfUserStatus)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfUserStatus);
            }
            _item.setUserStatus(_tmp_9);
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfUsersCount)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfUsersCount);
            }
            _item.setUsersCount(_tmp_10);
            final Integer _tmp_11;
            if (_cursor.isNull(_cursorIndexOfReadOnly)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfReadOnly);
            }
            _item.setReadOnly(_tmp_11);
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfSupportedCallTypes)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfSupportedCallTypes);
            }
            // supportedCallTypes is decoded with the same list converter used for users.
            _item.setSupportedCallTypes(TypeConverters.INSTANCE.stringToUserModelList(_tmp_12));
            final Long _tmp_13;
            if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getLong(_cursorIndexOfLastUpdate);
            }
            _item.setLastUpdate(_tmp_13);
            final String _tmp_14;
            if (_cursor.isNull(_cursorIndexOfCallhistoryDocs)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getString(_cursorIndexOfCallhistoryDocs);
            }
            // The nested call-history element is rebuilt from its string with
            // toCallsHistoryDataElement.
            _item.setCallhistory_docs(TypeConverters.INSTANCE.toCallsHistoryDataElement(_tmp_14));
            final Integer _tmp_15;
            if (_cursor.isNull(_cursorIndexOfSafeChat)) {
              _tmp_15 = null;
            } else {
              _tmp_15 = _cursor.getInt(_cursorIndexOfSafeChat);
            }
            _item.setSafeChat(_tmp_15);
            final Integer _tmp_16;
            if (_cursor.isNull(_cursorIndexOfMobileOnlyMessageAccess)) {
              _tmp_16 = null;
            } else {
              _tmp_16 = _cursor.getInt(_cursorIndexOfMobileOnlyMessageAccess);
            }
            _item.setMobileOnlyMessageAccess(_tmp_16);
            final Integer _tmp_17;
            if (_cursor.isNull(_cursorIndexOfGuestMessageAccessForbidden)) {
              _tmp_17 = null;
            } else {
              _tmp_17 = _cursor.getInt(_cursorIndexOfGuestMessageAccessForbidden);
            }
            _item.setGuestMessageAccessForbidden(_tmp_17);
            final String _tmp_18;
            if (_cursor.isNull(_cursorIndexOfHasGuestsAny)) {
              _tmp_18 = null;
            } else {
              _tmp_18 = _cursor.getString(_cursorIndexOfHasGuestsAny);
            }
            // hasGuestsAny is set straight from the stored string, without any reverse converter.
            _item.setHasGuestsAny(_tmp_18);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query once this callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // A blocking lookup that runs on the caller's thread and returns a single calls_history entry
  // for a room, or null when there is none. Unlike the list readers, it executes immediately and
  // releases its statement before returning.
  @Override
  public CallsHistoryDataElement getByRoomId(final String roomId) {
    final String _sql = "SELECT * FROM calls_history WHERE roomID=?";
    // The 1 reserves one argument slot, filled below with roomId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null roomId is bound as NULL. roomID=NULL never matches in SQL, so the method then returns
    // null.
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    // The suspending-transaction check happens after binding but before the query touches the
    // database.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfMissedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "missedCount");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
      final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
      final int _cursorIndexOfChatIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "chatIsMuted");
      final int _cursorIndexOfLastConference = CursorUtil.getColumnIndexOrThrow(_cursor, "lastConference");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfRoom = CursorUtil.getColumnIndexOrThrow(_cursor, "room");
      final int _cursorIndexOfRoomID = CursorUtil.getColumnIndexOrThrow(_cursor, "roomID");
      final CallsHistoryDataElement _result;
      // Only the first row is read. If several rows share the same roomID, the rest are ignored,
      // and with no ORDER BY, which row comes first is not fixed. When no row matches, moveToFirst
      // is false and the result is null.
      if(_cursor.moveToFirst()) {
        _result = new CallsHistoryDataElement();
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfId);
        }
        _result.set_id(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfChatId);
        }
        _result.setChatId(_tmp_2);
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfMissedCount)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfMissedCount);
        }
        _result.setMissedCount(_tmp_3);
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfLastUpdate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfLastUpdate);
        }
        _result.setLastUpdate(_tmp_4);
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfChatType)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfChatType);
        }
        _result.setChatType(_tmp_5);
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfChatIsMuted)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfChatIsMuted);
        }
        _result.setChatIsMuted(_tmp_6);
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfLastConference)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfLastConference);
        }
        _result.setLastConference(TypeConverters.INSTANCE.toLastHistoryConference(_tmp_7));
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfUser)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfUser);
        }
        _result.setUser(TypeConverters.INSTANCE.toUserModel(_tmp_8));
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfRoom)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfRoom);
        }
        // Mapping matches the list readers: converters for the object columns, plain values
        // otherwise.
        _result.setRoom(TypeConverters.INSTANCE.toRoomModel(_tmp_9));
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfRoomID)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfRoomID);
        }
        _result.setRoomID(_tmp_10);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // This query runs only once, so it goes back to the pool right away, after the cursor is
      // closed.
      _statement.release();
    }
  }

  // Returns an empty list because this DAO takes no converters from outside. It calls
  // TypeConverters.INSTANCE directly for every object column.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
