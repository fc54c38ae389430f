/*
 * Keeps scanned pages as rows of the savedscans SQLite table, one row per page, linked to their
 * document through doc_id. The repository's public calls hand off to the private ScanDatabase
 * helper, which runs the SQL and builds ScanPage objects from cursor rows. Every call except
 * deleteAll is wrapped in a Completable or Single made by RxSchedulers. Saving is an upsert keyed
 * on the page's row id, and schema upgrades add whichever columns the stored table lacks.
 */
package com.ralmetia.scanner.utils

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.ralmetia.GlobalApplication
import com.ralmetia.docs.ScanPage
import com.ralmetia.loans.client.store.RxSchedulers
import io.reactivex.Single
import io.reactivex.Completable

class ScanRepository internal constructor(app: GlobalApplication) {

    /**
     * SQLiteOpenHelper creates or upgrades the database file only when readableDatabase or
     * writableDatabase is first used.
     */
    private val database = ScanDatabase(app)

    fun deleteScan(scanData: ScanPage): Completable =
        RxSchedulers.completeAsync {
            database.deleteScanRow(scanData)
        }

    /**
     * Unlike the other deletes, this runs at once on the calling thread.
     */
    fun deleteAll() {
        database.deleteAllRows()
    }

    /**
     * The id is matched against doc_id, not _id, so this removes every page of a document rather
     * than a single row.
     */
    fun deleteById(id: Long): Completable =
        RxSchedulers.completeAsync {
            database.deleteRowsByDocId(id)
        }

    /** The scanned pages of document [docId]. */
    fun getAll(docId: Long): Single<List<ScanPage>> = getScansByDocId(docId)

    fun deleteByDocId(id: Long): Completable = deleteById(id)

    /** A Single carries no null, so an id with no row ends it with an error. */
    fun getScan(id: Long): Single<ScanPage?> =
        RxSchedulers.createSingle<ScanPage?> { it.onSuccess(database.getScanRow(id)!!) }

    fun getScansByDocId(docId: Long): Single<List<ScanPage>> =
        RxSchedulers.createSingle<List<ScanPage>> { it.onSuccess(database.getScansRowsByDocId(docId)) }

    fun saveScan(scanData: ScanPage): Single<ScanPage> =
        RxSchedulers.createSingle<ScanPage> { it.onSuccess(database.upsertScan(scanData)) }

    /**
     * When the stored schema version is below 5, onUpgrade runs; a fresh file goes through
     * onCreate instead.
     */
    private class ScanDatabase(app: GlobalApplication) : SQLiteOpenHelper(app, "saved_scans.db", null, 5) {

        fun updateScan(scanData: ScanPage): ScanPage {
            val content = scanData.toContentValues()
            // The count of updated rows is ignored, and the same page object is returned.
            writableDatabase.update("savedscans", content, "_id=?", arrayOf(scanData.rowId.toString()))
            return scanData
        }

        fun insertScan(scanData: ScanPage): ScanPage {
            // insert returns the new row id, or -1 on failure, and that value is written into
            // rowId.
            scanData.rowId = writableDatabase.insert("savedscans", null, scanData.toContentValues())
            return scanData
        }

        fun upsertScan(scanData: ScanPage): ScanPage = when {
            // A page whose row id is set but whose row no longer exists is inserted again and gets
            // a new id.
            scanData.hasRowId() && hasScan(scanData.rowId) -> updateScan(scanData)
            else -> insertScan(scanData)
        }

        /**
         * Just check if an entry exists in the savedscans table with the given id
         */
        fun hasScan(id: Long): Boolean {
            // COUNT(*) always yields one row, and because _id is the primary key the count is 0 or
            // 1.
            val cursor = readableDatabase.rawQuery("SELECT COUNT(*) FROM savedscans WHERE _id = ?", arrayOf("$id"))
            return cursor.use {
                try {
                    cursor.moveToFirst()
                    val count = cursor.getInt(0)
                    count == 1
                } catch (e: Exception) {
                    false
                }
            }
        }

        fun deleteScanRow(scanData: ScanPage): Int {
            return writableDatabase.delete("savedscans", "_id=?", arrayOf(scanData.rowId.toString()))
        }

        fun deleteAllRows() {
            // An empty where clause makes the delete remove every row.
            writableDatabase.delete("savedscans", "", arrayOf())
            readableDatabase.delete("savedscans", "", arrayOf())
        }

        fun deleteRowsByDocId(id: Long): Int {
            return writableDatabase.delete("savedscans", "doc_id=?", arrayOf("$id"))
        }

        /**
         * doc_id is declared text, and the queries bind the Long ids as strings.
         */
        override fun onCreate(database: SQLiteDatabase?) {
            database?.execSQL(
                "create table savedscans (_id integer primary key autoincrement," +
                        " page_num text, file_dir text, doc_id text," +
                        " filter_type integer, filter_clean_crop integer, filter_factor integer default 50, timestamp text);"
            )
        }

        /**
         * The version numbers are not read; the method checks which columns exist and adds only
         * the missing ones, so it can run repeatedly.
         */
        override fun onUpgrade(database: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
            if (database == null) return
            var hasFileDir = false
            var hasFilterType = false
            var hasFilterFactor = false
            var hasFilterCleanCrop = false
            val cursor = database.rawQuery("SELECT * FROM savedscans", null)
            cursor.use {
                // getColumnIndex gives -1 for an absent column, and _id holds index 0 in the
                // schema built by onCreate.
                hasFileDir = cursor.getColumnIndex("file_dir") > 0
                hasFilterType = cursor.getColumnIndex("filter_type") > 0
                hasFilterFactor = cursor.getColumnIndex("filter_factor") > 0
                hasFilterCleanCrop = cursor.getColumnIndex("filter_clean_crop") > 0
            }

            if (!hasFileDir) {
                database.execSQL("ALTER TABLE savedscans ADD COLUMN file_dir TEXT")
            }
            if (!hasFilterType) {
                database.execSQL("ALTER TABLE savedscans ADD COLUMN filter_type INTEGER")
            }
            if (!hasFilterCleanCrop) {
                database.execSQL("ALTER TABLE savedscans ADD COLUMN filter_clean_crop INTEGER DEFAULT 1")
            }
            if (!hasFilterFactor) {
                database.execSQL("ALTER TABLE savedscans ADD COLUMN filter_factor INTEGER DEFAULT 50")
            }
        }

        fun getScanRow(id: Long): ScanPage? {
            val cursor = readableDatabase.rawQuery("SELECT * FROM savedscans WHERE _id=?", arrayOf("$id"))
            // use closes the cursor once the row has been read.
            return cursor.use {
                readScan(cursor)
            }
        }

        fun getScansRowsByDocId(docId: Long): List<ScanPage> {
            val cursor = readableDatabase.rawQuery("SELECT * FROM savedscans WHERE doc_id = ?", arrayOf("$docId"))
            return cursor.use {
                readScans(cursor)
            }
        }

        /**
         * The first row's page, or null when the cursor has no row.
         */
        fun readScan(c: Cursor): ScanPage? {
            // ScanPage(c) reads the row the cursor points at.
            return if (c.moveToFirst()) ScanPage(c) else null
        }

        fun readScans(c: Cursor): List<ScanPage> {
            val entries = mutableListOf<ScanPage>()
            // The cursor starts before the first row, so moveToNext visits every row, and an empty
            // result gives an empty list.
            while (c.moveToNext()) {
                entries.add(
                    ScanPage(c)
                )
            }
            return entries
        }
    }

    companion object
}
