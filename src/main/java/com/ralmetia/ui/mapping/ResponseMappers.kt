package com.ralmetia.ui.mapping

import com.apollographql.apollo.api.Response
import com.ralmetia.mapping.toAccount
import com.ralmetia.mapping.toPreferences
import com.ralmetia.mapping.toRecordMetadata
import com.ralmetia.message.MessageMetaData
import com.ralmetia.notifications.models.Notification
import com.ralmetia.proto.header.PageHeader
import unnamed.BorrowerContextCheckQuery
import unnamed.NotificationSettingsQuery

/** The GraphQL mappers of com.ralmetia.mapping under the names the screens call. */
fun <T> Response<T>.toMetaData(): MessageMetaData = toRecordMetadata()

fun Response<NotificationSettingsQuery.Data>.toNotifications(): List<Notification> = toPreferences()

/** The borrower context (page header) the check query returned; null when there is none. */
fun fromQuery(response: Response<BorrowerContextCheckQuery.Data>): PageHeader? = response.toAccount()
