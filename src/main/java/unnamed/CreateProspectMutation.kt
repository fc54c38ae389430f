/*
 * Sends a prospect's details to a GraphQL server's create_prospect field and turns the JSON reply
 * into typed Kotlin objects. A caller builds it from eight inputs, of which only sacId is
 * required. variables() exposes the inputs in two forms: as a marshaller that writes the request
 * variables, and as a name-to-value map. Optional inputs that are not defined are left out of
 * both. The request body is composed from QUERY_DOCUMENT, the operation id and these variables. On
 * the reply path, DataFieldMapper hands the reader to Data.parse, which descends through
 * CreateProspect, Prospect and ServicerProfile. Each of these reads and writes its fields by index
 * into its own RESPONSE_FIELDS array.
 */
package unnamed

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import okio.ByteString
import type.CustomType

/**
 * Holds the eight inputs in read-only fields set once by the constructor. equals and hashCode
 * cover all of them, so two mutations built from equal inputs compare equal.
 */
class CreateProspectMutation : Mutation<CreateProspectMutation.Data, CreateProspectMutation.Data, Operation.Variables>
{
	/**
	 * Delegates to SimpleOperationResponseParser with this operation and the given adapters. The
	 * data part of the reply is therefore built through responseFieldMapper() and the parse chain
	 * below it.
	 */
	override fun parse(source: okio.BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<CreateProspectMutation.Data> =
	    com.apollographql.apollo.api.internal.SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

	/**
	 * Wraps the bytes in a fresh okio Buffer, so the byte-string overloads reuse the source-based
	 * parse.
	 */
	override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters): com.apollographql.apollo.api.Response<CreateProspectMutation.Data> =
	    parse(okio.Buffer().write(byteString), scalarTypeAdapters)

	/**
	 * Falls back to ScalarTypeAdapters.DEFAULT, so ID values are read with the default adapters.
	 */
	override fun parse(source: okio.BufferedSource): com.apollographql.apollo.api.Response<CreateProspectMutation.Data> =
	    parse(source, ScalarTypeAdapters.DEFAULT)

	override fun parse(byteString: okio.ByteString): com.apollographql.apollo.api.Response<CreateProspectMutation.Data> =
	    parse(byteString, ScalarTypeAdapters.DEFAULT)

	/**
	 * Passes autoPersistQueries false and withQueryDocument true, so the composed body carries the
	 * full query text.
	 */
	override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
	    com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

	/**
	 * Same flags as the overload above, with the default scalar adapters.
	 */
	override fun composeRequestBody(): okio.ByteString =
	    com.apollographql.apollo.api.internal.OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

	/**
	 * Every optional input is an Input wrapper. An Input that is defined is sent even when its
	 * value is null, while an undefined one is left out of the request. This lets the server tell
	 * an explicit null from an absent argument.
	 */
	val firstName: Input<String>

	val lastName: Input<String>

	val email: Input<String>

	val cellPhone: Input<String>

	val sentText: Input<Boolean>

	val sentEmail: Input<Boolean>

	/**
	 * Plain String rather than Input, because the query declares $sacId as ID!. It is therefore
	 * always sent.
	 */
	val sacId: String

	val note: Input<String>


	/**
	 * Built on each read from the outer fields, so it holds no state of its own and nothing of it
	 * is serialized with the mutation.
	 */
	private val variables: Operation.Variables
		get() = object : Operation.Variables()
	{
		override fun marshaller(): InputFieldMarshaller
		{
			return object : InputFieldMarshaller
			{
				// Optional inputs are written only when they were set
				override fun marshal(writer: InputFieldWriter)
				{
					if (firstName.defined)
					{
						writer.writeString("firstName", firstName.value)
					}

					if (lastName.defined)
					{
						writer.writeString("lastName", lastName.value)
					}

					if (email.defined)
					{
						writer.writeString("email", email.value)
					}

					if (cellPhone.defined)
					{
						writer.writeString("cellPhone", cellPhone.value)
					}

					if (sentText.defined)
					{
						writer.writeBoolean("sentText", sentText.value)
					}

					if (sentEmail.defined)
					{
						writer.writeBoolean("sentEmail", sentEmail.value)
					}

					// Written unconditionally and through the ID custom type adapter, matching the
					// non-null ID! declaration in QUERY_DOCUMENT.
					writer.writeCustom("sacId", CustomType.ID, sacId)
					if (note.defined)
					{
						writer.writeString("note", note.value)
					}

				}
			}
		}

		// Builds the same variables as the marshaller, but as raw values. sacId goes in as its
		// String here instead of passing through the ID adapter. Because LinkedHashMap keeps
		// insertion order, keys come out in the marshaller's order. Example: only sacId set and
		// note defined with a null value gives {sacId=<id>, note=null}.
		override fun valueMap(): Map<String, Any?>
		{
			val builder = LinkedHashMap<String, Any?>()
			// The qualified this reaches the outer mutation's fields from inside the anonymous
			// Variables object.
			if (this@CreateProspectMutation.firstName.defined)
			{
				builder.put("firstName", this@CreateProspectMutation.firstName.value)
			}

			if (this@CreateProspectMutation.lastName.defined)
			{
				builder.put("lastName", this@CreateProspectMutation.lastName.value)
			}

			if (this@CreateProspectMutation.email.defined)
			{
				builder.put("email", this@CreateProspectMutation.email.value)
			}

			if (this@CreateProspectMutation.cellPhone.defined)
			{
				builder.put("cellPhone", this@CreateProspectMutation.cellPhone.value)
			}

			if (this@CreateProspectMutation.sentText.defined)
			{
				builder.put("sentText", this@CreateProspectMutation.sentText.value)
			}

			if (this@CreateProspectMutation.sentEmail.defined)
			{
				builder.put("sentEmail", this@CreateProspectMutation.sentEmail.value)
			}

			builder.put("sacId", this@CreateProspectMutation.sacId)
			if (this@CreateProspectMutation.note.defined)
			{
				builder.put("note", this@CreateProspectMutation.note.value)
			}

			return builder
		}
	}

	/**
	 * Passes both flags and the adapters through unchanged, so the caller decides whether the
	 * query text and persisted-query data are included.
	 */
	override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString
	{
		return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
	}

	/**
	 * Returns a fixed identifier string. Nothing here derives it from QUERY_DOCUMENT, so editing
	 * the query leaves this value as it is.
	 */
	override fun operationId(): String
	{
		return "d787571f57059016556b2f0e4c6a91498869afe1832918c7fd3951c777166102"
	}

	override fun queryDocument(): String
	{
		return QUERY_DOCUMENT
	}

	/**
	 * Returns the data untouched, because the operation's data type and wrapped type are both
	 * Data.
	 */
	override fun wrapData(data: Data?): Data?
	{
		return data
	}

	/**
	 * A new mapper on each call; the mapper keeps no state, so sharing or recreating it makes no
	 * difference.
	 */
	override fun responseFieldMapper(): ResponseFieldMapper<Data>
	{
		return DataFieldMapper()
	}

	/**
	 * Each call reads the property, whose getter builds a new Variables object reflecting the
	 * current inputs.
	 */
	override fun variables(): Operation.Variables
	{
		return this.variables
	}

	override fun name(): OperationName
	{
		return OPERATION_NAME
	}

	/**
	 * Stores each argument as given, with no checks.
	 */
	constructor(firstName: Input<String>, lastName: Input<String>, email: Input<String>, cellPhone: Input<String>, sentText: Input<Boolean>, sentEmail: Input<Boolean>, sacId: String, note: Input<String>) : super()
	{
		this.firstName = firstName
		this.lastName = lastName
		this.email = email
		this.cellPhone = cellPhone
		this.sentText = sentText
		this.sentEmail = sentEmail
		this.sacId = sacId
		this.note = note
	}

	/**
	 * Nested object read inside a prospect. All three of its fields are declared non-nullable in
	 * its RESPONSE_FIELDS.
	 */
	class ServicerProfile
	{
		private val __typename: String
		val id: String
		val guid: String

		constructor(__typename: String, id: String, guid: String) : super()
		{
			this.__typename = __typename
			this.id = id
			this.guid = guid
		}

		fun __typename(): String
		{
			return this.__typename
		}

		fun marshaller(): ResponseFieldMarshaller
		{
			return object : ResponseFieldMarshaller
			{
				override fun marshal(writer: ResponseWriter)
				{
					// Writes in the index order of RESPONSE_FIELDS. id and guid are cast to
					// CustomTypeField so they go through the ID adapter.
					writer.writeString(RESPONSE_FIELDS[0], __typename)
					writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
					writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, guid)
				}
			}
		}

		// Compares __typename, then id, then guid, and returns false at the first difference.
		override fun equals(other: Any?): Boolean
		{
			return if (other === this)
			{
				true
			}
			else if (other !is ServicerProfile )
			{
				false
			}
			else
			{
				val o: ServicerProfile = other
				if (this.__typename != o.__typename)
				{
					return false
				}
				else if (this.id != o.id)
				{
					return false
				}
				else
				{
					if (this.guid != o.guid)
					{
						return false
					}

					true
				}
			}
		}

		// Folds the three hashes with multiplier 31, so the result is h(__typename)*961 + h(id)*31
		// + h(guid), with Int overflow wrapping.
		override fun hashCode(): Int
		{
			var result = this.__typename.hashCode()
			result = result * 31 + this.id.hashCode()
			result = result * 31 + this.guid.hashCode()
			return result
		}

		override fun toString(): String
		{
			// Labels the object with its snake_case response field name.
			return "Servicer_profile(__typename=" + this.__typename + ", id=" + this.id + ", guid=" + this.guid + ")"
		}

		companion object
		{
			// Index 0 is __typename, 1 is id and 2 is guid. The false argument marks each field
			// non-nullable. The marshaller and parse both address fields by these indices, so a
			// reorder here must be matched in both.
			private val RESPONSE_FIELDS = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null), ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null))

			fun parse(reader: ResponseReader): ServicerProfile
			{
				// Each !! throws NullPointerException if the reader yields null for a required
				// field, so parsing fails rather than building an object holding nulls.
				val __typename: String = reader.readString(RESPONSE_FIELDS[0])!!
				val id: String = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
				val guid: String = reader.readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
				return ServicerProfile(__typename, id, guid)
			}
		}
	}

	/**
	 * Root of the reply's data. createProspect may be null, because its response field is declared
	 * nullable.
	 */
	class Data : Operation.Data
	{
		val createProspect: CreateProspect?
		override fun marshaller(): ResponseFieldMarshaller
		{
			return object : ResponseFieldMarshaller
			{
				override fun marshal(writer: ResponseWriter)
				{
					// When createProspect is null, a null marshaller is passed, so the field is
					// written as null.
					writer.writeObject(RESPONSE_FIELDS[0], createProspect?.marshaller())
				}
			}
		}

		override fun equals(other: Any?): Boolean
		{
			return if (other === this)
			{
				true
			}
			else if (other !is Data )
			{
				false
			}
			else
			{
				val o: CreateProspectMutation.Data = other
				// Data has one field, so equality rests on createProspect alone.
				if (this.createProspect != o.createProspect)
				{
					return false
				}
				else
				{
					true
				}
			}
		}

		override fun hashCode(): Int
		{
			// A null createProspect hashes to 0.
			return this.createProspect?.hashCode() ?: 0
		}

		override fun toString(): String
		{
			return "Data(create_prospect=" + this.createProspect + ")"
		}

		constructor(createProspect: CreateProspect?) : super()
		{
			this.createProspect = createProspect
		}

		companion object
		{
			// Every mutation argument is bound to the operation variable of the same meaning
			private val RESPONSE_FIELDS = arrayOf(ResponseField.forObject("create_prospect", "create_prospect", mapOf("first_name" to mapOf("kind" to "Variable", "variableName" to "firstName"), "last_name" to mapOf("kind" to "Variable", "variableName" to "lastName"), "email" to mapOf("kind" to "Variable", "variableName" to "email"), "cell_phone" to mapOf("kind" to "Variable", "variableName" to "cellPhone"), "sent_text" to mapOf("kind" to "Variable", "variableName" to "sentText"), "sent_email" to mapOf("kind" to "Variable", "variableName" to "sentEmail"), "sac_id" to mapOf("kind" to "Variable", "variableName" to "sacId"), "note" to mapOf("kind" to "Variable", "variableName" to "note")), true, null))

			// The lambda builds a CreateProspect from the nested object reader. A null
			// create_prospect field yields null instead.
			fun parse(reader: ResponseReader): CreateProspectMutation.Data
			{
				val createProspect: CreateProspect? = reader.readObject<CreateProspect>(RESPONSE_FIELDS[0]) { objectReader -> CreateProspectMutation.CreateProspect.parse(objectReader) }
				return CreateProspectMutation.Data(createProspect)
			}
		}
	}

	/**
	 * Result of the mutation: the created prospect and a list of error strings, each of which may
	 * be null.
	 */
	class CreateProspect
	{
		private val __typename: String
		val prospect: Prospect?
		val errors: List<String>?

		constructor(__typename: String, prospect: Prospect?, errors: List<String>?) : super()
		{
			this.__typename = __typename
			this.prospect = prospect
			this.errors = errors
		}

		fun __typename(): String
		{
			return this.__typename
		}

		fun marshaller(): ResponseFieldMarshaller
		{
			return object : ResponseFieldMarshaller
			{
				override fun marshal(writer: ResponseWriter)
				{
					writer.writeString(RESPONSE_FIELDS[0], __typename)
					writer.writeObject(RESPONSE_FIELDS[1], prospect?.marshaller())
					// The lambda receives the list, which can be null, and writes each element in
					// order as a string.
					writer.writeList(RESPONSE_FIELDS[2], errors) { list, listItemWriter ->
						if (list != null)
						{
							val iterator = list.iterator()
							while (iterator.hasNext())
							{
								listItemWriter.writeString(iterator.next())
							}
						}
					}
				}
			}
		}

		override fun equals(other: Any?): Boolean
		{
			return if (other === this)
			{
				true
			}
			else if (other !is CreateProspect )
			{
				false
			}
			else
			{
				// Compares __typename, prospect and errors in that order. Lists compare element by
				// element.
				val o: CreateProspect = other
				if (this.__typename != o.__typename)
				{
					return false
				}
				else if (this.prospect != o.prospect)
				{
					return false
				}
				else
				{
					if (this.errors != o.errors)
					{
						return false
					}

					true
				}
			}
		}

		override fun hashCode(): Int
		{
			var result = this.__typename.hashCode()
			result = result * 31 + (this.prospect?.hashCode() ?: 0)
			// A null prospect or null errors list contributes 0 before the next multiply by 31.
			result = result * 31 + (this.errors?.hashCode() ?: 0)
			return result
		}

		override fun toString(): String
		{
			return "Create_prospect(__typename=" + this.__typename + ", prospect=" + this.prospect + ", errors=" + this.errors + ")"
		}

		companion object
		{
			// Index 0 is __typename, 1 is prospect and 2 is errors. Only __typename is
			// non-nullable.
			private val RESPONSE_FIELDS = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forObject("prospect", "prospect", null, true, null), ResponseField.forList("errors", "errors", null, true, null))

			fun parse(reader: ResponseReader): CreateProspect
			{
				val __typename: String = reader.readString(RESPONSE_FIELDS[0])!!
				val prospect: Prospect? = reader.readObject<Prospect>(RESPONSE_FIELDS[1]) { objectReader -> Prospect.parse(objectReader) }
				// A null errors field stays null, but a null element inside the list makes it!!
				// throw. For example, ["taken", null] fails the whole parse.
				val errors: List<String>? = reader.readList<String>(RESPONSE_FIELDS[2]) { listItemReader -> listItemReader.readString() }?.map { it!! }
				return CreateProspectMutation.CreateProspect(__typename, prospect, errors)
			}
		}
	}

	/**
	 * Created prospect. id and guid are required ID values; the contact fields and servicerProfile
	 * may be null.
	 */
	class Prospect
	{
		private val __typename: String
		val id: String
		val firstName: String?
		val lastName: String?
		val email: String?
		val unformattedPhone: String?
		val servicerProfile: ServicerProfile?
		val guid: String

		constructor(__typename: String, id: String, firstName: String?, lastName: String?, email: String?, unformattedPhone: String?, servicerProfile: ServicerProfile?, guid: String) : super()
		{
			this.__typename = __typename
			this.id = id
			this.firstName = firstName
			this.lastName = lastName
			this.email = email
			this.unformattedPhone = unformattedPhone
			this.servicerProfile = servicerProfile
			this.guid = guid
		}

		fun __typename(): String
		{
			return this.__typename
		}

		fun marshaller(): ResponseFieldMarshaller
		{
			return object : ResponseFieldMarshaller
			{
				override fun marshal(writer: ResponseWriter)
				{
					// Writes all eight fields in RESPONSE_FIELDS order, with id and guid through
					// the ID adapter and servicerProfile via its own marshaller.
					writer.writeString(RESPONSE_FIELDS[0], __typename)
					writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
					writer.writeString(RESPONSE_FIELDS[2], firstName)
					writer.writeString(RESPONSE_FIELDS[3], lastName)
					writer.writeString(RESPONSE_FIELDS[4], email)
					writer.writeString(RESPONSE_FIELDS[5], unformattedPhone)
					writer.writeObject(RESPONSE_FIELDS[6], servicerProfile?.marshaller())
					writer.writeCustom(RESPONSE_FIELDS[7] as ResponseField.CustomTypeField, guid)
				}
			}
		}

		override fun equals(other: Any?): Boolean
		{
			return if (other === this)
			{
				true
			}
			else if (other !is Prospect )
			{
				false
			}
			else
			{
				// Checks the fields in declaration order and stops at the first mismatch.
				// servicerProfile is compared with ServicerProfile.equals.
				val o: Prospect = other
				if (this.__typename != o.__typename)
				{
					return false
				}
				else if (this.id != o.id)
				{
					return false
				}
				else if (this.firstName != o.firstName)
				{
					return false
				}
				else if (this.lastName != o.lastName)
				{
					return false
				}
				else if (this.email != o.email)
				{
					return false
				}
				else if (this.unformattedPhone != o.unformattedPhone)
				{
					return false
				}
				else if (this.servicerProfile != o.servicerProfile)
				{
					return false
				}
				else
				{
					if (this.guid != o.guid)
					{
						return false
					}

					true
				}
			}
		}

		override fun hashCode(): Int
		{
			// Eight-field fold with multiplier 31. Nullable fields contribute 0 when null.
			var result = this.__typename.hashCode()
			result = result * 31 + this.id.hashCode()
			result = result * 31 + (this.firstName?.hashCode() ?: 0)
			result = result * 31 + (this.lastName?.hashCode() ?: 0)
			result = result * 31 + (this.email?.hashCode() ?: 0)
			result = result * 31 + (this.unformattedPhone?.hashCode() ?: 0)
			result = result * 31 + (this.servicerProfile?.hashCode() ?: 0)
			result = result * 31 + this.guid.hashCode()
			return result
		}

		override fun toString(): String
		{
			return "Prospect(__typename=" + this.__typename + ", id=" + this.id + ", first_name=" + this.firstName + ", last_name=" + this.lastName + ", email=" + this.email + ", unformatted_phone=" + this.unformattedPhone + ", servicer_profile=" + this.servicerProfile + ", guid=" + this.guid + ")"
		}

		companion object
		{
			// Indices 0 to 7 run __typename, id, first_name, last_name, email, unformatted_phone,
			// servicer_profile, guid. These indices must stay aligned with the marshaller and
			// parse.
			private val RESPONSE_FIELDS = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null), ResponseField.forString("first_name", "first_name", null, true, null), ResponseField.forString("last_name", "last_name", null, true, null), ResponseField.forString("email", "email", null, true, null), ResponseField.forString("unformatted_phone", "unformatted_phone", null, true, null), ResponseField.forObject("servicer_profile", "servicer_profile", null, true, null), ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null))

			fun parse(reader: ResponseReader): Prospect
			{
				// Required fields (__typename, id, guid) are forced with!!. The four contact
				// strings and servicerProfile pass null through.
				val __typename: String = reader.readString(RESPONSE_FIELDS[0])!!
				val id: String = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
				val firstName: String? = reader.readString(RESPONSE_FIELDS[2])
				val lastName: String? = reader.readString(RESPONSE_FIELDS[3])
				val email: String? = reader.readString(RESPONSE_FIELDS[4])
				val unformattedPhone: String? = reader.readString(RESPONSE_FIELDS[5])
				val servicerProfile: ServicerProfile? = reader.readObject<ServicerProfile>(RESPONSE_FIELDS[6]) { objectReader -> ServicerProfile.parse(objectReader) }
				val guid: String = reader.readCustomType<String>(RESPONSE_FIELDS[7] as ResponseField.CustomTypeField)!!
				return Prospect(__typename, id, firstName, lastName, email, unformattedPhone, servicerProfile, guid)
			}
		}
	}

	/**
	 * Entry point the library calls to turn the reply's data into a Data object.
	 */
	class DataFieldMapper : ResponseFieldMapper<Data>
	{
		override fun map(responseReader: ResponseReader): Data
		{
			return CreateProspectMutation.Data.Companion.parse(responseReader)
		}
	}

	/**
	 * Prints each Input wrapper through its own toString, so an undefined input and a defined one
	 * appear differently.
	 */
	override fun toString(): String
	{
		return "CreateProspectMutation(firstName=" + this.firstName + ", lastName=" + this.lastName + ", email=" + this.email + ", cellPhone=" + this.cellPhone + ", sentText=" + this.sentText + ", sentEmail=" + this.sentEmail + ", sacId=" + this.sacId + ", note=" + this.note + ")"
	}

	/**
	 * Each Input contributes its own hashCode, so hashing follows the Input type's definition
	 * rather than just the wrapped value.
	 */
	override fun hashCode(): Int
	{
		var result = this.firstName.hashCode()
		result = result * 31 + this.lastName.hashCode()
		result = result * 31 + this.email.hashCode()
		result = result * 31 + this.cellPhone.hashCode()
		result = result * 31 + this.sentText.hashCode()
		result = result * 31 + this.sentEmail.hashCode()
		result = result * 31 + this.sacId.hashCode()
		result = result * 31 + this.note.hashCode()
		return result
	}

	/**
	 * Returns true for the same instance and false for other types. Otherwise it compares the
	 * eight inputs in constructor order and returns false at the first that differs.
	 */
	override fun equals(other: Any?): Boolean
	{
		return if (this !== other)
		{
			if (other is CreateProspectMutation)
			{
				if (this.firstName != other.firstName)
				{
					return false
				}
				else if (this.lastName != other.lastName)
				{
					return false
				}
				else if (this.email != other.email)
				{
					return false
				}
				else if (this.cellPhone != other.cellPhone)
				{
					return false
				}
				else if (this.sentText != other.sentText)
				{
					return false
				}
				else if (this.sentEmail != other.sentEmail)
				{
					return false
				}
				else if (this.sacId != other.sacId)
				{
					return false
				}
				else
				{
					if (this.note != other.note)
					{
						return false
					}

					true
				}
			}
			else
			{
				false
			}
		}
		else
		{
			true
		}
	}

	companion object
	{
		// Minified once when the companion is initialized. The escaped dollar signs keep Kotlin
		// from treating the variables as string templates. The declared variable types (String,
		// Boolean, ID!) match the writer calls in the marshaller. The selected fields match the
		// nested RESPONSE_FIELDS arrays, so an edit to one side needs the same edit to the other.
		private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("mutation createProspect(\$firstName: String, \$lastName: String, \$email: String, \$cellPhone: String, \$sentText: Boolean, \$sentEmail: Boolean, \$sacId: ID!, \$note: String) {\n  create_prospect(first_name: \$firstName, last_name: \$lastName, email: \$email, cell_phone: \$cellPhone, sent_text: \$sentText, sent_email: \$sentEmail, sac_id: \$sacId, note: \$note) {\n    __typename\n    prospect {\n      __typename\n      id\n      first_name\n      last_name\n      email\n      unformatted_phone\n      servicer_profile {\n        __typename\n        id\n        guid\n      }\n      guid\n    }\n    errors\n  }\n}")
		// One shared instance, whose name is the same as the operation name in QUERY_DOCUMENT.
		private val OPERATION_NAME: OperationName = object : OperationName
		{
			override fun name(): String
			{
				return "createProspect"
			}
		}
	}
}
