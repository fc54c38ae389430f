package com.ralmetia.message

import app.loan.fragment.PushMessageRecordDetails
import app.loan.fragment.PushMessageRecordList
import java.util.Date

/** A push message record's fields under the names the message parsers read them by. */

val PushMessageRecordList.Node.Fragments.pushMessageRecord: PushMessageRecordDetails
    get() = pushMessageRecordDetails

val PushMessageRecordDetails.title: String
    get() = effective_title

val PushMessageRecordDetails.action: String?
    get() = action_type

val PushMessageRecordDetails.clientReadMsg: Boolean
    get() = marked_as_read

val PushMessageRecordDetails.createdAt: Date
    get() = created_at

val PushMessageRecordDetails.from: PushMessageRecordDetails.From_user?
    get() = from_user
