/*
 * Turns either a JSON object's conversations array or a GraphQL push-message-records response into
 * a MessagesResponse, walking the latter down through user, service, fragment and records.
 */
package com.ralmetia.message

import unnamed.PushMessageRecordsQuery
import app.loan.fragment.PushMessageRecordList as PushMessageRecordListDetails
import com.apollographql.apollo.api.Response
import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.ui.util.optMappedList
import org.json.JSONObject

data class MessagesResponse(
    val messages: List<Message> = emptyList()
) {
    companion object {
        val FROM_JSON: (JSONObject) -> MessagesResponse? = {
            MessagesResponse(messages = it.optMappedList("conversations", Message.jsonMapper))
        }

        /**
         * Any null step in the chain ends with an empty list rather than an error, and null nodes
         * are dropped before mapping.
         */
        val FROM_RESPONSE : (Response<PushMessageRecordsQuery.Data>) -> MessagesResponse = {
            val user: PushMessageRecordsQuery.User? = it.data?.user
            val service: PushMessageRecordsQuery.Push_message_record_service? = user?.push_message_record_service
            val record: PushMessageRecordListDetails? = service?.fragments?.pushMessageRecordListDetails
            val list: PushMessageRecordListDetails.Records? = record?.records
            val nodes: List<PushMessageRecordListDetails.Node?>? = list?.nodes
            val pageInfoDetails = list?.pageInfo?.fragments?.pageInfoDetails
            val messages = nodes?.filterNotNull()?.map { Message.nodeMapper(it) } ?: emptyList()
            MessagesResponse(messages = messages).apply {
                // Paging info is stored on the last message
                this.messages.lastOrNull()?.setCursor(pageInfoDetails?.endCursor)
                // With no messages lastOrNull is null, so neither setter runs and the page's end
                // cursor and next-page flag are lost.
                this.messages.lastOrNull()?.setHasNextPage(pageInfoDetails?.hasNextPage)
            }
        }

        /**
         * The converter uses only the JSON path.
         */
        val CONVERTER = jsonObjectResponseConverter(FROM_JSON)
    }
}
