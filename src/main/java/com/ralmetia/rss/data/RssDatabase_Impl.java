/*
 * Room database holding rss_room at schema version 1. createOpenHelper installs a delegate that
 * creates the table and its rss_type index, records the identity hash, drops the table on
 * destructive migration, checks the schema in the file against the expected one, and forwards
 * lifecycle events to registered callbacks. The invalidation tracker watches rss_room, which lets
 * RssDaoImpl's LiveData refresh after writes. A single RssDao is created lazily and shared.
 * clearAllTables empties the table and then compacts the file.
 */
package com.ralmetia.rss.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RssDatabase_Impl extends RssDatabase {
  // Volatile so that the double-checked creation in getRssDao publishes a fully built DAO to other
  // threads.
  private volatile RssDao _rssDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Delegate(1) carries the schema version. The first hash passed after the delegate is the same
    // value written into room_master_table in createAllTables, and the two must stay equal.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db0) {
        db0.execSQL("CREATE TABLE IF NOT EXISTS `rss_room` (`rss_type` INTEGER NOT NULL, `rss_title` TEXT, `rss_link` TEXT, `rss_image` TEXT, `rss_publish_date` TEXT, `rss_description` TEXT, `rss_content` TEXT, `rss_item_id` INTEGER PRIMARY KEY AUTOINCREMENT)");
        // Serves the rss_type lookups and deletes in RssDaoImpl; onValidateSchema expects an index
        // with this exact name.
        db0.execSQL("CREATE INDEX IF NOT EXISTS `rss_type_idx` ON `rss_room` (`rss_type`)");
        db0.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db0.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '288b9067a32c355673249fe0f7bffc05')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db0) {
        // Only rss_room is dropped; the registered callbacks are then told a destructive migration
        // happened.
        db0.execSQL("DROP TABLE IF EXISTS `rss_room`");
        if (RssDatabase_Impl.this.mCallbacks != null) {
           int _size = RssDatabase_Impl.this.mCallbacks.size();
           for (int _i = 0; _i < _size; _i++) {
             RssDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db0);
           }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase db0) {
        if (RssDatabase_Impl.this.mCallbacks != null) {
           int _size = RssDatabase_Impl.this.mCallbacks.size();
           for (int _i = 0; _i < _size; _i++) {
             RssDatabase_Impl.this.mCallbacks.get(_i).onCreate(db0);
           }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db0) {
        // mDatabase is set and the invalidation tracker attached before the callbacks run, so a
        // callback's onOpen already has both available.
        RssDatabase_Impl.this.mDatabase = db0;
        RssDatabase_Impl.this.internalInitInvalidationTracker(db0);
        if (RssDatabase_Impl.this.mCallbacks != null) {
           int _size = RssDatabase_Impl.this.mCallbacks.size();
           for (int _i = 0; _i < _size; _i++) {
             RssDatabase_Impl.this.mCallbacks.get(_i).onOpen(db0);
           }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db0) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db0) {
        // Called before migration; DBUtil drops the FTS sync triggers of the
        // connection.
        DBUtil.dropFtsSyncTriggers(db0);
      }

      // Compares the expected table schema with the one found in the database
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db0) {
        final HashMap<String, TableInfo.Column> _columnsRssRoom = new HashMap<String, TableInfo.Column>(8);
        // The first four arguments are name, type, notNull and primary key position. Only rss_type
        // is notNull, and only rss_item_id has primary key position 1, matching the CREATE
        // statement.
        _columnsRssRoom.put("rss_type", new TableInfo.Column("rss_type", "INTEGER", true, 0, null, 1));
        _columnsRssRoom.put("rss_title", new TableInfo.Column("rss_title", "TEXT", false, 0, null, 1));
        _columnsRssRoom.put("rss_link", new TableInfo.Column("rss_link", "TEXT", false, 0, null, 1));
        _columnsRssRoom.put("rss_image", new TableInfo.Column("rss_image", "TEXT", false, 0, null, 1));
        _columnsRssRoom.put("rss_publish_date", new TableInfo.Column("rss_publish_date", "TEXT", false, 0, null, 1));
        _columnsRssRoom.put("rss_description", new TableInfo.Column("rss_description", "TEXT", false, 0, null, 1));
        _columnsRssRoom.put("rss_content", new TableInfo.Column("rss_content", "TEXT", false, 0, null, 1));
        _columnsRssRoom.put("rss_item_id", new TableInfo.Column("rss_item_id", "INTEGER", false, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRssRoom = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRssRoom = new HashSet<TableInfo.Index>(1);
        _indicesRssRoom.add(new TableInfo.Index("rss_type_idx", false, Arrays.asList("rss_type")));
        final TableInfo _infoRssRoom = new TableInfo("rss_room", _columnsRssRoom, _foreignKeysRssRoom, _indicesRssRoom);
        // Reads the table as it exists in the file. Any difference from the expected columns, keys
        // or indices fails validation, and the message includes both descriptions.
        final TableInfo _existingRssRoom = TableInfo.read(db0, "rss_room");
        if (!_infoRssRoom.equals(_existingRssRoom)) {
          return new RoomOpenHelper.ValidationResult(false, "rss_room(com.ralmetia.rss.models.RssItem).\n"
                  + " Expected:\n" + _infoRssRoom + "\n"
                  + " Found:\n" + _existingRssRoom);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "288b9067a32c355673249fe0f7bffc05", "b5786459d98204d842e3ac62dd97dfc6");
    // The open helper comes from the factory carried by the configuration, using the database name
    // and the callback above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so both maps are empty and the tracker watches rss_room
    // alone.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "rss_room");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(RssDao.class, RssDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public RssDao getRssDao() {
    // Fast path without locking once the DAO exists; the second null check under the lock keeps
    // two threads from each creating one.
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

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the database allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `rss_room`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete, the write-ahead log is checkpointed, and if no outer transaction is
      // still open, VACUUM rebuilds the file to reclaim space. SQLite refuses VACUUM inside a
      // transaction, which is why inTransaction is checked first.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
