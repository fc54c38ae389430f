/*
 * Defines the SQLite schema behind ChatDatabase and plugs it into Room's open sequence.
 * createOpenHelper gives Room a delegate. On a new file, the delegate creates the tables and the
 * CrossRef index and stores the identity hash. On an existing file, it checks each table's live
 * structure against the expected columns, keys and indices, and Room refuses the file on the first
 * mismatch. One ChatDao is built lazily per database instance and reused by all callers.
 * clearAllTables empties the five tables in one transaction, then checkpoints the write-ahead log
 * and compacts the file.
 */
package com.ralmetia.chat.data;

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

/**
 * Room database implementation for five tables (Channel, User, CrossRef, ChatMessage,
 * ChannelUpdate); any change to the table SQL here must be matched in onValidateSchema and in the
 * identity hash, or opening an existing database fails validation.
 */
public final class ChatDatabase_Impl extends ChatDatabase {
    /**
     * The columns of the tables that versions 5 and 6 rebuilt (ChatMigration4To5 makes them from
     * version 4's, ChatMigration5To6 the messages' from version 5's with their attachments): named
     * as ChatDao's queries name them.
     */
    public static final String CHAT_MESSAGE_COLUMNS = "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message_guid` TEXT NOT NULL, `channel_guid` TEXT NOT NULL, `fromMe` INTEGER NOT NULL, `name` TEXT NOT NULL, `original_message_server_timestamp` INTEGER, `message_creation_timestamp` INTEGER NOT NULL, `text` TEXT NOT NULL, `failed` INTEGER NOT NULL, `delivered_online` INTEGER NOT NULL, `isSystemMessage` INTEGER NOT NULL, `_previewText` TEXT NOT NULL, `is_new_message` INTEGER NOT NULL DEFAULT 0, `attachments` TEXT NOT NULL DEFAULT '[]')";
    /**
     * The primary key is declared as a table constraint rather than inline, which is why the
     * ChannelUpdate validation gives Guid primary-key position 1 while the other columns get 0.
     */
    public static final String CHANNEL_UPDATE_COLUMNS = "(`Guid` TEXT NOT NULL, `Last_sync_time` INTEGER NOT NULL, `channel_update_server_timestamp` INTEGER NOT NULL, PRIMARY KEY(`Guid`))";
    /**
     * Written into room_master_table by createAllTables and passed to RoomOpenHelper as both the
     * identity and the legacy hash. Room compares it with the stored value on open, so a file
     * stamped with a different hash fails to open.
     */
    private static final String IDENTITY_HASH = "74d1893e0ed9da8fc84f6adf96481d58";

    /**
     * Volatile so that the unsynchronised read in getChatDao sees a fully constructed ChatDao_Impl
     * once another thread has published it.
     */
    private volatile ChatDao _chatDao;

    /**
     * The two empty maps mean there are no shadow (FTS) tables and no views to track. Only the
     * named tables raise change notifications, so a new table must be added here too or observers
     * of it never refresh.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "Channel", "User", "CrossRef", "ChatMessage", "ChannelUpdate");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 6 is the schema version; raising it without a matching migration makes
        // RoomOpenHelper fall back to whatever the configuration allows, which may be
        // dropAllTables.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {

            // Every statement uses IF NOT EXISTS, so running this against a file that already has
            // some of the tables leaves those tables as they are.
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `Channel` (`channelId` INTEGER NOT NULL, `guid` TEXT NOT NULL, `displayName` TEXT NOT NULL, `unread` INTEGER NOT NULL, `previewText` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, `lastFailedMessage` INTEGER NOT NULL, `delivered_online` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`channelId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`userId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `guid` TEXT NOT NULL, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `fullName` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `isMe` INTEGER NOT NULL, `email` TEXT NOT NULL, `contactType` TEXT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `CrossRef` (`channelId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, PRIMARY KEY(`channelId`, `userId`))");
                // A non-unique index on the second column of CrossRef's composite key. Lookups by
                // channelId already use the primary key, and this index serves lookups by userId
                // alone.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_CrossRef_userId` ON `CrossRef` (`userId`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `ChatMessage` " + CHAT_MESSAGE_COLUMNS);
                db.execSQL("CREATE TABLE IF NOT EXISTS `ChannelUpdate` " + CHANNEL_UPDATE_COLUMNS);
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed row 42 keeps exactly one hash row, even if this
                // runs twice.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
            }

            // Drops only the app's tables, not room_master_table. Room then recreates the schema
            // through createAllTables, which replaces the stored hash.
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `Channel`");
                db.execSQL("DROP TABLE IF EXISTS `User`");
                db.execSQL("DROP TABLE IF EXISTS `CrossRef`");
                db.execSQL("DROP TABLE IF EXISTS `ChatMessage`");
                db.execSQL("DROP TABLE IF EXISTS `ChannelUpdate`");
                // mCallbacks is null when no RoomDatabase.Callback was registered, so each
                // notification loop checks it first.
                if (ChatDatabase_Impl.this.mCallbacks != null) {
                    int size = ChatDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) ChatDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(db);
                    }
                }
            }

            // Runs only for a freshly created file, after createAllTables, so callbacks can
            // already write to the new tables.
            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                if (ChatDatabase_Impl.this.mCallbacks != null) {
                    int size = ChatDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) ChatDatabase_Impl.this.mCallbacks.get(i)).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase has to be assigned before the invalidation tracker starts, because the
                // tracker sets up its bookkeeping on this connection. User callbacks run last, so
                // they see a fully initialised database.
                ChatDatabase_Impl.this.mDatabase = db;
                ChatDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (ChatDatabase_Impl.this.mCallbacks != null) {
                    int size = ChatDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) ChatDatabase_Impl.this.mCallbacks.get(i)).onOpen(db);
                    }
                }
            }

            // Runs before any migration step, so that migrations altering tables do not trip over
            // FTS sync triggers left from a previous open.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Builds the expected TableInfo for each table and reads the live one from SQLite. The
            // first table that differs yields a failure result carrying both descriptions, which
            // Room reports when it rejects the file.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap<String, TableInfo.Column> _columnsChannel = new HashMap<>(8);
                // The arguments are: name, declared type, not-null flag, position in the primary
                // key (0 when not part of it), default value as SQL text, and the marker that the
                // definition comes from the entity.
                _columnsChannel.put("channelId", new TableInfo.Column("channelId", "INTEGER", true, 1, null, 1));
                _columnsChannel.put("guid", new TableInfo.Column("guid", "TEXT", true, 0, null, 1));
                _columnsChannel.put("displayName", new TableInfo.Column("displayName", "TEXT", true, 0, null, 1));
                _columnsChannel.put("unread", new TableInfo.Column("unread", "INTEGER", true, 0, null, 1));
                _columnsChannel.put("previewText", new TableInfo.Column("previewText", "TEXT", true, 0, null, 1));
                _columnsChannel.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, 1));
                _columnsChannel.put("lastFailedMessage", new TableInfo.Column("lastFailedMessage", "INTEGER", true, 0, null, 1));
                // The default must be the SQL text "0" to match the DEFAULT 0 clause in
                // createAllTables. Dropping either the clause or this value makes validation fail.
                _columnsChannel.put("delivered_online", new TableInfo.Column("delivered_online", "INTEGER", true, 0, "0", 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysChannel = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesChannel = new HashSet<>(0);
                TableInfo _infoChannel = new TableInfo("Channel", _columnsChannel, _foreignKeysChannel, _indicesChannel);
                // TableInfo.read inspects the live table. A missing table produces an empty
                // description, so the equality check below fails instead of throwing.
                TableInfo _existingChannel = TableInfo.read(db, "Channel");
                if (!_infoChannel.equals(_existingChannel)) {
                    return new RoomOpenHelper.ValidationResult(false, "Channel(com.ralmetia.chat.models.Channel).\n Expected:\n" + _infoChannel + "\n Found:\n" + _existingChannel);
                }
                HashMap<String, TableInfo.Column> _columnsUser = new HashMap<>(9);
                _columnsUser.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, 1));
                _columnsUser.put("guid", new TableInfo.Column("guid", "TEXT", true, 0, null, 1));
                _columnsUser.put("firstName", new TableInfo.Column("firstName", "TEXT", true, 0, null, 1));
                _columnsUser.put("lastName", new TableInfo.Column("lastName", "TEXT", true, 0, null, 1));
                _columnsUser.put("fullName", new TableInfo.Column("fullName", "TEXT", true, 0, null, 1));
                _columnsUser.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", true, 0, null, 1));
                _columnsUser.put("isMe", new TableInfo.Column("isMe", "INTEGER", true, 0, null, 1));
                _columnsUser.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, 1));
                _columnsUser.put("contactType", new TableInfo.Column("contactType", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesUser = new HashSet<>(0);
                TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
                TableInfo _existingUser = TableInfo.read(db, "User");
                if (!_infoUser.equals(_existingUser)) {
                    return new RoomOpenHelper.ValidationResult(false, "User(com.ralmetia.chat.models.User).\n Expected:\n" + _infoUser + "\n Found:\n" + _existingUser);
                }
                HashMap<String, TableInfo.Column> _columnsCrossRef = new HashMap<>(2);
                _columnsCrossRef.put("channelId", new TableInfo.Column("channelId", "INTEGER", true, 1, null, 1));
                // Positions 1 and 2 follow the order in PRIMARY KEY(`channelId`, `userId`).
                // Swapping them in either place breaks the match.
                _columnsCrossRef.put("userId", new TableInfo.Column("userId", "INTEGER", true, 2, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysCrossRef = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesCrossRef = new HashSet<>(1);
                // Must match the CREATE INDEX statement in name, uniqueness and column list,
                // because indices take part in the equality check.
                _indicesCrossRef.add(new TableInfo.Index("index_CrossRef_userId", false, Arrays.asList("userId")));
                TableInfo _infoCrossRef = new TableInfo("CrossRef", _columnsCrossRef, _foreignKeysCrossRef, _indicesCrossRef);
                TableInfo _existingCrossRef = TableInfo.read(db, "CrossRef");
                if (!_infoCrossRef.equals(_existingCrossRef)) {
                    return new RoomOpenHelper.ValidationResult(false, "CrossRef(com.ralmetia.chat.models.CrossRef).\n Expected:\n" + _infoCrossRef + "\n Found:\n" + _existingCrossRef);
                }
                HashMap<String, TableInfo.Column> _columnsChatMessage = new HashMap<>(14);
                _columnsChatMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsChatMessage.put("message_guid", new TableInfo.Column("message_guid", "TEXT", true, 0, null, 1));
                _columnsChatMessage.put("channel_guid", new TableInfo.Column("channel_guid", "TEXT", true, 0, null, 1));
                _columnsChatMessage.put("fromMe", new TableInfo.Column("fromMe", "INTEGER", true, 0, null, 1));
                _columnsChatMessage.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                // The only nullable column in ChatMessage, matching the missing NOT NULL on this
                // column in CHAT_MESSAGE_COLUMNS.
                _columnsChatMessage.put("original_message_server_timestamp", new TableInfo.Column("original_message_server_timestamp", "INTEGER", false, 0, null, 1));
                _columnsChatMessage.put("message_creation_timestamp", new TableInfo.Column("message_creation_timestamp", "INTEGER", true, 0, null, 1));
                _columnsChatMessage.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, 1));
                _columnsChatMessage.put("failed", new TableInfo.Column("failed", "INTEGER", true, 0, null, 1));
                _columnsChatMessage.put("delivered_online", new TableInfo.Column("delivered_online", "INTEGER", true, 0, null, 1));
                _columnsChatMessage.put("isSystemMessage", new TableInfo.Column("isSystemMessage", "INTEGER", true, 0, null, 1));
                _columnsChatMessage.put("_previewText", new TableInfo.Column("_previewText", "TEXT", true, 0, null, 1));
                _columnsChatMessage.put("is_new_message", new TableInfo.Column("is_new_message", "INTEGER", true, 0, "0", 1));
                // The default is compared as SQL text including its quotes, so it must stay '[]'
                // exactly as written in CHAT_MESSAGE_COLUMNS.
                _columnsChatMessage.put("attachments", new TableInfo.Column("attachments", "TEXT", true, 0, "'[]'", 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysChatMessage = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesChatMessage = new HashSet<>(0);
                TableInfo _infoChatMessage = new TableInfo("ChatMessage", _columnsChatMessage, _foreignKeysChatMessage, _indicesChatMessage);
                TableInfo _existingChatMessage = TableInfo.read(db, "ChatMessage");
                if (!_infoChatMessage.equals(_existingChatMessage)) {
                    return new RoomOpenHelper.ValidationResult(false, "ChatMessage(com.ralmetia.chat.models.ChatMessage).\n Expected:\n" + _infoChatMessage + "\n Found:\n" + _existingChatMessage);
                }
                // Describes the ChannelUpdate table despite the variable names: three columns with
                // Guid as the sole primary key, as in CHANNEL_UPDATE_COLUMNS.
                HashMap<String, TableInfo.Column> _columnsLastUpdated = new HashMap<>(3);
                _columnsLastUpdated.put("Guid", new TableInfo.Column("Guid", "TEXT", true, 1, null, 1));
                _columnsLastUpdated.put("Last_sync_time", new TableInfo.Column("Last_sync_time", "INTEGER", true, 0, null, 1));
                _columnsLastUpdated.put("channel_update_server_timestamp", new TableInfo.Column("channel_update_server_timestamp", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysLastUpdated = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesLastUpdated = new HashSet<>(0);
                TableInfo _infoLastUpdated = new TableInfo("ChannelUpdate", _columnsLastUpdated, _foreignKeysLastUpdated, _indicesLastUpdated);
                TableInfo _existingLastUpdated = TableInfo.read(db, "ChannelUpdate");
                // This check is inverted compared with the others because ChannelUpdate is the last
                // table: a match here means every table matched, so success is returned.
                if (_infoLastUpdated.equals(_existingLastUpdated)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "ChannelUpdate(com.ralmetia.chat.models.ChannelUpdate).\n Expected:\n" + _infoLastUpdated + "\n Found:\n" + _existingLastUpdated);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // Passes along the name from Room's configuration and registers the RoomOpenHelper as the
        // callback, so SQLite's create, upgrade and open events reach the delegate above.
        SupportSQLiteOpenHelper.Configuration _configuration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build();
        // The actual helper comes from whatever factory the configuration carries, so this class
        // does not choose the SQLite implementation.
        return configuration.sqliteOpenHelperFactory.create(_configuration);
    }

    /**
     * Uses double-checked locking. The fast path returns an existing DAO without locking, and the
     * synchronized block ensures that two racing first callers still share one ChatDao_Impl.
     */
    @Override
    public ChatDao getChatDao() {
        ChatDao chatDao;
        if (this._chatDao != null) {
            return this._chatDao;
        }
        synchronized (this) {
            if (this._chatDao == null) {
                this._chatDao = new ChatDao_Impl(this);
            }
            // Reads the field inside the lock, so that even the thread that lost the race returns
            // the instance the other thread created.
            chatDao = this._chatDao;
        }
        return chatDao;
    }

    /**
     * Lists, for each DAO class, the type converter classes its implementation depends on. Room
     * reads this map when it initialises the database.
     */
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(ChatDao.class, ChatDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    /**
     * Empties the table rows but keeps the schema and the identity hash, so the next open needs no
     * migration or recreation.
     */
    @Override
    public void clearAllTables() {
        // Rejects calls from the main thread before any work starts, because the deletes,
        // checkpoint and VACUUM all block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Groups all five deletes in one transaction, so a failure part-way through rolls back
            // to the full data instead of leaving some tables emptied.
            super.beginTransaction();
      _db.execSQL("DELETE FROM `Channel`");
      _db.execSQL("DELETE FROM `User`");
      _db.execSQL("DELETE FROM `CrossRef`");
      _db.execSQL("DELETE FROM `ChatMessage`");
      _db.execSQL("DELETE FROM `ChannelUpdate`");
            super.setTransactionSuccessful();
        } finally {
            // Commits only if setTransactionSuccessful was reached, and otherwise rolls back. It
            // runs in finally, so the transaction is always closed before the cleanup below.
            super.endTransaction();
            // Forces the write-ahead log into the main file, so that the deleted rows leave the
            // WAL too. The cursor is closed at once because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction. If an outer transaction is still open,
            // the compaction is skipped and the rows stay deleted.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }
}
