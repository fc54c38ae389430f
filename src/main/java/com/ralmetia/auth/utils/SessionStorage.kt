package com.ralmetia.auth.utils

import com.ralmetia.GlobalApplication
import com.ralmetia.auth.models.Session
import com.ralmetia.auth.models.SessionFields
import com.ralmetia.contacts.ContactId
import com.ralmetia.core.data.SharedPreferencesStore
import com.ralmetia.ui.util.parseContactType

class SessionStorage (
        app: GlobalApplication
) : SharedPreferencesStore(app, SessionFields::class.java) {

    fun saveSession(session: Session) {
        super.putAll(session.toMap())
    }

    public override fun isAnyTrue(vararg keys: String): Boolean {
        return super.isAnyTrue(*keys)
    }

    public override fun getIntOrNull(key: String): Int? {
        return super.getIntOrNull(key)
    }

    fun getContactInfo() =
            ContactId(
                    this.getString("contact_type").parseContactType(),
                    this.getString("contact_guid") ?: "",
                    this.getString("contact_id") ?: "",
            )
    fun getString(key: String): String? = super.getStringOrNull(key)

    fun hasToken(): Boolean {
        return getString("token") != null
    }

    // The names the other classes use for hasToken.
    fun hasSession(): Boolean = hasToken()

    @get:JvmName("hasSessionValue")
    val hasSession: Boolean
        get() = hasToken()

    fun isLoggedIn(): Boolean = hasToken()

    @get:JvmName("isLoggedInValue")
    val isLoggedIn: Boolean
        get() = hasToken()

    fun getBoolean(key: String): Boolean = getBooleanValue(key, false)

    // Removes every session key, leaving the rest of the shared preferences file alone.
    fun invalidate() = clearClassKeys()

    fun putString(key: String, value: String) {
        return super.putString2(key, value)
    }

    fun storeBoolean(key: String, value: Boolean) {
        return super.putBoolean(key, value)
    }

    // The names the other classes read and write session values by.
    operator fun get(key: String): String? = getString(key)

    fun getValue(key: String): String? = getString(key)

    fun getToken(key: String): String? = getString(key)

    fun getInt(key: String): Int? = getIntOrNull(key)

    // A null value removes the key.
    fun set(key: String, value: Any?) {
        if (value == null) removeKeys(key) else putAll(mapOf(key to value))
    }

    fun store(values: Map<String, Any?>) = putAll(values)

    // The signed-in user's contact, under the names its callers use.
    fun getContactID(): ContactId = getContactInfo()

    fun currentContact(): ContactId = getContactInfo()

    fun currentContactId(): ContactId = getContactInfo()

    val contactId: ContactId
        get() = getContactInfo()

    /** The signed-in user: its guid ("guid" in the session). */
    class CurrentUser(val guid: String) {
        fun id(): String = guid
    }

    fun currentUser(): CurrentUser = CurrentUser(getString("guid") ?: "")

    fun getCurrentUser(): CurrentUser = currentUser()

    /** The signed-in user's account: its type ("account_type") and guid. */
    data class Account(val type: String, val guid: String)

    val account: Account
        get() = Account(getString("account_type") ?: "", getString("guid") ?: "")
}
