// Bridges the R8-shortened names that the decompiled code uses to LocalBroadcastManager's real API.
package d4.r.a

import android.content.Context
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/** LocalBroadcastManager: b(context) = getInstance(context) */
object a {
    fun b(context: Context): LocalBroadcastManager = LocalBroadcastManager.getInstance(context)
}
