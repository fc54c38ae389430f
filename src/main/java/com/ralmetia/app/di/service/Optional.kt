/*
 * Holds a value that may be null inside a non-null wrapper.
 */
package com.ralmetia.app.di.service

data class Optional<T>(val value: T) {
    fun get(): T = value
}
