package com.ralmetia.contacts

import com.ralmetia.ui.util.optNonBlankString
import com.ralmetia.ui.util.parseOrDefault
import org.json.JSONObject

/**
 * A null receiver or a blank guid both count as invalid.
 */
fun ContactId?.isValid() = this != null && guid.isNotBlank()

fun JSONObject?.parseOrNull(
    type: ContactType,
    idKey: String,
    legacyIdKey: String = idKey
): ContactId? {
  val guid = this?.optNonBlankString(idKey)
  // With a separate legacyIdKey, the display name comes from that key. Otherwise the guid doubles
  // as the name.
  val displayName = if (legacyIdKey == idKey) guid else this?.optNonBlankString(legacyIdKey)

  return when {
    guid == null || guid.isBlank() -> null
    else -> ContactId(type, guid, displayName)
  }
}

/**
 * Never returns null. When parsing fails, it returns an id of the given type with an empty guid,
 * which isValid rejects.
 */
fun JSONObject?.parseOrEmpty(
    type: ContactType,
    idKey: String,
    legacyIdKey: String = idKey
): ContactId {
  return parseOrNull(type, idKey, legacyIdKey) ?: ContactId(type, "")
}

fun JSONObject?.parseWithTypeKey(typeKey: String, key: String): ContactId {
  val optType = this?.optNonBlankString(typeKey) ?: ""
  // A missing type key is parsed as an empty string and left to parseOrDefault.
  val contactType = optType.parseOrDefault()

  return parseOrEmpty(contactType, key)
}

/**
 * The id under key, with an empty guid when the key is missing; the same as parseOrEmpty.
 */
fun JSONObject?.parseOrDefault(type: ContactType, key: String): ContactId = parseOrEmpty(type, key)

/** The id under idKey (display name under legacyIdKey), with an empty guid when it is missing. */
fun JSONObject?.parse(type: ContactType, idKey: String, legacyIdKey: String = idKey): ContactId =
    parseOrEmpty(type, idKey, legacyIdKey)
