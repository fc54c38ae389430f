/*
 * Reads the push message metadata fragment and the marked ids from whichever of four push record
 * operations a response came from. Both functions dispatch on the runtime type of data, so a
 * response of any other type, or one with null data, falls back to a default instead of failing.
 */
package com.ralmetia.mapping

import unnamed.MarkAllPushMessageRecordsAsReadMutation
import unnamed.MarkPushMessageRecordsAsReadMutation
import unnamed.PushMessageRecordMetaDataQuery
import unnamed.PushMessageRecordsQuery
import com.apollographql.apollo.api.Response
import com.ralmetia.message.MessageMetaData

/*
 * Adapter for mapping GraphQL types to app models
 */
fun <T> Response<T>.toRecordMetadata(): MessageMetaData {
    // The explicit casts are needed because data is a property of another module's class and
    // cannot be smart-cast; every branch ends at the same metadata fragment.
    val metadata = when (data) {
        is PushMessageRecordsQuery.Data -> (data as PushMessageRecordsQuery.Data)
                .getPushMessageRecords()?.getMetaData()?.getFragments()?.getPushMessageRecordMetaData()

        is PushMessageRecordMetaDataQuery.Data -> (data as PushMessageRecordMetaDataQuery.Data)
                .getPushMessageRecords()?.getMetaData()?.getFragments()?.getPushMessageRecordMetaData()

        is MarkPushMessageRecordsAsReadMutation.Data -> (data as MarkPushMessageRecordsAsReadMutation.Data)
                .getMarkPushMessageRecordsAsRead()?.getMetaData()?.getFragments()?.getPushMessageRecordMetaData()

        is MarkAllPushMessageRecordsAsReadMutation.Data -> (data as MarkAllPushMessageRecordsAsReadMutation.Data)
                .getMarkAllPushMessageRecordsAsRead()?.getMetaData()?.getFragments()?.getPushMessageRecordMetaData()
        else -> null
    }
    // A missing fragment at any level gives counts of zero and an empty subtitle.
    return metadata?.let { MessageMetaData(it.getUnreadCount(), it.getTotalCount(), it.getSubtitle().orEmpty()) }
            ?: MessageMetaData(0, 0, "")
}

fun <T> Response<T>.toMessageIds(): List<String> {
    // Only the two mark-as-read mutations carry ids, so both queries yield an empty list.
    val markRecords: List<String>? = when (data) {
        is MarkPushMessageRecordsAsReadMutation.Data -> (data as MarkPushMessageRecordsAsReadMutation.Data)
                .getMarkPushMessageRecordsAsRead()?.getIds()
        is MarkAllPushMessageRecordsAsReadMutation.Data -> (data as MarkAllPushMessageRecordsAsReadMutation.Data)
                .getMarkAllPushMessageRecordsAsRead()?.getIds()
        else -> null
    }
    return markRecords?.toList().orEmpty()
}
