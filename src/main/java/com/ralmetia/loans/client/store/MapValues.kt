package com.ralmetia.loans.client.store

import com.ralmetia.ui.util.getDate
import com.ralmetia.ui.util.getString
import com.ralmetia.ui.util.isTruthy
import java.util.Date

/**
 * Reads of a loan's serialized map, by key, for the filters and sort comparators.
 */
object MapValues {
    fun getString(map: Map<String, Any?>, key: String, defaultVal: String): String = map.getString(key, defaultVal)

    fun getDate(map: Map<String, Any?>, key: String): Date = map.getDate(key)

    fun isTruthy(value: Any?): Boolean = com.ralmetia.ui.util.isTruthy(value)
}
