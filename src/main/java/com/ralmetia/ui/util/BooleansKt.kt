/*
 * Converts a Boolean to an Int: 1 when true and 0 when false.
 */
package com.ralmetia.ui.util

internal fun Boolean.toInt(): Int =
    if (this) 1 else 0
