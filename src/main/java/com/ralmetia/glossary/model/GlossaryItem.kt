/*
 * Holds one glossary entry and converts it between three forms: server JSON (term and definition
 * keys), SQLite cursor rows, and ContentValues. The row forms use the title and description
 * columns of the glossary table.
 */
package com.ralmetia.glossary.model

import android.content.ContentValues
import android.database.Cursor
import com.ralmetia.ui.util.readString
import org.json.JSONObject

/**
 * Model for single item from glossary list.
 */
data class GlossaryItem(val title: String, val description: String) {

    fun toContentValues(): ContentValues {
        val values = ContentValues()
        values.put("title", title)
        values.put("description", description)

        return values
    }

    companion object {
        val jsonParser: (JSONObject) -> GlossaryItem = {
            GlossaryItem(
                title = it.readString("term"),
                description = it.readString("definition")
            )
        }

        /**
         * Columns are looked up by name, so the parser works with SELECT * whatever the column
         * order.
         */
        val cursorParser: (Cursor) -> GlossaryItem = {
            val title = it.getString(it.getColumnIndex("title"))
            val description = it.getString(it.getColumnIndex("description"))

            GlossaryItem(title, description)
        }
    }
}
