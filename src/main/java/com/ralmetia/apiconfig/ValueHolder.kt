/*
 * Mutable one-value box whose toString prints P(value=...).
 */
package com.ralmetia.apiconfig

data class ValueHolder<T>(var value: T) {
    override fun toString(): String = "P(value=$value)"
}
