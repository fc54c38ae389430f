/*
 * Describes a CRM sync by its CRM, its state and its last sync date. It is built from a success
 * response body, an error response body or a Hermes sync record. The success parser reads only the
 * "data" object, and the error parser turns a "no integration" message into a not-configured
 * status.
 */
package com.ralmetia.contacts

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optBooleanValue
import com.ralmetia.ui.util.optDate
import com.ralmetia.ui.util.optJsonObject
import com.ralmetia.ui.util.optNonBlankString
import app.loan.fragment.HermesSyncFragment
import org.json.JSONObject
import java.util.Date

data class SyncStatus(
    val crmType: ResourceTheme,
    val syncState: SyncState,
    val lastSyncDate: Date? = null
) {
  companion object {
    private val jsonParser: (JSONObject) -> SyncStatus = {
      val data = it.optJsonObject("data")
      val isSyncing = data.optBooleanValue("is_synchronizing", false)
      val isConfigured = data.optBooleanValue("is_configured", false)
      val lastSyncDate = data.optDate("last_sync_date")

      SyncStatus(
          crmType = if (isConfigured) ResourceTheme.SUREFIRE_REST else ResourceTheme.NOT_CONFIGURED,
          syncState = when {
            // Syncing is checked first, so a body with is_synchronizing true and a last_sync_date
            // is SYNCING, and the date is still kept.
            isSyncing -> SyncState.SYNCING
            lastSyncDate != null -> SyncState.SYNCED
            else -> SyncState.UNKNOWN
          },
          lastSyncDate = lastSyncDate
      )
    }

    /**
     * The message is compared in lower case, so "No Integration" also matches. A null message
     * falls to errorStatus.
     */
    val jsonErrorParser: (JSONObject) -> SyncStatus = {
      when (it.optNonBlankString("message")?.toLowerCase()) {
        "no integration" -> SyncStatus(ResourceTheme.NOT_CONFIGURED, SyncState.UNKNOWN)
        else -> errorStatus
      }
    }

    /**
     * SyncState.valueOf throws IllegalArgumentException when the record's state name matches no
     * SyncState constant.
     */
    val syncDataMapper: (HermesSyncFragment, ResourceTheme) -> SyncStatus = { syncData, crm ->
      SyncStatus(crm, SyncState.valueOf(syncData.state.name), syncData.updatedAt)
    }

    val responseConverter = jsonObjectResponseConverter(jsonParser)

    val errorStatus = SyncStatus(ResourceTheme.ERROR, SyncState.ERROR)

    /** The status shown when the sync state could not be read. */
    fun defaultStatus() = errorStatus

    /** The status an error response body describes. */
    fun parseStatusError(json: JSONObject) = jsonErrorParser(json)

    /** The status a Hermes sync record describes, for the given CRM. */
    fun parseHermesSyncStatus(fragment: HermesSyncFragment, crm: ResourceTheme) = syncDataMapper(fragment, crm)
  }
}
