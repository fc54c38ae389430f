/*
 * Defines a GraphQL query that sends an optional code variable and reads back a servicer profile
 * with its activation codes, plus a single activation code looked up by that variable. Requests
 * are built from the minified query text and the variables object. Responses are parsed through
 * responseFieldMapper into the nested Data, ServicerProfile, ServicerActivationCode and
 * ServicerActivationCode1 classes. Each nested class reads and writes its fields by index into its
 * own RESPONSE_FIELDS array, so that array's order and the reader and marshaller code must stay in
 * step.
 */
package unnamed

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString
import type.CustomType

/**
 * With the default Input.absent() the code key is left out of the variables entirely, while a
 * defined Input still sends the key even when its value is null.
 */
data class ShareFlowSacSearchQuery(
    val code: Input<String?> = Input.absent()
) : Query<ShareFlowSacSearchQuery.Data, ShareFlowSacSearchQuery.Data, Operation.Variables> {
    /**
     * The response parser uses responseFieldMapper, so parsing ends in Data's invoke reading the
     * top-level fields.
     */
    override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<ShareFlowSacSearchQuery.Data> =
        com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * The bytes are copied into a fresh Buffer so that the BufferedSource overload can do the
     * work.
     */
    override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<ShareFlowSacSearchQuery.Data> =
        parse(okio.Buffer().write(byteString), scalarTypeAdapters)

    override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<ShareFlowSacSearchQuery.Data> =
        parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<ShareFlowSacSearchQuery.Data> =
        parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * The positional flags mean autoPersistQueries is false and withQueryDocument is true,
     * matching the parameter order of the three-argument overload below, so the body carries the
     * full query text.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(): okio.ByteString =
        com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)


    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // This must emit the same keys as valueMap, because one writes the request body and the
        // other exposes the variables as a map.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
            if (code.defined) {
                writer.writeString("code", code.value)
            }
        }

        // When code is absent the result is an empty map. LinkedHashMap keeps insertion order for
        // any later iteration.
        override fun valueMap(): MutableMap<String, Any?> = LinkedHashMap<String, Any?>().apply {
            if (code.defined) {
                put("code", code.value)
            }
        }
    }

    override fun name(): OperationName = OPERATION_NAME

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { responseReader ->
        Data(responseReader)
    }

    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun variables(): Operation.Variables = variables

    /**
     * Data is both the operation's data type and its wrapped type, so the value is returned
     * unchanged.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun operationId(): String = "cb33c5645d4e42e1d0453830b45b4f245497b58e62978bde0a846858967e350e"

    companion object {
        /**
         * ${'$'} yields a literal dollar sign so Kotlin does not read $code as a template.
         * trimMargin strips everything up to each | before the text is minified.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
                        |query shareFlowSacSearch(${'$'}code: String) {
                        |  servicer_profile {
                        |    __typename
                        |    servicer_activation_codes {
                        |      __typename
                        |      id
                        |      code
                        |    }
                        |  }
                        |  servicer_activation_code(code: ${'$'}code) {
                        |    __typename
                        |    id
                        |  }
                        |}
                        """.trimMargin()
        )

        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "shareFlowSacSearch"
        }
    }

    /**
     * Both fields are nullable because their response fields are declared optional, so either can
     * be null after a successful parse.
     */
    data class Data(
        val servicerProfile: ServicerProfile?,
        val servicerActivationCode: ServicerActivationCode1?
    ) : Operation.Data {

        /**
         * Index 0 is servicer_profile and index 1 is servicer_activation_code. A null child is
         * written as a null object.
         */
        override fun marshaller(): ResponseFieldMarshaller =
            ResponseFieldMarshaller.invoke { writer ->
                writer.writeObject(RESPONSE_FIELDS[0], servicerProfile?.marshaller())
                writer.writeObject(RESPONSE_FIELDS[1], servicerActivationCode?.marshaller())
            }

        override fun toString(): String =
            "Data(servicer_profile=$servicerProfile, servicer_activation_code=$servicerActivationCode)"

        companion object {
            /**
             * The arguments map binds the servicer_activation_code argument code to the operation
             * variable named code, matching the query text.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf<ResponseField>(
                ResponseField.forObject(
                    "servicer_profile", "servicer_profile", null, true, null
                ),
                ResponseField.forObject(
                    "servicer_activation_code", "servicer_activation_code",
                    mapOf<String, Any>(
                        "code" to mapOf<String, Any>(
                            "kind" to "Variable",
                            "variableName" to "code"
                        )
                    ), true, null
                )
            )

            operator fun invoke(reader: ResponseReader): Data =
                Data(
                    servicerProfile = reader.readObject<ServicerProfile>(
                        RESPONSE_FIELDS[0]
                    ) { reader -> ServicerProfile(reader) },
                    servicerActivationCode = reader.readObject<ServicerActivationCode1>(
                        RESPONSE_FIELDS[1]
                    ) { reader -> ServicerActivationCode1(reader) })
        }
    }

    /**
     * servicerActivationCodes can be null, and so can any item in it.
     */
    data class ServicerProfile(val __typename: String, val servicerActivationCodes: List<ServicerActivationCode?>?) {

        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // A null list reaches the lambda as null and writes no items. A null item is written
            // through writeObject(null).
            writer.writeList(RESPONSE_FIELDS[1], servicerActivationCodes) { value, listItemWriter ->
                value?.forEach { value ->
                    listItemWriter.writeObject(value?.marshaller())
                }
            }
        }

        override fun toString(): String =
            "Servicer_profile(__typename=$__typename, servicer_activation_codes=$servicerActivationCodes)"

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf<ResponseField>(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forList("servicer_activation_codes", "servicer_activation_codes", null, true, null
                )
            )

            /**
             * The !! throws if __typename is missing. That field is declared non-optional, while
             * the list field may be null.
             */
            operator fun invoke(reader: ResponseReader): ServicerProfile =
                ServicerProfile(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    servicerActivationCodes = reader.readList<ServicerActivationCode>(
                        RESPONSE_FIELDS[1]
                    ) { reader -> reader.readObject<ServicerActivationCode> { reader -> ServicerActivationCode(reader) } })
        }
    }

    /**
     * This class covers the items nested under servicer_profile, whose selection includes code as
     * well as id.
     */
    data class ServicerActivationCode(val __typename: String, val id: String, val code: String?) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // forCustomType builds a CustomTypeField, and the cast is needed because the array is
            // typed as the base ResponseField. id goes through the CustomType.ID adapter but is
            // held as a String.
            writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
            writer.writeString(RESPONSE_FIELDS[2], code)
        }

        override fun toString(): String =
            "Servicer_activation_code(__typename=$__typename, id=$id, code=$code)"

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf<ResponseField>(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
                ResponseField.forString("code", "code", null, true, null)
            )

            /**
             * __typename and id are required and throw on null through !!, while code stays
             * nullable.
             */
            operator fun invoke(reader: ResponseReader): ServicerActivationCode =
                ServicerActivationCode(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
                    code = reader.readString(RESPONSE_FIELDS[2])
                )
        }
    }

    /**
     * This class covers the top-level servicer_activation_code field, whose selection has only
     * __typename and id.
     */
    data class ServicerActivationCode1(val __typename: String, val id: String) {

        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // This uses the same ID custom-type path as ServicerActivationCode, so both classes
            // encode ids the same way.
            writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
        }

        override fun toString(): String =
            "Servicer_activation_code1(__typename=$__typename, id=$id)"

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf<ResponseField>(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null)
            )

            /**
             * If either field is missing from the response, !! throws, because both fields are
             * declared non-optional.
             */
            operator fun invoke(reader: ResponseReader): ServicerActivationCode1 =
                ServicerActivationCode1(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
                )
        }
    }
}
