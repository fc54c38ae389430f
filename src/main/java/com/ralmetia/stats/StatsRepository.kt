/*
 * Keeps stats in a local SQLite table so they can be read back and deleted by id later. The public
 * methods wrap a private SQLiteOpenHelper subclass in RxJava Completable or Single values built by
 * RxSchedulers. Messages are saved as JSON text and rebuilt as maps on read. Every row comes back
 * as a GenericStatEntry carrying its stored id, type, user guid, timestamp and app version.
 */
package com.ralmetia.stats

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.store.RxSchedulers
import com.ralmetia.converters.jsonObjectToMap
import com.ralmetia.converters.mapToJsonString
import io.reactivex.Completable
import io.reactivex.Single
import org.json.JSONObject
import timber.log.Timber

class StatsRepository(
    app: GlobalApplication
) {
    private val dbHelper: StatsDbHelper = StatsDbHelper(app)

    /**
     * The ids are those set on entries from getAllStats, matching the table's _ID column.
     */
    fun deleteStats(ids: List<Int>): Completable {
        return RxSchedulers.completeAsync { dbHelper.deleteByIds(ids) }
    }

    fun getAllStats(): Single<List<StatEntry>> {
        return RxSchedulers.createSingle<List<StatEntry>> { emitter ->
            emitter.onSuccess(
                dbHelper.queryAll()
            )
        }
    }

    fun saveStat(statEntry: StatEntry): Completable {
        return RxSchedulers.completeAsync { dbHelper.insertStat(statEntry) }
    }

    private class StatsDbHelper(app: GlobalApplication) :
        SQLiteOpenHelper(app, DATABASE_NAME, null, DATABASE_VERSION) {
        fun queryAll(): List<StatEntry> {
            // Reads every row; use closes the cursor even if converting a row throws.
            return readableDatabase.rawQuery("SELECT * FROM $TABLE_NAME", null)
                .use { cursor ->
                    val result: MutableList<StatEntry> = mutableListOf()
                    while (cursor.moveToNext()) {
                        result.add(cursorToStat(cursor))
                    }
                    result
                }
        }

        fun deleteByIds(ids: List<Int>) {
            // Ids are joined into the statement text, so 3 and 7 give DELETE FROM STATS WHERE _ID
            // IN (3,7).
            writableDatabase.execSQL("DELETE FROM $TABLE_NAME WHERE _ID IN (${ids.joinToString(",")})")
        }

        fun insertStat(statEntry: StatEntry) {
            writableDatabase.insert(TABLE_NAME, null, toContentValues(statEntry))
        }

        override fun onCreate(db: SQLiteDatabase?) {
            // Columns are an autoincrement _ID, then TYPE, USER_GUID, MESSAGE, APP_VERSION and
            // TIMESTAMP; reads look each column up by name, so this order does not affect them.
            db?.execSQL("CREATE TABLE $TABLE_NAME ($ID_, $TYPE_, $USER_GUID_, $MESSAGE_, $APP_VERSION_, $TIMESTAMP_)")
        }

        override fun onUpgrade(
            db: SQLiteDatabase?,
            oldVersion: Int,
            newVersion: Int
        ) {
            Timber.w(
                "Upgrading database from version " + oldVersion + " to " + newVersion +
                    ", which will destroy all old data"
            )
            // Any version change drops the table and recreates it empty, discarding every stored
            // stat.
            db?.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
            onCreate(db)
        }

        /**
         * A blank stored message gives an empty map instead of a JSON parse error.
         */
        private fun parseJsonObject(cursor: Cursor, index: Int): Map<String, Any> {
            val s = cursor.getString(index)
            @Suppress("UNCHECKED_CAST") // JSONObject.get never returns null
            return if (s.isNotBlank()) JSONObject(s).jsonObjectToMap() as Map<String, Any> else emptyMap()
        }

        private fun toContentValues(statEntry: StatEntry): ContentValues {
            return ContentValues().apply {
                // An unsaved entry has id -1, so the column is left out and AUTOINCREMENT assigns
                // the next id.
                if (statEntry.getId() != -1) {
                    put(ID, statEntry.getId())
                }
                put(MESSAGE, statEntry.getMsg().mapToJsonString())
                put(TIMESTAMP, statEntry.getTimestamp())
                put(TYPE, statEntry.getType())
                put(APP_VERSION, statEntry.getAppVersion())
                put(USER_GUID, statEntry.getUserGuid())
            }
        }

        /**
         * Each row becomes a GenericStatEntry whatever subclass was saved; the setters overwrite
         * the id and the timestamp made in its constructor.
         */
        private fun cursorToStat(cursor: Cursor): GenericStatEntry {
            val msg = parseJsonObject(cursor, cursor.getColumnIndex(MESSAGE))
            return GenericStatEntry(
                type = cursor.getString(cursor.getColumnIndex(TYPE)),
                msg = msg
            ).apply {
                setId(cursor.getInt(cursor.getColumnIndex(ID)))
                setUserGuid(cursor.getString(cursor.getColumnIndex(USER_GUID)))
                setTimestamp(cursor.getString(cursor.getColumnIndex(TIMESTAMP)))
                setAppVersion(cursor.getString(cursor.getColumnIndex(APP_VERSION)))
            }
        }

        companion object {
            private const val ID = "_ID"
            private const val TIMESTAMP = "TIMESTAMP"
            private const val ID_ = "$ID INTEGER PRIMARY KEY AUTOINCREMENT"
            private const val TIMESTAMP_ = "$TIMESTAMP TEXT"
            private const val USER_GUID = "USER_GUID"
            private const val USER_GUID_ = "$USER_GUID TEXT"
            private const val TABLE_NAME = "STATS"
            /**
             * Raising this triggers onUpgrade, which wipes the stored stats.
             */
            private const val DATABASE_VERSION = 1
            private const val DATABASE_NAME = "STATS" + "_DB"
            private const val TYPE = "TYPE"
            private const val TYPE_ = "$TYPE TEXT"
            private const val MESSAGE = "MESSAGE"
            private const val MESSAGE_ = "$MESSAGE BLOB"
            private const val APP_VERSION = "APP_VERSION"
            private const val APP_VERSION_ = "$APP_VERSION TEXT"
        }
    }
}
