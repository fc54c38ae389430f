// Bridges the R8-shortened names that the decompiled code uses to RecyclerView's real API.
package androidx.recyclerview.widget

/** setOrientation(orientation) */
fun LinearLayoutManager.L2(orientation: Int) = setOrientation(orientation)

/** scrollToPosition(position) */
fun RecyclerView.o1(position: Int) = scrollToPosition(position)

/** findLastVisibleItemPosition() */
fun LinearLayoutManager.k2(): Int = findLastVisibleItemPosition()

/** getOrientation() */
fun LinearLayoutManager.x2(): Int = orientation

/** getChildAdapterPosition(child) */
fun RecyclerView.f0(child: android.view.View): Int = getChildAdapterPosition(child)

/** getItemCount() */
fun RecyclerView.State.b(): Int = itemCount

/** getAdapterPosition() */
fun RecyclerView.ViewHolder.o(): Int = adapterPosition

/** addItemDecoration(decor) */
fun RecyclerView.h(decor: RecyclerView.ItemDecoration) = addItemDecoration(decor)

/** setAddDuration(duration) */
fun RecyclerView.ItemAnimator.w(duration: Long) = setAddDuration(duration)
