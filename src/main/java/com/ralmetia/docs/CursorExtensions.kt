/*
 * Each function reads one column of the cursor's current row by name, looking up its index with
 * getColumnIndex on every call. Any exception from the lookup or the read is printed and turned
 * into the given default or null, so callers cannot tell a failed read from a stored value equal
 * to the fallback.
 */
package com.ralmetia.docs

import android.database.Cursor

fun Cursor.getIntOrDefault(column: String, default: Int): Int =
        try {
            getInt(getColumnIndex(column))
        } catch (e: Exception) {
            e.printStackTrace()
            default
        }

fun Cursor.getIntOrNull(column: String) =
        try {
            getInt(getColumnIndex(column))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

fun Cursor.getLongOrDefault(column: String, default: Long) =
        try {
            getLong(getColumnIndex(column))
        } catch (e: Exception) {
            e.printStackTrace()
            default
        }

fun Cursor.getStringOrNull(column: String): String? =
        try {

            getString(getColumnIndex(column))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

fun Cursor.getStringOrDefault(column: String, defaultString: String): String =
        try {
            getString(getColumnIndex(column))
        } catch (e: Exception) {
            e.printStackTrace()
            defaultString
        }
