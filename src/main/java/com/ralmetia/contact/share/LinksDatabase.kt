/*
 * Persists links responses in a local SQLite table, one row per contact guid and merged flag, and
 * exposes reads and writes as Rx types. The public methods wrap the private helper: get emits a
 * stored response or completes empty, put upserts and then re-emits the response it was given, and
 * clearAll deletes every row. A response is stored as JSON text built from its map, and on read it
 * is parsed back with the response parser.
 */
package com.ralmetia.contact.share

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.ralmetia.GlobalApplication
import com.ralmetia.converters.mapToJsonString
import com.ralmetia.contacts.Actionable
import com.ralmetia.contacts.LinksResponse
import com.ralmetia.loans.client.store.RxSchedulers
import io.reactivex.Maybe
import org.json.JSONObject
import io.reactivex.Completable
import timber.log.Timber

class LinksDatabase(app: GlobalApplication) {
    private val dbHelper: LinksDbHelper = LinksDbHelper(app)

    public fun clearAll(): Completable {
        return RxSchedulers.completeAsync {
            dbHelper.clearTable()
        }
    }

    /**
     * Completes without a value when no row matches, so a caller can fall through to another
     * source.
     */
    public fun get(request: Actionable): Maybe<LinksResponse> {
        return RxSchedulers.createMaybe { emitter ->
            val res=dbHelper.findLinks(request)
            if (res!=null){emitter.onSuccess(res)}else{emitter.onComplete()}
        }
    }

    /**
     * Emits the same response it was handed once the row is written, so it can be chained into
     * further steps.
     */
    public fun put(request: Actionable, response: LinksResponse): Maybe<LinksResponse> {
        return RxSchedulers.createMaybe { emitter ->
            dbHelper.upsertLinks(request, response)
            emitter.onSuccess(response)
        }
    }

    /**
     * Schema version 1. Raising it runs onUpgrade, which drops every stored link.
     */
    private class LinksDbHelper(app: GlobalApplication) : SQLiteOpenHelper(app, "LINKS_DB", null, 1) {

        public override fun onCreate(db: SQLiteDatabase?) {
            // LINKS holds a response's JSON text. CONTACT_ID and MERGED_FLAG together identify the
            // row for a request.
            db?.execSQL("CREATE TABLE LINKS (_ID INTEGER PRIMARY KEY AUTOINCREMENT, CONTACT_ID TEXT, MERGED_FLAG BOOLEAN NOT NULL DEFAULT 0, LINKS BLOB)")
        }

        public override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
            Timber.w("Upgrading database from version $oldVersion to $newVersion, which will destroy all old data")
            db?.execSQL("DROP TABLE IF EXISTS LINKS")
            onCreate(db)
        }

        /**
         * Looks for an existing row with the same guid and merged flag. If one exists it is
         * updated by its _ID; otherwise a new row is inserted. Repeated puts for one request
         * therefore keep a single row.
         */
        fun upsertLinks(request: Actionable, response: LinksResponse) {
            val id=queryLinks(request,arrayOf("_ID")).use {
                if (it.moveToFirst()) {
                    it.getInt(it.getColumnIndex("_ID"))
                } else {
                    null
                }
            }
            if (id==null){
                writableDatabase.insert("LINKS", null, toContentValues(request, response))
            }else{
                writableDatabase.update("LINKS", toContentValues(request, response), "_ID = ?", arrayOf(
                        id.toString()))
            }
        }

        fun clearTable() {
            writableDatabase.delete("LINKS", null, null)
        }

        /**
         * Returns null when no row matches. When several rows match, only the first is parsed.
         */
        fun findLinks(request: Actionable): LinksResponse? {
            return queryLinks(request).use {
                if (it.moveToFirst()) {
                    parseLinks(it)
                } else {
                    null
                }
            }
        }

        /**
         * Matches rows on the request's contact guid, where a null contactID or guid becomes an
         * empty string, and on the merged flag given as "1" or "0". Fetches only the LINKS column
         * unless other columns are passed.
         */
        private fun queryLinks(linksRequest: Actionable, columns:Array<String> = arrayOf("LINKS"))= readableDatabase.query("LINKS",
                columns,
                "CONTACT_ID=? AND MERGED_FLAG=?",
                arrayOf(
                        linksRequest.contactID?.guid ?: "",
                        if (linksRequest.merged) "1" else "0"),
                null,
                null,
                null)

        private fun parseLinks(cursor: Cursor)= LinksResponse.parser(JSONObject(cursor.getString(cursor.getColumnIndex("LINKS"))))

        private fun toContentValues(request: Actionable, response: LinksResponse, id: Int? = null): ContentValues {
            val values = ContentValues()
            id?.let { values.put("_ID", it) }
            values.put("CONTACT_ID", request.contactID?.guid ?: "")
            // Android's SQLite layer binds a Boolean value as 1 or 0.
            values.put("MERGED_FLAG", request.merged)
            values.put("LINKS", response.toMap().mapToJsonString())
            return values
        }
    }

    companion object
}
