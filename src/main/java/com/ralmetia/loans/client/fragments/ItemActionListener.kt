package com.ralmetia.loans.client.fragments

/**
 * Receives an item id, which may be null, and the position it was chosen at.
 */
interface ItemActionListener {
    fun onItemAction(itemId: Int?, position: Int)
}
