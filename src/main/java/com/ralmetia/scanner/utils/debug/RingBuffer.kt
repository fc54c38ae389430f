/*
 * Keeps the last capacity pushed values, with the newest at the end and the oldest dropped.
 */
package com.ralmetia.scanner.utils.debug

public class RingBuffer<T>(
    capacity: Int,
    private val threshold: Double = 0.75
) {
    private val buf: MutableList<T?> = MutableList(capacity) { null }

    public fun clear() {
        buf.indices.forEach {
            buf[it] = null
        }
    }

    /**
     * JvmName keeps these getters from clashing on the JVM with getLast() and isMostlyFilled().
     */
    @get:JvmName("lastEntry")
    val last: T?
        get() = getLast()

    @get:JvmName("mostlyFilled")
    val isMostlyFilled: Boolean
        get() = isMostlyFilled()

    public fun getLast(): T? {
        return buf.lastOrNull { it != null }
    }

    public fun push(item: T?) {
        // Shifts every slot left by one; capacity must be at least 1.
        val range: IntRange = 0 until (buf.size - 1)
        range.forEach {
            buf[it] = buf[it + 1]
        }
        buf[range.last + 1] = item
    }

    public fun isMostlyFilled(): Boolean {
        // With capacity 8 and threshold 0.75, this needs 7 non-null entries.
        return buf.count { it != null } > buf.size * threshold
    }
}
