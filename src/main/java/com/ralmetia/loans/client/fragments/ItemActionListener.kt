package com.ralmetia.loans.client.fragments

/**
 * Receives the form phase of a chosen review item, which may be null, and its page in that phase.
 */
interface ItemActionListener {
    fun onItemAction(phase: Int?, page: Int)
}
