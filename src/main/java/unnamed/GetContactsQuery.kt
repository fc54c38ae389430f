/*
 * Describes the getContacts GraphQL request: it holds three optional inputs, exposes them as a
 * variable map and a variables marshaller, and composes the request body from the minified query
 * document. Responses go through DataMapper into Data, which reads ChatContacts; its Fragments
 * then reads ChatUserDetails from that same reader. Each response class also offers a marshaller
 * that writes its fields back in the order they were read. Each class compares by value in equals
 * and hashCode.
 */
package unnamed

import app.loan.fragment.ChatUserDetails
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ScalarTypeAdapters
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier

/**
 * Each input defaults to Input.absent(), so an argument the caller leaves out is never sent, while
 * Input.fromNullable(null) counts as defined and sends an explicit null.
 */
class GetContactsQuery(
    search: Input<String> = Input.absent(),
    first: Input<Int> = Input.absent(),
    after: Input<String> = Input.absent()
) : e4.a.a.h.p<GetContactsQuery.Data, GetContactsQuery.Data, e4.a.a.h.n.c> {
    val search = search
    val first = first
    val after = after

    // Only inputs that were explicitly set are sent as variables.
    @Transient
    private val variables: e4.a.a.h.n.c = object : e4.a.a.h.n.c() {
        override fun b(): e4.a.a.h.v.f {
            // Each call returns a fresh VariablesMarshaller, which reads the inputs from this
            // query when it writes.
            return VariablesMarshaller(this@GetContactsQuery)
        }

        // For example, GetContactsQuery(first = Input.fromNullable(20)) yields the map {first=20},
        // with search and after left out.
        override fun c(): MutableMap<String, Any?> {
            val result = mutableMapOf<String, Any?>()

            if (this@GetContactsQuery.search.defined) {
                result["search"] = this@GetContactsQuery.search.value
            }
            if (this@GetContactsQuery.first.defined) {
                result["first"] = this@GetContactsQuery.first.value
            }
            if (this@GetContactsQuery.after.defined) {
                result["after"] = this@GetContactsQuery.after.value
            }
            return result
        }
    }

    override fun a(
        sendQueryDocument: Boolean,
        sendOperationIdentifiers: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString {
        // Passes this query itself, along with the caller's two flags and scalar adapters, and
        // returns the composed bytes unchanged.
        return OperationRequestBodyComposer.compose(this, sendQueryDocument, sendOperationIdentifiers, scalarTypeAdapters)
    }

    override fun c(): e4.a.a.h.v.m<Data> {
        // DataMapper holds no state, so a new instance on each call behaves the same as a shared
        // one.
        return DataMapper()
    }

    override fun f(): e4.a.a.h.n.c {
        return variables
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    override fun d(): String {
        return QUERY_DOCUMENT
    }

    /**
     * Returns the parsed data as it is, since both Data type parameters of the class are the same
     * type.
     */
    override fun e(data: Data): Data? {
        return data
    }

    override fun b(): String {
        return "656b58dde719a82ede0b3b2c15ee86ecc23c912c5f798941757408015986db96"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetContactsQuery) return false

        if (search != other.search) return false
        if (first != other.first) return false
        return after == other.after
    }

    /**
     * Combines the three input hashes as (search*31 + first)*31 + after, so hashes 1, 2 and 3 give
     * (31+2)*31+3 = 1026, and it uses the same fields that equals compares.
     */
    override fun hashCode(): Int {
        return (search.hashCode() * 31 + first.hashCode()) * 31 + after.hashCode()
    }

    override fun toString(): String {
        return "GetContactsQuery(search=$search, first=$first, after=$after)"
    }


    class DataMapper : e4.a.a.h.v.m<Data> {
        /**
         * Parsing starts at the response root, where chatContacts is the only field.
         */
        override fun a(responseReader: e4.a.a.h.v.o): Data {
            return Data.read(responseReader)
        }
    }

    class Data(
        val chatContacts: ChatContacts
    ) : e4.a.a.h.n.b {

        /**
         * Each call builds a new writer callback that writes chatContacts under the same
         * descriptor used to read it and leaves its content to ChatContacts.marshaller().
         */
        override fun a(): e4.a.a.h.v.n {
            val marshaller = object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    writer.c(Data.RESPONSE_FIELDS[0], this@Data.chatContacts.marshaller())
                }
            }
            return marshaller
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false

            return chatContacts == other.chatContacts
        }

        override fun hashCode(): Int {
            return chatContacts.hashCode()
        }

        override fun toString(): String {
            return "Data(chatContacts=$chatContacts)"
        }

        companion object {
            /**
             * The argument map binds the search, first and after arguments of chatContacts to the
             * query variables of the same names.
             */
            private val RESPONSE_FIELDS = arrayOf(
                e4.a.a.h.r.a.h(
                    "chatContacts",
                    "chatContacts",
                    mapOf(
                        "search" to mapOf("kind" to "Variable", "variableName" to "search"), "first" to mapOf(
                            "kind" to "Variable", "variableName" to "first"
                        ), "after" to mapOf("kind" to "Variable", "variableName" to "after")
                    ),
                    false,
                    null
                )
            )

            /**
             * The !! turns a null chatContacts into a NullPointerException, so a response without
             * it fails here instead of producing Data with a null field.
             */
            fun read(reader: e4.a.a.h.v.o): Data {
                return Data(
                    chatContacts = reader.d(RESPONSE_FIELDS[0]) { reader ->
                        ChatContacts.read(reader)
                    }!!
                )
            }
        }
    }


    /**
     * Writes the same defined-only subset as the variable map, in the order search, first, after,
     * and an absent input writes nothing.
     */
    class VariablesMarshaller(private val query: GetContactsQuery) : e4.a.a.h.v.f {
        override fun a(writer: e4.a.a.h.v.g) {
            if (query.search.defined) {
                writer.g("search", query.search.value)
            }
            if (query.first.defined) {
                writer.a("first", query.first.value)
            }
            if (query.after.defined) {
                writer.g("after", query.after.value)
            }
        }

    }


    class ChatContacts(
        __typename_: String,
        val fragments: Fragments
    ) {
        val __typename_: String = __typename_

        fun marshaller(): e4.a.a.h.v.n {
            val marshaller = object : e4.a.a.h.v.n {
                override fun a(writer: e4.a.a.h.v.p) {
                    // Writes the type name first and then lets Fragments write into the same
                    // writer, mirroring read, which takes both from one reader.
                    writer.f(RESPONSE_FIELDS[0], this@ChatContacts.__typename_)
                    fragments.marshaller().a(writer)
                }
            }
            return marshaller
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChatContacts) return false

            if (__typename_ != other.__typename_) return false
            return fragments == other.fragments
        }

        override fun hashCode(): Int {
            return __typename_.hashCode() * 31 + fragments.hashCode()
        }

        override fun toString(): String {
            return "ChatContacts(__typename=$__typename_, fragments=$fragments)"
        }

        class Fragments(
            val chatUserDetails: ChatUserDetails
        ) {
            fun marshaller(): e4.a.a.h.v.n {
                val marshaller = object : e4.a.a.h.v.n {
                    override fun a(writer: e4.a.a.h.v.p) {
                        writer.g(this@Fragments.chatUserDetails.marshaller())
                    }
                }
                return marshaller
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Fragments) return false

                return chatUserDetails == other.chatUserDetails
            }

            override fun hashCode(): Int {
                return chatUserDetails.hashCode()
            }

            override fun toString(): String {
                return "Fragments(chatUserDetails=$chatUserDetails)"
            }

            companion object {
                private val RESPONSE_FIELDS = arrayOf(
                    e4.a.a.h.r.a.e("__typename", "__typename", null)
                )

                /**
                 * The reader passed in is still positioned on chatContacts, so the fragment fields
                 * come from that object, and !! makes a null result throw.
                 */
                fun read(reader: e4.a.a.h.v.o): Fragments {
                    return Fragments(chatUserDetails = reader.b(RESPONSE_FIELDS[0]) { reader ->
                        ChatUserDetails.read(reader)
                    }!!)
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                e4.a.a.h.r.a.i("__typename", "__typename", null, false, null),
                e4.a.a.h.r.a.i("__typename", "__typename", null, false, null)

            )

            /**
             * __typename is read before the fragment, and !! throws if the response has no value
             * for it.
             */
            fun read(reader: e4.a.a.h.v.o): ChatContacts {
                return ChatContacts(
                    __typename_ = reader.j(RESPONSE_FIELDS[0])!!,
                    fragments = Fragments.read(reader)
                )
            }
        }
    }

    companion object {
        private val OPERATION_NAME = object : OperationName {
            override fun name(): String = "getContacts"
        }

        /**
         * The document is minified once, when the companion loads. It spreads ChatUserDetails into
         * chatContacts, so the connection's pageInfo (endCursor, hasNextPage) and each edge node's
         * name, email, image and contact type fields arrive under that one field.
         */
        private val QUERY_DOCUMENT = QueryDocumentMinifier.minify(
            "query getContacts(\$search: String, \$first: Int, \$after: String) {\n" + "  chatContacts(search: \$search, first: \$first, after: \$after) {\n" + "    __typename\n" + "    ...ChatUserDetails\n" + "  }\n" + "}\n" + "fragment ChatUserDetails on ChatUserConnection {\n" + "  __typename\n" + "  pageInfo {\n" + "    __typename\n" + "    endCursor\n" + "    hasNextPage\n" + "  }\n" + "  edges {\n" + "    __typename\n" + "    node {\n" + "      __typename\n" + "      name\n" + "      lastName\n" + "      fullName\n" + "      guid\n" + "      profileImageUrl\n" + "      isMe\n" + "      email\n" + "      contactTypeFormatted\n" + "    }\n" + "  }\n" + "}"
        )
    }
}
