/*
 * Holds one action option as three strings (label, type, style) and moves it between forms: it is
 * read from a JSON object, flattened by toMap, or carried between Android components as a
 * Parcelable. The companion serves as both the JSON parser and the Parcel creator.
 */
package com.ralmetia.loans.client.model

import android.os.Parcel
import android.os.Parcelable
// aliased so the extension is called rather than JSONObject's own member of the same name
import com.ralmetia.ui.util.optString as optJsonString
import org.json.JSONObject

data class ActionOption(
    val label: String = "",
    val type: String = "",
    val style: String = ""
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ActionOption> {
        val parser : (JSONObject) -> ActionOption = {
            ActionOption(
                label = it.optJsonString("label"),
                type = it.optJsonString("type"),
                style = it.optJsonString("style")
            )
        }

        // The parser under the name Assignment reads action options by.
        val fromJson: (JSONObject) -> ActionOption get() = parser

        override fun createFromParcel(parcel: Parcel): ActionOption = with (parcel) {
            return ActionOption(parcel)
        }
        override fun newArray(size: Int): Array<ActionOption?> = arrayOfNulls(size)
    }
    fun toMap(): Map<String, Any> = mapOf("label" to label, "type" to type, "style" to style)

    /**
     * The three strings are written in label, type, style order. The Parcel constructor reads them
     * back in that same order, so adding or reordering a field means changing both places
     * together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int): Unit = with (parcel) {
        writeString(label)
        writeString(type)
        writeString(style)
    }

    override fun describeContents(): Int = 0

    /**
     * A null string from the parcel becomes an empty string, which keeps every property non-null
     * as the defaults do.
     */
    constructor(parcel: Parcel): this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )
}
