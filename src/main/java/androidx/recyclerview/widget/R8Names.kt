// Bridges the R8-shortened names that the decompiled code uses to RecyclerView's real API.
package androidx.recyclerview.widget

/**
 * RecyclerView.Adapter with onAttachedToRecyclerView under its R8 name u(recyclerView), for
 * adapters that override u.
 */
abstract class RecyclerViewAdapterR8<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    open fun u(recyclerView: RecyclerView) = super.onAttachedToRecyclerView(recyclerView)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) = u(recyclerView)
}
