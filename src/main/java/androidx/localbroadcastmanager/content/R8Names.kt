// Bridges the R8-shortened names that the decompiled code uses to LocalBroadcastManager's real API.
package androidx.localbroadcastmanager.content

import android.content.Intent

/** sendBroadcast(intent) */
fun LocalBroadcastManager.d(intent: Intent): Boolean = sendBroadcast(intent)
