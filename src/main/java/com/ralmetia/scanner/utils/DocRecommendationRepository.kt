/*
 * Keeps document recommendations in a local SQLite table and returns them as an Rx Maybe, fetching
 * from the server when needed. getAll chooses between a server fetch through refresh and the
 * cached rows. A successful fetch goes to storeRecommendations, which clears and rewrites the
 * table through the inner helper and records the update time in preferences. That timestamp
 * decides whether later calls treat the cache as stale. Database errors are logged and give empty
 * or partial results rather than Rx errors.
 */
package com.ralmetia.scanner.utils

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.api.ApiServices
import com.ralmetia.stats.StatsLogger
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.LongPreference as LongKey
import com.ralmetia.docs.Recommendation as DocRecommendation
import com.ralmetia.docs.RecommendationList
import com.ralmetia.loans.client.store.RxUtils
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DocRecommendationRepository(
    private val application: GlobalApplication,
    private val prefs: AppPreferences,
    private val sessionStorage: SessionStorage,
    private val snServiceProvider: ApiServices,
    private val logUtils: StatsLogger
) {

    /**
     * Created lazily, so the database is opened only on first use; as an inner class the helper
     * can use this repository's logUtils.
     */
    private val helper by lazy { DocRecommendationDbHelper(application) }

    /**
     * Requires both a connection and a logged-in session, while refresh itself checks only the
     * connection.
     */
    private fun canUpdate(): Boolean = application.isOnline() && sessionStorage.isLoggedIn()


    private fun hasItems(value: List<DocRecommendation>): Boolean {
        return value.isNotEmpty()
    }

    /**
     * When offline this succeeds with an empty list instead of completing empty, so callers get an
     * empty result rather than nothing.
     */
    private fun refresh(dbHelper: DocRecommendationDbHelper): Maybe<List<DocRecommendation>> {
        return if (application.isOnline()) {
            snServiceProvider.snService.getDocRecs()
                .map(this::extractRecommendations)
                .doOnSuccess {
                    // Runs before observeOn, so the database write happens before the result is
                    // handed to the main thread.
                    storeRecommendations(
                        dbHelper,
                        it
                    )
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        } else Maybe.just(emptyList())
    }

    private fun extractRecommendations(response: RecommendationList): List<DocRecommendation> {
        return response.recommendations
    }

    private fun storeRecommendations(dbHelper: DocRecommendationDbHelper, value: List<DocRecommendation>?) {
        dbHelper.replace(value)
        // Stamped even when replace hit an error, because replace catches and logs its own
        // exceptions.
        prefs[LongKey.LAST_RECOMMENDATIONS_UPDATE] = System.currentTimeMillis()
    }

    /** The recommended document names (categories), refreshed from the server when [forceRefresh]. */
    fun recommendCategories(forceRefresh: Boolean): Maybe<List<DocRecommendation>> = getAll(forceRefresh)

    /**
     * Example: if the last update was 25 hours ago, that is more than EXPIRATION (24 hours), so
     * the cache is stale and the server is used when online and logged in; otherwise the cached
     * rows are tried first.
     */
    fun getAll(forceRefresh: Boolean): Maybe<List<DocRecommendation>> {
        val dbHelper = this.helper
        val server = refresh(dbHelper)
        // The read runs when subscribed, which happens on the io scheduler set below.
        val db = RxUtils.createMaybe<List<DocRecommendation>> {
            it.onSuccess(dbHelper.all)
        }
            .filter(this::hasItems)

        // Go to the server when forced or when the cache is stale, provided an update is possible;
        // otherwise prefer the cached data and fall back to the server.
        val task = if ((forceRefresh || prefs[LongKey.LAST_RECOMMENDATIONS_UPDATE] < System.currentTimeMillis() - EXPIRATION) &&
            canUpdate()
        ) {
            server
        } else Maybe.concat(db, server).firstElement()

        // In the fallback branch, firstElement takes the first value, so the server is queried
        // only when the cache gave nothing.
        return task
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Schema version 1 with an empty onUpgrade, so a schema change would need a new version and
     * upgrade logic.
     */
    private inner class DocRecommendationDbHelper(application: GlobalApplication) : SQLiteOpenHelper(
        application,
        "doc_recommendations.db",
        null,
        1
    ) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("create table $TABLE_DOC_RECOMMENDATIONS (_id integer primary key autoincrement" +
                    ", value text" +
                    ", filter integer" +
                    ", tags text );")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

        /**
         * Any read failure on a row is logged and gives null, and all then skips that row.
         */
        private fun parseRecommendation(cursor: Cursor): DocRecommendation? {
            try {
                // Tags are split on commas, so an empty or null tags column becomes a list holding
                // one empty string; the integer filter column becomes a string.
                return DocRecommendation(
                    cursor.getString(cursor.getColumnIndex("tags")).orEmpty()
                        .split(","),
                    cursor.getString(cursor.getColumnIndex("value")).orEmpty(),
                    "${cursor.getInt(cursor.getColumnIndex("filter"))}"
                )
            } catch (e: Exception) {
                e.printStackTrace()
                logUtils.logError(e)
            }
            return null
        }

        /**
         * Returns every row whose parsed recommendation hasValue; if the query fails partway, the
         * rows gathered so far are still returned.
         */
        val all: List<DocRecommendation>
            get() {
                val list = mutableListOf<DocRecommendation>()
                try {
                    readableDatabase
                        .use { database ->
                            database.rawQuery("SELECT * FROM $TABLE_DOC_RECOMMENDATIONS", null)
                                .use { cursor ->
                                    if (cursor.moveToFirst()) {
                                        while (!cursor.isAfterLast) {
                                            val recommendation = parseRecommendation(cursor)
                                            if (recommendation?.hasValue() == true) {
                                                list.add(recommendation)
                                            }
                                            cursor.moveToNext()
                                        }
                                    }
                                }
                        }
                } catch (e: Exception) {
                    e.printStackTrace()
                    logUtils.logError(e)
                }
                return list
            }

        /**
         * A null list is treated as empty, so the table is just cleared.
         */
        fun replace(items: List<DocRecommendation>?) {
            (items ?: emptyList())
                .run {
                    try {
                        writableDatabase.delete(
                            TABLE_DOC_RECOMMENDATIONS,
                            null,
                            null
                        )
                        // Items without a value are not stored, the same filter that all applies
                        // when reading.
                        filter { it.hasValue() }
                            .forEach {
                                writableDatabase.insert(
                                    TABLE_DOC_RECOMMENDATIONS,
                                    null,
                                    toContentValues(it)
                                )
                            }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        logUtils.logError(e)
                    }
                }
        }

        /**
         * Tags are stored in their joined form, which all splits back on commas.
         */
        fun toContentValues(recommendation: DocRecommendation) = ContentValues().apply {
            put("value", recommendation.value)
            put("filter", recommendation.filterMode)
            put("tags", recommendation.joinedTags)
        }
    }

    companion object {
        /**
         * 1000 × 60 × 60 × 24 = 86,400,000 milliseconds, one day.
         */
        private const val EXPIRATION = 1000 * 60 * 60 * 24
        private const val TABLE_DOC_RECOMMENDATIONS = "doc_recommendations"
    }
}
