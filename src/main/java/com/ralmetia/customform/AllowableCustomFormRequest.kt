/*
 * Holds a form type and a button label, passed between components as a Parcelable and built from
 * JSON or from a fragment result through the two factory lambdas in the companion; toMap writes
 * the same keys that the JSON factory reads.
 */
package com.ralmetia.customform

import android.os.Parcel
import android.os.Parcelable
import com.ralmetia.ui.util.stringValue
import app.loan.fragment.AllowableCustomFormRequestsFragment
import org.json.JSONObject

data class AllowableCustomFormRequest(val formType: String, val buttonLabel: String) : Parcelable {

    /**
     * Reads the two strings in the order writeToParcel writes them; a null read becomes an empty
     * string.
     */
    constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readString() ?: "")

    /**
     * The write order here must match the parcel constructor, or the two values swap on restore.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(formType)
        parcel.writeString(buttonLabel)
    }

    /** The name shown for this kind of request. */
    fun name(): String = buttonLabel

    /**
     * Returns 0 because only strings are written and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    fun toMap(): Map<String, Any> = mapOf("form_type" to formType, "button_label" to buttonLabel)

    companion object CREATOR : Parcelable.Creator<AllowableCustomFormRequest> {
        override fun createFromParcel(parcel: Parcel): AllowableCustomFormRequest {
            return AllowableCustomFormRequest(parcel)
        }

        override fun newArray(size: Int): Array<AllowableCustomFormRequest?> {
            return arrayOfNulls(size)
        }

        val jsonFactory: (JSONObject) -> (AllowableCustomFormRequest) = { json ->
            AllowableCustomFormRequest(json.stringValue("form_type"), json.stringValue("button_label"))
        }

        val resultFactory: (AllowableCustomFormRequestsFragment) -> (AllowableCustomFormRequest) = { res ->
            AllowableCustomFormRequest(res.form_type.name, res.button_label)
        }
    }
}
