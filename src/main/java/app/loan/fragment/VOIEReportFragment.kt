package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Apollo model of the GraphQL fragment VOIEReportFragment on VOIEReportType.
 */
data class VOIEReportFragment(
  val __typename: String = "VOIEReportType",
  val reportId: String,
  val employers: List<Employer>
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@VOIEReportFragment.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@VOIEReportFragment.reportId)
    writer.writeList(RESPONSE_FIELDS[2], this@VOIEReportFragment.employers) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
  }

  data class Employer(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Employer.__typename)
      this@Employer.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
        val vOIEEmployerFragment: VOIEEmployerFragment
    ) {
        /** The employer, as the VOIE report reads it. */
        val employerFragment: VOIEEmployerFragment get() = vOIEEmployerFragment

        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeFragment(this@Fragments.vOIEEmployerFragment.marshaller())
        }

        companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forFragment("__typename", "__typename", listOf(
              ResponseField.Condition.typeCondition(arrayOf("VOIEEmployerType"))))
          )

          operator fun invoke(reader: ResponseReader): Fragments = reader.run {
            val vOIEEmployerFragment = readFragment<VOIEEmployerFragment>(RESPONSE_FIELDS[0]) { reader ->
            VOIEEmployerFragment(reader)
          }!!
            Fragments(vOIEEmployerFragment = vOIEEmployerFragment)
          }
        }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Employer = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        Employer(__typename = __typename, fragments = fragments)
      }
    }
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("reportId", "reportId", null, true, null),
        ResponseField.forList("employers", "employers", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment VOIEReportFragment on VOIEReportType {
          |  __typename
          |  reportId
          |  employers {
          |    __typename
          |    ...VOIEEmployerFragment
          |  }
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): VOIEReportFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val reportId = readString(RESPONSE_FIELDS[1]).orEmpty()
      val employers = readList<Employer>(RESPONSE_FIELDS[2]) { reader ->
        reader.readObject<Employer> { reader ->
          Employer(reader)
        }
      }?.map { it!! }.orEmpty()
      VOIEReportFragment(__typename = __typename, reportId = reportId, employers = employers)
    }
  }
}
