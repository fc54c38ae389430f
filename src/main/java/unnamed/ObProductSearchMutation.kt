/*
 * Defines a GraphQL mutation that sends a loan guid and three optional inputs to the
 * ob_product_search field, then turns the JSON reply into typed objects. The request side starts
 * at the constructor properties. The variables object reads them when the request body is
 * composed, and the minified QUERY_DOCUMENT is sent with them. The reply side runs through the
 * parse overloads into SimpleOperationResponseParser, which calls responseFieldMapper. That builds
 * Data, then Ob_product_search, then Error, then Fragments, which wraps ObActionableError. Each
 * level reads and writes through its own FIELDS array by index.
 */
package unnamed

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import app.loan.fragment.ObActionableError
import okio.ByteString
import app.filter.ScalarType

/**
 * Immutable operation value: the same inputs always produce the same variables and request body,
 * so an instance can be reused for retries.
 */
data class ObProductSearchMutation(
	val loanGuid: String,
	val pullLoan: Input<Boolean?>,
	val updateValues: Input<String?>,
	val businessChannel: Input<Int?>
) : Mutation<ObProductSearchMutation.Data, ObProductSearchMutation.Data, Operation.Variables> {
	/**
	 * Each parse overload funnels into this one: ByteString input is copied into a Buffer, and
	 * overloads without adapters fall back to ScalarTypeAdapters.DEFAULT.
	 */
	override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<ObProductSearchMutation.Data> =
	    com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

	override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<ObProductSearchMutation.Data> =
	    parse(okio.Buffer().write(byteString), scalarTypeAdapters)

	override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<ObProductSearchMutation.Data> =
	    parse(source, ScalarTypeAdapters.DEFAULT)

	override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<ObProductSearchMutation.Data> =
	    parse(byteString, ScalarTypeAdapters.DEFAULT)

	/**
	 * The flags passed as false, true mean automatic persisted queries are off and the full query
	 * document is included in the body, matching the three-argument overload below.
	 */
	override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
	    com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

	override fun composeRequestBody(): okio.ByteString =
	    com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

	@Transient
	private val variables: Operation.Variables = object : Operation.Variables() {
		// Optional inputs are only sent when they were explicitly defined
		override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
			// loanGuid is declared ID! in the document, so it is always present, unlike the three
			// optional inputs.
			put("loanGuid", loanGuid)
			// An Input that is defined but holds null puts an explicit null under its key, while
			// an undefined Input leaves the key out entirely.
			if (pullLoan.defined) put("pullLoan", pullLoan.value)
			if (updateValues.defined) put("updateValues", updateValues.value)
			if (businessChannel.defined) put("businessChannel", businessChannel.value)
		}

		// Writes the same keys under the same rules as valueMap, so the two must be changed
		// together.
		override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { marshaller ->
			marshaller.writeCustom("loanGuid", ScalarType.ID, this@ObProductSearchMutation.loanGuid)
			if (this@ObProductSearchMutation.pullLoan.defined) marshaller.writeBoolean("pullLoan",
					this@ObProductSearchMutation.pullLoan.value)
			if (this@ObProductSearchMutation.updateValues.defined) marshaller.writeString("updateValues",
					this@ObProductSearchMutation.updateValues.value)
			if (this@ObProductSearchMutation.businessChannel.defined) marshaller.writeInt("businessChannel",
					this@ObProductSearchMutation.businessChannel.value)
		}
	}

	override fun operationId(): String = "cc70e47cc8034a19aded92ee226f595911e6f39c64e9086e198b9e02fd4f786f"

	override fun queryDocument(): String = QUERY_DOCUMENT

	/**
	 * Data is both the parsed type and the returned type, so no wrapping is needed.
	 */
	override fun wrapData(data: Data?): Data? = data

	override fun variables(): Operation.Variables = variables

	override fun name(): OperationName = operation

	/**
	 * Entry point the response parser uses to build Data from the "data" object of the reply.
	 */
	override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { responseReader ->
		Data(responseReader)
	}

	override fun composeRequestBody(
		autoPersistQueries: Boolean,
		withQueryDocument: Boolean,
		scalarTypeAdapters: ScalarTypeAdapters
	): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

	/**
	 * ob_product_search may be null, since its ResponseField is marked optional, for example when
	 * the server returns errors instead.
	 */
	data class Data(val ob_product_search: Ob_product_search?) : Operation.Data {
	    val obProductSearch: Ob_product_search? get() = ob_product_search
		override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
			writer.writeObject(FIELDS[0], this@Data.ob_product_search?.marshaller())
		}

		companion object {
			/**
			 * The argument map mirrors the product_search_params input object, and each entry
			 * points at a variable by name, so argument values resolve from variables() at read
			 * and cache time.
			 */
			private val FIELDS: Array<ResponseField> = arrayOf(
					ResponseField.forObject(
							"ob_product_search",
							"ob_product_search",
							mapOf<String, Any>("product_search_params" to mapOf<String, Any>(
									"loanGuid" to mapOf(
											"kind" to "Variable",
											"variableName" to "loanGuid"
									),
									"pullLoan" to mapOf(
											"kind" to "Variable",
											"variableName" to "pullLoan"
									),
									"updateValues" to mapOf(
											"kind" to "Variable",
											"variableName" to "updateValues"
									),
									"businessChannel" to mapOf(
											"kind" to "Variable",
											"variableName" to "businessChannel"
									)
							)),
							true,
							null
					)
			)

			/**
			 * readObject yields null when the field is null, and only otherwise calls the nested
			 * reader.
			 */
			operator fun invoke(reader: ResponseReader): Data =
				Data(
						ob_product_search = reader.readObject<Ob_product_search>(FIELDS[0]) { reader ->
							Ob_product_search(reader)
						}
				)
		}
	}

	/**
	 * Snake_case properties match the response keys, and the camelCase getters below just return
	 * them.
	 */
	data class Ob_product_search(
		val __typename: String,
		val success: Boolean,
		val search_results: String?,
		val custom_form: String?,
		val missing_los_fields: Boolean?,
		val error: Error?
	) {
	    val isSuccess: Boolean get() = success
	    val searchResults: String? get() = search_results
	    val customForm: String? get() = custom_form
	    val missingLosFields: Boolean? get() = missing_los_fields
		/**
		 * Writes each value at the index its reader uses, so FIELDS order is the contract between
		 * reading and writing.
		 */
		fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
			writer.writeString(Ob_product_search.FIELDS[0], this@Ob_product_search.__typename)
			writer.writeBoolean(Ob_product_search.FIELDS[1], this@Ob_product_search.success)
			writer.writeString(Ob_product_search.FIELDS[2], this@Ob_product_search.search_results)
			writer.writeString(Ob_product_search.FIELDS[3], this@Ob_product_search.custom_form)
			writer.writeBoolean(Ob_product_search.FIELDS[4], this@Ob_product_search.missing_los_fields)
			writer.writeObject(Ob_product_search.FIELDS[5], this@Ob_product_search.error?.marshaller())
		}

		companion object {
			/**
			 * Only __typename and success are marked non-optional, and the reader below relies on
			 * that with the not-null operator.
			 */
			private val FIELDS: Array<ResponseField> = arrayOf(
					ResponseField.forString("__typename", "__typename", null, false, null),
					ResponseField.forBoolean("success", "success", null, false, null),
					ResponseField.forString("search_results", "search_results", null, true, null),
					ResponseField.forString("custom_form", "custom_form", null, true, null),
					ResponseField.forBoolean("missing_los_fields", "missing_los_fields", null, true, null),
					ResponseField.forObject("error", "error", null, true, null)
			)

			operator fun invoke(reader: ResponseReader): Ob_product_search =
				Ob_product_search(
						__typename = reader.readString(Ob_product_search.FIELDS[0])!!,
						success = reader.readBoolean(Ob_product_search.FIELDS[1])!!,
						search_results = reader.readString(Ob_product_search.FIELDS[2]),
						custom_form = reader.readString(Ob_product_search.FIELDS[3]),
						missing_los_fields = reader.readBoolean(Ob_product_search.FIELDS[4]),
						error = reader.readObject<Error>(Ob_product_search.FIELDS[5]) { reader ->
							Error(reader)
						}
				)
		}

	}

	/**
	 * Keeps the error's own __typename apart from the fragment data, which is read from the same
	 * JSON object.
	 */
	data class Error(val __typename: String, val fragments: Fragments) {
		fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
			writer.writeString(Error.FIELDS[0], this@Error.__typename)
			// The fragment writes into the same writer, so its fields land beside __typename and
			// are not nested under a key.
			fragments.marshaller().marshal(writer)
		}

		data class Fragments(
			val obError: ObActionableError
		) {
			fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
				writer.writeFragment(this@Fragments.obError.marshaller())
			}

			companion object {
				private val FIELDS: Array<ResponseField> =
						arrayOf(ResponseField.forFragment("__typename", "__typename", null))

				/**
				 * A null result from readFragment throws at the not-null operator, so every Error
				 * built here carries an ObActionableError.
				 */
				operator fun invoke(reader: ResponseReader): Error.Fragments =
					Error.Fragments(
							obError = reader.readFragment<ObActionableError>(Error.Fragments.FIELDS[0]) { reader ->
								ObActionableError.invoke(reader)
							}!!
					)
			}
		}

		companion object {
			// The second entry backs the fragment spread
			private val FIELDS: Array<ResponseField> = arrayOf(
					ResponseField.forString("__typename", "__typename", null, false, null),
					ResponseField.forString("__typename", "__typename", null, false, null)
			)

			operator fun invoke(reader: ResponseReader): Error =
				Error(
						__typename = reader.readString(Error.FIELDS[0])!!,
						fragments = Fragments(reader)
				)
		}
	}

	companion object {
		/**
		 * Minified once when the class loads. Its selections must match the FIELDS arrays above,
		 * or read fields will be missing from the reply.
		 */
		private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("mutation obProductSearch(\$loanGuid: ID!, \$pullLoan: Boolean, \$updateValues: String, \$businessChannel: Int) {\n  ob_product_search(product_search_params: {loanGuid: \$loanGuid, pullLoan: \$pullLoan, updateValues: \$updateValues, businessChannel: \$businessChannel}) {\n    __typename\n    success\n    search_results\n    custom_form\n    missing_los_fields\n    error {\n      __typename\n      ...obError\n    }\n  }\n}\nfragment obError on ObActionableError {\n  __typename\n  message\n  label\n  type\n}")

		/**
		 * The name returned here matches the operation name declared in QUERY_DOCUMENT.
		 */
		private val operation: OperationName = object : OperationName {
			override fun name(): String = "obProductSearch"
		}
	}
}
