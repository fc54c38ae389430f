package com.ralmetia.events.model

import com.ralmetia.converters.jsonObjectResponseConverter
import com.ralmetia.converters.jsonObjectToMap

/** An event the server reports, kept as the fields it sent. */
data class ConsumerEvent(val fields: Map<String, Any?>) {
    companion object {
        val converter = jsonObjectResponseConverter { ConsumerEvent(it.jsonObjectToMap()) }
    }
}

/** A page of events, kept as the fields the server sent. */
data class ConsumerEventList(val fields: Map<String, Any?>) {
    companion object {
        val converter = jsonObjectResponseConverter { ConsumerEventList(it.jsonObjectToMap()) }
    }
}

/** The server's answer to an event, kept as the fields it sent. */
data class ConsumerEventResponse(val fields: Map<String, Any?>) {
    companion object {
        val converter = jsonObjectResponseConverter { ConsumerEventResponse(it.jsonObjectToMap()) }
    }
}
