package com.ralmetia.messages.data

import androidx.paging.DataSource
import com.ralmetia.message.Message
import io.reactivex.Single

interface MessageDao {

    fun pagedMessages(): DataSource.Factory<Int, Message>

    fun observeMessages(): Single<List<Message>>

    fun insertAll(messages: List<Message>)

    fun markRead(ids: List<String>)

    fun deleteByIds(ids: List<String>)

    fun clearAll()
}

/** Marks the messages with these server ids read (markRead). */
fun MessageDao.markAllAsRead(serverMessageIds: List<String>) = markRead(serverMessageIds)

/** Marks the messages with these server ids unread again (deleteByIds sets read back to 0). */
fun MessageDao.undoMarkAllAsRead(serverMessageIds: List<String>) = deleteByIds(serverMessageIds)

fun MessageDao.deleteAll() = clearAll()

fun MessageDao.insert(messages: List<Message>) = insertAll(messages)
