/*
 * Stores and reads Message rows in the SQLite messages table through Room. The constructor builds
 * reusable insert, delete-by-id and delete-all statements on the shared database. Each write
 * method runs its statement inside a database transaction, which is rolled back if anything
 * throws. Reads map each cursor row back into a Message column by column. They reverse the
 * conversions used on insert: booleans as 0/1, dates as millis via DateConverters, and the source
 * as text via MessageJson. pagedMessages feeds a paging data source, while observeMessages wraps a
 * one-shot query of the whole table in a Single.
 */
package com.ralmetia.messages.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.ralmetia.converters.DateConverters;
import com.ralmetia.message.Message;
import com.ralmetia.message.MessageSource;

import androidx.paging.DataSource;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements MessageDao against the one RoomDatabase passed to the constructor, and every
 * statement built or run here targets the messages table.
 */
public final class MessageDaoImpl implements MessageDao {
  private final RoomDatabase database;

  /**
   * Binds a Message to the 16 placeholders of the INSERT OR REPLACE query and is reused by
   * insertAll for every element of its list.
   */
  private final EntityInsertionAdapter<Message> insertionAdapter;

  /**
   * Removes the single row whose messageId equals that of the Message it is given.
   */
  private final EntityDeletionOrUpdateAdapter<Message> deletionAdapter;

  /**
   * Hands out one compiled DELETE statement through acquire and release, so repeated clearAll
   * calls reuse the same statement.
   */
  private final SharedSQLiteStatement deleteAllAdapter;

  /**
   * Only describes the statements here; Room calls each createQuery when that statement is first
   * needed, not in this constructor.
   */
  public MessageDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<Message>(database) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a row that clashes on a key or unique constraint is removed and
        // replaced by the new one, so inserting a message again overwrites it. nullif(?, 0) turns
        // a bound messageId of 0 into NULL. For example, a Message built with id 0 is written with
        // NULL in that column, and the table's own definition decides what gets stored.
        return "INSERT OR REPLACE INTO `messages` (`messageId`,`serverMessageId`,`message`,`action`,`origin`,`detail`,`read`,`seen`,`createdAt`,`source`,`title`,`cursor`,`hasNextPage`,`loanGuid`,`loanAppGuid`,`contextTitle`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message value) {
        // Positions 1 to 16 follow the column list in the query above, so adding or reordering a
        // column means changing both together.
        stmt.bindLong(1, value.getMessageId());
        if (value.getServerMessageId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getServerMessageId());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(3);
        } else {
          // Column 3 receives the bytes from getEncryptedMessage, and the readers below return
          // those bytes as the byte[] passed to the Message constructor.
          stmt.bindBlob(3, value.getEncryptedMessage());
        }
        if (value.getAction() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAction());
        }
        if (value.getOrigin() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOrigin());
        }
        if (value.getDetail() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDetail());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0, and the readers map any nonzero value back to true.
        _tmp = value.isRead() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isSeen() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        final Long _tmp_2;
        // A null createdAt becomes NULL; otherwise the Date is stored as the Long returned by
        // DateConverters.dateToMillis.
        _tmp_2 = DateConverters.dateToMillis(value.getCreatedAt());
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_2);
        }
        final String _tmp_3;
        // The source is stored as the text from MessageJson.serialize, and a null result writes
        // NULL.
        _tmp_3 = MessageJson.serialize(value.getSource());
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_3);
        }
        if (value.getTitle() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTitle());
        }
        if (value.getCursor() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCursor());
        }
        final Integer _tmp_4;
        // hasNextPage has three states: null stays NULL, true becomes 1 and false becomes 0. This
        // lets the readers tell an unset value apart from false.
        if (value.getHasNextPage() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getHasNextPage() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_4);
        }
        if (value.getLoanGuid() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLoanGuid());
        }
        if (value.getLoanAppGuid() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLoanAppGuid());
        }
        if (value.getContextTitle() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getContextTitle());
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Message>(database) {
      @Override
      public String createQuery() {
        // Matches on messageId only, so the other field values of the passed Message do not affect
        // which row is removed.
        return "DELETE FROM `messages` WHERE `messageId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Message value) {
        stmt.bindLong(1, value.getMessageId());
      }
    };
    this.deleteAllAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every row of messages is removed.
        final String _query = "DELETE FROM messages";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list, meaning no converter classes are reported for this DAO.
   */
  public static List<Class<?>> getConverters() {
    return Collections.emptyList();
  }

  @Override
  public DataSource.Factory<Integer, Message> pagedMessages() {
    // Puts the newest createdAt first, and rows sharing a createdAt are ordered by title A to Z.
    // SQLite sorts NULL lowest, so rows with a NULL createdAt come last in this descending order.
    final String _sql = "SELECT * from messages ORDER BY createdAt DESC, title ASC";
    // One query object is acquired per call to pagedMessages and is shared by every data source
    // the returned factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, Message>() {
      @Override
      public LimitOffsetDataSource<Message> create() {
        // false runs the page queries outside a transaction, and true registers the table observer
        // at once. "messages" is the table whose changes invalidate this source, so the pager
        // reloads after writes to it.
        return new LimitOffsetDataSource<Message>(database, _statement, false, true, "messages") {
          @Override
          protected List<Message> convertRows(Cursor cursor) {
            // Column indices are looked up once per page rather than once per row, and each lookup
            // throws if its column is missing from the result.
            final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(cursor, "messageId");
            final int _cursorIndexOfServerMessageId = CursorUtil.getColumnIndexOrThrow(cursor, "serverMessageId");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(cursor, "message");
            final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(cursor, "action");
            final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(cursor, "origin");
            final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(cursor, "detail");
            final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(cursor, "read");
            final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(cursor, "seen");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(cursor, "createdAt");
            final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(cursor, "source");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int _cursorIndexOfCursor = CursorUtil.getColumnIndexOrThrow(cursor, "cursor");
            final int _cursorIndexOfHasNextPage = CursorUtil.getColumnIndexOrThrow(cursor, "hasNextPage");
            final int _cursorIndexOfLoanGuid = CursorUtil.getColumnIndexOrThrow(cursor, "loanGuid");
            final int _cursorIndexOfLoanAppGuid = CursorUtil.getColumnIndexOrThrow(cursor, "loanAppGuid");
            final int _cursorIndexOfContextTitle = CursorUtil.getColumnIndexOrThrow(cursor, "contextTitle");
            // Presizes the list to the number of rows in the page.
            final List<Message> _result = new ArrayList<Message>(cursor.getCount());
            while (cursor.moveToNext()) {
              final Message _item;
              final long _tmpMessageId;
              _tmpMessageId = cursor.getLong(_cursorIndexOfMessageId);
              final String _tmpServerMessageId;
              if (cursor.isNull(_cursorIndexOfServerMessageId)) {
                _tmpServerMessageId = null;
              } else {
                _tmpServerMessageId = cursor.getString(_cursorIndexOfServerMessageId);
              }
              final byte[] _tmpMessage;
              // The message column is read as raw bytes, so the Message receives the stored blob
              // unchanged.
              if (cursor.isNull(_cursorIndexOfMessage)) {
                _tmpMessage = null;
              } else {
                _tmpMessage = cursor.getBlob(_cursorIndexOfMessage);
              }
              final String _tmpAction;
              if (cursor.isNull(_cursorIndexOfAction)) {
                _tmpAction = null;
              } else {
                _tmpAction = cursor.getString(_cursorIndexOfAction);
              }
              final String _tmpOrigin;
              if (cursor.isNull(_cursorIndexOfOrigin)) {
                _tmpOrigin = null;
              } else {
                _tmpOrigin = cursor.getString(_cursorIndexOfOrigin);
              }
              final String _tmpDetail;
              if (cursor.isNull(_cursorIndexOfDetail)) {
                _tmpDetail = null;
              } else {
                _tmpDetail = cursor.getString(_cursorIndexOfDetail);
              }
              final boolean _tmpRead;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfRead);
              // Any nonzero stored value reads as true, so 1 and, for example, 2 both give read =
              // true.
              _tmpRead = _tmp != 0;
              final boolean _tmpSeen;
              final int _tmp_1;
              _tmp_1 = cursor.getInt(_cursorIndexOfSeen);
              _tmpSeen = _tmp_1 != 0;
              final Date _tmpCreatedAt;
              final Long _tmp_2;
              if (cursor.isNull(_cursorIndexOfCreatedAt)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getLong(_cursorIndexOfCreatedAt);
              }
              // A NULL createdAt is passed on as a null Long, and DateConverters.millisToDate
              // decides what that becomes.
              _tmpCreatedAt = DateConverters.millisToDate(_tmp_2);
              final MessageSource _tmpSource;
              final String _tmp_3;
              if (cursor.isNull(_cursorIndexOfSource)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = cursor.getString(_cursorIndexOfSource);
              }
              // The source text, or null when the column is NULL, is turned back into a
              // MessageSource by MessageJson.deserialize.
              _tmpSource = MessageJson.deserialize(_tmp_3);
              final String _tmpTitle;
              if (cursor.isNull(_cursorIndexOfTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = cursor.getString(_cursorIndexOfTitle);
              }
              final String _tmpCursor;
              if (cursor.isNull(_cursorIndexOfCursor)) {
                _tmpCursor = null;
              } else {
                _tmpCursor = cursor.getString(_cursorIndexOfCursor);
              }
              final Boolean _tmpHasNextPage;
              final Integer _tmp_4;
              if (cursor.isNull(_cursorIndexOfHasNextPage)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = cursor.getInt(_cursorIndexOfHasNextPage);
              }
              // Restores the three-state hasNextPage: NULL gives null, 0 gives false and any other
              // value gives true.
              if (_tmp_4 == null) {
                _tmpHasNextPage = null;
              } else {
                _tmpHasNextPage = _tmp_4 != 0;
              }
              final String _tmpLoanGuid;
              if (cursor.isNull(_cursorIndexOfLoanGuid)) {
                _tmpLoanGuid = null;
              } else {
                _tmpLoanGuid = cursor.getString(_cursorIndexOfLoanGuid);
              }
              final String _tmpLoanAppGuid;
              if (cursor.isNull(_cursorIndexOfLoanAppGuid)) {
                _tmpLoanAppGuid = null;
              } else {
                _tmpLoanAppGuid = cursor.getString(_cursorIndexOfLoanAppGuid);
              }
              final String _tmpContextTitle;
              if (cursor.isNull(_cursorIndexOfContextTitle)) {
                _tmpContextTitle = null;
              } else {
                _tmpContextTitle = cursor.getString(_cursorIndexOfContextTitle);
              }
              // The constructor argument order mirrors the insert binding from messageId through
              // contextTitle, so a change to one must be matched in the other.
              _item = new Message(_tmpMessageId,_tmpServerMessageId,_tmpMessage,_tmpAction,_tmpOrigin,_tmpDetail,_tmpRead,_tmpSeen,_tmpCreatedAt,_tmpSource,_tmpTitle,_tmpCursor,_tmpHasNextPage,_tmpLoanGuid,_tmpLoanAppGuid,_tmpContextTitle);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public Single<List<Message>> observeMessages() {
    // Unlike pagedMessages, this query has no ORDER BY, so rows come back in whatever order SQLite
    // returns them.
    final String _sql = "SELECT * from messages";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs only when the Callable is invoked, not when observeMessages itself is called.
    return RoomSingles.createSingle(new Callable<List<Message>>() {
      @Override
      public List<Message> call() throws Exception {
        // Runs the query outside a transaction (false) and with no cancellation signal (null).
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Applies the same column-by-column mapping as pagedMessages, here over the whole table
          // in a single pass.
          final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
          final int _cursorIndexOfServerMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverMessageId");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
          final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
          final int _cursorIndexOfDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "detail");
          final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
          final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfCursor = CursorUtil.getColumnIndexOrThrow(_cursor, "cursor");
          final int _cursorIndexOfHasNextPage = CursorUtil.getColumnIndexOrThrow(_cursor, "hasNextPage");
          final int _cursorIndexOfLoanGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "loanGuid");
          final int _cursorIndexOfLoanAppGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "loanAppGuid");
          final int _cursorIndexOfContextTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "contextTitle");
          final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Message _item;
            final long _tmpMessageId;
            _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
            final String _tmpServerMessageId;
            if (_cursor.isNull(_cursorIndexOfServerMessageId)) {
              _tmpServerMessageId = null;
            } else {
              _tmpServerMessageId = _cursor.getString(_cursorIndexOfServerMessageId);
            }
            final byte[] _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getBlob(_cursorIndexOfMessage);
            }
            final String _tmpAction;
            if (_cursor.isNull(_cursorIndexOfAction)) {
              _tmpAction = null;
            } else {
              _tmpAction = _cursor.getString(_cursorIndexOfAction);
            }
            final String _tmpOrigin;
            if (_cursor.isNull(_cursorIndexOfOrigin)) {
              _tmpOrigin = null;
            } else {
              _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
            }
            final String _tmpDetail;
            if (_cursor.isNull(_cursorIndexOfDetail)) {
              _tmpDetail = null;
            } else {
              _tmpDetail = _cursor.getString(_cursorIndexOfDetail);
            }
            final boolean _tmpRead;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRead);
            _tmpRead = _tmp != 0;
            final boolean _tmpSeen;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSeen);
            _tmpSeen = _tmp_1 != 0;
            final Date _tmpCreatedAt;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmpCreatedAt = DateConverters.millisToDate(_tmp_2);
            final MessageSource _tmpSource;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfSource)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfSource);
            }
            _tmpSource = MessageJson.deserialize(_tmp_3);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpCursor;
            if (_cursor.isNull(_cursorIndexOfCursor)) {
              _tmpCursor = null;
            } else {
              _tmpCursor = _cursor.getString(_cursorIndexOfCursor);
            }
            final Boolean _tmpHasNextPage;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfHasNextPage)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfHasNextPage);
            }
            if (_tmp_4 == null) {
              _tmpHasNextPage = null;
            } else {
              _tmpHasNextPage = _tmp_4 != 0;
            }
            final String _tmpLoanGuid;
            if (_cursor.isNull(_cursorIndexOfLoanGuid)) {
              _tmpLoanGuid = null;
            } else {
              _tmpLoanGuid = _cursor.getString(_cursorIndexOfLoanGuid);
            }
            final String _tmpLoanAppGuid;
            if (_cursor.isNull(_cursorIndexOfLoanAppGuid)) {
              _tmpLoanAppGuid = null;
            } else {
              _tmpLoanAppGuid = _cursor.getString(_cursorIndexOfLoanAppGuid);
            }
            final String _tmpContextTitle;
            if (_cursor.isNull(_cursorIndexOfContextTitle)) {
              _tmpContextTitle = null;
            } else {
              _tmpContextTitle = _cursor.getString(_cursorIndexOfContextTitle);
            }
            _item = new Message(_tmpMessageId,_tmpServerMessageId,_tmpMessage,_tmpAction,_tmpOrigin,_tmpDetail,_tmpRead,_tmpSeen,_tmpCreatedAt,_tmpSource,_tmpTitle,_tmpCursor,_tmpHasNextPage,_tmpLoanGuid,_tmpLoanAppGuid,_tmpContextTitle);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup or a conversion throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The shared query object is released only when the garbage collector finalizes this
        // Callable, not after each call.
        _statement.release();
      }
    });
  }

  @Override
  public void insertAll(List<Message> messages) {
    // Room's check throws if this blocking call is made inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The whole list goes in within one transaction. If any row fails, setTransactionSuccessful
      // is skipped and endTransaction rolls back every row of this call.
      insertionAdapter.insert(messages);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void markRead(List<String> serverMessageIds) {
    database.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The SQL is rebuilt on each call because the number of placeholders depends on the size of
    // the list.
    _stringBuilder.append("UPDATE messages SET read = 1 WHERE serverMessageId IN (");
    final int _inputSize = serverMessageIds.size();
    // Appends one comma-separated "?" per id. For ids ["a","b"] the SQL becomes "UPDATE messages
    // SET read = 1 WHERE serverMessageId IN (?,?)". An empty list gives "IN ()", which SQLite
    // accepts and which matches no rows.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    // SQLite argument positions start at 1, so the first id is bound at index 1.
    int _argIndex = 1;
    for (String _item : serverMessageIds) {
      if (_item == null) {
        // A null id binds NULL, and serverMessageId IN (NULL) is never true in SQL, so a null
        // entry updates no row.
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    database.beginTransaction();
    try {
      // Rows whose serverMessageId appears in the list get read = 1, and ids with no matching row
      // are ignored. Running the call again changes nothing further.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Marks the given server messages as unread; no rows are deleted.
  @Override
  public void deleteByIds(List<String> serverMessageIds) {
    database.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Sets read = 0 on the matching rows, with the statement built and bound the same way as in
    // markRead.
    _stringBuilder.append("UPDATE messages SET read = 0 WHERE serverMessageId IN (");
    final int _inputSize = serverMessageIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : serverMessageIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    database.beginTransaction();
    try {
      // Ids absent from the table change nothing, and a duplicate id simply adds another
      // placeholder that matches the same rows.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void clearAll() {
    database.assertNotSuspendingTransaction();
    // Takes the shared compiled statement, which must be handed back with release; that happens in
    // the finally below, after the transaction ends.
    final SupportSQLiteStatement _stmt = deleteAllAdapter.acquire();
    database.beginTransaction();
    try {
      // Removes all rows of messages in one transaction, so a failure leaves the table as it was.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllAdapter.release(_stmt);
    }
  }
}
