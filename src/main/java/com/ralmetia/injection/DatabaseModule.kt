/*
 * Builds the app's four Room databases as singletons and hands out their DAOs. The messages and SN
 * databases are rebuilt empty whenever their version changes, because of
 * fallbackToDestructiveMigration. The chat database keeps its data and upgrades through the
 * migration classes below, each moving its schema by one version. The RSS database has neither
 * migrations nor a fallback.
 */
package com.ralmetia.injection

import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.ralmetia.GlobalApplication
import com.ralmetia.chat.data.ChatDatabase
import com.ralmetia.chat.data.ChatDatabase_Impl
import com.ralmetia.core.data.SNDatabase
import com.ralmetia.messages.data.MessagesDatabase
import com.ralmetia.rss.data.RssDatabase
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class DatabaseModule {

    @Provides
    @Singleton
    fun provideMessagesDatabase(app: GlobalApplication): MessagesDatabase =
            Room.databaseBuilder(app, MessagesDatabase::class.java, "messages_room").fallbackToDestructiveMigration().build()

    /**
     * Room chains the migrations, so a version-2 database runs 2To3, 3To4, 4To5 and 5To6 in that
     * order. There is no destructive fallback here, so stored chat survives upgrades.
     */
    @Provides
    @Singleton
    fun provideChatDatabase(app: GlobalApplication): ChatDatabase =
            Room.databaseBuilder(app, ChatDatabase::class.java, "chat_db")
                    .addMigrations(ChatMigration1To2(), ChatMigration2To3(), ChatMigration3To4(), ChatMigration4To5(), ChatMigration5To6())
                    .build()

    /**
     * The DAO providers are unscoped, but each DAO comes from its singleton database, so every DAO
     * handed out works on the same database instance.
     */
    @Provides
    fun provideChatDao(db: ChatDatabase) = db.chatDao

    @Provides
    fun provideMessagesDao(db: MessagesDatabase) = db.messageDao()

    @Provides
    @Singleton
    fun provideSNDatabase(app: GlobalApplication): SNDatabase =
            Room.databaseBuilder(app, SNDatabase::class.java, "ralmetia_room").fallbackToDestructiveMigration().build()

    @Provides
    fun provideCoreDao(db: SNDatabase) = db.cacheDao

    @Provides
    fun provideAccountDao(db: SNDatabase) = db.contactsDao

    /**
     * Neither migrations nor a destructive fallback are set, so a change to this schema's version
     * makes Room throw when it opens the database.
     */
    @Provides
    @Singleton
    fun provideRssDatabase(app: GlobalApplication): RssDatabase =
            Room.databaseBuilder(app, RssDatabase::class.java, "rss_room").build()

    @Provides
    fun provideRssDao(db: RssDatabase) = db.getRssDao()

    @Provides
    fun provideLoanDao(db: SNDatabase) = db.loanDao

    @Provides
    fun provideLoansClientDao(db: SNDatabase) = db.loanClientDao

        /**
         * SQLite only adds a NOT NULL column that has a default, and that default also fills
         * existing rows. Messages stored before this version therefore count as delivered (1) and
         * not failed (0).
         */
        class ChatMigration1To2 : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE ChatMessage ADD COLUMN failed INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE ChatMessage ADD COLUMN delivered INTEGER NOT NULL DEFAULT 1")
                database.execSQL("ALTER TABLE Channel ADD COLUMN lastFailedMessage INTEGER NOT NULL DEFAULT 0")
                // Create new table
                database.execSQL("CREATE TABLE IF NOT EXISTS LastUpdated" +
                        "(channel_guid TEXT NOT NULL, " +
                        "date INTEGER NOT NULL, " +
                        "PRIMARY KEY(channel_guid))")
            }
        }
    class ChatMigration2To3 : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Existing users get empty strings for email and contactType, not NULL.
            database.execSQL("ALTER TABLE User ADD COLUMN email TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE User ADD COLUMN contactType TEXT NOT NULL DEFAULT ''")
        }
    }

    class ChatMigration3To4 : Migration(3, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE ChatMessage ADD COLUMN isSystemMessage INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE ChatMessage ADD COLUMN _previewText TEXT NOT NULL DEFAULT ''")
        }
    }

    /**
     * Names the columns as ChatDao's queries read them: a message's date becomes its server and
     * creation timestamps and delivered its delivered_online, LastUpdated becomes ChannelUpdate
     * (Guid, Last_sync_time, channel_update_server_timestamp), and messages and channels get their
     * is_new_message and delivered_online flags (0).
     */
    class ChatMigration4To5 : Migration(4, 5) {
        /**
         * Rebuilds ChatMessage by copying it into a new table made from
         * ChatDatabase_Impl.CHAT_MESSAGE_COLUMNS, so the result carries the columns under their
         * new names.
         */
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("CREATE TABLE ChatMessage_5 " + ChatDatabase_Impl.CHAT_MESSAGE_COLUMNS)
            // Each old date fills both timestamps, so a row with date 1000 gets 1000 as its server
            // time and its creation time. is_new_message is not listed, so it takes its column
            // default.
            database.execSQL("INSERT INTO ChatMessage_5 (id, message_guid, channel_guid, fromMe, name, " +
                    "original_message_server_timestamp, message_creation_timestamp, text, failed, delivered_online, isSystemMessage, _previewText) " +
                    "SELECT id, message_guid, channel_guid, fromMe, name, date, date, text, failed, delivered, isSystemMessage, _previewText FROM ChatMessage")
            // The copy must finish before the drop, and the drop must come before the rename,
            // because the new table can only take the name ChatMessage once the old table is gone.
            database.execSQL("DROP TABLE ChatMessage")
            database.execSQL("ALTER TABLE ChatMessage_5 RENAME TO ChatMessage")
            database.execSQL("CREATE TABLE ChannelUpdate " + ChatDatabase_Impl.CHANNEL_UPDATE_COLUMNS)
            // Makes one ChannelUpdate row for each LastUpdated row, using the old date as both the
            // sync time and the server timestamp.
            database.execSQL("INSERT INTO ChannelUpdate (Guid, Last_sync_time, channel_update_server_timestamp) SELECT channel_guid, date, date FROM LastUpdated")
            database.execSQL("DROP TABLE LastUpdated")
            database.execSQL("ALTER TABLE Channel ADD COLUMN delivered_online INTEGER NOT NULL DEFAULT 0")
        }
    }

    /**
     * Messages keep their attachments (attachments, the JSON of their list). The table is made
     * again from its columns, as ChatMigration4To5 makes it (so from version 4 it has the column
     * already); the messages stored before have none ('[]').
     */
    class ChatMigration5To6 : Migration(5, 6) {
        override fun migrate(database: SupportSQLiteDatabase) {
            val columns = "id, message_guid, channel_guid, fromMe, name, original_message_server_timestamp, " +
                    "message_creation_timestamp, text, failed, delivered_online, isSystemMessage, _previewText, is_new_message"
            database.execSQL("CREATE TABLE ChatMessage_6 " + ChatDatabase_Impl.CHAT_MESSAGE_COLUMNS)
            // The same named list is used for the insert and the select, so each column maps to
            // itself whatever the column order in the new definition.
            database.execSQL("INSERT INTO ChatMessage_6 ($columns) SELECT $columns FROM ChatMessage")
            database.execSQL("DROP TABLE ChatMessage")
            database.execSQL("ALTER TABLE ChatMessage_6 RENAME TO ChatMessage")
        }
    }
}
