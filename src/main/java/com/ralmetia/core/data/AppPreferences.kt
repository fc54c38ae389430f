/*
 * Gives typed, enum-keyed access to the app's preference file, built on the untyped getters and
 * writers of SharedPreferencesStore. Getters fall back to the enum entry's default when nothing is
 * stored, and string writers remove the key instead of storing null. Namespaced strings are stored
 * under keys built by a CacheNamespace and listed in that namespace's key set, which clearPrefix
 * and resetPreferences later read to delete them. The operator overloads and short aliases near
 * the end forward to the methods above.
 */
package com.ralmetia.core.data

import com.ralmetia.GlobalApplication
import com.ralmetia.loans.client.model.AbstractLoan
import com.ralmetia.loans.client.model.LoanApp
import com.ralmetia.loans.client.model.Loan as ServicerContact
import java.util.UUID

/**
 * Passes only the application, so the store uses its default file and a null keyClass, which makes
 * clearClassKeys do nothing here.
 */
class AppPreferences(application: GlobalApplication) : SharedPreferencesStore(application) {
    fun getPrefixedString(prefix: CacheNamespace, key: String) = getStringOrNull(prefix.buildKey(key))

    @get:JvmName("deviceId")
    val deviceId: String
        get() {
            // A null or blank stored value is replaced by a random UUID that is saved, so later
            // reads return the same id.
            var id = getDeviceIdOrDefault(PreferenceKey2.DEVICE_ID)
            if (id.isNullOrBlank()) {
                id = UUID.randomUUID().toString()
                setDeviceId(PreferenceKey2.DEVICE_ID, id)
            }
            return id
        }

    fun getLongValue(key: LongPreference) = getLongValue(key.key, key.defaultValue)

    fun getIntValue(key: IntPreference) = getIntValue(key.key, key.defaultValue)
    /**
     * Serves as the string getter for any PreferenceKey2 entry: the stored value, else that
     * entry's defaultValue.
     */
    fun getDeviceIdOrDefault(key: PreferenceKey2) = getStringOrNull(key.key) ?: key.defaultValue

    fun hasKey(key: PreferenceKey): Boolean {
        return containsKey(key.key)
    }

    fun getStringSet(key: CacheKeySet) = getStringSetValue(key.key)

    fun isFlagSet(key: BooleanPreference) = getBooleanValue(key.key, key.defaultValue)

    fun removeFromStringSet(key: CacheKeySet, value: String) {
        // Edits a mutable copy and writes the whole set back, even when the value was absent.
        val mutableStringSet = getStringSet(key).toMutableSet()
        mutableStringSet.remove(value)
        setStringSet(key, mutableStringSet)
    }

    fun clearPrefix(prefix: CacheNamespace) {
        // Deletes each full key listed in the namespace's key set. The set itself stays until its
        // CacheKeySet entry is removed.
        getStringSet(prefix.keyValuesSet).forEach { removeKeys(it) }
    }

    fun setFlag(key: BooleanPreference, value: Boolean) {
        putBoolean(key.key, value)
    }

    fun setLongValue(key: LongPreference, value: Long) {
        putLong(key.key, value)
    }

    fun setIntValue(key: IntPreference, value: Int) {
        putInt(key.key, value)
    }

    // Empty values are stored only for keys that allow them; otherwise the key is removed.
    fun setDeviceId(key: PreferenceKey2, value: String?) {
        if (value != null && (value.isNotEmpty() || key.isAllowEmpty())) {
            putString2(key.key, value)
        } else {
            removeKeys(key.key)
        }
    }

    fun setPrefixedString(prefix: CacheNamespace, key: String, value: String?) {
        if (value == null) {
            removeKeys(prefix.buildKey(key))
        } else {
            // Lists the built key in the namespace's set before writing, so clearPrefix can find
            // it later.
            addToStringSet(prefix.keyValuesSet, prefix.buildKey(key))
            putString2(prefix.buildKey(key), value)
        }
    }

    fun setStringSet(key: CacheKeySet, value: Set<String>) {
        putStringSet(key.key, value)
    }

    fun updateLoanButtonVisibility(loans: List<AbstractLoan>) {
        // Example: one LocalLoan plus one LoanApp sets both flags false and the plural title. A
        // single unsubmitted LoanApp sets both true and res:nav_my_loan.
        val localLoans = loans.filterIsInstance<ServicerContact.LocalLoan>()
        val loanApps = loans.filterIsInstance<LoanApp>()

        setFlag(BooleanPreference.SHOW_NEW_LOAN_APP_BUTTON, loans.size <= 1)
        // Shown only without local loans, and when there is no loan app or one not yet submitted.
        setFlag(BooleanPreference.SHOW_START_CONTINUE_BUTTON, localLoans.isEmpty() && (loanApps.isEmpty() || loanApps.any { !it.isSubmitted2 }))

        // Uses the same threshold as the new-loan flag: two or more items give res:nav_loans, zero
        // or one gives res:nav_my_loan.
        setDeviceId(PreferenceKey2.MY_LOAN_SCREEN_TITLE, "res:nav_${ if (loans.size > 1) "loans" else "my_loan" }")
    }

    fun addToStringSet(key: CacheKeySet, value: String) {
        val mutableStringSet = getStringSet(key).toMutableSet()
        mutableStringSet.add(value)
        setStringSet(key, mutableStringSet)
    }

    fun resetPreferences() {
        // Namespaces are cleared first, while their key sets are still stored. Removing the
        // CacheKeySet entries first would leave those values with nothing listing them.
        CacheNamespace.values().forEach(this::clearPrefix)

        fun clearNonPersistent(es: Array<out PreferenceKey>) =  es.filterNot(PreferenceKey::isKeptAcrossSessions).map { it.key }.forEach { removeKeys(it) }

        // IntPreference is not passed here, so its keys survive a reset whatever their flag.
        clearNonPersistent(LongPreference.values())
        clearNonPersistent(PreferenceKey2.values())
        clearNonPersistent(CacheKeySet.values())
        clearNonPersistent(BooleanPreference.values())
    }

    /**
     * Allows prefs[key] = value and prefs[namespace, key]; assigning null to the namespaced form
     * removes the value.
     */
    operator fun get(key: LongPreference) = getLongValue(key)
    operator fun set(key: LongPreference, value: Long) = setLongValue(key, value)
    operator fun get(key: PreferenceKey2) = getDeviceIdOrDefault(key)
    operator fun set(key: PreferenceKey2, value: String?) = setDeviceId(key, value)
    operator fun get(prefix: CacheNamespace, key: String) = getPrefixedString(prefix, key)
    operator fun set(prefix: CacheNamespace, key: String, value: String?) = setPrefixedString(prefix, key, value)

    fun getLong(key: LongPreference) = getLongValue(key)
    fun getInt(key: IntPreference) = getIntValue(key)
    fun getBoolean(key: BooleanPreference) = isFlagSet(key)
    fun putBoolean(key: BooleanPreference, value: Boolean) = setFlag(key, value)
    fun setString(key: PreferenceKey2, value: String?) = setDeviceId(key, value)
    fun clearAll() = resetPreferences()
    fun getDeviceId(): String = deviceId
    fun getString(key: PreferenceKey2) = getDeviceIdOrDefault(key)

    /** The stored values that the app applies at start (applyStoredSettings). */
    fun storedSettings() = StoredSettings(getDeviceId(), getDeviceIdOrDefault(PreferenceKey2.ACTIVATION_CODE))
}
