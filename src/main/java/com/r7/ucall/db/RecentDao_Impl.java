/*
 * Stores and reads the chat-list rows of the SQLite table recent through Room, turning each
 * RecentModel into 33 bound columns and back again. Writes go through one insert-or-replace
 * adapter and fifteen reusable SharedSQLiteStatement wrappers built in the constructor. Each
 * single-statement write acquires its wrapper, binds arguments in the order of the SQL
 * placeholders, runs inside a transaction and releases the statement in a finally block. Reads
 * build a fresh RoomSQLiteQuery per call and map cursor rows into new RecentModel objects,
 * decoding nested objects and lists through TypeConverters.INSTANCE. Results are returned
 * directly, as RxJava Single or Maybe, or as LiveData that re-runs when the recent table changes,
 * and four transactional methods delegate to RecentDao.DefaultImpls with this instance.
 */
package com.r7.ucall.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.r7.ucall.models.LastMessageModel;
import com.r7.ucall.models.UserModel;
import com.r7.ucall.models.room_models.RecentModel;
import com.r7.ucall.models.socket_models.DraftMessageDetails;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds no mutable state beyond the database handle and the statement wrappers, so one instance
 * can serve many callers. When another caller already holds a wrapper's cached statement,
 * SharedSQLiteStatement builds a separate one rather than sharing it, so concurrent writes do not
 * overwrite each other's bound arguments.
 */
public final class RecentDao_Impl implements RecentDao {
  /**
   * Database handle behind every transaction, query and LiveData subscription in this class; the
   * same instance is handed to each statement wrapper in the constructor.
   */
  private final RoomDatabase db;

  /**
   * Writes whole RecentModel rows. Because its SQL is INSERT OR REPLACE, a model whose key
   * collides with a stored row deletes that row and inserts all 33 columns from the model, so
   * counters or flags the caller left at default values replace the stored ones.
   */
  private final EntityInsertionAdapter<RecentModel> insertionAdapterOfRecentModel;

  /**
   * Reusable statement for the draft update. Like the fourteen wrappers below it, it compiles its
   * SQL the first time it is acquired and must be handed back with release after each use.
   */
  private final SharedSQLiteStatement preparedStmtOfUpdateRecentDraftMessage;

  /**
   * Writes pinned for a row matched on _id.
   */
  private final SharedSQLiteStatement preparedStmtOfUpdatePinState;

  /**
   * Zeroes unreadCount and unreadMentionsCount for one _id.
   */
  private final SharedSQLiteStatement preparedStmtOfMakeRecentModelSeenWithId;

  /**
   * Sets isMuted on every row matched on roomId.
   */
  private final SharedSQLiteStatement preparedStmtOfChangeMuted;

  /**
   * Zeroes unreadCount on rows matched on chatId.
   */
  private final SharedSQLiteStatement preparedStmtOfMakeRecentModelSeenByMeWithRoomId;

  /**
   * Eight-placeholder statement used by the shorter updateLastMessage overload.
   */
  private final SharedSQLiteStatement preparedStmtOfUpdateLastMessage;

  /**
   * Ten-placeholder statement used by the longer updateLastMessage overload; the _1 suffix only
   * keeps the two fields apart.
   */
  private final SharedSQLiteStatement preparedStmtOfUpdateLastMessage_1;

  /**
   * Replaces lastMessage alone on a row matched on _id.
   */
  private final SharedSQLiteStatement preparedStmtOfUpdateLastMessageByRoomId;

  /**
   * Replaces lastReadMessageId alone on a row matched on _id.
   */
  private final SharedSQLiteStatement preparedStmtOfUpdatelastReadMessageIdByRoomId;

  /**
   * Replaces the serialized user column on a row matched on _id.
   */
  private final SharedSQLiteStatement preparedStmtOfUpdateUser;

  /**
   * Writes lastOutgoingMessageSeenBy and unreadCount together for one _id.
   */
  private final SharedSQLiteStatement preparedStmtOfUpdateLastOutgoingMessageSeenBy;

  /**
   * Delete by _id; its row count is returned by deleteRecentInternal.
   */
  private final SharedSQLiteStatement preparedStmtOfDeleteRecentInternal;

  /**
   * Delete by chatId; its row count is returned by deleteRecentByChatIdInternal.
   */
  private final SharedSQLiteStatement preparedStmtOfDeleteRecentByChatIdInternal;

  /**
   * Holds the same DELETE text as the next field. This one serves deleteRecentByRoomIdInternal,
   * which reports the row count, while the next one serves deleteByRoomId, which discards it.
   */
  private final SharedSQLiteStatement preparedStmtOfDeleteRecentByRoomIdInternal;

  /**
   * Separate wrapper for deleteByRoomId, so that method and deleteRecentByRoomIdInternal each keep
   * their own cached statement.
   */
  private final SharedSQLiteStatement preparedStmtOfDeleteByRoomId;

  /**
   * Only wires up the adapter and the wrappers. No SQL is compiled here, so a statement whose text
   * no longer matches the schema fails the first time it is acquired, not when the DAO is built.
   */
  public RecentDao_Impl(RoomDatabase __db) {
    this.db = __db;
    // Its createQuery and bind together define the full column layout of an insert; both must
    // change together when the entity gains or loses a column.
    this.insertionAdapterOfRecentModel = new EntityInsertionAdapter<RecentModel>(__db) {
      @Override
      public String createQuery() {
        // The column list and the 33 placeholders must stay in step with the bind indices below:
        // the column at position n receives whatever bind writes at index n. Reordering one
        // without the other would store values in the wrong columns without any error when the
        // types happen to be compatible.
        return "INSERT OR REPLACE INTO `recent` (`_id`,`chatId`,`chatType`,`isUnread`,`lastReadMessageId`,`lastOutgoingMessageSeenBy`,`lastMessage`,`prelastMessage`,`lastUpdate`,`lastUpdateUser`,`userId`,`unreadCount`,`unseenByOtherCount`,`unreadMentionsCount`,`pinned`,`name`,`supportedCallTypes`,`avatar`,`sentError`,`updateTime`,`conferenceId`,`room`,`user`,`group`,`draft`,`draftMessage`,`isMuted`,`chatActionModel`,`contact`,`roomId`,`deleted`,`waitingForJoinApprove`,`isArchive`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentModel value) {
        // A null _id binds NULL instead of throwing; the outcome then depends on the table's
        // constraints.
        if (value._id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value._id);
        }
        if (value.chatId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.chatId);
        }
        // chatType is an int field and is always written; the readers later filter on chatType
        // values 1 and 6.
        stmt.bindLong(3, value.chatType);
        stmt.bindLong(4, value.isUnread);
        if (value.lastReadMessageId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.lastReadMessageId);
        }
        stmt.bindLong(6, value.lastOutgoingMessageSeenBy);
        // Nested objects are stored as the string the matching TypeConverters method returns; when
        // that string is null the column gets NULL, not an empty string.
        final String _tmp = TypeConverters.INSTANCE.fromLastMessageModel(value.lastMessage);
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        // preLastMessage uses the same converter as lastMessage, so both columns share one
        // encoding and both are decoded by toLastMessageModel on read.
        final String _tmp_1 = TypeConverters.INSTANCE.fromLastMessageModel(value.preLastMessage);
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
        // lastUpdate is the sort key of the LiveData lists and of getFirstPage; it is stored
        // exactly as given, with no comparison against the value already stored.
        stmt.bindLong(9, value.lastUpdate);
        // lastUpdateUser and user share fromUserModel, so both columns hold the same user
        // encoding.
        final String _tmp_2 = TypeConverters.INSTANCE.fromUserModel(value.lastUpdateUser);
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_2);
        }
        if (value.userId == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.userId);
        }
        stmt.bindLong(12, value.unreadCount);
        stmt.bindLong(13, value.unseenByOtherCount);
        stmt.bindLong(14, value.unreadMentionsCount);
        // pinned is a boxed Long, so an unpinned chat can be stored as NULL, which differs from 0.
        // getAllPinnedRecents tests only IS NOT NULL, so a row stored with pinned 0 still counts
        // as pinned.
        if (value.pinned == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.pinned);
        }
        if (value.name == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.name);
        }
        // supportedCallTypes is written with sendUserModelListToString and read back with
        // stringToUserModelList, so those two methods must stay inverse of each other for the list
        // to survive a round trip.
        final String _tmp_3 = TypeConverters.INSTANCE.sendUserModelListToString(value.supportedCallTypes);
        if (_tmp_3 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_3);
        }
        // The avatar object is serialized to one string column and decoded by toAvatarModel on
        // read.
        final String _tmp_4 = TypeConverters.INSTANCE.fromAvatarModel(value.avatar);
        if (_tmp_4 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_4);
        }
        // The nullable Boolean becomes 1 for true, 0 for false and NULL for null, keeping three
        // distinct states; the readers turn any nonzero integer back into true.
        final Integer _tmp_5;
        if (value.sentError == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.sentError ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_5);
        }
        // updateTime is a primitive long, so there is no null case: whatever the model holds,
        // including 0, is stored.
        stmt.bindLong(20, value.updateTime);
        if (value.conferenceId == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.conferenceId);
        }
        // room, user, group and contact are each stored as one converted string, so a change
        // inside those objects needs a new insert or a targeted update to reach the table.
        final String _tmp_6 = TypeConverters.INSTANCE.fromRoomModel(value.room);
        if (_tmp_6 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_6);
        }
        final String _tmp_7 = TypeConverters.INSTANCE.fromUserModel(value.user);
        if (_tmp_7 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_7);
        }
        final String _tmp_8 = TypeConverters.INSTANCE.fromGroupModel(value.group);
        if (_tmp_8 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_8);
        }
        // draft is a plain string column, separate from the serialized draftMessage written next.
        if (value.draft == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.draft);
        }
        // draftMessage is also written by updateRecentDraftMessage and both updateLastMessage
        // overloads, which can replace what an insert stored here.
        final String _tmp_9 = TypeConverters.INSTANCE.fromDraftMessageDetails(value.draftMessage);
        if (_tmp_9 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmp_9);
        }
        // isMuted is a boxed Integer written unchanged; changeMuted later rewrites it by roomId
        // without reading the model.
        if (value.isMuted == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.isMuted);
        }
        // chatActionModel is a list serialized into one string; readers decode it with
        // stringToSendChatActionList.
        final String _tmp_10 = TypeConverters.INSTANCE.sendChatActionListToString(value.chatActionModel);
        if (_tmp_10 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, _tmp_10);
        }
        final String _tmp_11 = TypeConverters.INSTANCE.fromContactModel(value.contact);
        if (_tmp_11 == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, _tmp_11);
        }
        // roomId is the column matched by changeMuted, getRecentModel, getPinnedByRoomId and the
        // roomId deletes; a row stored with NULL here can never be reached through those methods,
        // since roomId = NULL is never true in SQL.
        if (value.roomId == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.roomId);
        }
        // deleted is a primitive long, so every insert replaces the stored value with the model's.
        stmt.bindLong(31, value.deleted);
        if (value.waitingForJoinApprove == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.waitingForJoinApprove);
        }
        // A NULL isArchive matches neither isArchive = 0 nor isArchive = 1, so such a row is left
        // out of getRecentsLiveData(int) and getCount for both values of their argument.
        if (value.isArchive == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.isArchive);
        }
      }
    };
    this.preparedStmtOfUpdateRecentDraftMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Writing lastUpdate together with the draft moves the chat within lists ordered by
        // lastUpdate DESC. Matching is on chatId, so every row carrying that chatId changes.
        final String _query = "UPDATE recent SET draftMessage = ?, lastUpdate = ? WHERE chatId = ?";
        return _query;
      }
    };
    this.preparedStmtOfUpdatePinState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on _id; the trailing space in the SQL has no effect.
        final String _query = "UPDATE recent SET pinned = ? WHERE _id = ? ";
        return _query;
      }
    };
    this.preparedStmtOfMakeRecentModelSeenWithId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears both counters but leaves isUnread and lastReadMessageId as they were.
        final String _query = "UPDATE recent SET unreadCount = 0, unreadMentionsCount = 0 WHERE _id = ?";
        return _query;
      }
    };
    this.preparedStmtOfChangeMuted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Applies to every row that has this roomId.
        final String _query = "UPDATE recent SET isMuted = ? WHERE roomId = ?";
        return _query;
      }
    };
    this.preparedStmtOfMakeRecentModelSeenByMeWithRoomId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears unreadCount only and leaves unreadMentionsCount as stored, unlike the _id-based
        // reset above.
        final String _query = "UPDATE recent SET unreadCount = 0 WHERE chatId = ?";
        return _query;
      }
    };
    this.preparedStmtOfUpdateLastMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is lastUpdateUser, lastMessage, lastUpdate, unreadCount,
        // unreadMentionsCount, unseenByOtherCount, draftMessage and then _id. The method binds in
        // this order, which differs from the order of its own parameters.
        final String _query = "UPDATE recent SET lastUpdateUser = ?, lastMessage = ?, lastUpdate = ?, unreadCount = ?, unreadMentionsCount = ?, unseenByOtherCount = ?, draftMessage = ? WHERE _id = ?";
        return _query;
      }
    };
    this.preparedStmtOfUpdateLastMessage_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Adds preLastMessage and lastOutgoingMessageSeenBy to the eight-column form and moves
        // unreadMentionsCount to the eighth slot, with _id tenth.
        final String _query = "UPDATE recent SET lastUpdateUser = ?, lastMessage = ?, lastUpdate = ?, unreadCount = ?, unseenByOtherCount = ?, draftMessage = ?, preLastMessage = ?, unreadMentionsCount = ?, lastOutgoingMessageSeenBy = ? WHERE _id = ?";
        return _query;
      }
    };
    this.preparedStmtOfUpdateLastMessageByRoomId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on _id and writes only the lastMessage column.
        final String _query = "UPDATE recent SET lastMessage = ? WHERE _id = ?";
        return _query;
      }
    };
    this.preparedStmtOfUpdatelastReadMessageIdByRoomId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on _id and writes only lastReadMessageId.
        final String _query = "UPDATE recent SET lastReadMessageId = ? WHERE _id = ?";
        return _query;
      }
    };
    this.preparedStmtOfUpdateUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Replaces the user column only; lastUpdateUser is a separate column and stays unchanged.
        final String _query = "UPDATE recent SET user = ? WHERE _id = ?";
        return _query;
      }
    };
    this.preparedStmtOfUpdateLastOutgoingMessageSeenBy = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the seen-by value and the unread counter in one statement, so both change together
        // or neither does.
        final String _query = "UPDATE recent SET lastOutgoingMessageSeenBy = ?, unreadCount = ? WHERE _id = ?";
        return _query;
      }
    };
    this.preparedStmtOfDeleteRecentInternal = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes rows whose _id equals the bound value.
        final String _query = "DELETE FROM recent WHERE _id = ?";
        return _query;
      }
    };
    this.preparedStmtOfDeleteRecentByChatIdInternal = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row whose chatId equals the bound value.
        final String _query = "DELETE FROM recent WHERE chatId = ?";
        return _query;
      }
    };
    this.preparedStmtOfDeleteRecentByRoomIdInternal = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM recent WHERE roomId = ?";
        return _query;
      }
    };
    this.preparedStmtOfDeleteByRoomId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same text as the statement above, held in its own wrapper.
        final String _query = "DELETE FROM recent WHERE roomId = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts the list inside one transaction. If any model fails to convert or insert,
   * setTransactionSuccessful is skipped and endTransaction rolls back the rows already written.
   * Models go in list order, so when two share a key the later one replaces the earlier. An empty
   * list opens and commits an empty transaction.
   */
  @Override
  public void insertAll(final List<? extends RecentModel> models) {
    // Throws if a suspending Room transaction is active, because this blocking write cannot take
    // part in one.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      insertionAdapterOfRecentModel.insert(models);
      db.setTransactionSuccessful();
    } finally {
      // Commits if the success flag was set and rolls back otherwise; being in finally means an
      // exception from insert still closes the transaction.
      db.endTransaction();
    }
  }

  /**
   * Single-row form of insertAll, with the same replace-on-conflict and roll-back-on-failure
   * behavior.
   */
  @Override
  public void insert(final RecentModel message) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      insertionAdapterOfRecentModel.insert(message);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Runs RecentDao.DefaultImpls.deleteRecent inside a transaction and returns its int. The
   * delegate receives this DAO, so any DAO writes it makes nest inside this transaction and commit
   * only when this one does. Unlike the single-statement methods, no
   * assertNotSuspendingTransaction check runs first.
   */
  @Override
  public int deleteRecent(final String message_id) {
    db.beginTransaction();
    try {
      int _result = RecentDao.DefaultImpls.deleteRecent(RecentDao_Impl.this, message_id);
      // Reached only when the delegate returned normally; if it threw, endTransaction rolls back
      // whatever it changed.
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Same transactional wrapper as deleteRecent, delegating with a chatId and returning the
   * delegate's int.
   */
  @Override
  public int deleteRecentByChatId(final String chatId) {
    db.beginTransaction();
    try {
      int _result = RecentDao.DefaultImpls.deleteRecentByChatId(RecentDao_Impl.this, chatId);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Same wrapper, delegating with a roomId; writes the delegate makes through this DAO commit or
   * roll back with this outer transaction.
   */
  @Override
  public int deleteRecentByRoomId(final String roomId) {
    db.beginTransaction();
    try {
      int _result = RecentDao.DefaultImpls.deleteRecentByRoomId(RecentDao_Impl.this, roomId);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Wraps the delegate that applies the user list in one transaction, so whatever writes it makes
   * commit together or roll back together; nothing is returned.
   */
  @Override
  public void updateUsersStatus(final List<? extends UserModel> models) {
    db.beginTransaction();
    try {
      RecentDao.DefaultImpls.updateUsersStatus(RecentDao_Impl.this, models);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Writes the draft and a new lastUpdate for rows with this chatId. A null chatId binds NULL, and
   * chatId = NULL is never true in SQL, so nothing changes. The row count from executeUpdateDelete
   * is dropped, so callers cannot tell whether any row matched.
   */
  @Override
  public void updateRecentDraftMessage(final String chatId, final DraftMessageDetails draftMessage,
      final long timestampNow) {
    db.assertNotSuspendingTransaction();
    // acquire returns the wrapper's compiled statement, or a new one when it is busy; the finally
    // block below releases it on every path that reaches the transaction.
    final SupportSQLiteStatement _stmt = preparedStmtOfUpdateRecentDraftMessage.acquire();
    int _argIndex = 1;
    // A null string from the converter binds NULL and clears the stored draft.
    final String _tmp = TypeConverters.INSTANCE.fromDraftMessageDetails(draftMessage);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    // timestampNow goes into lastUpdate as given; for example, passing 0 would sort the chat below
    // every row with a positive lastUpdate in the lastUpdate DESC lists.
    _stmt.bindLong(_argIndex, timestampNow);
    _argIndex = 3;
    if (chatId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chatId);
    }
    // Binding happens before the transaction opens; only the execution runs inside it.
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // Released after endTransaction, so the statement is back in its wrapper whether the update
      // committed, rolled back or threw.
      preparedStmtOfUpdateRecentDraftMessage.release(_stmt);
    }
  }

  /**
   * Sets pinned on the row whose _id equals the chatId argument. Passing null binds NULL, which
   * takes the row out of getAllPinnedRecents; passing 0 does not, because that query only tests IS
   * NOT NULL.
   */
  @Override
  public void updatePinState(final Long pinned, final String chatId) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = preparedStmtOfUpdatePinState.acquire();
    int _argIndex = 1;
    if (pinned == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, pinned);
    }
    // The second placeholder is the _id of the WHERE clause.
    _argIndex = 2;
    if (chatId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chatId);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfUpdatePinState.release(_stmt);
    }
  }

  /**
   * Resets both unread counters for one _id; a null or unknown _id updates nothing and the method
   * reports nothing back.
   */
  @Override
  public void makeRecentModelSeenWithId(final String _id) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = preparedStmtOfMakeRecentModelSeenWithId.acquire();
    int _argIndex = 1;
    if (_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _id);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfMakeRecentModelSeenWithId.release(_stmt);
    }
  }

  /**
   * isMuted is a primitive int here, so this path cannot store NULL even though the entity field
   * is nullable. The update reaches every row sharing the roomId, and a null roomId matches none.
   */
  @Override
  public void changeMuted(final String roomId, final int isMuted) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = preparedStmtOfChangeMuted.acquire();
    int _argIndex = 1;
    // The flag is bound first because it fills the SET placeholder, before the roomId of the WHERE
    // clause.
    _stmt.bindLong(_argIndex, isMuted);
    _argIndex = 2;
    if (roomId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, roomId);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfChangeMuted.release(_stmt);
    }
  }

  /**
   * The argument is bound against the chatId column. Only unreadCount is zeroed;
   * unreadMentionsCount stays as stored.
   */
  @Override
  public void makeRecentModelSeenByMeWithRoomId(final String chatId) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = preparedStmtOfMakeRecentModelSeenByMeWithRoomId.acquire();
    int _argIndex = 1;
    if (chatId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chatId);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfMakeRecentModelSeenByMeWithRoomId.release(_stmt);
    }
  }

  /**
   * Replaces the preview and the three counters of one _id in a single UPDATE, so a reader sees
   * either the old set or the new set. Values are assigned, not added: with unReadCount 3 the
   * column becomes 3 whatever it held before.
   */
  @Override
  public void updateLastMessage(final UserModel lastUpdateUser, final LastMessageModel lastMessage,
      final long lastMsgTime, final int unReadCount, final int unreadMentionsCount,
      final int unseenByOtherCount, final String id, final DraftMessageDetails draftMessage) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = preparedStmtOfUpdateLastMessage.acquire();
    int _argIndex = 1;
    // The user object is stored in the same converted form the insert adapter writes to
    // lastUpdateUser.
    final String _tmp = TypeConverters.INSTANCE.fromUserModel(lastUpdateUser);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1 = TypeConverters.INSTANCE.fromLastMessageModel(lastMessage);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    // lastMsgTime lands in lastUpdate, the sort key of the lists, so this call also moves the chat
    // to the position of that time.
    _stmt.bindLong(_argIndex, lastMsgTime);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, unReadCount);
    _argIndex = 5;
    // unreadMentionsCount is the fifth placeholder here, ahead of unseenByOtherCount, following
    // the SQL rather than the parameter list.
    _stmt.bindLong(_argIndex, unreadMentionsCount);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, unseenByOtherCount);
    _argIndex = 7;
    // A null draftMessage binds NULL, so passing null clears any stored draft.
    final String _tmp_2 = TypeConverters.INSTANCE.fromDraftMessageDetails(draftMessage);
    if (_tmp_2 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_2);
    }
    _argIndex = 8;
    // The WHERE placeholder is eighth, so id is bound last although it is the seventh parameter.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfUpdateLastMessage.release(_stmt);
    }
  }

  /**
   * Longer overload with the same assign-not-add semantics, adding preLastMessage and
   * lastOutgoingMessageSeenBy. Its SQL puts unseenByOtherCount fifth and unreadMentionsCount
   * eighth, and each bind below follows that placement; since these are all ints, a misplaced bind
   * would still compile and write the wrong column.
   */
  @Override
  public void updateLastMessage(final UserModel lastUpdateUser, final LastMessageModel lastMessage,
      final long lastMsgTime, final int unReadCount, final int unseenByOtherCount, final String id,
      final DraftMessageDetails draftMessage, final LastMessageModel preLastMessage,
      final int unreadMentionsCount, final int lastOutgoingMessageSeenBy) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = preparedStmtOfUpdateLastMessage_1.acquire();
    int _argIndex = 1;
    final String _tmp = TypeConverters.INSTANCE.fromUserModel(lastUpdateUser);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1 = TypeConverters.INSTANCE.fromLastMessageModel(lastMessage);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, lastMsgTime);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, unReadCount);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, unseenByOtherCount);
    _argIndex = 6;
    // The draft is sixth in this statement, one slot earlier than in the eight-column form.
    final String _tmp_2 = TypeConverters.INSTANCE.fromDraftMessageDetails(draftMessage);
    if (_tmp_2 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_2);
    }
    _argIndex = 7;
    // preLastMessage uses the lastMessage converter, matching how the insert adapter writes the
    // prelastMessage column.
    final String _tmp_3 = TypeConverters.INSTANCE.fromLastMessageModel(preLastMessage);
    if (_tmp_3 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_3);
    }
    _argIndex = 8;
    _stmt.bindLong(_argIndex, unreadMentionsCount);
    _argIndex = 9;
    // lastOutgoingMessageSeenBy is ninth; the row key id goes tenth.
    _stmt.bindLong(_argIndex, lastOutgoingMessageSeenBy);
    _argIndex = 10;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfUpdateLastMessage_1.release(_stmt);
    }
  }

  /**
   * Replaces lastMessage on the row whose _id equals the first argument and returns the number of
   * rows changed, 0 when no row matches, including a null argument. The value is encoded with
   * TypeConverters.fromObject, while readers decode this column with toLastMessageModel, so the
   * two encodings must agree.
   */
  @Override
  public int updateLastMessageByRoomId(final String _id, final LastMessageModel lastMessage) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = preparedStmtOfUpdateLastMessageByRoomId.acquire();
    int _argIndex = 1;
    final String _tmp = TypeConverters.INSTANCE.fromObject(lastMessage);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _id);
    }
    db.beginTransaction();
    try {
      // The count is read before the commit and returned after endTransaction has run in finally.
      final int _result = _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
      preparedStmtOfUpdateLastMessageByRoomId.release(_stmt);
    }
  }

  /**
   * Sets lastReadMessageId on the row whose _id equals the first argument and returns how many
   * rows changed; a null lastReadMessageId clears the column.
   */
  @Override
  public int updatelastReadMessageIdByRoomId(final String _id,
      final String lastReadMessageId) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = preparedStmtOfUpdatelastReadMessageIdByRoomId.acquire();
    int _argIndex = 1;
    if (lastReadMessageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, lastReadMessageId);
    }
    _argIndex = 2;
    if (_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _id);
    }
    db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
      preparedStmtOfUpdatelastReadMessageIdByRoomId.release(_stmt);
    }
  }

  /**
   * Replaces the serialized user for one _id; the number of changed rows is not returned.
   */
  @Override
  public void updateUser(final String _id, final UserModel user) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = preparedStmtOfUpdateUser.acquire();
    int _argIndex = 1;
    final String _tmp = TypeConverters.INSTANCE.fromUserModel(user);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _id);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfUpdateUser.release(_stmt);
    }
  }

  /**
   * Assigns both values for one _id, so callers pass the full new unreadCount, for example 0 to
   * clear it, rather than a change to add.
   */
  @Override
  public void updateLastOutgoingMessageSeenBy(final String id,
      final int lastOutgoingMessageSeenBy, final int unreadCount) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = preparedStmtOfUpdateLastOutgoingMessageSeenBy.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, lastOutgoingMessageSeenBy);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, unreadCount);
    _argIndex = 3;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfUpdateLastOutgoingMessageSeenBy.release(_stmt);
    }
  }

  /**
   * Deletes by _id and returns how many rows were removed, 0 when none match or the argument is
   * null. If another transaction is already open, this one nests inside it and its delete commits
   * with the outer one.
   */
  @Override
  public int deleteRecentInternal(final String _id) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteRecentInternal.acquire();
    int _argIndex = 1;
    if (_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _id);
    }
    db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
      preparedStmtOfDeleteRecentInternal.release(_stmt);
    }
  }

  /**
   * Keyed on chatId instead of _id; every row with that chatId is removed and the count returned.
   */
  @Override
  public int deleteRecentByChatIdInternal(final String chatId) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteRecentByChatIdInternal.acquire();
    int _argIndex = 1;
    if (chatId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chatId);
    }
    db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
      preparedStmtOfDeleteRecentByChatIdInternal.release(_stmt);
    }
  }

  /**
   * Removes every row with this roomId and returns how many were removed.
   */
  @Override
  public int deleteRecentByRoomIdInternal(final String roomId) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteRecentByRoomIdInternal.acquire();
    int _argIndex = 1;
    if (roomId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, roomId);
    }
    db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
      preparedStmtOfDeleteRecentByRoomIdInternal.release(_stmt);
    }
  }

  /**
   * Runs the same DELETE as deleteRecentByRoomIdInternal but discards the count.
   */
  @Override
  public void deleteByRoomId(final String roomId) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = preparedStmtOfDeleteByRoomId.acquire();
    int _argIndex = 1;
    if (roomId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, roomId);
    }
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfDeleteByRoomId.release(_stmt);
    }
  }

  /**
   * Returns a Single that runs the query at each subscription, not at this call. All subscriptions
   * share the bound statement, which is why it is released in the callable's finalize rather than
   * after a run. An empty result surfaces as EmptyResultSetException through the Single's error
   * path; if several rows share the roomId, only the first one the cursor yields is mapped.
   */
  @Override
  public Single<RecentModel> getRecentModel(final String roomId) {
    final String _sql = "SELECT * FROM recent WHERE roomId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    return RxRoom.createSingle(new Callable<RecentModel>() {
      @Override
      public RecentModel call() throws Exception {
        // false tells DBUtil not to copy the cursor into memory first, and null means no
        // cancellation signal is attached.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Indexes are resolved by name once per run, so the order of columns in SELECT * does
          // not matter; a missing column throws before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
          final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
          final int _cursorIndexOfLastReadMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadMessageId");
          final int _cursorIndexOfLastOutgoingMessageSeenBy = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOutgoingMessageSeenBy");
          final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessage");
          final int _cursorIndexOfPreLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "prelastMessage");
          final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
          final int _cursorIndexOfLastUpdateUser = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateUser");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
          final int _cursorIndexOfUnseenByOtherCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unseenByOtherCount");
          final int _cursorIndexOfUnreadMentionsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMentionsCount");
          final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSupportedCallTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "supportedCallTypes");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfSentError = CursorUtil.getColumnIndexOrThrow(_cursor, "sentError");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfConferenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "conferenceId");
          final int _cursorIndexOfRoom = CursorUtil.getColumnIndexOrThrow(_cursor, "room");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
          final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
          final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "draftMessage");
          final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "isMuted");
          final int _cursorIndexOfChatActionModel = CursorUtil.getColumnIndexOrThrow(_cursor, "chatActionModel");
          final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
          final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfWaitingForJoinApprove = CursorUtil.getColumnIndexOrThrow(_cursor, "waitingForJoinApprove");
          final int _cursorIndexOfIsArchive = CursorUtil.getColumnIndexOrThrow(_cursor, "isArchive");
          final RecentModel _result;
          // moveToFirst returns false on an empty cursor, which leaves _result null and leads to
          // the exception below.
          if(_cursor.moveToFirst()) {
            _result = new RecentModel();
            if (_cursor.isNull(_cursorIndexOfId)) {
              _result._id = null;
            } else {
              _result._id = _cursor.getString(_cursorIndexOfId);
            }
            if (_cursor.isNull(_cursorIndexOfChatId)) {
              _result.chatId = null;
            } else {
              _result.chatId = _cursor.getString(_cursorIndexOfChatId);
            }
            // chatType and isUnread are primitive fields and are read with getInt without a null
            // check.
            _result.chatType = _cursor.getInt(_cursorIndexOfChatType);
            _result.isUnread = _cursor.getInt(_cursorIndexOfIsUnread);
            if (_cursor.isNull(_cursorIndexOfLastReadMessageId)) {
              _result.lastReadMessageId = null;
            } else {
              _result.lastReadMessageId = _cursor.getString(_cursorIndexOfLastReadMessageId);
            }
            _result.lastOutgoingMessageSeenBy = _cursor.getInt(_cursorIndexOfLastOutgoingMessageSeenBy);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfLastMessage)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfLastMessage);
            }
            // toLastMessageModel receives null when the column is NULL; what it returns then
            // depends on the converter.
            _result.lastMessage = TypeConverters.INSTANCE.toLastMessageModel(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfPreLastMessage)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfPreLastMessage);
            }
            _result.preLastMessage = TypeConverters.INSTANCE.toLastMessageModel(_tmp_1);
            _result.lastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastUpdateUser)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfLastUpdateUser);
            }
            _result.lastUpdateUser = TypeConverters.INSTANCE.toUserModel(_tmp_2);
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _result.userId = null;
            } else {
              _result.userId = _cursor.getString(_cursorIndexOfUserId);
            }
            _result.unreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
            _result.unseenByOtherCount = _cursor.getInt(_cursorIndexOfUnseenByOtherCount);
            _result.unreadMentionsCount = _cursor.getInt(_cursorIndexOfUnreadMentionsCount);
            if (_cursor.isNull(_cursorIndexOfPinned)) {
              _result.pinned = null;
            } else {
              _result.pinned = _cursor.getLong(_cursorIndexOfPinned);
            }
            if (_cursor.isNull(_cursorIndexOfName)) {
              _result.name = null;
            } else {
              _result.name = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfSupportedCallTypes)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfSupportedCallTypes);
            }
            _result.supportedCallTypes = TypeConverters.INSTANCE.stringToUserModelList(_tmp_3);
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfAvatar);
            }
            _result.avatar = TypeConverters.INSTANCE.toAvatarModel(_tmp_4);
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfSentError)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfSentError);
            }
            // A stored 1 or any other nonzero value becomes true, 0 becomes false, and NULL stays
            // null.
            _result.sentError = _tmp_5 == null ? null : _tmp_5 != 0;
            _result.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            if (_cursor.isNull(_cursorIndexOfConferenceId)) {
              _result.conferenceId = null;
            } else {
              _result.conferenceId = _cursor.getString(_cursorIndexOfConferenceId);
            }
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfRoom)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfRoom);
            }
            _result.room = TypeConverters.INSTANCE.toRoomModel(_tmp_6);
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfUser)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfUser);
            }
            _result.user = TypeConverters.INSTANCE.toUserModel(_tmp_7);
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfGroup)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfGroup);
            }
            _result.group = TypeConverters.INSTANCE.toGroupModel(_tmp_8);
            if (_cursor.isNull(_cursorIndexOfDraft)) {
              _result.draft = null;
            } else {
              _result.draft = _cursor.getString(_cursorIndexOfDraft);
            }
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfDraftMessage)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfDraftMessage);
            }
            _result.draftMessage = TypeConverters.INSTANCE.toDraftMessageDetails(_tmp_9);
            if (_cursor.isNull(_cursorIndexOfIsMuted)) {
              _result.isMuted = null;
            } else {
              _result.isMuted = _cursor.getInt(_cursorIndexOfIsMuted);
            }
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfChatActionModel)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfChatActionModel);
            }
            _result.chatActionModel = TypeConverters.INSTANCE.stringToSendChatActionList(_tmp_10);
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfContact)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfContact);
            }
            _result.contact = TypeConverters.INSTANCE.toContactModel(_tmp_11);
            if (_cursor.isNull(_cursorIndexOfRoomId)) {
              _result.roomId = null;
            } else {
              _result.roomId = _cursor.getString(_cursorIndexOfRoomId);
            }
            // deleted is read as a long, matching the primitive long the adapter writes.
            _result.deleted = _cursor.getLong(_cursorIndexOfDeleted);
            if (_cursor.isNull(_cursorIndexOfWaitingForJoinApprove)) {
              _result.waitingForJoinApprove = null;
            } else {
              _result.waitingForJoinApprove = _cursor.getInt(_cursorIndexOfWaitingForJoinApprove);
            }
            if (_cursor.isNull(_cursorIndexOfIsArchive)) {
              _result.isArchive = null;
            } else {
              _result.isArchive = _cursor.getInt(_cursorIndexOfIsArchive);
            }
          } else {
            _result = null;
          }
          // The message carries the SQL text only, not the bound roomId.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closing the cursor frees it for this run; the statement stays bound for later
          // subscriptions.
          _cursor.close();
        }
      }

      // finalize runs when the callable is garbage-collected and returns the RoomSQLiteQuery to
      // Room's pool; until then the bound statement is kept.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking form of getRecentModel: it runs on the calling thread and returns null instead of
   * failing when no row has the roomId. Room's query path rejects the main thread unless the
   * database was built to allow main-thread queries.
   */
  @Override
  public RecentModel getRecentModelByRoomId(final String roomId) {
    final String _sql = "SELECT * FROM recent WHERE roomId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    // Checked after binding and before the query; an active suspending Room transaction makes this
    // throw.
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
      final int _cursorIndexOfLastReadMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadMessageId");
      final int _cursorIndexOfLastOutgoingMessageSeenBy = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOutgoingMessageSeenBy");
      final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessage");
      final int _cursorIndexOfPreLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "prelastMessage");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
      final int _cursorIndexOfLastUpdateUser = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateUser");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
      final int _cursorIndexOfUnseenByOtherCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unseenByOtherCount");
      final int _cursorIndexOfUnreadMentionsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMentionsCount");
      final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSupportedCallTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "supportedCallTypes");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfSentError = CursorUtil.getColumnIndexOrThrow(_cursor, "sentError");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfConferenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "conferenceId");
      final int _cursorIndexOfRoom = CursorUtil.getColumnIndexOrThrow(_cursor, "room");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
      final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
      final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "draftMessage");
      final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "isMuted");
      final int _cursorIndexOfChatActionModel = CursorUtil.getColumnIndexOrThrow(_cursor, "chatActionModel");
      final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfWaitingForJoinApprove = CursorUtil.getColumnIndexOrThrow(_cursor, "waitingForJoinApprove");
      final int _cursorIndexOfIsArchive = CursorUtil.getColumnIndexOrThrow(_cursor, "isArchive");
      final RecentModel _result;
      // Only the first row is mapped, so duplicate roomIds return whichever row SQLite yields
      // first.
      if(_cursor.moveToFirst()) {
        _result = new RecentModel();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result._id = null;
        } else {
          _result._id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _result.chatId = null;
        } else {
          _result.chatId = _cursor.getString(_cursorIndexOfChatId);
        }
        _result.chatType = _cursor.getInt(_cursorIndexOfChatType);
        _result.isUnread = _cursor.getInt(_cursorIndexOfIsUnread);
        if (_cursor.isNull(_cursorIndexOfLastReadMessageId)) {
          _result.lastReadMessageId = null;
        } else {
          _result.lastReadMessageId = _cursor.getString(_cursorIndexOfLastReadMessageId);
        }
        _result.lastOutgoingMessageSeenBy = _cursor.getInt(_cursorIndexOfLastOutgoingMessageSeenBy);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfLastMessage)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfLastMessage);
        }
        // NULL columns are passed to the converters as null, so the model's nested fields end up
        // as whatever each converter returns for null.
        _result.lastMessage = TypeConverters.INSTANCE.toLastMessageModel(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPreLastMessage)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfPreLastMessage);
        }
        _result.preLastMessage = TypeConverters.INSTANCE.toLastMessageModel(_tmp_1);
        _result.lastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLastUpdateUser)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfLastUpdateUser);
        }
        _result.lastUpdateUser = TypeConverters.INSTANCE.toUserModel(_tmp_2);
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.userId = null;
        } else {
          _result.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.unreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
        _result.unseenByOtherCount = _cursor.getInt(_cursorIndexOfUnseenByOtherCount);
        _result.unreadMentionsCount = _cursor.getInt(_cursorIndexOfUnreadMentionsCount);
        if (_cursor.isNull(_cursorIndexOfPinned)) {
          _result.pinned = null;
        } else {
          // A non-NULL pinned becomes a boxed Long; NULL keeps the field null so unpinned chats
          // stay distinguishable from pinned 0.
          _result.pinned = _cursor.getLong(_cursorIndexOfPinned);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfSupportedCallTypes)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfSupportedCallTypes);
        }
        _result.supportedCallTypes = TypeConverters.INSTANCE.stringToUserModelList(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfAvatar);
        }
        _result.avatar = TypeConverters.INSTANCE.toAvatarModel(_tmp_4);
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfSentError)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfSentError);
        }
        // Same three-way mapping the insert adapter writes: null stays null, nonzero becomes true,
        // 0 becomes false.
        _result.sentError = _tmp_5 == null ? null : _tmp_5 != 0;
        _result.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        if (_cursor.isNull(_cursorIndexOfConferenceId)) {
          _result.conferenceId = null;
        } else {
          _result.conferenceId = _cursor.getString(_cursorIndexOfConferenceId);
        }
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfRoom)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfRoom);
        }
        _result.room = TypeConverters.INSTANCE.toRoomModel(_tmp_6);
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfUser)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfUser);
        }
        _result.user = TypeConverters.INSTANCE.toUserModel(_tmp_7);
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfGroup)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfGroup);
        }
        _result.group = TypeConverters.INSTANCE.toGroupModel(_tmp_8);
        if (_cursor.isNull(_cursorIndexOfDraft)) {
          _result.draft = null;
        } else {
          _result.draft = _cursor.getString(_cursorIndexOfDraft);
        }
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfDraftMessage)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfDraftMessage);
        }
        _result.draftMessage = TypeConverters.INSTANCE.toDraftMessageDetails(_tmp_9);
        if (_cursor.isNull(_cursorIndexOfIsMuted)) {
          _result.isMuted = null;
        } else {
          _result.isMuted = _cursor.getInt(_cursorIndexOfIsMuted);
        }
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfChatActionModel)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfChatActionModel);
        }
        _result.chatActionModel = TypeConverters.INSTANCE.stringToSendChatActionList(_tmp_10);
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfContact)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfContact);
        }
        _result.contact = TypeConverters.INSTANCE.toContactModel(_tmp_11);
        if (_cursor.isNull(_cursorIndexOfRoomId)) {
          _result.roomId = null;
        } else {
          _result.roomId = _cursor.getString(_cursorIndexOfRoomId);
        }
        _result.deleted = _cursor.getLong(_cursorIndexOfDeleted);
        if (_cursor.isNull(_cursorIndexOfWaitingForJoinApprove)) {
          _result.waitingForJoinApprove = null;
        } else {
          _result.waitingForJoinApprove = _cursor.getInt(_cursorIndexOfWaitingForJoinApprove);
        }
        if (_cursor.isNull(_cursorIndexOfIsArchive)) {
          _result.isArchive = null;
        } else {
          _result.isArchive = _cursor.getInt(_cursorIndexOfIsArchive);
        }
      } else {
        // No row yields null here, whereas getRecentModel turns the same case into an error.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the one-shot statement are both freed here, since nothing reuses this query
      // after the method returns.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns LiveData over rows whose chatType is not 6 and whose isArchive equals the argument,
   * newest lastUpdate first. Room's invalidation tracker re-runs the callable when the recent
   * table changes while the LiveData is active, so writes through this DAO refresh it. Rows with
   * NULL isArchive appear for neither 0 nor 1, and rows with equal lastUpdate come back in no
   * defined order.
   */
  @Override
  public LiveData<List<RecentModel>> getRecentsLiveData(final int isArchive) {
    final String _sql = " SELECT * FROM recent WHERE chatType != 6 AND isArchive = ? ORDER BY lastUpdate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is bound once here, so a LiveData instance keeps the same archive filter for
    // its whole life; a different filter needs a new call.
    _statement.bindLong(_argIndex, isArchive);
    // Watches only the recent table; false means each refresh query is not wrapped in a
    // transaction.
    return db.getInvalidationTracker().createLiveData(new String[]{"recent"}, false, new Callable<List<RecentModel>>() {
      @Override
      public List<RecentModel> call() throws Exception {
        // Runs on Room's query executor at each refresh and reuses the same bound statement.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
          final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
          final int _cursorIndexOfLastReadMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadMessageId");
          final int _cursorIndexOfLastOutgoingMessageSeenBy = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOutgoingMessageSeenBy");
          final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessage");
          final int _cursorIndexOfPreLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "prelastMessage");
          final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
          final int _cursorIndexOfLastUpdateUser = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateUser");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
          final int _cursorIndexOfUnseenByOtherCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unseenByOtherCount");
          final int _cursorIndexOfUnreadMentionsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMentionsCount");
          final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSupportedCallTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "supportedCallTypes");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfSentError = CursorUtil.getColumnIndexOrThrow(_cursor, "sentError");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfConferenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "conferenceId");
          final int _cursorIndexOfRoom = CursorUtil.getColumnIndexOrThrow(_cursor, "room");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
          final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
          final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "draftMessage");
          final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "isMuted");
          final int _cursorIndexOfChatActionModel = CursorUtil.getColumnIndexOrThrow(_cursor, "chatActionModel");
          final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
          final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfWaitingForJoinApprove = CursorUtil.getColumnIndexOrThrow(_cursor, "waitingForJoinApprove");
          final int _cursorIndexOfIsArchive = CursorUtil.getColumnIndexOrThrow(_cursor, "isArchive");
          // getCount sizes the list to the number of rows before it is filled.
          final List<RecentModel> _result = new ArrayList<RecentModel>(_cursor.getCount());
          // moveToNext starts before the first row, so an empty result gives an empty list rather
          // than null.
          while(_cursor.moveToNext()) {
            final RecentModel _item;
            _item = new RecentModel();
            if (_cursor.isNull(_cursorIndexOfId)) {
              _item._id = null;
            } else {
              _item._id = _cursor.getString(_cursorIndexOfId);
            }
            if (_cursor.isNull(_cursorIndexOfChatId)) {
              _item.chatId = null;
            } else {
              _item.chatId = _cursor.getString(_cursorIndexOfChatId);
            }
            // chatType is a raw int; rows reaching here have a value other than 6.
            _item.chatType = _cursor.getInt(_cursorIndexOfChatType);
            _item.isUnread = _cursor.getInt(_cursorIndexOfIsUnread);
            if (_cursor.isNull(_cursorIndexOfLastReadMessageId)) {
              _item.lastReadMessageId = null;
            } else {
              _item.lastReadMessageId = _cursor.getString(_cursorIndexOfLastReadMessageId);
            }
            _item.lastOutgoingMessageSeenBy = _cursor.getInt(_cursorIndexOfLastOutgoingMessageSeenBy);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfLastMessage)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfLastMessage);
            }
            _item.lastMessage = TypeConverters.INSTANCE.toLastMessageModel(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfPreLastMessage)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfPreLastMessage);
            }
            // prelastMessage is decoded with the same converter as lastMessage.
            _item.preLastMessage = TypeConverters.INSTANCE.toLastMessageModel(_tmp_1);
            _item.lastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastUpdateUser)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfLastUpdateUser);
            }
            _item.lastUpdateUser = TypeConverters.INSTANCE.toUserModel(_tmp_2);
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _item.userId = null;
            } else {
              _item.userId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.unreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
            _item.unseenByOtherCount = _cursor.getInt(_cursorIndexOfUnseenByOtherCount);
            _item.unreadMentionsCount = _cursor.getInt(_cursorIndexOfUnreadMentionsCount);
            if (_cursor.isNull(_cursorIndexOfPinned)) {
              _item.pinned = null;
            } else {
              _item.pinned = _cursor.getLong(_cursorIndexOfPinned);
            }
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item.name = null;
            } else {
              _item.name = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfSupportedCallTypes)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfSupportedCallTypes);
            }
            _item.supportedCallTypes = TypeConverters.INSTANCE.stringToUserModelList(_tmp_3);
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfAvatar);
            }
            // The avatar is decoded from its stored string on every refresh, so each LiveData
            // emission carries new model objects.
            _item.avatar = TypeConverters.INSTANCE.toAvatarModel(_tmp_4);
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfSentError)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfSentError);
            }
            // A NULL sentError stays null, so the list can tell an unknown state apart from false.
            _item.sentError = _tmp_5 == null ? null : _tmp_5 != 0;
            _item.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            if (_cursor.isNull(_cursorIndexOfConferenceId)) {
              _item.conferenceId = null;
            } else {
              _item.conferenceId = _cursor.getString(_cursorIndexOfConferenceId);
            }
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfRoom)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfRoom);
            }
            _item.room = TypeConverters.INSTANCE.toRoomModel(_tmp_6);
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfUser)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfUser);
            }
            _item.user = TypeConverters.INSTANCE.toUserModel(_tmp_7);
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfGroup)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfGroup);
            }
            _item.group = TypeConverters.INSTANCE.toGroupModel(_tmp_8);
            if (_cursor.isNull(_cursorIndexOfDraft)) {
              _item.draft = null;
            } else {
              _item.draft = _cursor.getString(_cursorIndexOfDraft);
            }
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfDraftMessage)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfDraftMessage);
            }
            _item.draftMessage = TypeConverters.INSTANCE.toDraftMessageDetails(_tmp_9);
            if (_cursor.isNull(_cursorIndexOfIsMuted)) {
              _item.isMuted = null;
            } else {
              _item.isMuted = _cursor.getInt(_cursorIndexOfIsMuted);
            }
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfChatActionModel)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfChatActionModel);
            }
            _item.chatActionModel = TypeConverters.INSTANCE.stringToSendChatActionList(_tmp_10);
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfContact)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfContact);
            }
            _item.contact = TypeConverters.INSTANCE.toContactModel(_tmp_11);
            if (_cursor.isNull(_cursorIndexOfRoomId)) {
              _item.roomId = null;
            } else {
              _item.roomId = _cursor.getString(_cursorIndexOfRoomId);
            }
            _item.deleted = _cursor.getLong(_cursorIndexOfDeleted);
            if (_cursor.isNull(_cursorIndexOfWaitingForJoinApprove)) {
              _item.waitingForJoinApprove = null;
            } else {
              _item.waitingForJoinApprove = _cursor.getInt(_cursorIndexOfWaitingForJoinApprove);
            }
            if (_cursor.isNull(_cursorIndexOfIsArchive)) {
              _item.isArchive = null;
            } else {
              _item.isArchive = _cursor.getInt(_cursorIndexOfIsArchive);
            }
            // Rows are appended in cursor order, which keeps the ORDER BY lastUpdate DESC.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed after each run; the statement waits for finalize.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same as the archive-filtered overload but without the isArchive test, so archived, unarchived
   * and NULL-isArchive rows are all listed; chatType 6 is still excluded.
   */
  @Override
  public LiveData<List<RecentModel>> getRecentsLiveData() {
    final String _sql = "SELECT * FROM recent WHERE chatType != 6 ORDER BY lastUpdate DESC";
    // 0 declares that this query has no arguments to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return db.getInvalidationTracker().createLiveData(new String[]{"recent"}, false, new Callable<List<RecentModel>>() {
      @Override
      public List<RecentModel> call() throws Exception {
        // Re-run each time the recent table is invalidated while the LiveData has observers.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
          final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
          final int _cursorIndexOfLastReadMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadMessageId");
          final int _cursorIndexOfLastOutgoingMessageSeenBy = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOutgoingMessageSeenBy");
          final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessage");
          final int _cursorIndexOfPreLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "prelastMessage");
          final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
          final int _cursorIndexOfLastUpdateUser = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateUser");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
          final int _cursorIndexOfUnseenByOtherCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unseenByOtherCount");
          final int _cursorIndexOfUnreadMentionsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMentionsCount");
          final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSupportedCallTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "supportedCallTypes");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfSentError = CursorUtil.getColumnIndexOrThrow(_cursor, "sentError");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfConferenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "conferenceId");
          final int _cursorIndexOfRoom = CursorUtil.getColumnIndexOrThrow(_cursor, "room");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
          final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
          final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "draftMessage");
          final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "isMuted");
          final int _cursorIndexOfChatActionModel = CursorUtil.getColumnIndexOrThrow(_cursor, "chatActionModel");
          final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
          final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfWaitingForJoinApprove = CursorUtil.getColumnIndexOrThrow(_cursor, "waitingForJoinApprove");
          final int _cursorIndexOfIsArchive = CursorUtil.getColumnIndexOrThrow(_cursor, "isArchive");
          final List<RecentModel> _result = new ArrayList<RecentModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RecentModel _item;
            _item = new RecentModel();
            if (_cursor.isNull(_cursorIndexOfId)) {
              _item._id = null;
            } else {
              _item._id = _cursor.getString(_cursorIndexOfId);
            }
            if (_cursor.isNull(_cursorIndexOfChatId)) {
              _item.chatId = null;
            } else {
              _item.chatId = _cursor.getString(_cursorIndexOfChatId);
            }
            _item.chatType = _cursor.getInt(_cursorIndexOfChatType);
            _item.isUnread = _cursor.getInt(_cursorIndexOfIsUnread);
            if (_cursor.isNull(_cursorIndexOfLastReadMessageId)) {
              _item.lastReadMessageId = null;
            } else {
              _item.lastReadMessageId = _cursor.getString(_cursorIndexOfLastReadMessageId);
            }
            _item.lastOutgoingMessageSeenBy = _cursor.getInt(_cursorIndexOfLastOutgoingMessageSeenBy);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfLastMessage)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfLastMessage);
            }
            // lastMessage is decoded on every refresh, so the newest stored preview is what each
            // emission shows.
            _item.lastMessage = TypeConverters.INSTANCE.toLastMessageModel(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfPreLastMessage)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfPreLastMessage);
            }
            _item.preLastMessage = TypeConverters.INSTANCE.toLastMessageModel(_tmp_1);
            _item.lastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastUpdateUser)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfLastUpdateUser);
            }
            _item.lastUpdateUser = TypeConverters.INSTANCE.toUserModel(_tmp_2);
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _item.userId = null;
            } else {
              _item.userId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.unreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
            _item.unseenByOtherCount = _cursor.getInt(_cursorIndexOfUnseenByOtherCount);
            _item.unreadMentionsCount = _cursor.getInt(_cursorIndexOfUnreadMentionsCount);
            if (_cursor.isNull(_cursorIndexOfPinned)) {
              _item.pinned = null;
            } else {
              _item.pinned = _cursor.getLong(_cursorIndexOfPinned);
            }
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item.name = null;
            } else {
              _item.name = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfSupportedCallTypes)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfSupportedCallTypes);
            }
            _item.supportedCallTypes = TypeConverters.INSTANCE.stringToUserModelList(_tmp_3);
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfAvatar);
            }
            _item.avatar = TypeConverters.INSTANCE.toAvatarModel(_tmp_4);
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfSentError)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfSentError);
            }
            _item.sentError = _tmp_5 == null ? null : _tmp_5 != 0;
            _item.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            if (_cursor.isNull(_cursorIndexOfConferenceId)) {
              _item.conferenceId = null;
            } else {
              _item.conferenceId = _cursor.getString(_cursorIndexOfConferenceId);
            }
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfRoom)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfRoom);
            }
            // room is decoded with toRoomModel; a NULL column reaches the converter as null.
            _item.room = TypeConverters.INSTANCE.toRoomModel(_tmp_6);
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfUser)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfUser);
            }
            _item.user = TypeConverters.INSTANCE.toUserModel(_tmp_7);
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfGroup)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfGroup);
            }
            _item.group = TypeConverters.INSTANCE.toGroupModel(_tmp_8);
            if (_cursor.isNull(_cursorIndexOfDraft)) {
              _item.draft = null;
            } else {
              _item.draft = _cursor.getString(_cursorIndexOfDraft);
            }
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfDraftMessage)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfDraftMessage);
            }
            _item.draftMessage = TypeConverters.INSTANCE.toDraftMessageDetails(_tmp_9);
            if (_cursor.isNull(_cursorIndexOfIsMuted)) {
              _item.isMuted = null;
            } else {
              _item.isMuted = _cursor.getInt(_cursorIndexOfIsMuted);
            }
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfChatActionModel)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfChatActionModel);
            }
            _item.chatActionModel = TypeConverters.INSTANCE.stringToSendChatActionList(_tmp_10);
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfContact)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfContact);
            }
            _item.contact = TypeConverters.INSTANCE.toContactModel(_tmp_11);
            if (_cursor.isNull(_cursorIndexOfRoomId)) {
              _item.roomId = null;
            } else {
              _item.roomId = _cursor.getString(_cursorIndexOfRoomId);
            }
            // deleted is copied as stored; this query does not filter on it, so rows with any
            // deleted value are listed.
            _item.deleted = _cursor.getLong(_cursorIndexOfDeleted);
            if (_cursor.isNull(_cursorIndexOfWaitingForJoinApprove)) {
              _item.waitingForJoinApprove = null;
            } else {
              _item.waitingForJoinApprove = _cursor.getInt(_cursorIndexOfWaitingForJoinApprove);
            }
            if (_cursor.isNull(_cursorIndexOfIsArchive)) {
              _item.isArchive = null;
            } else {
              _item.isArchive = _cursor.getInt(_cursorIndexOfIsArchive);
            }
            // Appended in cursor order, preserving newest-first.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns pinned for the first row with this roomId. Null comes back both when no row matches
   * and when that row's pinned is NULL, so callers cannot tell those two cases apart from the
   * result.
   */
  @Override
  public Long getPinnedByRoomId(final String roomId) {
    final String _sql = "SELECT pinned FROM recent WHERE roomId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final Long _result;
      if(_cursor.moveToFirst()) {
        // Index 0 is valid because the SELECT names a single column.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a Maybe built with Maybe.fromCallable, where a null result completes the Maybe empty,
   * so a missing _id shows up as completion without a value. No scheduler is applied here, so the
   * query runs on whichever thread subscribes.
   */
  @Override
  public Maybe<RecentModel> getById(final String id) {
    final String _sql = "SELECT * FROM recent WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return Maybe.fromCallable(new Callable<RecentModel>() {
      @Override
      public RecentModel call() throws Exception {
        // Unlike the blocking readers, no assertNotSuspendingTransaction check precedes this
        // query.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
          final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
          final int _cursorIndexOfLastReadMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadMessageId");
          final int _cursorIndexOfLastOutgoingMessageSeenBy = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOutgoingMessageSeenBy");
          final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessage");
          final int _cursorIndexOfPreLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "prelastMessage");
          final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
          final int _cursorIndexOfLastUpdateUser = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateUser");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
          final int _cursorIndexOfUnseenByOtherCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unseenByOtherCount");
          final int _cursorIndexOfUnreadMentionsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMentionsCount");
          final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSupportedCallTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "supportedCallTypes");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfSentError = CursorUtil.getColumnIndexOrThrow(_cursor, "sentError");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfConferenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "conferenceId");
          final int _cursorIndexOfRoom = CursorUtil.getColumnIndexOrThrow(_cursor, "room");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
          final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
          final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "draftMessage");
          final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "isMuted");
          final int _cursorIndexOfChatActionModel = CursorUtil.getColumnIndexOrThrow(_cursor, "chatActionModel");
          final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
          final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfWaitingForJoinApprove = CursorUtil.getColumnIndexOrThrow(_cursor, "waitingForJoinApprove");
          final int _cursorIndexOfIsArchive = CursorUtil.getColumnIndexOrThrow(_cursor, "isArchive");
          final RecentModel _result;
          // If no row matches, _result stays null and the Maybe completes empty.
          if(_cursor.moveToFirst()) {
            _result = new RecentModel();
            if (_cursor.isNull(_cursorIndexOfId)) {
              _result._id = null;
            } else {
              _result._id = _cursor.getString(_cursorIndexOfId);
            }
            if (_cursor.isNull(_cursorIndexOfChatId)) {
              _result.chatId = null;
            } else {
              _result.chatId = _cursor.getString(_cursorIndexOfChatId);
            }
            _result.chatType = _cursor.getInt(_cursorIndexOfChatType);
            _result.isUnread = _cursor.getInt(_cursorIndexOfIsUnread);
            if (_cursor.isNull(_cursorIndexOfLastReadMessageId)) {
              _result.lastReadMessageId = null;
            } else {
              _result.lastReadMessageId = _cursor.getString(_cursorIndexOfLastReadMessageId);
            }
            _result.lastOutgoingMessageSeenBy = _cursor.getInt(_cursorIndexOfLastOutgoingMessageSeenBy);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfLastMessage)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfLastMessage);
            }
            // The decoded preview is a new object per subscription; changing it does not touch the
            // table.
            _result.lastMessage = TypeConverters.INSTANCE.toLastMessageModel(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfPreLastMessage)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfPreLastMessage);
            }
            _result.preLastMessage = TypeConverters.INSTANCE.toLastMessageModel(_tmp_1);
            _result.lastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastUpdateUser)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfLastUpdateUser);
            }
            _result.lastUpdateUser = TypeConverters.INSTANCE.toUserModel(_tmp_2);
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _result.userId = null;
            } else {
              _result.userId = _cursor.getString(_cursorIndexOfUserId);
            }
            _result.unreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
            _result.unseenByOtherCount = _cursor.getInt(_cursorIndexOfUnseenByOtherCount);
            _result.unreadMentionsCount = _cursor.getInt(_cursorIndexOfUnreadMentionsCount);
            if (_cursor.isNull(_cursorIndexOfPinned)) {
              _result.pinned = null;
            } else {
              _result.pinned = _cursor.getLong(_cursorIndexOfPinned);
            }
            if (_cursor.isNull(_cursorIndexOfName)) {
              _result.name = null;
            } else {
              _result.name = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfSupportedCallTypes)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfSupportedCallTypes);
            }
            _result.supportedCallTypes = TypeConverters.INSTANCE.stringToUserModelList(_tmp_3);
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfAvatar);
            }
            _result.avatar = TypeConverters.INSTANCE.toAvatarModel(_tmp_4);
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfSentError)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfSentError);
            }
            // Same three-way Boolean mapping as the other readers.
            _result.sentError = _tmp_5 == null ? null : _tmp_5 != 0;
            _result.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            if (_cursor.isNull(_cursorIndexOfConferenceId)) {
              _result.conferenceId = null;
            } else {
              _result.conferenceId = _cursor.getString(_cursorIndexOfConferenceId);
            }
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfRoom)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfRoom);
            }
            // room is decoded from its stored string; a NULL column reaches toRoomModel as null.
            _result.room = TypeConverters.INSTANCE.toRoomModel(_tmp_6);
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfUser)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfUser);
            }
            _result.user = TypeConverters.INSTANCE.toUserModel(_tmp_7);
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfGroup)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfGroup);
            }
            _result.group = TypeConverters.INSTANCE.toGroupModel(_tmp_8);
            if (_cursor.isNull(_cursorIndexOfDraft)) {
              _result.draft = null;
            } else {
              _result.draft = _cursor.getString(_cursorIndexOfDraft);
            }
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfDraftMessage)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfDraftMessage);
            }
            _result.draftMessage = TypeConverters.INSTANCE.toDraftMessageDetails(_tmp_9);
            if (_cursor.isNull(_cursorIndexOfIsMuted)) {
              _result.isMuted = null;
            } else {
              _result.isMuted = _cursor.getInt(_cursorIndexOfIsMuted);
            }
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfChatActionModel)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfChatActionModel);
            }
            _result.chatActionModel = TypeConverters.INSTANCE.stringToSendChatActionList(_tmp_10);
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfContact)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfContact);
            }
            _result.contact = TypeConverters.INSTANCE.toContactModel(_tmp_11);
            if (_cursor.isNull(_cursorIndexOfRoomId)) {
              _result.roomId = null;
            } else {
              _result.roomId = _cursor.getString(_cursorIndexOfRoomId);
            }
            _result.deleted = _cursor.getLong(_cursorIndexOfDeleted);
            if (_cursor.isNull(_cursorIndexOfWaitingForJoinApprove)) {
              _result.waitingForJoinApprove = null;
            } else {
              _result.waitingForJoinApprove = _cursor.getInt(_cursorIndexOfWaitingForJoinApprove);
            }
            if (_cursor.isNull(_cursorIndexOfIsArchive)) {
              _result.isArchive = null;
            } else {
              _result.isArchive = _cursor.getInt(_cursorIndexOfIsArchive);
            }
          } else {
            _result = null;
          }
          // Returning null here is how an absent row reaches the Maybe as empty completion.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the shared query to Room's pool once the callable is collected.
        _statement.release();
      }
    });
  }

  /**
   * Lists the roomId of every row in no defined order; a row with NULL roomId contributes a null
   * entry, and duplicate roomIds are kept.
   */
  @Override
  public List<String> getAllRoomId() {
    final String _sql = "SELECT roomId FROM recent";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        // Nulls are added as-is, so the list length equals the table's row count.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getRoomIdById(final String id) {
    // LIMIT 1 stops after the first match; null is returned both for no match and for a stored
    // NULL roomId.
    final String _sql = "SELECT roomId FROM recent WHERE _id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Keyed on chatId; with several rows sharing the chatId, which roomId comes back is not fixed,
   * since there is no ORDER BY.
   */
  @Override
  public String getRoomIdByChatId(final String chatId) {
    final String _sql = "SELECT roomId FROM recent WHERE chatId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts rows with the given isArchive value. For example, with 2 archived rows, 5 unarchived
   * rows and 1 row whose isArchive is NULL, the argument 1 gives 2 and 0 gives 5; the NULL row is
   * counted by neither.
   */
  @Override
  public int getCount(final int isArchive) {
    final String _sql = "SELECT COUNT(*) FROM recent WHERE isArchive = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, isArchive);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) returns one row even on an empty table, which gives 0 here.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the largest lastUpdate across every row, including chatType 6 and archived rows. MAX
   * over an empty table yields one row holding NULL, so the result is null rather than 0.
   */
  @Override
  public Long getMaxLastUpdate() {
    final String _sql = "SELECT MAX(lastUpdate) FROM recent";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final Long _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Collects chatId for rows with chatType 1, in no defined order; entries may be null where
   * chatId is NULL.
   */
  @Override
  public List<String> getAllPrivateChatIds() {
    final String _sql = "SELECT chatId FROM recent WHERE chatType = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Compares the userId argument with the chatId column, restricted to chatType 1, and returns the
   * first match or null. A null argument matches nothing.
   */
  @Override
  public RecentModel getRecentByUserId(final String userId) {
    final String _sql = "SELECT * FROM recent WHERE chatId = ? AND chatType = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
      final int _cursorIndexOfLastReadMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadMessageId");
      final int _cursorIndexOfLastOutgoingMessageSeenBy = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOutgoingMessageSeenBy");
      final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessage");
      final int _cursorIndexOfPreLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "prelastMessage");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
      final int _cursorIndexOfLastUpdateUser = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateUser");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
      final int _cursorIndexOfUnseenByOtherCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unseenByOtherCount");
      final int _cursorIndexOfUnreadMentionsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMentionsCount");
      final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSupportedCallTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "supportedCallTypes");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfSentError = CursorUtil.getColumnIndexOrThrow(_cursor, "sentError");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfConferenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "conferenceId");
      final int _cursorIndexOfRoom = CursorUtil.getColumnIndexOrThrow(_cursor, "room");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
      final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
      final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "draftMessage");
      final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "isMuted");
      final int _cursorIndexOfChatActionModel = CursorUtil.getColumnIndexOrThrow(_cursor, "chatActionModel");
      final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfWaitingForJoinApprove = CursorUtil.getColumnIndexOrThrow(_cursor, "waitingForJoinApprove");
      final int _cursorIndexOfIsArchive = CursorUtil.getColumnIndexOrThrow(_cursor, "isArchive");
      final RecentModel _result;
      // At most one row arrives because of LIMIT 1.
      if(_cursor.moveToFirst()) {
        _result = new RecentModel();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _result._id = null;
        } else {
          _result._id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _result.chatId = null;
        } else {
          _result.chatId = _cursor.getString(_cursorIndexOfChatId);
        }
        _result.chatType = _cursor.getInt(_cursorIndexOfChatType);
        _result.isUnread = _cursor.getInt(_cursorIndexOfIsUnread);
        if (_cursor.isNull(_cursorIndexOfLastReadMessageId)) {
          _result.lastReadMessageId = null;
        } else {
          _result.lastReadMessageId = _cursor.getString(_cursorIndexOfLastReadMessageId);
        }
        _result.lastOutgoingMessageSeenBy = _cursor.getInt(_cursorIndexOfLastOutgoingMessageSeenBy);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfLastMessage)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfLastMessage);
        }
        // Decoded exactly as in the other readers, so every lookup method returns the same model
        // shape for a row.
        _result.lastMessage = TypeConverters.INSTANCE.toLastMessageModel(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPreLastMessage)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfPreLastMessage);
        }
        _result.preLastMessage = TypeConverters.INSTANCE.toLastMessageModel(_tmp_1);
        _result.lastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLastUpdateUser)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfLastUpdateUser);
        }
        _result.lastUpdateUser = TypeConverters.INSTANCE.toUserModel(_tmp_2);
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _result.userId = null;
        } else {
          _result.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.unreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
        _result.unseenByOtherCount = _cursor.getInt(_cursorIndexOfUnseenByOtherCount);
        _result.unreadMentionsCount = _cursor.getInt(_cursorIndexOfUnreadMentionsCount);
        if (_cursor.isNull(_cursorIndexOfPinned)) {
          _result.pinned = null;
        } else {
          _result.pinned = _cursor.getLong(_cursorIndexOfPinned);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfSupportedCallTypes)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfSupportedCallTypes);
        }
        // supportedCallTypes is decoded with stringToUserModelList, the counterpart of the writer
        // used by the insert adapter.
        _result.supportedCallTypes = TypeConverters.INSTANCE.stringToUserModelList(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfAvatar);
        }
        _result.avatar = TypeConverters.INSTANCE.toAvatarModel(_tmp_4);
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfSentError)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfSentError);
        }
        _result.sentError = _tmp_5 == null ? null : _tmp_5 != 0;
        _result.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        if (_cursor.isNull(_cursorIndexOfConferenceId)) {
          _result.conferenceId = null;
        } else {
          _result.conferenceId = _cursor.getString(_cursorIndexOfConferenceId);
        }
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfRoom)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfRoom);
        }
        _result.room = TypeConverters.INSTANCE.toRoomModel(_tmp_6);
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfUser)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfUser);
        }
        _result.user = TypeConverters.INSTANCE.toUserModel(_tmp_7);
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfGroup)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfGroup);
        }
        _result.group = TypeConverters.INSTANCE.toGroupModel(_tmp_8);
        if (_cursor.isNull(_cursorIndexOfDraft)) {
          _result.draft = null;
        } else {
          _result.draft = _cursor.getString(_cursorIndexOfDraft);
        }
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfDraftMessage)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfDraftMessage);
        }
        _result.draftMessage = TypeConverters.INSTANCE.toDraftMessageDetails(_tmp_9);
        if (_cursor.isNull(_cursorIndexOfIsMuted)) {
          _result.isMuted = null;
        } else {
          _result.isMuted = _cursor.getInt(_cursorIndexOfIsMuted);
        }
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfChatActionModel)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfChatActionModel);
        }
        _result.chatActionModel = TypeConverters.INSTANCE.stringToSendChatActionList(_tmp_10);
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfContact)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfContact);
        }
        _result.contact = TypeConverters.INSTANCE.toContactModel(_tmp_11);
        if (_cursor.isNull(_cursorIndexOfRoomId)) {
          _result.roomId = null;
        } else {
          _result.roomId = _cursor.getString(_cursorIndexOfRoomId);
        }
        // deleted is returned as stored; this lookup does not filter on it.
        _result.deleted = _cursor.getLong(_cursorIndexOfDeleted);
        if (_cursor.isNull(_cursorIndexOfWaitingForJoinApprove)) {
          _result.waitingForJoinApprove = null;
        } else {
          _result.waitingForJoinApprove = _cursor.getInt(_cursorIndexOfWaitingForJoinApprove);
        }
        if (_cursor.isNull(_cursorIndexOfIsArchive)) {
          _result.isArchive = null;
        } else {
          _result.isArchive = _cursor.getInt(_cursorIndexOfIsArchive);
        }
      } else {
        // No matching row, or a chatType other than 1, yields null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row, unfiltered and unordered, in a Single; an empty table yields an empty list
   * as a success, not an EmptyResultSetException.
   */
  @Override
  public Single<List<RecentModel>> getAll() {
    final String _sql = "SELECT * FROM recent";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs at each subscription and reads the whole table into memory.
    return RxRoom.createSingle(new Callable<List<RecentModel>>() {
      @Override
      public List<RecentModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
          final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
          final int _cursorIndexOfLastReadMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadMessageId");
          final int _cursorIndexOfLastOutgoingMessageSeenBy = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOutgoingMessageSeenBy");
          final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessage");
          final int _cursorIndexOfPreLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "prelastMessage");
          final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
          final int _cursorIndexOfLastUpdateUser = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateUser");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
          final int _cursorIndexOfUnseenByOtherCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unseenByOtherCount");
          final int _cursorIndexOfUnreadMentionsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMentionsCount");
          final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSupportedCallTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "supportedCallTypes");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfSentError = CursorUtil.getColumnIndexOrThrow(_cursor, "sentError");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfConferenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "conferenceId");
          final int _cursorIndexOfRoom = CursorUtil.getColumnIndexOrThrow(_cursor, "room");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
          final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
          final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "draftMessage");
          final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "isMuted");
          final int _cursorIndexOfChatActionModel = CursorUtil.getColumnIndexOrThrow(_cursor, "chatActionModel");
          final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
          final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfWaitingForJoinApprove = CursorUtil.getColumnIndexOrThrow(_cursor, "waitingForJoinApprove");
          final int _cursorIndexOfIsArchive = CursorUtil.getColumnIndexOrThrow(_cursor, "isArchive");
          // The list capacity equals the number of rows in the table.
          final List<RecentModel> _result = new ArrayList<RecentModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RecentModel _item;
            _item = new RecentModel();
            if (_cursor.isNull(_cursorIndexOfId)) {
              _item._id = null;
            } else {
              _item._id = _cursor.getString(_cursorIndexOfId);
            }
            if (_cursor.isNull(_cursorIndexOfChatId)) {
              _item.chatId = null;
            } else {
              _item.chatId = _cursor.getString(_cursorIndexOfChatId);
            }
            _item.chatType = _cursor.getInt(_cursorIndexOfChatType);
            _item.isUnread = _cursor.getInt(_cursorIndexOfIsUnread);
            if (_cursor.isNull(_cursorIndexOfLastReadMessageId)) {
              _item.lastReadMessageId = null;
            } else {
              _item.lastReadMessageId = _cursor.getString(_cursorIndexOfLastReadMessageId);
            }
            _item.lastOutgoingMessageSeenBy = _cursor.getInt(_cursorIndexOfLastOutgoingMessageSeenBy);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfLastMessage)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfLastMessage);
            }
            _item.lastMessage = TypeConverters.INSTANCE.toLastMessageModel(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfPreLastMessage)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfPreLastMessage);
            }
            _item.preLastMessage = TypeConverters.INSTANCE.toLastMessageModel(_tmp_1);
            _item.lastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastUpdateUser)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfLastUpdateUser);
            }
            _item.lastUpdateUser = TypeConverters.INSTANCE.toUserModel(_tmp_2);
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _item.userId = null;
            } else {
              _item.userId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.unreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
            _item.unseenByOtherCount = _cursor.getInt(_cursorIndexOfUnseenByOtherCount);
            _item.unreadMentionsCount = _cursor.getInt(_cursorIndexOfUnreadMentionsCount);
            if (_cursor.isNull(_cursorIndexOfPinned)) {
              _item.pinned = null;
            } else {
              _item.pinned = _cursor.getLong(_cursorIndexOfPinned);
            }
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item.name = null;
            } else {
              _item.name = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfSupportedCallTypes)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfSupportedCallTypes);
            }
            // Decoded per row, so large tables pay one conversion per nested column per row.
            _item.supportedCallTypes = TypeConverters.INSTANCE.stringToUserModelList(_tmp_3);
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfAvatar);
            }
            _item.avatar = TypeConverters.INSTANCE.toAvatarModel(_tmp_4);
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfSentError)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfSentError);
            }
            _item.sentError = _tmp_5 == null ? null : _tmp_5 != 0;
            _item.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            if (_cursor.isNull(_cursorIndexOfConferenceId)) {
              _item.conferenceId = null;
            } else {
              _item.conferenceId = _cursor.getString(_cursorIndexOfConferenceId);
            }
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfRoom)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfRoom);
            }
            _item.room = TypeConverters.INSTANCE.toRoomModel(_tmp_6);
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfUser)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfUser);
            }
            _item.user = TypeConverters.INSTANCE.toUserModel(_tmp_7);
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfGroup)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfGroup);
            }
            _item.group = TypeConverters.INSTANCE.toGroupModel(_tmp_8);
            if (_cursor.isNull(_cursorIndexOfDraft)) {
              _item.draft = null;
            } else {
              _item.draft = _cursor.getString(_cursorIndexOfDraft);
            }
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfDraftMessage)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfDraftMessage);
            }
            _item.draftMessage = TypeConverters.INSTANCE.toDraftMessageDetails(_tmp_9);
            if (_cursor.isNull(_cursorIndexOfIsMuted)) {
              _item.isMuted = null;
            } else {
              _item.isMuted = _cursor.getInt(_cursorIndexOfIsMuted);
            }
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfChatActionModel)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfChatActionModel);
            }
            // chatActionModel is decoded from its single stored string into a list.
            _item.chatActionModel = TypeConverters.INSTANCE.stringToSendChatActionList(_tmp_10);
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfContact)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfContact);
            }
            _item.contact = TypeConverters.INSTANCE.toContactModel(_tmp_11);
            if (_cursor.isNull(_cursorIndexOfRoomId)) {
              _item.roomId = null;
            } else {
              _item.roomId = _cursor.getString(_cursorIndexOfRoomId);
            }
            _item.deleted = _cursor.getLong(_cursorIndexOfDeleted);
            if (_cursor.isNull(_cursorIndexOfWaitingForJoinApprove)) {
              _item.waitingForJoinApprove = null;
            } else {
              _item.waitingForJoinApprove = _cursor.getInt(_cursorIndexOfWaitingForJoinApprove);
            }
            if (_cursor.isNull(_cursorIndexOfIsArchive)) {
              _item.isArchive = null;
            } else {
              _item.isArchive = _cursor.getInt(_cursorIndexOfIsArchive);
            }
            // Rows are added in whatever order SQLite returns, since the query has no ORDER BY.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns at most 20 rows with the highest lastUpdate, newest first, including chatType 6 and
   * archived rows, unlike the LiveData lists. Rows tied on lastUpdate at the cut-off may fall on
   * either side of the limit.
   */
  @Override
  public Single<List<RecentModel>> getFirstPage() {
    // The page size of 20 is fixed in the SQL text; changing it means editing this string.
    final String _sql = "SELECT * FROM recent ORDER BY lastUpdate DESC LIMIT 20";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<RecentModel>>() {
      @Override
      public List<RecentModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
          final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
          final int _cursorIndexOfLastReadMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadMessageId");
          final int _cursorIndexOfLastOutgoingMessageSeenBy = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOutgoingMessageSeenBy");
          final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessage");
          final int _cursorIndexOfPreLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "prelastMessage");
          final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
          final int _cursorIndexOfLastUpdateUser = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateUser");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
          final int _cursorIndexOfUnseenByOtherCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unseenByOtherCount");
          final int _cursorIndexOfUnreadMentionsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMentionsCount");
          final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSupportedCallTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "supportedCallTypes");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfSentError = CursorUtil.getColumnIndexOrThrow(_cursor, "sentError");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfConferenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "conferenceId");
          final int _cursorIndexOfRoom = CursorUtil.getColumnIndexOrThrow(_cursor, "room");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
          final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
          final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "draftMessage");
          final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "isMuted");
          final int _cursorIndexOfChatActionModel = CursorUtil.getColumnIndexOrThrow(_cursor, "chatActionModel");
          final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
          final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfWaitingForJoinApprove = CursorUtil.getColumnIndexOrThrow(_cursor, "waitingForJoinApprove");
          final int _cursorIndexOfIsArchive = CursorUtil.getColumnIndexOrThrow(_cursor, "isArchive");
          // With fewer than 20 rows stored, the list simply holds them all.
          final List<RecentModel> _result = new ArrayList<RecentModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RecentModel _item;
            _item = new RecentModel();
            if (_cursor.isNull(_cursorIndexOfId)) {
              _item._id = null;
            } else {
              _item._id = _cursor.getString(_cursorIndexOfId);
            }
            if (_cursor.isNull(_cursorIndexOfChatId)) {
              _item.chatId = null;
            } else {
              _item.chatId = _cursor.getString(_cursorIndexOfChatId);
            }
            _item.chatType = _cursor.getInt(_cursorIndexOfChatType);
            _item.isUnread = _cursor.getInt(_cursorIndexOfIsUnread);
            if (_cursor.isNull(_cursorIndexOfLastReadMessageId)) {
              _item.lastReadMessageId = null;
            } else {
              _item.lastReadMessageId = _cursor.getString(_cursorIndexOfLastReadMessageId);
            }
            _item.lastOutgoingMessageSeenBy = _cursor.getInt(_cursorIndexOfLastOutgoingMessageSeenBy);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfLastMessage)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfLastMessage);
            }
            _item.lastMessage = TypeConverters.INSTANCE.toLastMessageModel(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfPreLastMessage)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfPreLastMessage);
            }
            _item.preLastMessage = TypeConverters.INSTANCE.toLastMessageModel(_tmp_1);
            _item.lastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastUpdateUser)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfLastUpdateUser);
            }
            _item.lastUpdateUser = TypeConverters.INSTANCE.toUserModel(_tmp_2);
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _item.userId = null;
            } else {
              _item.userId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item.unreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
            _item.unseenByOtherCount = _cursor.getInt(_cursorIndexOfUnseenByOtherCount);
            _item.unreadMentionsCount = _cursor.getInt(_cursorIndexOfUnreadMentionsCount);
            if (_cursor.isNull(_cursorIndexOfPinned)) {
              _item.pinned = null;
            } else {
              _item.pinned = _cursor.getLong(_cursorIndexOfPinned);
            }
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item.name = null;
            } else {
              _item.name = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfSupportedCallTypes)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfSupportedCallTypes);
            }
            // supportedCallTypes is rebuilt from its stored string for each of the returned rows.
            _item.supportedCallTypes = TypeConverters.INSTANCE.stringToUserModelList(_tmp_3);
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfAvatar);
            }
            _item.avatar = TypeConverters.INSTANCE.toAvatarModel(_tmp_4);
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfSentError)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfSentError);
            }
            _item.sentError = _tmp_5 == null ? null : _tmp_5 != 0;
            _item.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            if (_cursor.isNull(_cursorIndexOfConferenceId)) {
              _item.conferenceId = null;
            } else {
              _item.conferenceId = _cursor.getString(_cursorIndexOfConferenceId);
            }
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfRoom)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfRoom);
            }
            _item.room = TypeConverters.INSTANCE.toRoomModel(_tmp_6);
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfUser)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfUser);
            }
            _item.user = TypeConverters.INSTANCE.toUserModel(_tmp_7);
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfGroup)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfGroup);
            }
            _item.group = TypeConverters.INSTANCE.toGroupModel(_tmp_8);
            if (_cursor.isNull(_cursorIndexOfDraft)) {
              _item.draft = null;
            } else {
              _item.draft = _cursor.getString(_cursorIndexOfDraft);
            }
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfDraftMessage)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfDraftMessage);
            }
            _item.draftMessage = TypeConverters.INSTANCE.toDraftMessageDetails(_tmp_9);
            if (_cursor.isNull(_cursorIndexOfIsMuted)) {
              _item.isMuted = null;
            } else {
              _item.isMuted = _cursor.getInt(_cursorIndexOfIsMuted);
            }
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfChatActionModel)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfChatActionModel);
            }
            _item.chatActionModel = TypeConverters.INSTANCE.stringToSendChatActionList(_tmp_10);
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfContact)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfContact);
            }
            // contact is decoded with toContactModel; NULL reaches it as null.
            _item.contact = TypeConverters.INSTANCE.toContactModel(_tmp_11);
            if (_cursor.isNull(_cursorIndexOfRoomId)) {
              _item.roomId = null;
            } else {
              _item.roomId = _cursor.getString(_cursorIndexOfRoomId);
            }
            _item.deleted = _cursor.getLong(_cursorIndexOfDeleted);
            if (_cursor.isNull(_cursorIndexOfWaitingForJoinApprove)) {
              _item.waitingForJoinApprove = null;
            } else {
              _item.waitingForJoinApprove = _cursor.getInt(_cursorIndexOfWaitingForJoinApprove);
            }
            if (_cursor.isNull(_cursorIndexOfIsArchive)) {
              _item.isArchive = null;
            } else {
              _item.isArchive = _cursor.getInt(_cursorIndexOfIsArchive);
            }
            // Added in cursor order, so the list keeps the newest-first order of the query.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns every row whose pinned is not NULL, including pinned 0. There is no ORDER BY, so
   * callers that need pin order must sort the list themselves.
   */
  @Override
  public List<RecentModel> getAllPinnedRecents() {
    // IS NOT NULL is the only test on pinned, so the pinned value itself does not affect
    // membership.
    final String _sql = "SELECT * FROM recent WHERE pinned IS NOT NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
      final int _cursorIndexOfLastReadMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastReadMessageId");
      final int _cursorIndexOfLastOutgoingMessageSeenBy = CursorUtil.getColumnIndexOrThrow(_cursor, "lastOutgoingMessageSeenBy");
      final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessage");
      final int _cursorIndexOfPreLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "prelastMessage");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdate");
      final int _cursorIndexOfLastUpdateUser = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdateUser");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
      final int _cursorIndexOfUnseenByOtherCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unseenByOtherCount");
      final int _cursorIndexOfUnreadMentionsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadMentionsCount");
      final int _cursorIndexOfPinned = CursorUtil.getColumnIndexOrThrow(_cursor, "pinned");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSupportedCallTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "supportedCallTypes");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfSentError = CursorUtil.getColumnIndexOrThrow(_cursor, "sentError");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfConferenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "conferenceId");
      final int _cursorIndexOfRoom = CursorUtil.getColumnIndexOrThrow(_cursor, "room");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
      final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
      final int _cursorIndexOfDraftMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "draftMessage");
      final int _cursorIndexOfIsMuted = CursorUtil.getColumnIndexOrThrow(_cursor, "isMuted");
      final int _cursorIndexOfChatActionModel = CursorUtil.getColumnIndexOrThrow(_cursor, "chatActionModel");
      final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfWaitingForJoinApprove = CursorUtil.getColumnIndexOrThrow(_cursor, "waitingForJoinApprove");
      final int _cursorIndexOfIsArchive = CursorUtil.getColumnIndexOrThrow(_cursor, "isArchive");
      // Sized to the number of pinned rows.
      final List<RecentModel> _result = new ArrayList<RecentModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RecentModel _item;
        _item = new RecentModel();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item._id = null;
        } else {
          _item._id = _cursor.getString(_cursorIndexOfId);
        }
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _item.chatId = null;
        } else {
          _item.chatId = _cursor.getString(_cursorIndexOfChatId);
        }
        _item.chatType = _cursor.getInt(_cursorIndexOfChatType);
        _item.isUnread = _cursor.getInt(_cursorIndexOfIsUnread);
        if (_cursor.isNull(_cursorIndexOfLastReadMessageId)) {
          _item.lastReadMessageId = null;
        } else {
          _item.lastReadMessageId = _cursor.getString(_cursorIndexOfLastReadMessageId);
        }
        _item.lastOutgoingMessageSeenBy = _cursor.getInt(_cursorIndexOfLastOutgoingMessageSeenBy);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfLastMessage)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfLastMessage);
        }
        _item.lastMessage = TypeConverters.INSTANCE.toLastMessageModel(_tmp);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPreLastMessage)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfPreLastMessage);
        }
        _item.preLastMessage = TypeConverters.INSTANCE.toLastMessageModel(_tmp_1);
        _item.lastUpdate = _cursor.getLong(_cursorIndexOfLastUpdate);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLastUpdateUser)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfLastUpdateUser);
        }
        _item.lastUpdateUser = TypeConverters.INSTANCE.toUserModel(_tmp_2);
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _item.userId = null;
        } else {
          _item.userId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.unreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
        _item.unseenByOtherCount = _cursor.getInt(_cursorIndexOfUnseenByOtherCount);
        _item.unreadMentionsCount = _cursor.getInt(_cursorIndexOfUnreadMentionsCount);
        if (_cursor.isNull(_cursorIndexOfPinned)) {
          _item.pinned = null;
        } else {
          _item.pinned = _cursor.getLong(_cursorIndexOfPinned);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfSupportedCallTypes)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfSupportedCallTypes);
        }
        // Avatars are decoded for each pinned row as for the other readers.
        _item.supportedCallTypes = TypeConverters.INSTANCE.stringToUserModelList(_tmp_3);
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfAvatar);
        }
        _item.avatar = TypeConverters.INSTANCE.toAvatarModel(_tmp_4);
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfSentError)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfSentError);
        }
        _item.sentError = _tmp_5 == null ? null : _tmp_5 != 0;
        _item.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        if (_cursor.isNull(_cursorIndexOfConferenceId)) {
          _item.conferenceId = null;
        } else {
          _item.conferenceId = _cursor.getString(_cursorIndexOfConferenceId);
        }
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfRoom)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfRoom);
        }
        _item.room = TypeConverters.INSTANCE.toRoomModel(_tmp_6);
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfUser)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfUser);
        }
        _item.user = TypeConverters.INSTANCE.toUserModel(_tmp_7);
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfGroup)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfGroup);
        }
        _item.group = TypeConverters.INSTANCE.toGroupModel(_tmp_8);
        if (_cursor.isNull(_cursorIndexOfDraft)) {
          _item.draft = null;
        } else {
          _item.draft = _cursor.getString(_cursorIndexOfDraft);
        }
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfDraftMessage)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfDraftMessage);
        }
        _item.draftMessage = TypeConverters.INSTANCE.toDraftMessageDetails(_tmp_9);
        if (_cursor.isNull(_cursorIndexOfIsMuted)) {
          _item.isMuted = null;
        } else {
          _item.isMuted = _cursor.getInt(_cursorIndexOfIsMuted);
        }
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfChatActionModel)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfChatActionModel);
        }
        // chatActionModel is decoded for each pinned row.
        _item.chatActionModel = TypeConverters.INSTANCE.stringToSendChatActionList(_tmp_10);
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfContact)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfContact);
        }
        _item.contact = TypeConverters.INSTANCE.toContactModel(_tmp_11);
        if (_cursor.isNull(_cursorIndexOfRoomId)) {
          _item.roomId = null;
        } else {
          _item.roomId = _cursor.getString(_cursorIndexOfRoomId);
        }
        _item.deleted = _cursor.getLong(_cursorIndexOfDeleted);
        if (_cursor.isNull(_cursorIndexOfWaitingForJoinApprove)) {
          _item.waitingForJoinApprove = null;
        } else {
          _item.waitingForJoinApprove = _cursor.getInt(_cursorIndexOfWaitingForJoinApprove);
        }
        if (_cursor.isNull(_cursorIndexOfIsArchive)) {
          _item.isArchive = null;
        } else {
          _item.isArchive = _cursor.getInt(_cursorIndexOfIsArchive);
        }
        // Appended in cursor order, which is not defined for this query.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Both the cursor and the statement are freed before the list is handed back.
      _statement.release();
    }
  }

  /**
   * Returns an empty list, telling Room that this DAO needs no converter instances supplied to it;
   * conversions go through the TypeConverters.INSTANCE singleton directly.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
