/*
 * Lets DiffUtil compare two list snapshots using only the items' equals, for both item identity
 * and item contents.
 */
package com.ralmetia.app.di.service

import androidx.recyclerview.widget.DiffUtil

class ListDiffCallback<T>(
    private val oldList: List<T>,
    private val newList: List<T>
) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = oldList[oldItemPosition] == newList[newItemPosition]
    override fun getNewListSize() = newList.size
    override fun getOldListSize() = oldList.size
    /**
     * Since identity already means equality, a modified item is reported as removed and reinserted
     * rather than changed.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = areItemsTheSame(oldItemPosition, newItemPosition)
}
