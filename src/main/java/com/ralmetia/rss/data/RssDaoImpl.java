/*
 * Room data access for the rss_room table, built over a RoomDatabase. The constructor prepares
 * three reusable statements: an insert adapter that binds a FeedItem's eight fields, a delete by
 * type and a delete of all rows. insertAll and the two deletes run synchronously, each inside its
 * own transaction. getItemsByType returns a LiveData that runs its query when observed and again
 * after rss_room changes. Feed types are stored as integers: RssTypeMapper.toId converts them on
 * the way in and toType on the way out, so callers filter by that integer.
 */
package com.ralmetia.rss.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ralmetia.feed.model.FeedItem;
import com.ralmetia.feed.model.FeedType;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RssDaoImpl implements RssDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FeedItem> __insertionAdapterOfFeedItem;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByType;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RssDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Binds each FeedItem to the eight placeholders of the insert query in column order. Every
    // text field goes through a null check because bindString does not accept null; a null value
    // is bound as SQL NULL instead.
    this.__insertionAdapterOfFeedItem = new EntityInsertionAdapter<FeedItem>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement,
          FeedItem entity) {
        // The type is stored as its integer id from RssTypeMapper.toId. rss_type is NOT NULL in
        // the schema, and this slot has no null branch.
        statement.bindLong(1, RssTypeMapper.toId(entity.getType()));
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTitle());
        }
        if (entity.getLink() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getLink());
        }
        if (entity.getImage() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getImage());
        }
        if (entity.getPublishDate() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getPublishDate());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getDescription());
        }
        if (entity.getContent() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getContent());
        }
        // The eighth slot is rss_item_id, the table's autoincrement key, and it takes
        // getTimestamp. A null timestamp binds NULL, which makes SQLite assign the next key. A
        // non-null value becomes the key itself, so under OR REPLACE an item with timestamp 1000
        // replaces any existing row whose rss_item_id is 1000.
        if (entity.getTimestamp() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getTimestamp());
        }
      }

      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `rss_room` (`rss_type`,`rss_title`,`rss_link`,`rss_image`,`rss_publish_date`,`rss_description`,`rss_content`,`rss_item_id`) VALUES (?,?,?,?,?,?,?,?)";
      }
    };
    this.__preparedStmtOfDeleteByType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM rss_room WHERE rss_type = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM rss_room";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<FeedItem> items) {
    // Rejects calls made from within a suspending Room transaction, since this method blocks.
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole list. With 50 items, either all 50 are written or, if any
    // insert throws, none are. An empty list commits with no change.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFeedItem.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByType(int type) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, so the parameter must be bound again on
    // each call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByType.acquire();
    _stmt.bindLong(1, type);
    __db.beginTransaction();
    try {
      // Rows are matched on the stored integer; for example, deleteByType(2) removes every row
      // whose rss_type is 2 and leaves all others.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released after the transaction ends, and in finally, so a failed delete
      // still returns it for the next caller.
      __preparedStmtOfDeleteByType.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes rows only, unlike RssDatabase_Impl.clearAllTables, which also checkpoints and
      // vacuums the file.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<FeedItem>> getItemsByType(int type) {
    final String _sql = "SELECT * FROM rss_room WHERE rss_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, type);
    // Nothing is read here yet. The LiveData runs the callable when it becomes active and reruns
    // it after writes invalidate rss_room. The false argument means the read is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"rss_room"}, false, new Callable<List<FeedItem>>() {
      @Override
      public List<FeedItem> call() throws Exception {
        // With false, the cursor is not copied into memory first, so it must be closed in the
        // finally below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name; a missing column throws instead of reading a
          // wrong index.
          final int _cursorIndexOfRssType = CursorUtil.getColumnIndexOrThrow(_cursor, "rss_type");
          final int _cursorIndexOfRssTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "rss_title");
          final int _cursorIndexOfRssLink = CursorUtil.getColumnIndexOrThrow(_cursor, "rss_link");
          final int _cursorIndexOfRssImage = CursorUtil.getColumnIndexOrThrow(_cursor, "rss_image");
          final int _cursorIndexOfRssPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "rss_publish_date");
          final int _cursorIndexOfRssDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "rss_description");
          final int _cursorIndexOfRssContent = CursorUtil.getColumnIndexOrThrow(_cursor, "rss_content");
          final int _cursorIndexOfRssItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "rss_item_id");
          // Sized to the row count; zero rows give an empty list, never null.
          final List<FeedItem> _result = new ArrayList<FeedItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FeedType _tmpType;
            // Converts the stored integer back to a FeedType, the reverse of toId in the insert
            // adapter.
            _tmpType = RssTypeMapper.toType(_cursor.getInt(_cursorIndexOfRssType));
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfRssTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfRssTitle);
            }
            final String _tmpLink;
            if (_cursor.isNull(_cursorIndexOfRssLink)) {
              _tmpLink = null;
            } else {
              _tmpLink = _cursor.getString(_cursorIndexOfRssLink);
            }
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfRssImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfRssImage);
            }
            final String _tmpPublishDate;
            if (_cursor.isNull(_cursorIndexOfRssPublishDate)) {
              _tmpPublishDate = null;
            } else {
              _tmpPublishDate = _cursor.getString(_cursorIndexOfRssPublishDate);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfRssDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfRssDescription);
            }
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfRssContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfRssContent);
            }
            final Long _tmpTimestamp;
            if (_cursor.isNull(_cursorIndexOfRssItemId)) {
              _tmpTimestamp = null;
            } else {
              // rss_item_id is read back into FeedItem's timestamp slot, mirroring how the insert
              // adapter writes getTimestamp into that column.
              _tmpTimestamp = _cursor.getLong(_cursorIndexOfRssItemId);
            }
            final FeedItem _item = new FeedItem(_tmpType,_tmpTitle,_tmpLink,_tmpImage,_tmpPublishDate,_tmpDescription,_tmpContent,_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object stays bound while the LiveData can still rerun, so it goes back to its
        // pool only when this callable is finalized.
        _statement.release();
      }
    });
  }

  // The list is empty, because types are mapped by direct RssTypeMapper calls; RssDatabase_Impl
  // reports this list for RssDao.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
