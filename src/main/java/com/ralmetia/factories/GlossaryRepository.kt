/*
 * Supplies the glossary as a Single delivered on the main thread. It uses a local SQLite copy when
 * the last server fetch is recent enough, and otherwise fetches from the network. Each successful
 * server fetch replaces the table rows and then writes the fetch time to preferences, and the
 * freshness check in getGlossary reads that time. Work runs on the io scheduler.
 */
package com.ralmetia.factories

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.ralmetia.GlobalApplication
import com.ralmetia.api.ApiServices
import com.ralmetia.ui.util.maybe
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.LongPreference as LongKey
import com.ralmetia.glossary.model.GlossaryItem
import com.ralmetia.loans.client.store.RxUtils
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GlossaryRepository(
    private val application: GlobalApplication,
    private val prefs: AppPreferences,
    private val snServiceProvider: ApiServices
) {

    companion object {
        // Age after which the stored glossary is no longer used
        private const val EXPIRATION = 24 * 60 * 60 * 1000L
    }

    private val helper by lazy {
        GlossaryDbHelper(application)
    }

    /**
     * Each read builds a new request chain. The store and timestamp side effects only happen when
     * that chain is subscribed and succeeds.
     */
    private val server
        get() =
            snServiceProvider.snService
                .getGlossaryTerms()
                .map { it.terms }
                .doOnSuccess {
                    helper.store(it)
                    prefs[LongKey.LAST_GLOSSARY_UPDATE] = System.currentTimeMillis()
                }

    /**
     * Filtering out an empty list makes an empty table complete with no item, so concat in
     * getGlossary moves on to the server.
     */
    private val disk
        get() =
            RxUtils.createMaybe<List<GlossaryItem>> { maybe(helper.glossary) }
                .filter { it.isNotEmpty() }

    fun getGlossary(force: Boolean): Single<List<GlossaryItem>> {
        val server = server
        val cached = disk

        return when {
            force -> server
            // Suppose the stored time is 10 hours old: it is at least now minus 24 hours, so the
            // cache is tried first and the server is subscribed only if the cache yields nothing.
            // At 30 hours old, the server is used directly.
            prefs[LongKey.LAST_GLOSSARY_UPDATE] >= System.currentTimeMillis() - EXPIRATION ->
                Maybe.concat(cached, server).firstElement()
            else -> server
        }
            .toSingle(listOf())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private class GlossaryDbHelper(application: GlobalApplication) :
        SQLiteOpenHelper(application, "glossary.db", null, 1) {

        companion object {
            private const val TABLE_CREATE =
                "create table glossary (title text, description text)"
        }

        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(TABLE_CREATE)
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            // Dropping the table discards the cached rows. Reads then return an empty list, which
            // the disk filter turns into a server fetch.
            db.execSQL("DROP TABLE IF EXISTS glossary")
            onCreate(db)
        }

        val glossary: List<GlossaryItem>
            get() {
                val glossary = mutableListOf<GlossaryItem>()

                // use closes the cursor even if parsing throws. The count check skips iteration
                // when there are no rows.
                readableDatabase.rawQuery("SELECT * FROM glossary", null).use {
                    if (it.count > 0) {
                        it.moveToFirst()
                        while (!it.isAfterLast) {
                            val item = GlossaryItem.cursorParser(it)
                            glossary.add(item)
                            it.moveToNext()
                        }
                    }
                }

                return glossary
            }

        fun store(glossary: List<GlossaryItem>) {
            val db = writableDatabase

            // Existing rows are removed before inserting, so the table mirrors only the latest
            // server list.
            db.delete("glossary", "", null)
            glossary.forEach { db.insert("glossary", "null", it.toContentValues()) }
        }
    }
}
