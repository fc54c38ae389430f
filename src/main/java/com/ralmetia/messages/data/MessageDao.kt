package com.ralmetia.messages.data

import androidx.paging.DataSource
import com.ralmetia.message.Message
import io.reactivex.a0

interface MessageDao {

    fun pagedMessages(): DataSource.Factory<Int, Message>

    fun observeMessages(): a0<List<Message>>

    fun insertAll(messages: List<Message>)

    fun markRead(ids: List<String>)

    fun deleteByIds(ids: List<String>)

    fun clearAll()
}
