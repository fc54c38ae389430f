/*
 * Typed wrapper over one private SharedPreferences file named by namespace. The OrNull getters
 * check contains first and return null for a missing key, so callers can apply their own defaults.
 * Every write opens an editor and ends with apply(), which updates the in-memory values at once
 * and saves to disk in the background. Single-value writers go through putValue, which ignores
 * blank keys and turns a null value into a removal.
 */
package com.ralmetia.core.data

import android.content.Context
import android.content.SharedPreferences
import com.ralmetia.GlobalApplication
import java.lang.reflect.Modifier
import timber.log.Timber

abstract class SharedPreferencesStore(
        protected val application: GlobalApplication,
        private val keyClass: Class<*>? = null,
        namespace: String = "com.ralmetia"
) {

    private val preferences: SharedPreferences = application.getSharedPreferences(namespace, Context.MODE_PRIVATE)

    companion object {

    }
    fun containsKey(key: String) = preferences.contains(key)

    /**
     * Skips null and blank names and removes the rest in one editor with a single apply. The inner
     * null check only serves smart casting.
     */
    fun removeKeys(vararg keys: String?) {
        val editor = preferences.edit()
        (keys.asIterable()).filterNot { it.isNullOrBlank() }.forEach {
            if (it != null) {
                editor.remove(it)
            }
        }
        editor.apply()
    }

    /**
     * getBoolean's default cannot tell a missing key from a stored false. For example, an unstored
     * CALLER_ID_ENABLED yields null here, so AppPreferences returns its true default.
     */
    protected fun getBooleanOrNull(key: String) =
            if (preferences.contains(key))
                preferences.getBoolean(key, false)
            else
                null

    protected fun getBooleanValue(key: String, default: Boolean) = getBooleanOrNull(key) ?: default

    protected fun getIntValue(key: String, default: Int) = getIntOrNull(key) ?: default

    protected open fun getIntOrNull(key: String) =
            if (preferences.contains(key))
                preferences.getInt(key, 0)
            else
                null

    protected fun getLongValue(key: String, default: Long) = getLongOrNull(key) ?: default

    /**
     * Uses the same contains check, so a stored 0 and a missing key stay distinct.
     */
    protected fun getLongOrNull(key: String) =
            if (preferences.contains(key))
                preferences.getLong(key, 0L)
            else
                null

    /**
     * Needs no contains check, since the null default already marks a missing key.
     */
    protected fun getStringOrNull(key: String): String? = preferences.getString(key, null)

    protected fun getStringOrDefault(key: String, defaultString: String): String =
            getStringOrNull(key) ?: defaultString

    /**
     * The elvis turns a null platform result into an empty set.
     */
    protected fun getStringSetValue(key: String): Set<String> =
            preferences.getStringSet(key, emptySet()) ?: emptySet()

    // Removes every key named by a public static String field of keyClass.
    fun clearClassKeys() {
        if (null != keyClass) {
            val editor = preferences.edit()
            keyClass.declaredFields.forEach {
                val mod = it.modifiers
                if (Modifier.isPublic(mod) && Modifier.isStatic(mod) && it.type == String::class.java) {
                    try {
                        editor.remove(it.get(null) as String)
                    } catch (e: IllegalAccessException) {
                        e.printStackTrace()
                    }
                }
            }
            editor.apply()
        }
    }

    /**
     * Returns true at the first key holding true. A key of another type makes getBoolean throw;
     * the exception is printed and that key counts as false.
     */
    protected open fun isAnyTrue(vararg keys: String): Boolean {
        for (k in keys) {
            try {
                if (preferences.contains(k) && preferences.getBoolean(k, false)) {
                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    // A null value removes the key instead of writing it.
    protected fun <T : Any?> putValue(key: String?, value: T?, op: SharedPreferences.Editor.(key: String, value: T) -> Unit) {
        if (key.isNullOrBlank()) {
            return
        }
        if (value == null) {
            removeKeys(key)
        }
        value?.let {
            with(preferences.edit()) {
                op(this, key, value)
                apply()
            }
        }
    }

    /**
     * Each Writer is a stateless singleton matching putValue's op parameter.
     */
    private object BooleanWriter: Function3<SharedPreferences.Editor, String ,Boolean, Unit> {
        override fun invoke(ed: SharedPreferences.Editor, k: String, v: Boolean) {
            ed.putBoolean(k, v)
        }
    }

    protected fun putBoolean(key: String?, value: Boolean?) =
            putValue(key, value, BooleanWriter)

    private object IntWriter: Function3<SharedPreferences.Editor, String ,Int, Unit> {
        override fun invoke(ed: SharedPreferences.Editor, k: String, v: Int) {
            ed.putInt(k, v)
        }

    }
    protected fun putInt(key: String?, value: Int?) =
            putValue(key, value, IntWriter)

    private object LongWriter: Function3<SharedPreferences.Editor, String ,Long, Unit> {
        override fun invoke(ed: SharedPreferences.Editor, k: String, v: Long) {
            ed.putLong(k, v)
        }

    }
    protected fun putLong(key: String?, value: Long?) =
            putValue(key, value, LongWriter)

    private object StringWriter: Function3<SharedPreferences.Editor, String ,String, Unit> {
        override fun invoke(ed: SharedPreferences.Editor, k: String, v: String) {
            ed.putString(k, v)
        }

    }
    protected fun putString2(key: String?, value: String?) =
            putValue(key, value, StringWriter)

    private object StringSetWriter :Function3<SharedPreferences.Editor, String ,Set<String>, Unit> {
        override fun invoke(ed: SharedPreferences.Editor, k: String, v: Set<String>) {
            ed.putStringSet(k, v)
        }

    }
    protected fun putStringSet(key: String, value: Set<String>) =
            putValue(key, value, StringSetWriter)

    /**
     * Writes every entry with a single apply. Values of other types, null included, are logged and
     * skipped, so null does not remove a key here.
     */
    fun putAll(entries: Map<String, Any?>) {
        val editor = preferences.edit()
        entries.forEach { (key, value) ->
            when (value) {
                is String -> editor.putString(key, value)
                is Int -> editor.putInt(key, value)
                is Boolean -> editor.putBoolean(key, value)
                is Float -> editor.putFloat(key, value)
                is Long -> editor.putLong(key, value)
                else -> Timber.d("Invalid prefs type")
            }
        }
        editor.apply()
    }
}
