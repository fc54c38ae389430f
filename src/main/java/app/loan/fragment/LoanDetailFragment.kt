/*
 * Holds one loan-detail section as the GraphQL fragment in `query` selects it: a required type
 * name and identifier, plus an optional label, type, loan and list of values. The nested loan and
 * each list value carry their data only inside a `Fragments` wrapper, which mirrors the fragment
 * spread named in the query text. The `selections` array lists the same six fields in constructor
 * order.
 */
package app.loan.fragment

data class LoanDetailFragment(
    val __typename: String,
    val section_identifier: String,
    val section_label: String?,
    val section_loan: SectionLoan?,
    val section_type: String?,
    val section_value: kotlin.collections.List<Section_value?>?
) {
    companion object {
        /**
         * `trimMargin` removes each line's leading blanks up to and including the `|`, so the text
         * keeps only the fragment's own indentation. Each nested selection asks for `__typename`
         * beside its spread.
         */
        val query: String = """
      |fragment LoanDetailFragment on LoanDetail {
      |  __typename
      |  section_identifier
      |  section_label
      |  section_loan {
      |    __typename
      |    ...LoanDetailLoanSectionFragment
      |  }
      |  section_type
      |  section_value {
      |    __typename
      |    ...LoanDetailSectionFragment
      |  }
      |}
    """.trimMargin()

        /**
         * The fourth argument marks a field optional. Only `__typename` and `section_identifier`
         * pass false, which matches the two non-null constructor properties. `section_value` uses
         * `forList` because the response holds a list whose elements may be null.
         */
        private val selections: kotlin.Array<com.apollographql.apollo.api.ResponseField> = arrayOf(
                com.apollographql.apollo.api.ResponseField.forString("__typename", "__typename", null, false, null),
                com.apollographql.apollo.api.ResponseField.forString("section_identifier", "section_identifier", null, false,
                        null),
                com.apollographql.apollo.api.ResponseField.forString("section_label", "section_label", null, true, null),
                com.apollographql.apollo.api.ResponseField.forObject("section_loan", "section_loan", null, true, null),
                com.apollographql.apollo.api.ResponseField.forString("section_type", "section_type", null, true, null),
                com.apollographql.apollo.api.ResponseField.forList("section_value", "section_value", null, true, null)
        )
    }

    /**
     * The section's loan, through the LoanDetailLoanSectionFragment spread on it.
     */
    class SectionLoan(val __typename: String, val fragments: Fragments) {
        class Fragments(val loanDetailLoanSectionFragment: LoanDetailLoanSectionFragment)
    }

    /**
     * This is the element type of `section_value`. Like `SectionLoan`, it exposes its content only
     * through the wrapped fragment, not through fields of its own.
     */
    data class Section_value(
        val __typename: String,
        val fragments: Fragments
    ) {
        companion object {
            private val selections: kotlin.Array<com.apollographql.apollo.api.ResponseField> = arrayOf(
                    com.apollographql.apollo.api.ResponseField.forString("__typename", "__typename", null, false, null),
                    com.apollographql.apollo.api.ResponseField.forString("__typename", "__typename", null, false, null)
            )
        }

        class Fragments(val loanDetailSectionFragment: LoanDetailSectionFragment)
    }
}
