/*
 * Models one appraisal history event and builds it from three sources: a JSON object, an
 * activity-feed node and an appraisal-histories query node. All three builders fill the same six
 * fields, and toMap and requestConverter write them back under the same snake_case keys that
 * fromJson reads. The two node builders accept null and then return an event made only of the
 * defaults. The private extensions below give the query node the property names fromRecord reads,
 * and turn its date into text.
 */
package com.ralmetia.loans.client.model

import com.ralmetia.converters.mapRequestConverter
import com.ralmetia.ui.util.formatTimestamp
import com.ralmetia.ui.util.optBooleanValue
import com.ralmetia.ui.util.optStringValue
import app.loan.fragment.ActivityEvent
import org.json.JSONObject
import unnamed.AppraisalHistoriesQuery
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * servicerRead is the only mutable field, so a copy can be marked read in place; the others change
 * only through copy().
 */
data class AppraisalHistoryEvent
(
    val id: String = "",
    val statusDescription: String = "",
    var servicerRead: Boolean = false,
    val eventTimestamp: String = "",
    val imageUrl: String = "",
    val isViewable: Boolean = false
)
{
    // Same value as id; fromJson fills id from the "appraisal_history_guid" key.
    val appraisalHistoryGuid: String get() = id

    companion object
    {
        // The key names match toMap, so a map from toMap parsed as JSON rebuilds an equal event; a
        // missing boolean key gives false through the default passed here.
        val fromJson: (JSONObject) -> AppraisalHistoryEvent =
            {
                AppraisalHistoryEvent(
                    id = it.optStringValue("appraisal_history_guid"),
                    statusDescription = it.optStringValue("status_description"),
                    servicerRead = it.optBooleanValue("servicer_read", false),
                    eventTimestamp = it.optStringValue("event_ts"),
                    imageUrl = it.optStringValue("image_url"),
                    isViewable = it.optBooleanValue("viewable", false)
                )
            }

        // The == true comparisons turn a null node or a null flag into false rather than failing.
        val fromNotice: (ActivityEvent.Node?) -> AppraisalHistoryEvent =
            {
                AppraisalHistoryEvent(
                    id = it?.appraisalHistoryGuid.orEmpty(),
                    statusDescription = it?.statusDescription.orEmpty(),
                    servicerRead = it?.servicerRead == true,
                    eventTimestamp = it?.eventTs.formatTimestamp(),
                    imageUrl = it?.imageUrl.orEmpty(),
                    isViewable = it?.viewable == true
                )
            }

        // Same mapping as fromNotice, but for the query node; viewable is read straight from the
        // node, and the other fields go through the private extensions.
        val fromRecord: (AppraisalHistoriesQuery.Node?) -> AppraisalHistoryEvent =
            {
                AppraisalHistoryEvent(
                    id = it?.appraisalHistoryGuid.orEmpty(),
                    statusDescription = it?.statusDescription.orEmpty(),
                    servicerRead = it?.servicerRead == true,
                    eventTimestamp = it?.eventTs.formatTimestamp(),
                    imageUrl = it?.imageUrl.orEmpty(),
                    isViewable = it?.viewable == true
                )
            }

        // Builds the same map as toMap, so a change to one set of keys must be made in the other
        // too.
        val requestConverter =
                mapRequestConverter<AppraisalHistoryEvent>
                {
                    mapOf(
                        "appraisal_history_guid" to it.id,
                        "status_description" to it.statusDescription,
                        "servicer_read" to it.servicerRead,
                        "event_ts" to it.eventTimestamp,
                        "image_url" to it.imageUrl,
                        "viewable" to it.isViewable
                    )
                }
    }

    // eventTimestamp is written as stored, so an event built by fromNotice or fromRecord sends its
    // display text, not a raw date.
    fun toMap() =
        mapOf(
            "appraisal_history_guid" to id,
            "status_description" to statusDescription,
            "servicer_read" to servicerRead,
            "event_ts" to eventTimestamp,
            "image_url" to imageUrl,
            "viewable" to isViewable
        )

    override fun toString() =
        "AppraisalHistoryEvent(id=$id, statusDescription=$statusDescription, servicerRead=$servicerRead, eventTimestamp=$eventTimestamp, imageUrl=$imageUrl, isViewable=$isViewable)"
}

// The query's history node under the names fromRecord reads it by.
private val AppraisalHistoriesQuery.Node.appraisalHistoryGuid: String get() = appraisal_history_guid
private val AppraisalHistoriesQuery.Node.statusDescription: String? get() = status_description
/**
 * Non-null here, so in fromRecord only a null node can turn servicerRead false.
 */
private val AppraisalHistoriesQuery.Node.servicerRead: Boolean get() = servicer_read
private val AppraisalHistoriesQuery.Node.eventTs: Date? get() = event_ts
private val AppraisalHistoriesQuery.Node.imageUrl: String? get() = image_url

// The server's event timestamps arrive as dates; shown like the string form of formatTimestamp.
private fun Date?.formatTimestamp(): String =
    this?.let { SimpleDateFormat("MMM d, yyyy h:mm a", Locale.US).format(it) } ?: ""
