package com.ralmetia.loans.client.controllers

/**
 * Lets a header decoration ask, per adapter position, whether a section begins and what its name
 * is.
 */
interface SectionCallbacks {
    fun isSectionStart(position: Int): Boolean
    fun getSectionName(position: Int): String
}
