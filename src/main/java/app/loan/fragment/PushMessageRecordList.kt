package app.loan.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

data class PushMessageRecordList(
    val __typename: String,
    val records: Records
) {
    /**
     * Writes fields in the same order as parse reads them, so a cached response round-trips.
     */
    fun marshaller(): ResponseFieldMarshaller {
        return object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(fields[0], __typename)
                writer.writeObject(fields[1], records.marshaller())
            }
        }
    }

    data class Records(
        val __typename: String,
        val pageInfo: PageInfo,
        val nodes: List<Node?>?
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(fields[0], __typename)
                    writer.writeObject(fields[1], pageInfo.marshaller())
                    // A null nodes list writes nothing, while a null entry inside the list is
                    // still written as a null object, so positions stay aligned.
                    writer.writeList(fields[2], nodes) { value, listItemWriter ->
                        if (value != null) {
                            for (node in value) {
                                listItemWriter.writeObject(node?.marshaller())
                            }
                        }
                    }
                }
            }
        }

        companion object {
            private val fields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject("pageInfo", "pageInfo", null, false, null),
                ResponseField.forList("nodes", "nodes", null, true, null)
            )

            fun parse(reader: ResponseReader): Records {
                val typename = reader.readString(fields[0])!!
                val pageInfo = reader.readObject(fields[1]) { PageInfo.parse(it) }
                // nodes is nullable in the schema, so the list itself may be null; entries can
                // also be null.
                val nodes = reader.readList<Node>(fields[2]) { listItemReader ->
                    listItemReader.readObject { Node.parse(it) }
                }
                // pageInfo is declared non-null, so an absent pageInfo throws here.
                return Records(typename, pageInfo!!, nodes)
            }
        }
    }

    data class Node(
        val __typename: String,
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(fields[0], __typename)
                    // The fragment's fields are written into the same writer, flattening them into
                    // this object as in the response.
                    fragments.marshaller().marshal(writer)
                }
            }
        }

        companion object {
            /**
             * Only the first entry is read by parse; the second duplicates it.
             */
            private val fields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * The node's own __typename is read first; the fragment fields are then read from the
             * same reader, because a fragment spread adds fields to this object rather than
             * nesting them.
             */
            fun parse(reader: ResponseReader): Node {
                val typename = reader.readString(fields[0])!!
                val fragments = Fragments.parse(reader)
                return Node(typename, fragments)
            }
        }

        data class Fragments(
            val pushMessageRecordDetails: PushMessageRecordDetails
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return object : ResponseFieldMarshaller {
                    override fun marshal(writer: ResponseWriter) {
                        writer.writeFragment(pushMessageRecordDetails.marshaller())
                    }
                }
            }

            companion object {
                private val fields: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                fun parse(reader: ResponseReader): Fragments {
                    // readFragment keys on __typename; the result is forced non-null, so a type
                    // the PushMessageRecordDetails fragment does not apply to throws.
                    val pushMessageRecordDetails = reader.readFragment(fields[0]) { PushMessageRecordDetails.parse(it) }
                    return Fragments(pushMessageRecordDetails!!)
                }
            }
        }
    }

    data class PageInfo(
        val __typename: String,
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(fields[0], __typename)
                    fragments.marshaller().marshal(writer)
                }
            }
        }

        companion object {
            private val fields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Same flattened layout as Node: __typename, then the PageInfoDetails fields from the
             * same reader.
             */
            fun parse(reader: ResponseReader): PageInfo {
                val typename = reader.readString(fields[0])!!
                val fragments = Fragments.parse(reader)
                return PageInfo(typename, fragments)
            }
        }

        data class Fragments(
            val pageInfoDetails: PageInfoDetails
        ) {

            fun marshaller(): ResponseFieldMarshaller {
                return object : ResponseFieldMarshaller {
                    override fun marshal(writer: ResponseWriter) {
                        writer.writeFragment(pageInfoDetails.marshaller())
                    }

                }
            }

            companion object {
                private val fields: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                fun parse(reader: ResponseReader): Fragments {
                    // A PageInfoDetails fragment that does not apply yields null and throws on the
                    // forced unwrap.
                    val pageInfoDetails = reader.readFragment(fields[0]) { PageInfoDetails.parse(it) }
                    return Fragments(pageInfoDetails!!)
                }
            }
        }
    }

    companion object {
        /** Entry points under the names its callers use */
        fun map(reader: com.apollographql.apollo.api.internal.ResponseReader): PushMessageRecordList = parse(reader)

        /**
         * The records arguments mirror the fragment text: 50 items per page, newest first, with
         * "after" bound to the query variable cursor, so both must change together.
         */
        private val fields: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forObject("records", "records", mapOf(
                Pair("first","50"),
                Pair("after", mapOf(
                    Pair("kind", "Variable"),
                    Pair("variableName", "cursor")
                )),
                Pair("order", "created_at DESC"),
            ), false, null)
        )

        /**
         * This text must match the field arrays and parse order; the server answer is read by
         * position against these fields, not by re-reading this string.
         */
        private val fragmentDefinition: String =
            "fragment PushMessageRecordList on PushMessageRecordService {\n" +
                    "  __typename\n" +
                    "  records(first: 50, after: \$cursor, order: \"created_at DESC\") {\n" +
                    "    __typename\n" +
                    "    pageInfo {\n" +
                    "      __typename\n" +
                    "      ...PageInfoDetails\n" +
                    "    }\n" +
                    "    nodes {\n" +
                    "      __typename\n" +
                    "      ...PushMessageRecordDetails\n" +
                    "    }\n" +
                    "  }\n" +
                    "}"

        fun parse(reader: ResponseReader): PushMessageRecordList {
            // The outer __typename and records are both non-null in the schema, so a missing value
            // fails here with a NullPointerException instead of building a partial list.
            val typename = reader.readString(fields[0])!!
            val records = reader.readObject(fields[1]) { Records.parse(it) }
            return PushMessageRecordList(typename, records!!)
        }
    }
}
