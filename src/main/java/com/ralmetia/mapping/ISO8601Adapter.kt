package com.ralmetia.mapping

import com.apollographql.apollo.api.CustomTypeAdapter
import com.apollographql.apollo.api.CustomTypeValue
import com.ralmetia.ui.util.DateFormats
import com.ralmetia.ui.util.parseDate
import java.util.Date

/**
 * Adapter for decoding raw date strings to [Date] type
 * */
class ISO8601Adapter : CustomTypeAdapter<Date> {

    /**
     * Decodes and returns a [Date] value for the specified GraphQL date value,
     * or the current date if it can't be parsed.
     *
     * @param value A specific backend value representing a GraphQL date
     */
    override fun decode(value: CustomTypeValue<*>): Date {
        // Unparseable input silently becomes the current time, so a bad server value cannot be
        // told apart from "now".
        return value.value.toString().parseDate() ?: Date()
    }

    /**
     * Encodes the specified date into a value that is convertible into the JSON format.
     *
     * @param value A [Date] value
     */
    override fun encode(value: Date): CustomTypeValue<*> {
        // Encoding uses DateFormats.format, so round-tripping depends on parseDate accepting that
        // same format.
        return CustomTypeValue.fromRawValue(DateFormats.format(value))
    }
}
