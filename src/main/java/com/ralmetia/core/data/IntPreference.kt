/*
 * Integer preference keys; entries default to 0 and, unlike the other enums, are kept across
 * sessions.
 */
package com.ralmetia.core.data

enum class IntPreference(
        override val key: String,
        val defaultValue: Int = 0,
        private val keepAcrossSessions: Boolean = true,
) : PreferenceKey {
    HOME_SCREEN_VIEW_COUNT("HomeScreenViewCount");

    override fun isKeptAcrossSessions(): Boolean = keepAcrossSessions
}
