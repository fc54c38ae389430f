// Bridges the R8-shortened names that the decompiled code uses to Scarlet's real API.
package e4.j.b.o.b

import com.squareup.moshi.Moshi
import com.tinder.scarlet.messageadapter.moshi.MoshiMessageAdapter

/** MoshiMessageAdapter: b(moshi) = MoshiMessageAdapter.Factory(moshi) */
object a {
    fun b(moshi: Moshi): MoshiMessageAdapter.Factory = MoshiMessageAdapter.Factory(moshi)
}
