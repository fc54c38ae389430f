package app.loan.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

data class LoanDetailsGroupFragment(
  val __typename: String,
  val asLoanDetailsGroup: AsLoanDetailsGroup?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
    writer.writeString(RESPONSE_FIELDS[0], __typename)
    // Skips nothing on null: the safe call passes null through when the union member is not a
    // LoanDetailsGroup.
    writer.writeFragment(asLoanDetailsGroup?.marshaller())
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("LoanDetailsGroup"))))
    )

    /**
     * The field names and fragment spreads here must stay aligned with RESPONSE_FIELDS in each
     * nested class, since the reader looks fields up by those names.
     */
    val QUERY_DOCUMENT: String = "fragment LoanDetailsGroupFragment on LoanDetailsUnion {\n  __typename\n  ... on LoanDetailsGroup {\n    title\n    rows {\n      __typename\n      ...LoanDetailsBorrowerTasksFragment\n      ...LoanDetailsDividerFragment\n      ...LoanDetailsGrantOrRevokeAccessFragment\n      ...LoanDetailsHeaderFragment\n      ...LoanDetailsKeyValuesFragment\n      ...LoanDetailsLoanApplicationStatusFragment\n      ...LoanDetailsLoanProgressFragment\n      ...LoanDetailsLoanTaskFragment\n      ...LoanDetailsUploadButtonsFragment\n      ...LoanDetailsRequestInfoFragment\n      ...LoanDetailsButtonFragment\n    }\n  }\n}"

    /**
     * __typename must be present or !! throws; the nested object is read only when the type
     * condition on RESPONSE_FIELDS[1] matches.
     */
    operator fun invoke(reader: ResponseReader): LoanDetailsGroupFragment = reader.run {
      LoanDetailsGroupFragment(
        __typename = readString(RESPONSE_FIELDS[0])!!,
        asLoanDetailsGroup = readFragment(RESPONSE_FIELDS[1]) { reader: ResponseReader ->
          AsLoanDetailsGroup.invoke(reader)
        }
      )
    }
  }

  data class AsLoanDetailsGroup(
    val __typename: String,
    val title: String,
    val rows: List<Row>
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], title)
      // Each row goes through its own marshaller, so list order is kept as received; a null list
      // writes no items.
      writer.writeList(RESPONSE_FIELDS[2], rows) { value, listItemWriter ->
        value?.forEach { row -> listItemWriter.writeObject(row.marshaller()) }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("title", "title", null, false, null),
        ResponseField.forList("rows", "rows", null, false, null)
      )

      /**
       * All three fields are required: a missing __typename or title fails on !!, and a null rows
       * list or a null element inside it fails on the !! in the map.
       */
      operator fun invoke(reader: ResponseReader): AsLoanDetailsGroup = reader.run {
        AsLoanDetailsGroup(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          title = readString(RESPONSE_FIELDS[1])!!,
          rows = readList(RESPONSE_FIELDS[2]) { reader -> reader.readObject { reader: ResponseReader ->
          Row.invoke(reader)
        } }!!.map { it!! }
        )
      }
    }
  }

  data class Row(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // Fragment fields are merged into this row's own writer rather than nested under a key,
      // matching how invoke reads them from the same reader.
      fragments.marshaller().marshal(writer)
    }

    companion object {
      /**
       * Both entries name __typename; only index 0 is read or written here, and the fragment
       * fields are decoded from the same reader afterwards.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Row = reader.run {
        Row(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          fragments = Fragments.invoke(reader)
        )
      }
    }

    data class Fragments(
      val loanDetailsBorrowerTasksFragment: LoanDetailsBorrowerTasksFragment,
      val loanDetailsDividerFragment: LoanDetailsDividerFragment,
      val loanDetailsGrantOrRevokeAccessFragment: LoanDetailsGrantOrRevokeAccessFragment,
      val loanDetailsHeaderFragment: LoanDetailsHeaderFragment,
      val loanDetailsKeyValuesFragment: LoanDetailsKeyValuesFragment,
      val loanDetailsLoanApplicationStatusFragment: LoanDetailsLoanApplicationStatusFragment,
      val loanDetailsLoanProgressFragment: LoanDetailsLoanProgressFragment,
      val loanDetailsLoanTaskFragment: LoanDetailsLoanTaskFragment,
      val loanDetailsUploadButtonsFragment: LoanDetailsUploadButtonsFragment,
      val loanDetailsRequestInfoFragment: LoanDetailsRequestInfoFragment,
      val loanDetailsButtonFragment: LoanDetailsButtonFragment
    ) {
      /**
       * Writes the fragments in the same order as RESPONSE_FIELDS and invoke read them; each
       * nested marshaller writes its own fields.
       */
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer: ResponseWriter ->
        writer.writeFragment(loanDetailsBorrowerTasksFragment.marshaller())
        writer.writeFragment(loanDetailsDividerFragment.marshaller())
        writer.writeFragment(loanDetailsGrantOrRevokeAccessFragment.marshaller())
        writer.writeFragment(loanDetailsHeaderFragment.marshaller())
        writer.writeFragment(loanDetailsKeyValuesFragment.marshaller())
        writer.writeFragment(loanDetailsLoanApplicationStatusFragment.marshaller())
        writer.writeFragment(loanDetailsLoanProgressFragment.marshaller())
        writer.writeFragment(loanDetailsLoanTaskFragment.marshaller())
        writer.writeFragment(loanDetailsUploadButtonsFragment.marshaller())
        writer.writeFragment(loanDetailsRequestInfoFragment.marshaller())
        writer.writeFragment(loanDetailsButtonFragment.marshaller())
      }

      companion object {
        /**
         * These eleven entries carry no type condition, unlike the outer fragment's entry, and
         * their order must match the index used for each fragment in invoke.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null),
          ResponseField.forFragment("__typename", "__typename", null),
          ResponseField.forFragment("__typename", "__typename", null),
          ResponseField.forFragment("__typename", "__typename", null),
          ResponseField.forFragment("__typename", "__typename", null),
          ResponseField.forFragment("__typename", "__typename", null),
          ResponseField.forFragment("__typename", "__typename", null),
          ResponseField.forFragment("__typename", "__typename", null),
          ResponseField.forFragment("__typename", "__typename", null),
          ResponseField.forFragment("__typename", "__typename", null),
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * Each entry is read with b(...) and then !!, so a row whose type matches none of the
         * eleven fragments throws instead of yielding a partial Fragments.
         */
        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          Fragments(
            loanDetailsBorrowerTasksFragment = readFragment(RESPONSE_FIELDS[0]) { reader: ResponseReader ->
            LoanDetailsBorrowerTasksFragment.invoke(reader)
          }!!,
            loanDetailsDividerFragment = readFragment(RESPONSE_FIELDS[1]) { reader: ResponseReader ->
            LoanDetailsDividerFragment.invoke(reader)
          }!!,
            loanDetailsGrantOrRevokeAccessFragment = readFragment(RESPONSE_FIELDS[2]) { reader: ResponseReader ->
            LoanDetailsGrantOrRevokeAccessFragment.invoke(reader)
          }!!,
            loanDetailsHeaderFragment = readFragment(RESPONSE_FIELDS[3]) { reader: ResponseReader ->
            LoanDetailsHeaderFragment.invoke(reader)
          }!!,
            loanDetailsKeyValuesFragment = readFragment(RESPONSE_FIELDS[4]) { reader: ResponseReader ->
            LoanDetailsKeyValuesFragment.invoke(reader)
          }!!,
            loanDetailsLoanApplicationStatusFragment = readFragment(RESPONSE_FIELDS[5]) { reader: ResponseReader ->
            LoanDetailsLoanApplicationStatusFragment.invoke(reader)
          }!!,
            loanDetailsLoanProgressFragment = readFragment(RESPONSE_FIELDS[6]) { reader: ResponseReader ->
            LoanDetailsLoanProgressFragment.invoke(reader)
          }!!,
            loanDetailsLoanTaskFragment = readFragment(RESPONSE_FIELDS[7]) { reader: ResponseReader ->
            LoanDetailsLoanTaskFragment.invoke(reader)
          }!!,
            loanDetailsUploadButtonsFragment = readFragment(RESPONSE_FIELDS[8]) { reader: ResponseReader ->
            LoanDetailsUploadButtonsFragment.invoke(reader)
          }!!,
            loanDetailsRequestInfoFragment = readFragment(RESPONSE_FIELDS[9]) { reader: ResponseReader ->
            LoanDetailsRequestInfoFragment.invoke(reader)
          }!!,
            loanDetailsButtonFragment = readFragment(RESPONSE_FIELDS[10]) { reader: ResponseReader ->
            LoanDetailsButtonFragment.invoke(reader)
          }!!
          )
        }
      }
    }
  }
}
