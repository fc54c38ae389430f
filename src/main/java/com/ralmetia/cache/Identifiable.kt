/*
 * Gives cached objects a nullable string id to key them by.
 */
package com.ralmetia.cache

interface Identifiable {
    val id: String?
}
