package fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import type.CustomType

/**
 * Apollo model of the GraphQL fragment PaginatedServicerLoanDocDefinitionFragment on LoanDocDefinition.
 */
data class PaginatedServicerLoanDocDefinitionFragment(
  val __typename: String = "LoanDocDefinition",
  val id: String,
  val name: String,
  val description: String?
) : GraphqlFragment {
    @JvmName("getSlug_") fun getSlug() = null as String? /* the document selects no slug */
    @JvmName("getName_") fun getName() = name
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@PaginatedServicerLoanDocDefinitionFragment.__typename)
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@PaginatedServicerLoanDocDefinitionFragment.id)
    writer.writeString(RESPONSE_FIELDS[2], this@PaginatedServicerLoanDocDefinitionFragment.name)
    writer.writeString(RESPONSE_FIELDS[3], this@PaginatedServicerLoanDocDefinitionFragment.description)
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forString("name", "name", null, false, null),
        ResponseField.forString("description", "description", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment paginatedServicerLoanDocDefinitionFragment on LoanDocDefinition {
          |  __typename
          |  id
          |  name
          |  description
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): PaginatedServicerLoanDocDefinitionFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val id = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val name = readString(RESPONSE_FIELDS[2])!!
      val description = readString(RESPONSE_FIELDS[3])
      PaginatedServicerLoanDocDefinitionFragment(__typename = __typename, id = id, name = name, description = description)
    }

    fun map(reader: ResponseReader): PaginatedServicerLoanDocDefinitionFragment = invoke(reader)
  }
}
