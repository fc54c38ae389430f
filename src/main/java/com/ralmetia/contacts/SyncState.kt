/*
 * Lists the states a CRM sync can be in, as SyncStatus reports them.
 */
package com.ralmetia.contacts

enum class SyncState {
  SYNCED,
  SYNCING,
  UNKNOWN,
  ERROR
}
