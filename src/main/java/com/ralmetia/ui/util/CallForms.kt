package com.ralmetia.ui.util

import android.content.Context
import android.os.Bundle
import org.json.JSONObject

/*
 * The property helpers of this package in function form (s.isMeaningful()), as many callers write
 * them.
 */

fun String?.isMeaningful(): Boolean = isMeaningful

fun String.isValidEmail(): Boolean = isValidEmail

fun String?.formatUsPhone(): String = formatUsPhone

fun String?.formatPhoneNumber(): String = formatPhoneNumber

fun String?.digitsOnly(): String = digitsOnly

fun String?.firstWordOrSelf(): String = firstWordOrSelf

fun Context.isTestMode(): Boolean = isTestMode

fun Any?.isNonEmpty(): Boolean = isNonEmpty(this)

fun String?.isInternalUrl(): Boolean = isInternalUrl

fun String?.htmlToPlainText(): String = htmlToPlainText(this)

val String?.htmlToPlainText: String
    get() = htmlToPlainText(this)

fun Bundle?.getBooleanOrDefault(key: String, default: Boolean): Boolean = getBooleanOrDefault(this, key, default)

fun Bundle?.getStringOrEmpty(key: String): String = getStringOrEmpty(this, key)

/** The string under key, or an empty string when there is none. */
fun JSONObject.getStringOrEmpty(key: String): String = optString(key, "")

/** The last element; throws IllegalStateException when empty. */
fun <T> List<T>.lastItem(): T {
    if (isEmpty()) {
        throw IllegalStateException("List is empty")
    }
    return this[size - 1]
}

fun Any?.isFalsy(): Boolean = isFalsy(this)

fun Any?.isTruthy(): Boolean = isTruthy(this)

fun Bundle?.getIntOrDefault(key: String, default: Int): Int = getIntOrDefault(this, key, default)

val String?.isValidWebUrl: Boolean
    get() = isValidWebUrl()
