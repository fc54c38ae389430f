package com.ralmetia.loans.client.store

import com.ralmetia.core.data.AppPreferences
import com.ralmetia.core.data.LongPreference

/**
 * Index-style write of a long preference, as the repositories use it: `prefs[key] = value`.
 */
operator fun AppPreferences.set(key: LongPreference, value: Long) = setLongValue(key, value)
