/*
 * SessionUser holds the signed-in user's profile as parsed from a JSON object by the companion's
 * fromJson lambda. Every field has a default, so a partly filled object can still be built. The
 * other properties are derived from the fields when the object is built. They give a contact
 * reference, a display name, whether the account is an admin account, and which account type to
 * report. Permission lookups go through hasPermission, which treats unknown keys as denied.
 */
package com.ralmetia.auth.models

import com.ralmetia.contacts.ContactId
import com.ralmetia.ui.util.findByCode
import com.ralmetia.ui.util.optBoolean
import com.ralmetia.ui.util.optInt
import com.ralmetia.ui.util.optMap
import com.ralmetia.ui.util.optObject
import com.ralmetia.ui.util.optString
import com.ralmetia.survey.WootricSettings
import org.json.JSONObject

data class SessionUser(
  val id: Int = -1,
  val guid: String = "",
  val contactId: String = "",
  val contactGuid: String = "",
  val contactType: String = "",
  val email: String = "",
  val activationCode: String = "",
  val name: String = "",
  val lastName: String = "",
  val phone: String = "",
  val accountType: String = "",
  val parentType: String = "",
  val active: Boolean = true,
  val accountLocked: Boolean = false,
  val permissions: Map<String, Boolean> = emptyMap(),
  val obBusinessChannels: String? = null,
  val userCreatedAt: String? = null,
  val wootricSettings: WootricSettings ?= null
) {

  /**
   * Computed once at construction, not on each read; null whenever findByCode finds no match for
   * contactType.
   */
  val contact = contactType.findByCode()?.let { ContactId(it, contactGuid) }
  /**
   * Trimming drops the joining space when a part is blank, e.g. name "Ana" and lastName "" give
   * "Ana", and both empty give "".
   */
  val fullName = "$name $lastName".trim()

  val firstName: String
    get() = name
  /**
   * Exact, case-sensitive match against three literal types; any other value, including an empty
   * one, is not admin.
   */
  val adminAccount = accountType in arrayOf("company_admin", "region_admin", "branch_admin")
  // Admin accounts report the type of the account they belong to.
  val effectiveAccountType = if (adminAccount) parentType else accountType

  /**
   * A key absent from the map counts as not granted.
   */
  fun hasPermission(key: String) = permissions[key] ?: false

  companion object {
    /**
     * Returns the same lambda as fromJson, so both names parse identically.
     */
    val PARSER: (JSONObject) -> SessionUser
      get() = fromJson

    /**
     * Arguments are positional and must stay in constructor order. The two nullable strings stay
     * null when the key is missing or JSON null; otherwise any JSON value, e.g. a number, becomes
     * its toString text.
     */
    val fromJson: (JSONObject) -> SessionUser = { user ->
      SessionUser(
        optInt(user, "id", -1),
        optString(user, "guid"),
        optString(user, "contact_id"),
        optString(user, "contact_guid"),
        optString(user, "contact_type"),
        optString(user, "email"),
        optString(user, "default_activation_code"),
        optString(user, "name"),
        optString(user, "last_name"),
        optString(user, "phone"),
        optString(user, "account_type"),
        optString(user, "parent_type"),
        optBoolean(user, "active", true),
        optBoolean(user, "account_locked", false),
        optMap(user, "permissions") { key, json -> optBoolean(json, key, false) },
        if (user.isNull("ob_business_channels")) null else user.get("ob_business_channels").toString(),
        if (user.isNull("created_at")) null else user.get("created_at").toString(),
        optObject(user, "wootric_settings", WootricSettings.fromJson)
      )
    }
  }
}
