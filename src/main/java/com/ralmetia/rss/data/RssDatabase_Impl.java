package com.ralmetia.rss.data;

import androidx.room.b0;
import androidx.room.d1.g;
import androidx.room.i0;
import androidx.room.s0;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RssDatabase_Impl extends RssDatabase {
  // Volatile so that the unlocked null check in getRssDao sees a DAO published by another thread.
  private volatile RssDao _rssDao;

  @Override
  protected d4.v.a.c f(b0 config) {
    // Schema version is 1. The hash passed below must match the one written into
    // room_master_table, or opening the database fails the identity check.
    final s0 _openCallback = new s0(config, new s0.a(1) {
      @Override
      public void a(d4.v.a.b db0) {
        // rss_item_id is INTEGER PRIMARY KEY AUTOINCREMENT, so inserting null into it gives the
        // row a new id.
        db0.q("CREATE TABLE IF NOT EXISTS `rss_room` (`rss_type` INTEGER NOT NULL, `rss_title` TEXT, `rss_link` TEXT, `rss_image` TEXT, `rss_publish_date` TEXT, `rss_description` TEXT, `rss_content` TEXT, `rss_item_id` INTEGER PRIMARY KEY AUTOINCREMENT)");
        db0.q("CREATE INDEX IF NOT EXISTS `rss_type_idx` ON `rss_room` (`rss_type`)");
        db0.q("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 holds the schema identity hash, and INSERT OR REPLACE keeps a single row.
        db0.q("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '288b9067a32c355673249fe0f7bffc05')");
      }

      @Override
      public void b(d4.v.a.b db0) {
        // Drops the RSS table and then notifies the registered callbacks, so all cached rows are
        // lost when the database is destructively recreated.
        db0.q("DROP TABLE IF EXISTS `rss_room`");
        if (RssDatabase_Impl.this.h_3 != null) {
           int _size = RssDatabase_Impl.this.h_3.size();
           for (int _i = 0; _i < _size; _i++) {
             RssDatabase_Impl.this.h_3.get(_i).b(db0);
           }
        }
      }

      @Override
      protected void c(d4.v.a.b db0) {
        if (RssDatabase_Impl.this.h_3 != null) {
           int _size = RssDatabase_Impl.this.h_3.size();
           for (int _i = 0; _i < _size; _i++) {
             RssDatabase_Impl.this.h_3.get(_i).a(db0);
           }
        }
      }

      @Override
      public void d(d4.v.a.b db0) {
        // The opened database is stored before the callbacks run, so they can already use it.
        RssDatabase_Impl.this.a_4 = db0;
        RssDatabase_Impl.this.s(db0);
        if (RssDatabase_Impl.this.h_3 != null) {
           int _size = RssDatabase_Impl.this.h_3.size();
           for (int _i = 0; _i < _size; _i++) {
             RssDatabase_Impl.this.h_3.get(_i).c(db0);
           }
        }
      }

      @Override
      public void e(d4.v.a.b db0) {
      }

      @Override
      public void f(d4.v.a.b db0) {
        // Called before migration; the static helper on androidx.room.d1.c is passed the
        // connection to prepare it.
        androidx.room.d1.c.b(db0);
      }

      // Compares the expected table schema with the one found in the database
      @Override
      protected s0.b g(d4.v.a.b db0) {
        final HashMap<String, g.a> _columnsRssRoom = new HashMap<String, g.a>(8);
        _columnsRssRoom.put("rss_type", new g.a("rss_type", "INTEGER", true, 0, null, 1));
        _columnsRssRoom.put("rss_title", new g.a("rss_title", "TEXT", false, 0, null, 1));
        _columnsRssRoom.put("rss_link", new g.a("rss_link", "TEXT", false, 0, null, 1));
        _columnsRssRoom.put("rss_image", new g.a("rss_image", "TEXT", false, 0, null, 1));
        _columnsRssRoom.put("rss_publish_date", new g.a("rss_publish_date", "TEXT", false, 0, null, 1));
        _columnsRssRoom.put("rss_description", new g.a("rss_description", "TEXT", false, 0, null, 1));
        _columnsRssRoom.put("rss_content", new g.a("rss_content", "TEXT", false, 0, null, 1));
        // rss_item_id is the only primary key column (position 1) and is nullable, which matches
        // the create statement.
        _columnsRssRoom.put("rss_item_id", new g.a("rss_item_id", "INTEGER", false, 1, null, 1));
        final HashSet<g.b> _foreignKeysRssRoom = new HashSet<g.b>(0);
        final HashSet<g.d> _indicesRssRoom = new HashSet<g.d>(1);
        _indicesRssRoom.add(new g.d("rss_type_idx", false, Arrays.asList("rss_type")));
        final g _infoRssRoom = new g("rss_room", _columnsRssRoom, _foreignKeysRssRoom, _indicesRssRoom);
        final g _existingRssRoom = g.a(db0, "rss_room");
        // Any difference in columns, types, nullability, keys or the index makes validation fail,
        // and the message lists both the expected and the found schema.
        if (!_infoRssRoom.equals(_existingRssRoom)) {
          return new s0.b(false, "rss_room(com.ralmetia.rss.models.RssItem).\n"
                  + " Expected:\n" + _infoRssRoom + "\n"
                  + " Found:\n" + _existingRssRoom);
        }
        return new s0.b(true, null);
      }
    }, "288b9067a32c355673249fe0f7bffc05", "b5786459d98204d842e3ac62dd97dfc6");
    final d4.v.a.c.b _sqliteConfig = d4.v.a.c.b.a(config.b)
        .c(config.c)
        .b(_openCallback)
        .a();
    final d4.v.a.c _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected i0 e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Invalidation tracking watches rss_room only; there are no views or shadow tables.
    return new i0(this, _shadowTablesMap, _viewTables, "rss_room");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> m() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(RssDao.class, RssDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public RssDao getRssDao() {
    // Double-checked locking: the fast path has no lock, and the second check inside the lock
    // stops two threads from each creating a DAO.
    if (_rssDao != null) {
      return _rssDao;
    } else {
      synchronized(this) {
        if(_rssDao == null) {
          _rssDao = new RssDaoImpl(this);
        }
        return _rssDao;
      }
    }
  }
}
