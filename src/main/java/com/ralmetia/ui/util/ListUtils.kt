/*
 * Adds list helpers for comparing element by element, rotating and reading the second element.
 * Both second and rotate throw when their position does not exist.
 */
package com.ralmetia.ui.util

import java.util.NoSuchElementException

fun <T> List<T>.sameElements(list: List<T>): Boolean {
    if (this.size != list.size) {
        return false
    }
    (0 until size).forEach { i ->
        if (this[i] != list[i]) {
            return false
        }
    }
    return true
}

/**
 * Builds a new list starting at index and wrapping around, so [a, b, c, d].rotate(1) gives [b, c,
 * d, a]. An empty list always throws.
 */
fun <T> List<T>.rotate(index: Int): List<T> {
    if (index <0 || index >= size) {
        throw IndexOutOfBoundsException()
    }
    return mutableListOf<T>().apply {
        addAll(this@rotate.subList(index, this@rotate.size))
        addAll(this@rotate.subList(0, index))
    }
}

fun <T> List<T>.second(): T {
    if (size < 2) {
        throw NoSuchElementException("Calling second() when list has less than two items")
    }
    return get(1)
}

object ListUtils {
    /**
     * Two nulls are equal, but null and a list are not.
     */
    fun <T> areListsEqual(first: List<T>?, second: List<T>?): Boolean =
        if (first == null || second == null) first === second else first.sameElements(second)
}
