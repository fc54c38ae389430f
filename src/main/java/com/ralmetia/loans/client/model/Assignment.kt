/*
 * Models a loan assignment, built from JSON, from a detail response that wraps it, or from a
 * disclosure row through the secondary constructor. Parceling goes through JSON: writeToParcel
 * turns toMap() into one string, and createFromParcel parses it back with fromJson. toMap must
 * therefore keep every key fromJson reads, under the same name, or that field falls back to its
 * default after a parcel round trip. Several members expose the same values under other names for
 * other callers.
 */
package com.ralmetia.loans.client.model

import android.os.Parcel
import android.os.Parcelable
import com.ralmetia.contacts.Contact
import com.ralmetia.cache.Identifiable
import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.converters.mapToJsonString
import com.ralmetia.ui.util.optBooleanValue
import com.ralmetia.ui.util.optMappedList
import com.ralmetia.ui.util.optObject
import com.ralmetia.ui.util.optStringValue
import org.json.JSONObject

/**
 * assignee has no default, so every call of this constructor must pass it, null included.
 */
data class Assignment
(
    val guid: String = "",
    val label: String = "",
    val subLabel: String = "",
    val typeLabel: String = "",
    val dueDate: String = "",
    val startedAt: String = "",
    val completedAt: String = "",
    val assignee: Contact.AssignmentContact?,
    var completed: Boolean = false,
    var actionOptions: List<ActionOption> = listOf()
)
    : Identifiable, Parcelable
{
    /**
     * The assignment as the loan-details mapper builds it from a disclosure row: its guid, name,
     * status, assignee, actions and due date. A "completed" status marks it completed.
     */
    constructor(
        assignmentGuid: String,
        message: String,
        status: String,
        assignee: Contact.AssignmentContact?,
        actionOptions: List<ActionOption>,
        dueDate: String
    ) : this(
        guid = assignmentGuid,
        label = message,
        dueDate = dueDate,
        assignee = assignee,
        completed = status.equals("completed", ignoreCase = true),
        actionOptions = actionOptions
    )

    // The companion serves both as the Android parcel creator and as the holder of the parsers and
    // the response converter.
    companion object CREATOR : Parcelable.Creator<Assignment>
    {
        // The assignee and the action options are parsed by their own types' parsers, so their
        // formats are set there.
        val fromJson: (JSONObject) -> Assignment =
            {
                Assignment(
                    guid = it.optStringValue("guid"),
                    label = it.optStringValue("label"),
                    subLabel = it.optStringValue("sub_label"),
                    typeLabel = it.optStringValue("type_label"),
                    dueDate = it.optStringValue("due_date"),
                    startedAt = it.optStringValue("started_at"),
                    completedAt = it.optStringValue("completed_at"),
                    assignee = it.optObject("assignee", Contact.AssignmentContact.FROM_JSON),
                    completed = it.optBooleanValue("completed", false),
                    actionOptions = it.optMappedList("action_options", ActionOption.fromJson)
                )
            }

        // Detail responses wrap the assignment in an "assignment" object.
        val fromDetail: (JSONObject) -> Assignment =
            {
                fromJson(it.getJSONObject("assignment"))
            }

        // Because this wraps fromDetail, a response without an "assignment" object makes
        // getJSONObject throw a JSONException.
        val converter = jsonObjectResponseConverter(fromDetail)

        // Returns the same converter instance on every read.
        val responseConverter get() = converter

        /** The JSON parser under the name the activity feed's sheet reads an assignment by. */
        val parser: (JSONObject) -> Assignment get() = fromJson

        override fun createFromParcel(parcel: Parcel): Assignment
        {
            // A missing string is read as "", which JSONObject rejects with a JSONException.
            return fromJson(JSONObject(parcel.readString() ?: ""))
        }

        override fun newArray(size: Int): Array<out Assignment?>
        {
            return arrayOfNulls(size)
        }
    }

    fun isCompleted(): Boolean = completed

    /** The completed flag in the property form TodoAdapter reads it by. */
    val isCompleted: Boolean
        // The JVM name is needed because this property's getter would otherwise clash with the
        // isCompleted() function above, which has the same JVM signature.
        @JvmName("isCompletedValue") get() = completed

    val title: String get() = label

    // Call forms the disclosure sheet uses.
    @JvmName("labelValue") fun getLabel(): String = label
    // The label properties already compile to getters with these names, so each function takes a
    // different JVM name; Kotlin callers see both forms.
    @JvmName("subLabelValue") fun getSubLabel(): String = subLabel
    @JvmName("typeLabelValue") fun getTypeLabel(): String = typeLabel
    @JvmName("dueDateValue") fun getDueDate(): String = dueDate

    // Set from assignee once at construction, and assignee is read-only, so the two stay the same;
    // being declared in the body, it is left out of equals, hashCode and copy.
    val contact: Contact.AssignmentContact? = assignee

    // Identifiable's key is the guid.
    override val id = guid

    // Writes every key fromJson reads, so an Assignment passed through a parcel keeps its
    // startedAt.
    fun toMap() =
        mapOf(
            "guid" to guid,
            "label" to label,
            "sub_label" to subLabel,
            "type_label" to typeLabel,
            "due_date" to dueDate,
            "started_at" to startedAt,
            "completed_at" to completedAt,
            "assignee" to assignee?.toRequestMap(),
            "completed" to completed,
            "action_options" to actionOptions.map { it.toMap() }
        )

    // flags are ignored; the whole assignment goes into the parcel as one JSON string.
    override fun writeToParcel(parcel: Parcel, flags: Int)
    {
        parcel.writeString(toMap().mapToJsonString())
    }

    override fun describeContents(): Int
    {
        // No file descriptors are written, so 0.
        return 0
    }

    override fun toString() = "Assignment(guid=$guid, label=$label, subLabel=$subLabel, typeLabel=$typeLabel, dueDate=$dueDate, startedAt=$startedAt, completedAt=$completedAt, assignee=$assignee, completed=$completed, actionOptions=$actionOptions)"
}
