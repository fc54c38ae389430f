// Bridges the R8-shortened names that the decompiled code uses to Paging's real API.
package d4.s

typealias a1<T> = androidx.paging.PagedList<T>
typealias d1<T, VH> = androidx.paging.PagedListAdapter<T, VH>
typealias g0<Key, Value> = androidx.paging.LivePagedListBuilder<Key, Value>
typealias p<Key, Value> = androidx.paging.DataSource<Key, Value>
