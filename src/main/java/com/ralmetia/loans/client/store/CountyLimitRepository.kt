/*
 * Keeps a local SQLite copy of county records and serves lookups from it as Rx sources.
 * CountyLimitRepository fetches the list from the API, seeds the stored default state and county
 * if none is set, and hands the list to CountyLimitDbHelper.replaceAll. Reads go through the same
 * helper: the full list, distinct state abbreviations, or a single state/county match that falls
 * back to a state-only match. The helper is created lazily, so the database file is opened on
 * first use.
 */
package com.ralmetia.loans.client.store

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.PreferenceKey2
import com.ralmetia.loans.client.model.CountyLocation
import com.ralmetia.loans.client.model.DeviceTokenRequest
import com.ralmetia.api.ApiServices
import com.ralmetia.ui.util.CrashReporter
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import timber.log.Timber

private class CountyLimitDbHelper(application: GlobalApplication) :
    SQLiteOpenHelper(application, DATABASE_NAME, null, DATABASE_VERSION) {
    private fun toValues(limit: CountyLocation): ContentValues {
        return ContentValues().apply {
            put(COL_STATEABB, limit.stateAbb)
            put(COL_STATE, limit.state)
            put(COL_COUNTY, limit.county)
            put(COL_LIMIT_FHA, limit.countyCode)
            put(COL_LIMIT_CONV, limit.regionCode)
            put(COL_LIMIT_VA, limit.groupCode)
        }
    }

    /**
     * Returns the number of insert calls that did not throw. A row that throws is skipped and the
     * loop continues.
     */
    fun replaceAll(limits: List<CountyLocation>): Int {
        var count = 0
        // The delete and all inserts share one transaction. If anything throws outside the per-row
        // catch, the transaction ends without setTransactionSuccessful, so the delete is rolled
        // back.
        this.writableDatabase.beginTransaction()
        try {
            this.writableDatabase.delete(TABLE_NAME, "", null)
            limits.forEach { limit ->
                try {
                    this.writableDatabase.insert(TABLE_NAME, null, toValues(limit))
                    count++
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            this.writableDatabase.setTransactionSuccessful()
        } finally {
            this.writableDatabase.endTransaction()
        }
        return count
    }

    /**
     * Columns are looked up by name, so column order in the table does not matter; text columns
     * that are null become empty strings.
     */
    private fun readLimit(cursor: Cursor): CountyLocation {
        return CountyLocation(
            cursor.getString(cursor.getColumnIndex(COL_STATE)) ?: "",
            cursor.getString(cursor.getColumnIndex(COL_STATEABB)) ?: "",
            cursor.getString(cursor.getColumnIndex(COL_COUNTY)) ?: "",
            cursor.getInt(cursor.getColumnIndex(COL_LIMIT_FHA)),
            cursor.getInt(cursor.getColumnIndex(COL_LIMIT_CONV)),
            cursor.getInt(cursor.getColumnIndex(COL_LIMIT_VA))
        )
    }

    fun readAll(): List<CountyLocation> {
        val array = mutableListOf<CountyLocation>()
        // Rows come back ordered by full state name, not by abbreviation.
        readableDatabase.rawQuery("SELECT * FROM $TABLE_NAME ORDER BY $COL_STATE", null).use {
            while (it.moveToNext()) array.add(readLimit(it))
        }
        return array
    }

    /**
     * Null or empty state yields null, and a missing county narrows to a state-only lookup. Both
     * arguments are upper-cased, so ("tx", "harris") queries with TX and HARRIS.
     */
    fun findLimit(state: String?, county: String?): CountyLocation? {
        when {
            state.isNullOrEmpty() -> return null
            county.isNullOrEmpty() -> return findByState(state)
            else -> {
                val args = arrayOf(state.uppercase(Locale.getDefault()), county.uppercase(Locale.getDefault()))
                readableDatabase.query(
                    TABLE_NAME, null, "$COL_STATEABB=? AND $COL_COUNTY=?", args, null, null,
                    COL_COUNTY, "1"
                ).use {
                    if (it.moveToFirst()) return readLimit(it)
                }
                // With no exact county match, the state lookup still returns a row rather than
                // nothing.
                return findByState(state)
            }
        }
    }

    /**
     * Ordering by county with limit "1" makes the fallback deterministic: it returns the
     * alphabetically first county stored for that state.
     */
    fun findByState(state: String): CountyLocation? {
        val args = arrayOf(state.uppercase(Locale.getDefault()))
        readableDatabase.query(
            TABLE_NAME, null, "$COL_STATEABB=?", args, null, null,
            COL_COUNTY, "1"
        ).use {
            return if (it.moveToFirst()) readLimit(it) else null
        }
    }

    fun listStateAbbreviations(): List<String> {
        val array = mutableListOf<String>()
        // Null and empty abbreviations are filtered in SQL, so getString here never sees them.
        readableDatabase.rawQuery(
            "SELECT DISTINCT $COL_STATEABB FROM $TABLE_NAME WHERE $COL_STATEABB IS NOT NULL AND $COL_STATEABB != '' ORDER BY $COL_STATEABB ASC",
            null
        ).use {
            while (it.moveToNext()) {
                array.add(it.getString(it.getColumnIndex(COL_STATEABB)))
            }
        }
        return array
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(CREATE_TABLE)
    }

    /**
     * Upgrades keep no data: the table is dropped and rebuilt empty until the next replaceAll.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        Timber.d("Upgrading county database from version $oldVersion to $newVersion, which will destroy all old data")
        db.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
        onCreate(db)
    }

    fun clearAll() {
        try {
            // Any failure is reported to CrashReporter and swallowed, so callers never see an
            // exception.
            this.writableDatabase.delete(TABLE_NAME, "", null)
        } catch (e: Exception) {
            e.printStackTrace()
            CrashReporter.report(e)
        }
    }

    companion object {
        val DATABASE_NAME = "loanlimit.db"
        val DATABASE_VERSION = 1

        val TABLE_NAME = "loanlimit"
        val COL_ID = "_id"
        val COL_STATE = "state_name"
        val COL_COUNTY = "county"
        val COL_STATEABB = "state_abb_code"
        val COL_LIMIT_FHA = "fha_limit"
        val COL_LIMIT_CONV = "conv_limit"
        val COL_LIMIT_VA = "va_limit"

        private val CREATE_TABLE: String =
            "create table $TABLE_NAME ($COL_ID integer primary key autoincrement, $COL_STATEABB text, $COL_STATE text, $COL_COUNTY text, $COL_LIMIT_FHA integer, $COL_LIMIT_CONV integer, $COL_LIMIT_VA integer, timestamp text)"
    }
}

class CountyLimitRepository(
    private val application: GlobalApplication,
    private val prefs: AppPreferences,
    private val sessionStorage: SessionStorage,
    private val snServiceProvider: ApiServices
) {

    private val dbHelper: CountyLimitDbHelper by lazy {
        CountyLimitDbHelper(application)
    }

    fun loadAllLimits(): Single<List<CountyLocation>> {
        return RxSchedulers.createSingle { emitter ->
            emitter.onSuccess(dbHelper.readAll())
        }
    }

    /**
     * Emits the matching record, or completes empty when neither the county nor the state fallback
     * finds one.
     */
    fun lookupLimit(county: String?, state: String?): Maybe<CountyLocation> {
        return RxSchedulers.createMaybe { emitter ->
            // Without a state, fall back to the stored location (or the loan officer's default state)
            val (abb, name) = if (state.isNullOrBlank()) {
                ((prefs.getDeviceIdOrDefault(PreferenceKey2.STATE)
                    ?.takeIf { it.isNotBlank() }
                    ?: prefs.getDeviceIdOrDefault(PreferenceKey2.DEFAULT_LO_STATE)
                        .also { prefs.setDeviceId(PreferenceKey2.STATE, it) }) to
                        prefs.getDeviceIdOrDefault(PreferenceKey2.COUNTY))
            } else {
                (state to county)
            }

            // findLimit returns null only for an empty state or a state with no rows, which turns
            // into onComplete.
            dbHelper.findLimit(abb, name)?.let { emitter.onSuccess(it) } ?: emitter.onComplete()
        }
    }

    fun loadStateAbbreviations(): Single<List<String>> {
        return RxSchedulers.createSingle { emitter ->
            emitter.onSuccess(dbHelper.listStateAbbreviations())
        }
    }

    /**
     * The online check runs when this method is called, not when the Completable is subscribed. If
     * offline at call time, the result completes without any request.
     */
    fun refreshCountyLimits(): Completable {
        if (!application.isOnline()) {
            return Completable.complete()
        }
        Timber.d("UPDATING COUNTIES")
        // The device id and the stored session token (or an empty string) identify the caller to
        // the county endpoint.
        return snServiceProvider.service.getCountyLimits(
            DeviceTokenRequest(
                prefs.deviceId,
                sessionStorage.getValue("token") ?: ""
            )
        ).map { items ->
            if (prefs.getDeviceIdOrDefault(PreferenceKey2.COUNTY) == null) {
                // Defaults from the server are written only when no county is stored yet, so a
                // user's saved location is never overwritten here.
                prefs.setDeviceId(PreferenceKey2.COUNTY, items.defaultCounty)
                prefs.setDeviceId(PreferenceKey2.STATE, items.defaultStateAbb)
            }
            items.counties
        }.doOnSuccess {
            dbHelper.replaceAll(it)
        }.onErrorComplete {
            it.printStackTrace()
            true
        }.toSingle(listOf())
            .ignoreElement()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun clearCache() {
        dbHelper.clearAll()
    }

}
