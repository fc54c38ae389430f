package com.ralmetia.rss.data;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.d1.b;
import androidx.room.d1.c;
import androidx.room.e0;
import androidx.room.q0;
import androidx.room.t0;
import androidx.room.y0;

import com.ralmetia.feed.model.FeedItem;
import com.ralmetia.feed.model.FeedType;

import d4.v.a.f;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RssDaoImpl implements RssDao {
  // Room-backed implementation of RssDao: one insert adapter and two reusable delete statements,
  // all bound to the same database.
  private final q0 __db;

  private final e0<FeedItem> __insertionAdapterOfFeedItem;

  private final y0 __preparedStmtOfDeleteByType;

  private final y0 __preparedStmtOfDeleteAll;

  public RssDaoImpl(q0 __db) {
    this.__db = __db;
    this.__insertionAdapterOfFeedItem = new e0<FeedItem>(__db) {
      @Override
      public void g(f statement,
          FeedItem entity) {
        // Bind indexes 1 to 8 follow the column order in the INSERT text below; changing one
        // without the other binds values to the wrong columns.
        statement.V(1, RssTypeMapper.toId(entity.getType()));
        if (entity.getTitle() == null) {
          statement.C0(2);
        } else {
          statement.r(2, entity.getTitle());
        }
        if (entity.getLink() == null) {
          statement.C0(3);
        } else {
          statement.r(3, entity.getLink());
        }
        if (entity.getImage() == null) {
          statement.C0(4);
        } else {
          statement.r(4, entity.getImage());
        }
        if (entity.getPublishDate() == null) {
          statement.C0(5);
        } else {
          statement.r(5, entity.getPublishDate());
        }
        if (entity.getDescription() == null) {
          statement.C0(6);
        } else {
          statement.r(6, entity.getDescription());
        }
        if (entity.getContent() == null) {
          statement.C0(7);
        } else {
          statement.r(7, entity.getContent());
        }
        // A null timestamp binds NULL to rss_item_id, so the database assigns a new id. A non-null
        // timestamp is used as the primary key, and because the insert is OR REPLACE, an existing
        // row with the same key is overwritten.
        if (entity.getTimestamp() == null) {
          statement.C0(8);
        } else {
          statement.V(8, entity.getTimestamp());
        }
      }

      @Override
      public String d() {
        // OR REPLACE means a duplicate rss_item_id replaces the stored item instead of raising a
        // conflict error.
        return "INSERT OR REPLACE INTO `rss_room` (`rss_type`,`rss_title`,`rss_link`,`rss_image`,`rss_publish_date`,`rss_description`,`rss_content`,`rss_item_id`) VALUES (?,?,?,?,?,?,?,?)";
      }
    };
    this.__preparedStmtOfDeleteByType = new y0(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM rss_room WHERE rss_type = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new y0(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM rss_room";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<FeedItem> items) {
    // Checks the database state before writing; the transaction started next ensures the whole
    // list is inserted or none of it.
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfFeedItem.h(items);
      // The transaction is only marked successful after every item has been inserted. If an
      // exception is thrown, the finally block ends the transaction without this mark, so the
      // batch is rolled back.
      __db.B();
    } finally {
      __db.g();
    }
  }

  @Override
  public void deleteByType(int type) {
    __db.b();
    // The shared prepared statement is acquired, and the finally block always gives it back, even
    // when execution throws.
    final f _stmt = __preparedStmtOfDeleteByType.a();
    _stmt.V(1, type);
    __db.c();
    try {
      _stmt.y();
      __db.B();
    } finally {
      __db.g();
      __preparedStmtOfDeleteByType.f(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.b();
    final f _stmt = __preparedStmtOfDeleteAll.a();
    __db.c();
    try {
      _stmt.y();
      __db.B();
    } finally {
      __db.g();
      __preparedStmtOfDeleteAll.f(_stmt);
    }
  }

  @Override
  public LiveData<List<FeedItem>> getItemsByType(int type) {
    // The query is bound once, and the LiveData reruns it whenever the rss_room table is
    // invalidated.
    final String _sql = "SELECT * FROM rss_room WHERE rss_type = ?";
    final t0 _statement = t0.c(_sql, 1);
    _statement.V(1, type);
    return __db.j().e(new String[] {"rss_room"}, false, new Callable<List<FeedItem>>() {
      @Override
      public List<FeedItem> call() throws Exception {
        final Cursor _cursor = c.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRssType = b.e(_cursor, "rss_type");
          final int _cursorIndexOfRssTitle = b.e(_cursor, "rss_title");
          final int _cursorIndexOfRssLink = b.e(_cursor, "rss_link");
          final int _cursorIndexOfRssImage = b.e(_cursor, "rss_image");
          final int _cursorIndexOfRssPublishDate = b.e(_cursor, "rss_publish_date");
          final int _cursorIndexOfRssDescription = b.e(_cursor, "rss_description");
          final int _cursorIndexOfRssContent = b.e(_cursor, "rss_content");
          final int _cursorIndexOfRssItemId = b.e(_cursor, "rss_item_id");
          // A query that matches nothing yields an empty list, not null.
          final List<FeedItem> _result = new ArrayList<FeedItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FeedType _tmpType;
            // rss_type is NOT NULL, so it is read without a null check and converted through
            // RssTypeMapper.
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
            // rss_item_id is read back into the FeedItem's timestamp, mirroring how the insert
            // binds it.
            if (_cursor.isNull(_cursorIndexOfRssItemId)) {
              _tmpTimestamp = null;
            } else {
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
        // The bound query is released only when the callable is garbage collected, because the
        // LiveData may rerun it at any time.
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
