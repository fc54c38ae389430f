package app.loan.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Apollo model of the GraphQL fragment BorrowerPairFragment on BorrowerPair.
 */
data class BorrowerPairFragment(
  val __typename: String = "BorrowerPair",
  val pair_index: String?,
  val pair_id: String?,
  val borrower: Borrower?,
  val co_borrower: Co_borrower?
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@BorrowerPairFragment.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@BorrowerPairFragment.pair_index)
    writer.writeString(RESPONSE_FIELDS[2], this@BorrowerPairFragment.pair_id)
    writer.writeObject(RESPONSE_FIELDS[3], this@BorrowerPairFragment.borrower?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[4], this@BorrowerPairFragment.co_borrower?.marshaller())
  }

  data class Borrower(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Borrower.__typename)
      this@Borrower.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
        val loanBorrowerFragment: LoanBorrowerFragment?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeFragment(this@Fragments.loanBorrowerFragment?.marshaller())
        }

        companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forFragment("__typename", "__typename", listOf(
              ResponseField.Condition.typeCondition(arrayOf("LoanBorrower"))))
          )

          operator fun invoke(reader: ResponseReader): Fragments = reader.run {
            val loanBorrowerFragment = readFragment<LoanBorrowerFragment>(RESPONSE_FIELDS[0]) { reader ->
            LoanBorrowerFragment(reader)
          }
            Fragments(loanBorrowerFragment = loanBorrowerFragment)
          }
        }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Borrower = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        Borrower(__typename = __typename, fragments = fragments)
      }
    }
  }

  data class Co_borrower(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Co_borrower.__typename)
      this@Co_borrower.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
        val loanBorrowerFragment: LoanBorrowerFragment?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeFragment(this@Fragments.loanBorrowerFragment?.marshaller())
        }

        companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forFragment("__typename", "__typename", listOf(
              ResponseField.Condition.typeCondition(arrayOf("LoanBorrower"))))
          )

          operator fun invoke(reader: ResponseReader): Fragments = reader.run {
            val loanBorrowerFragment = readFragment<LoanBorrowerFragment>(RESPONSE_FIELDS[0]) { reader ->
            LoanBorrowerFragment(reader)
          }
            Fragments(loanBorrowerFragment = loanBorrowerFragment)
          }
        }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Co_borrower = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        Co_borrower(__typename = __typename, fragments = fragments)
      }
    }
  }

  companion object {
    val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("pair_index", "pair_index", null, true, null),
        ResponseField.forString("pair_id", "pair_id", null, true, null),
        ResponseField.forObject("borrower", "borrower", null, true, null),
        ResponseField.forObject("co_borrower", "co_borrower", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = """
          |fragment BorrowerPairFragment on BorrowerPair {
          |  __typename
          |  pair_index
          |  pair_id
          |  borrower {
          |    __typename
          |    ...LoanBorrowerFragment
          |  }
          |  co_borrower {
          |    __typename
          |    ...LoanBorrowerFragment
          |  }
          |}
          """.trimMargin()

    operator fun invoke(reader: ResponseReader): BorrowerPairFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val pair_index = readString(RESPONSE_FIELDS[1])
      val pair_id = readString(RESPONSE_FIELDS[2])
      val borrower = readObject<Borrower>(RESPONSE_FIELDS[3]) { reader ->
        Borrower(reader)
      }
      val co_borrower = readObject<Co_borrower>(RESPONSE_FIELDS[4]) { reader ->
        Co_borrower(reader)
      }
      BorrowerPairFragment(__typename = __typename, pair_index = pair_index, pair_id = pair_id, borrower = borrower, co_borrower = co_borrower)
    }
  }
}
