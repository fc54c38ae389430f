/*
 * Supplies each list position's title and whether that row can be selected.
 */
package com.ralmetia.contacts.controllers

interface ContactRowProvider {
    fun getTitle(position: Int): String
    fun isSelectable(position: Int) : Boolean
}
