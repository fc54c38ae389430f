// Bridges the R8-shortened names that the decompiled code uses to Paging 3's real API.
package androidx.paging

import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.Flow

/** loadStateFlow */
fun <T : Any, VH : RecyclerView.ViewHolder> PagingDataAdapter<T, VH>.H(): Flow<CombinedLoadStates> = loadStateFlow

/** refresh() */
fun <T : Any, VH : RecyclerView.ViewHolder> PagingDataAdapter<T, VH>.I() = refresh()

/** submitData(pagingData) */
suspend fun <T : Any, VH : RecyclerView.ViewHolder> PagingDataAdapter<T, VH>.J(pagingData: PagingData<T>) = submitData(pagingData)

/** PagedListAdapter.submitList(pagedList) */
fun <T : Any, VH : RecyclerView.ViewHolder> PagedListAdapter<T, VH>.K(pagedList: PagedList<T>?) = submitList(pagedList)

/** PagedList.Config.Builder.setPageSize(size) */
fun PagedList.Config.Builder.c(pageSize: Int): PagedList.Config.Builder = setPageSize(pageSize)

/** PagedList.Config.Builder.setPrefetchDistance(distance) */
fun PagedList.Config.Builder.d(prefetchDistance: Int): PagedList.Config.Builder = setPrefetchDistance(prefetchDistance)

/** PagedList.Config.Builder.setEnablePlaceholders(enabled) */
fun PagedList.Config.Builder.b(enablePlaceholders: Boolean): PagedList.Config.Builder = setEnablePlaceholders(enablePlaceholders)

/** PagedList.Config.Builder.build() */
fun PagedList.Config.Builder.a(): PagedList.Config = build()

/** LivePagedListBuilder.setBoundaryCallback(callback) */
fun <Key : Any, Value : Any> LivePagedListBuilder<Key, Value>.b(callback: PagedList.BoundaryCallback<Value>?): LivePagedListBuilder<Key, Value> =
    setBoundaryCallback(callback)

/** LivePagedListBuilder.build() */
fun <Key : Any, Value : Any> LivePagedListBuilder<Key, Value>.a(): androidx.lifecycle.LiveData<PagedList<Value>> = build()
