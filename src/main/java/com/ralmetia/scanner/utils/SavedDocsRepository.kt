/*
 * Stores scanned-document records in a local SQLite table and hands them to callers as RxJava
 * Singles and Completables. The public methods wrap calls on the private SQLiteOpenHelper
 * subclass. That subclass owns the schema, builds every query and turns cursor rows into Document
 * objects. Saving chooses insert or update by whether the document's id already has a row.
 * Deleting removes the row, then a sibling encrypted file, then the scans that ScanRepository
 * holds for that document id. Unsent documents are rows whose sent timestamp is an empty string.
 */
package com.ralmetia.scanner.utils

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.ralmetia.GlobalApplication
import com.ralmetia.docs.Document
import com.ralmetia.loans.client.store.RxSchedulers
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File

class SavedDocsRepository(
        app: GlobalApplication,
        private val scansDatabase: ScanRepository) {

    /**
     * Every database access goes through this helper; SQLiteOpenHelper opens or creates the file
     * on the first readableDatabase or writableDatabase access, not at construction.
     */
    private val dbHelper = SavedDocsDbHelper(app)

    companion object {
        private const val DATABASE_NAME = "saved_docs.db"
        // Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which
        // adds whatever columns the stored table lacks.
        private const val DATABASE_VERSION = 10
        private const val TABLE_NAME = "saveddocs"

        private const val COL_ID = "_id"
        private const val COL_EXTERNAL_PATH = "external_path"
        private const val COL_NAME = "name"
        private const val COL_LOAN_ID = "loan_id"
        private const val COL_LOAN_APP_CONTACT_ID = "contact_id"
        private const val COL_LOAN_APP_CONTACT_TYPE = "contact_type"
        private const val COL_LOAN_APP_GUID = "loan_app_guid"
        private const val COL_DESCRIPTION = "description"
        private const val COL_TIMESTAMP = "timestamp"
        // The unsent queries match only rows whose value here equals ''; in SQL a NULL never
        // equals '', so a row with a null timestamp is not returned as unsent.
        private const val COL_SENT_TIMESTAMP = "sent_timestamp"
        private const val COL_ASSIGNMENT_GUID = "assignment_id"
        private const val COL_UPLOADED_LOAN_DOC_FOLDER_GUID = "loan_doc_folder_guid"
        private const val COL_UPLOADED_LOAN_DOC_GUID = "loan_doc_guid"
        private const val COL_IS_REJECTED = "is_rejected"
        private const val COL_FOLDER_NAME = "folder_name"

        // _id is declared first, so in the table built here it sits at column index 0 of any
        // SELECT * cursor; the column checks in onUpgrade rely on that position.
        private const val TABLE_CREATE =
                "create table $TABLE_NAME ($COL_ID integer primary key" +
                        " autoincrement, $COL_NAME text, $COL_LOAN_ID text, $COL_LOAN_APP_GUID text," +
                        " $COL_LOAN_APP_CONTACT_ID text, $COL_LOAN_APP_CONTACT_TYPE text," +
                        " $COL_DESCRIPTION text, $COL_EXTERNAL_PATH text, $COL_TIMESTAMP text," +
                        " $COL_SENT_TIMESTAMP text, $COL_ASSIGNMENT_GUID text," +
                        " $COL_UPLOADED_LOAN_DOC_FOLDER_GUID text," +
                        " $COL_UPLOADED_LOAN_DOC_GUID text," +
                        " $COL_IS_REJECTED integer," +
                        " $COL_FOLDER_NAME text);"
    }

    private class SavedDocsDbHelper(app: GlobalApplication) :
            SQLiteOpenHelper(app, DATABASE_NAME, null, DATABASE_VERSION) {

        /**
         * Runs only when the database file does not exist yet; if no database is passed in, the
         * null-safe call creates nothing.
         */
        override fun onCreate(database: SQLiteDatabase?) {
            database?.execSQL(TABLE_CREATE)
        }

        /**
         * Ignores both version numbers and inspects the columns the existing table actually has,
         * adding each missing one. The same code therefore brings any older schema up to date, and
         * running it again changes nothing. Example: a table holding only _id, name and
         * description gets all nine other columns added.
         */
        override fun onUpgrade(database: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {

            if (database != null) {

                var hasLoanId = false
                var hasLoanAppGuid = false
                var hasExternalPath = false
                var hasSentTimestamp = false
                var hasContactId = false
                var hasContactType = false
                var hasAssignment = false
                var hasLoanDocFolder = false
                var hasLoanDoc = false
                var hasIsReject = false
                var hasFolderName = false

                val cursor = database.rawQuery("SELECT * FROM $TABLE_NAME", null)
                cursor?.use {
                    // getColumnIndex returns -1 for an absent column; testing "> 0" also treats
                    // index 0 as taken by _id rather than by one of these columns.
                    hasLoanId = cursor.getColumnIndex(COL_LOAN_ID) > 0
                    hasLoanAppGuid = cursor.getColumnIndex(COL_LOAN_APP_GUID) > 0
                    hasExternalPath = cursor.getColumnIndex(COL_EXTERNAL_PATH) > 0
                    hasSentTimestamp = cursor.getColumnIndex(COL_SENT_TIMESTAMP) > 0
                    hasContactId = cursor.getColumnIndex(COL_LOAN_APP_CONTACT_ID) > 0
                    hasContactType = cursor.getColumnIndex(COL_LOAN_APP_CONTACT_TYPE) > 0
                    hasAssignment = cursor.getColumnIndex(COL_ASSIGNMENT_GUID) > 0
                    hasLoanDocFolder = cursor.getColumnIndex(COL_UPLOADED_LOAN_DOC_FOLDER_GUID) > 0
                    hasLoanDoc = cursor.getColumnIndex(COL_UPLOADED_LOAN_DOC_GUID) > 0
                    hasIsReject = cursor.getColumnIndex(COL_IS_REJECTED) > 0
                    hasFolderName = cursor.getColumnIndex(COL_FOLDER_NAME) > 0
                }

                if (!hasLoanId) {
                    database.execSQL("ALTER TABLE $TABLE_NAME ADD COLUMN $COL_LOAN_ID TEXT")
                }
                if (!hasLoanAppGuid) {
                    database.execSQL("ALTER TABLE $TABLE_NAME ADD COLUMN $COL_LOAN_APP_GUID TEXT")
                }
                if (!hasExternalPath) {
                    database.execSQL("ALTER TABLE $TABLE_NAME ADD COLUMN $COL_EXTERNAL_PATH TEXT")
                }
                if (!hasSentTimestamp) {
                    database.execSQL("ALTER TABLE $TABLE_NAME ADD COLUMN $COL_SENT_TIMESTAMP TEXT")
                    // Backfills every existing row with the current time in milliseconds, so
                    // documents stored before this column existed are not picked up by the unsent
                    // queries.
                    database.execSQL("UPDATE $TABLE_NAME SET $COL_SENT_TIMESTAMP = ${System.currentTimeMillis()}")
                }
                if (!hasContactId) {
                    database.execSQL("ALTER TABLE $TABLE_NAME ADD COLUMN $COL_LOAN_APP_CONTACT_ID TEXT")
                }
                if (!hasContactType) {
                    database.execSQL("ALTER TABLE $TABLE_NAME ADD COLUMN $COL_LOAN_APP_CONTACT_TYPE TEXT")
                }
                if (!hasAssignment) {
                    database.execSQL("ALTER TABLE $TABLE_NAME ADD COLUMN $COL_ASSIGNMENT_GUID TEXT")
                }
                if (!hasLoanDocFolder) {
                    database.execSQL("ALTER TABLE $TABLE_NAME ADD COLUMN $COL_UPLOADED_LOAN_DOC_FOLDER_GUID TEXT")
                }
                if (!hasLoanDoc) {
                    database.execSQL("ALTER TABLE $TABLE_NAME ADD COLUMN $COL_UPLOADED_LOAN_DOC_GUID TEXT")
                }
                if (!hasIsReject) {
                    database.execSQL("ALTER TABLE $TABLE_NAME ADD COLUMN $COL_IS_REJECTED INTEGER")
                }
                if (!hasFolderName) {
                    database.execSQL("ALTER TABLE $TABLE_NAME ADD COLUMN $COL_FOLDER_NAME TEXT")
                }
            }
        }

        /**
         * Updates only when the document carries an id and exactly one row has it; otherwise it
         * inserts, and insert writes the new row id back into the document. A document whose id no
         * longer exists in the table is therefore stored again as a new row with a new id.
         */
        fun upsert(docData: Document): Document {
            return if (docData.hasId() && exists(docData.docId)) {
                update(docData)
            } else {
                insert(docData)
            }
        }

        /**
         * Returns the number of rows removed, which is 0 when no row has the document's id.
         */
        fun delete(docData: Document): Int {
            return writableDatabase.delete(TABLE_NAME, "$COL_ID=?", arrayOf(docData.docId.toString()))
        }

        fun clearAll() {
            var db = writableDatabase
            db.delete(TABLE_NAME, "", emptyArray())
            db = readableDatabase
            db.delete(TABLE_NAME, "", emptyArray())
        }

        /**
         * Expects a row with this id to exist, because the Document is built from whatever the
         * cursor's first position holds.
         */
        fun queryById(id: Long): Document {

            val db = readableDatabase

            val cursor = db.rawQuery("SELECT * FROM $TABLE_NAME WHERE $COL_ID=?", arrayOf(id.toString()))

            cursor.use {
                return readFirst(cursor)
            }
        }

        fun queryAll(): List<Document> {

            val db = readableDatabase

            val cursor = db.rawQuery("SELECT * FROM $TABLE_NAME", null)

            cursor.use {
                return readAll(cursor)
            }
        }

        /**
         * When both filters are given, loanAppGuid wins and loanId is ignored; when neither is
         * given, every unsent row in the table is returned.
         */
        fun queryUnsent(loanAppGuid: String?, loanId: String?): List<Document> {

            val db = readableDatabase
            when {
                loanAppGuid != null -> {
                    val cursor = db.rawQuery("SELECT * FROM $TABLE_NAME WHERE $COL_SENT_TIMESTAMP='' AND $COL_LOAN_APP_GUID=?", arrayOf(loanAppGuid))
                    cursor.use {
                        return readAll(cursor)
                    }
                }
                loanId != null -> {
                    val cursor = db.rawQuery("SELECT * FROM $TABLE_NAME WHERE $COL_SENT_TIMESTAMP='' AND $COL_LOAN_ID=?", arrayOf(loanId))
                    cursor.use {
                        return readAll(cursor)
                    }
                }
                else -> {
                    val cursor = db.rawQuery("SELECT * FROM $TABLE_NAME WHERE $COL_SENT_TIMESTAMP=''", emptyArray())
                    cursor.use {
                        return readAll(cursor)
                    }
                }
            }
        }

        /**
         * Uses the same precedence as queryUnsent, with every branch also limited to rows whose
         * uploaded loan doc folder guid equals guid.
         */
        fun queryUnsentInFolder(guid: String, loanAppGuid: String?, loanId: String?): List<Document> {

            val db = readableDatabase

            when {
                loanAppGuid != null -> {
                    val cursor = db.rawQuery("SELECT * FROM $TABLE_NAME WHERE $COL_UPLOADED_LOAN_DOC_FOLDER_GUID=? AND $COL_SENT_TIMESTAMP='' AND $COL_LOAN_APP_GUID=?", arrayOf(guid, loanAppGuid))
                    cursor.use {
                        return readAll(cursor)
                    }
                }
                loanId != null -> {
                    val cursor = db.rawQuery("SELECT * FROM $TABLE_NAME WHERE $COL_UPLOADED_LOAN_DOC_FOLDER_GUID=? AND $COL_SENT_TIMESTAMP='' AND $COL_LOAN_ID=?", arrayOf(guid, loanId))
                    cursor.use {
                        return readAll(cursor)
                    }
                }
                else -> {
                    val cursor = db.rawQuery("SELECT * FROM $TABLE_NAME WHERE $COL_UPLOADED_LOAN_DOC_FOLDER_GUID=? AND $COL_SENT_TIMESTAMP=''", arrayOf(guid))
                    cursor.use {
                        return readAll(cursor)
                    }
                }
            }
        }

        fun queryByLoanId(guid: String): List<Document> {

            val db = readableDatabase

            val cursor = db.rawQuery("SELECT * FROM $TABLE_NAME WHERE $COL_LOAN_ID=?", arrayOf(guid))

            cursor.use {
                return readAll(cursor)
            }
        }

        fun queryByLoanAppGuid(guid: String): List<Document> {

            val db = readableDatabase

            val cursor = db.rawQuery("SELECT * FROM $TABLE_NAME WHERE $COL_LOAN_APP_GUID=?", arrayOf(guid))

            cursor.use {
                return readAll(cursor)
            }
        }

        fun insert(docData: Document): Document {
            // SQLiteDatabase.insert returns the new row id, or -1 on failure, and that value is
            // stored as the document's id either way.
            val id = writableDatabase.insert(TABLE_NAME, null, docData.toContentValues())
            docData.docId = id
            return docData
        }

        fun update(docData: Document): Document {
            writableDatabase.update(TABLE_NAME, docData.toContentValues(), "$COL_ID=?", arrayOf(docData.docId.toString()))
            return docData
        }

        fun readFirst(c: Cursor): Document {
            // A fresh cursor starts before the first row, so it must be moved before Document
            // reads from it.
            c.moveToFirst()
            return Document(c)
        }

        /**
         * Needs an unread cursor: moveToNext starts from before the first row and visits each row
         * once, so an empty result gives an empty list. A cursor that has already been advanced
         * would lose the rows it passed.
         */
        fun readAll(c: Cursor): List<Document> {

            val rtn: ArrayList<Document> = arrayListOf()

            while (c.moveToNext()) {
                rtn.add(Document(c))
            }

            return rtn
        }

        /**
         * Returns true only when the count is exactly 1; any exception while moving to or reading
         * the count is reported as false.
         */
        fun exists(id: Long): Boolean {
            return readableDatabase.rawQuery("SELECT COUNT(*) FROM $TABLE_NAME WHERE $COL_ID = ?", arrayOf(id.toString())).use { c ->
                try {
                    c.moveToFirst()
                    c.getInt(0) == 1
                } catch (e: Exception) {
                    false
                }
            }
        }
    }

    /**
     * Each wrapper below defers its helper call into a Single built by RxSchedulers.createSingle
     * and emits the helper's return value as the success value.
     */
    fun getById(id: Long): Single<Document> {
        return RxSchedulers.createSingle { emitter ->
            emitter.onSuccess(dbHelper.queryById(id))
        }
    }

    fun getAll(): Single<List<Document>> {
        return RxSchedulers.createSingle { emitter ->
            emitter.onSuccess(dbHelper.queryAll())
        }
    }

    fun clearAll() {
        dbHelper.clearAll()
    }

    fun findUnsent(loanAppGuid: String?, loanId: String?): Single<List<Document>> {
        return RxSchedulers.createSingle { emitter ->
            emitter.onSuccess(dbHelper.queryUnsent(loanAppGuid, loanId))
        }
    }

    fun findUnsentInFolder(guid: String, loanAppGuid: String?, loanId: String?): Single<List<Document>> {
        return RxSchedulers.createSingle { emitter ->
            emitter.onSuccess(dbHelper.queryUnsentInFolder(guid, loanAppGuid, loanId))
        }
    }

    fun findByLoanId(guid: String): Single<List<Document>> {
        return RxSchedulers.createSingle { emitter ->
            emitter.onSuccess(dbHelper.queryByLoanId(guid))
        }
    }

    fun findByLoanAppGuid(guid: String): Single<List<Document>> {
        return RxSchedulers.createSingle { emitter ->
            emitter.onSuccess(dbHelper.queryByLoanAppGuid(guid))
        }
    }

    /**
     * Emits the same Document instance, now carrying the row id when the call took the insert
     * path.
     */
    fun save(docData: Document): Single<Document> {
        return RxSchedulers.createSingle { emitter ->
            emitter.onSuccess(dbHelper.upsert(docData))
        }
    }

    /**
     * A document without an id was never stored, so the result completes at once without touching
     * the database or any file. Otherwise nothing runs until subscription, and then the steps run
     * in order on the io scheduler: row delete, encrypted file removal, scan file removal, scan
     * record removal.
     */
    fun delete2(docData: Document): Completable {

        if (!docData.hasId()) {
            return Completable.complete()
        }

        return Completable.fromAction {
                    dbHelper.delete(docData)

                    if (docData.hasExternalPath()) {
                        try {
                            // The encrypted copy sits beside the external file, with "_enc"
                            // appended to its path. Errors from checking or deleting it are
                            // printed and swallowed, so the rest of the chain still runs.
                            val encryptedFileFromService = File(docData.externalPath!! + "_enc")
                            if (encryptedFileFromService.exists())
                                encryptedFileFromService.delete()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }.andThen(scansDatabase.getAll(docData.docId)
                        .flatMap {
                            it.forEach { scan ->
                                scan.deleteAllFiles()
                            }
                            // The boolean only completes the Single; ignoreElement turns it into a
                            // plain completion for the next andThen.
                            Single.just(true)
                        }
                        .ignoreElement())
                .andThen(scansDatabase.deleteByDocId(docData.docId))
                .andThen(scansDatabase.deleteByDocId(docData.docId))
                .subscribeOn(Schedulers.io())
    }
}
