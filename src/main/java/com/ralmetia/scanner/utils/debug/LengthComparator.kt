/*
 * Orders Lines ascending by squared length, which matches length order without a square root;
 * elements that are not Lines fail the cast.
 */
package com.ralmetia.scanner.utils.debug

class LengthComparator<T> : Comparator<T> {

    override fun compare(
        o1: T,
        o2: T
    ): Int {
        return compareValues(
            (o1 as Line).lengthSquared,
            (o2 as Line).lengthSquared
        )
    }
}
