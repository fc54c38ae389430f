/*
 * Base record for one analytics stat. Subclasses supply the type and message, while the base holds
 * a row id, a creation timestamp, the user guid and the app version, which StatsLogger and
 * StatsRepository fill in later. toMap bundles five of these values under fixed keys.
 */
package com.ralmetia.stats

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

abstract class StatEntry {
    /**
     * -1 marks an entry not yet stored; StatsRepository omits the id column for it so the database
     * assigns one.
     */
    private var id = -1
    private var timestamp: String
    private var userGuid = ""
    private var appVersion = ""

    abstract fun getMsg(): Map<String, Any>
    abstract fun getType(): String

    fun getAppVersion(): String {
        return appVersion
    }

    fun getId(): Int {
        return id
    }

    fun getTimestamp(): String {
        return timestamp
    }

    fun getUserGuid(): String {
        return userGuid
    }

    fun setAppVersion(appVersion: String) {
        this.appVersion = appVersion
    }

    fun setId(id: Int) {
        this.id = id
    }

    fun setTimestamp(timestamp: String) {
        this.timestamp = timestamp
    }

    fun setUserGuid(userGuid: String) {
        this.userGuid = userGuid
    }

    fun toMap(): Map<String, Any> {
        return mapOf(
                "user_guid" to userGuid,
                "app_version" to appVersion,
                "type" to getType(),
                "timestamp" to timestamp,
                "msg" to getMsg()
        )
    }

    override fun toString(): String {
        val msg = getMsg()
        val props =
                msg.map { key -> key.key + ": " + key.value }.joinToString(", ")
        // Message entries are joined into the braces, so type t with message a=1, b=2 prints as t
        // { a: 1, b: 2}.
        return getType() + " { " + props + '}'
    }

    companion object {
        /**
         * One formatter is shared by every entry; SimpleDateFormat is not thread-safe, so entries
         * hold its lock while setting the zone and formatting.
         */
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US)
    }

    /**
     * Stamps the entry at construction with the device's current time and zone, the numeric offset
     * last; entries read back from storage overwrite it through setTimestamp.
     */
    init {
        val cal = Calendar.getInstance()
        timestamp = synchronized(dateFormat) {
            dateFormat.timeZone = cal.timeZone
            dateFormat.format(cal.time)
        }
    }
}
