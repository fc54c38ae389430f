// Bridges the R8-shortened names that the decompiled code uses to Paging 3's real API.
package androidx.paging

import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.Flow

/** submitData(pagingData) */
suspend fun <T : Any, VH : RecyclerView.ViewHolder> PagingDataAdapter<T, VH>.J(pagingData: PagingData<T>) = submitData(pagingData)
