/*
 * Room database for the single messages table. It creates one MessageDaoImpl lazily and tells the
 * invalidation tracker to watch that table. It also supplies an open helper that creates,
 * validates and drops the version-4 schema. When the database opens, the helper keeps the handle
 * and starts invalidation tracking before passing events on to registered callbacks.
 * clearAllTables empties the table in a transaction, then checkpoints the write-ahead log and
 * vacuums the file.
 */
package com.ralmetia.messages.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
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

public final class MessagesDatabase_Impl extends MessagesDatabase {
   /**
    * volatile so that a DAO set by one thread is seen fully built by threads reading outside the
    * lock.
    */
   private volatile MessageDao _messageDao;

   @Override
   public MessageDao messageDao() {
      // Double-checked locking: once the DAO exists this fast path skips the lock, and the second
      // check inside the lock stops two threads from each building one.
      if (this._messageDao != null) {
         return this._messageDao;
      }
      synchronized (this) {
         if (this._messageDao == null) {
            this._messageDao = new MessageDaoImpl(this);
         }
         return this._messageDao;
      }
   }

   @Override
   protected InvalidationTracker createInvalidationTracker() {
      // There are no shadow tables and no views, so both maps are empty and only "messages" is
      // observed.
      Map<String, String> shadowTablesMap = new HashMap<>(0);
      Map<String, Set<String>> viewTables = new HashMap<>(0);
      return new InvalidationTracker(this, shadowTablesMap, viewTables, "messages");
   }

   @Override
   protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
      // 4 is the schema version; the two hash strings after this delegate are the identity and
      // legacy hashes that Room compares with the stored one when the database opens.
      RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
         @Override
         public void createAllTables(SupportSQLiteDatabase _db) {
            // Column types and NOT NULL flags here must agree with onValidateSchema below, or
            // later opens fail validation.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`messageId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverMessageId` TEXT NOT NULL, `message` BLOB NOT NULL, `action` TEXT NOT NULL, `origin` TEXT NOT NULL, `detail` TEXT NOT NULL, `read` INTEGER NOT NULL, `seen` INTEGER NOT NULL, `createdAt` INTEGER, `source` TEXT, `title` TEXT NOT NULL, `cursor` TEXT, `hasNextPage` INTEGER, `loanGuid` TEXT, `loanAppGuid` TEXT, `contextTitle` TEXT)");
            // The index leads with seen, so it serves filters on seen alone or on seen and read
            // together.
            _db.execSQL("CREATE INDEX IF NOT EXISTS `seen_idx` ON `messages` (`seen`, `read`)");
            _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // Stores the schema identity hash so that later opens can compare it with the expected
            // one.
            _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1831c78abb3f981249f55fd224e41f79')");
         }

         @Override
         public void dropAllTables(SupportSQLiteDatabase _db) {
            // Registered callbacks hear of the destructive migration only after the table is gone.
            _db.execSQL("DROP TABLE IF EXISTS `messages`");
            List<RoomDatabase.Callback> callbacks = MessagesDatabase_Impl.this.mCallbacks;
            if (callbacks != null) {
               int i = 0;

               for(int size = MessagesDatabase_Impl.this.mCallbacks.size(); i < size; ++i) {
                  ((RoomDatabase.Callback)MessagesDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(_db);
               }
            }

         }

         @Override
         protected void onCreate(SupportSQLiteDatabase _db) {
            List<RoomDatabase.Callback> callbacks = MessagesDatabase_Impl.this.mCallbacks;
            if (callbacks != null) {
               int i = 0;

               for(int size = MessagesDatabase_Impl.this.mCallbacks.size(); i < size; ++i) {
                  ((RoomDatabase.Callback)MessagesDatabase_Impl.this.mCallbacks.get(i)).onCreate(_db);
               }
            }

         }

         @Override
         public void onOpen(SupportSQLiteDatabase _db) {
            // The handle is set before tracker setup and callbacks because both use the open
            // database.
            MessagesDatabase_Impl.this.mDatabase = _db;
            MessagesDatabase_Impl.this.internalInitInvalidationTracker(_db);
            List<RoomDatabase.Callback> callbacks = MessagesDatabase_Impl.this.mCallbacks;
            if (callbacks != null) {
               int i = 0;

               for(int size = MessagesDatabase_Impl.this.mCallbacks.size(); i < size; ++i) {
                  ((RoomDatabase.Callback)MessagesDatabase_Impl.this.mCallbacks.get(i)).onOpen(_db);
               }
            }

         }

         @Override
         public void onPreMigrate(SupportSQLiteDatabase _db) {
            // Drops any full-text-search sync triggers before migration steps change tables.
            DBUtil.dropFtsSyncTriggers(_db);
         }

         @Override
         public void onPostMigrate(SupportSQLiteDatabase _db) {
         }

         @Override
         protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
            // The Column arguments are name, type, not-null flag, primary-key position, default
            // value and created-from; messageId, with position 1, is the only primary-key column.
            Map<String, TableInfo.Column> _columnsMessages = new HashMap<>(16);
            _columnsMessages.put("messageId", new TableInfo.Column("messageId", "INTEGER", true, 1, null, 1));
            _columnsMessages.put("serverMessageId", new TableInfo.Column("serverMessageId", "TEXT", true, 0, null, 1));
            _columnsMessages.put("message", new TableInfo.Column("message", "BLOB", true, 0, null, 1));
            _columnsMessages.put("action", new TableInfo.Column("action", "TEXT", true, 0, null, 1));
            _columnsMessages.put("origin", new TableInfo.Column("origin", "TEXT", true, 0, null, 1));
            _columnsMessages.put("detail", new TableInfo.Column("detail", "TEXT", true, 0, null, 1));
            _columnsMessages.put("read", new TableInfo.Column("read", "INTEGER", true, 0, null, 1));
            _columnsMessages.put("seen", new TableInfo.Column("seen", "INTEGER", true, 0, null, 1));
            _columnsMessages.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0, null, 1));
            _columnsMessages.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, 1));
            _columnsMessages.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
            _columnsMessages.put("cursor", new TableInfo.Column("cursor", "TEXT", false, 0, null, 1));
            _columnsMessages.put("hasNextPage", new TableInfo.Column("hasNextPage", "INTEGER", false, 0, null, 1));
            _columnsMessages.put("loanGuid", new TableInfo.Column("loanGuid", "TEXT", false, 0, null, 1));
            _columnsMessages.put("loanAppGuid", new TableInfo.Column("loanAppGuid", "TEXT", false, 0, null, 1));
            _columnsMessages.put("contextTitle", new TableInfo.Column("contextTitle", "TEXT", false, 0, null, 1));
            Set<TableInfo.ForeignKey> _foreignKeysMessages = new HashSet<>(0);
            Set<TableInfo.Index> _indicesMessages = new HashSet<>(1);
            _indicesMessages.add(new TableInfo.Index("seen_idx", false, Arrays.asList(new String[]{"seen", "read"})));
            TableInfo _infoMessages = new TableInfo("messages", _columnsMessages, _foreignKeysMessages, _indicesMessages);
            TableInfo _existingMessages = TableInfo.read(_db, "messages");
            // Any difference in columns, indices or foreign keys fails validation, and the message
            // shows the expected and found shapes so a missing migration can be spotted.
            if (!_infoMessages.equals(_existingMessages)) {
               return new RoomOpenHelper.ValidationResult(false, "messages(com.ralmetia.messages.models.Message).\n Expected:\n" + _infoMessages + "\n" + " Found:\n" + _existingMessages);
            } else {
               return new RoomOpenHelper.ValidationResult(true, null);
            }
         }
      }, "1831c78abb3f981249f55fd224e41f79", "1cf540422dfee8722698b624a6c9d995");
      // The RoomOpenHelper is set as the SQLite callback, so create, upgrade and open events reach
      // the delegate above.
      SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(openHelper).build();
      return config.sqliteOpenHelperFactory.create(_sqliteConfig);
   }

   @Override
   protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
      Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
      // The DAO reports the converters it needs so that Room can check they are registered.
      _typeConvertersMap.put(MessageDao.class, MessageDaoImpl.getConverters());
      return _typeConvertersMap;
   }

    @Override
    public void clearAllTables() {
        // A full delete blocks the thread, so this refuses to run on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
      // Only the rows go; the table and its index remain.
      _db.execSQL("DELETE FROM `messages`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after the transaction ends: the checkpoint writes the log back into the main
            // file, and the result is closed at once because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite does not allow VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open, for example when this call is nested in one.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }
}
