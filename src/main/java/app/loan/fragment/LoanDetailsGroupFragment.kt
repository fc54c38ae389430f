/*
 * Reads and writes the data for a GraphQL fragment on a loan-details union. The data forms a tree:
 * the top object holds a __typename and an optional group part, the group holds a title and a list
 * of rows, and each row bundles eleven nested fragment objects. Reading flows from map to invoke,
 * then to AsLoanDetailsGroup.invoke, Row.invoke and Fragments.invoke, and each level picks fields
 * by index from its own RESPONSE_FIELDS. Each marshaller walks the same tree back out to a writer
 * in the same index order, so a level's field array, invoke and marshaller must stay aligned.
 */
package app.loan.fragment

import e4.a.a.h.r
import e4.a.a.h.v.n
import e4.a.a.h.v.o
import e4.a.a.h.v.p

data class LoanDetailsGroupFragment(
  val __typename: String,
  val asLoanDetailsGroup: AsLoanDetailsGroup?
) {
    /**
     * The JvmName annotation makes Java callers see this accessor as b_, and the other letter
     * accessors below follow the same pattern.
     */
    @JvmName("b_") fun b() = asLoanDetailsGroup
  /**
   * Fields are written in RESPONSE_FIELDS index order. When the group part is null, the safe call
   * passes null through, so a union value without that part is written back with only its
   * __typename.
   */
  fun marshaller(): n = n { writer: p ->
    writer.f(RESPONSE_FIELDS[0], __typename)
    writer.g(asLoanDetailsGroup?.marshaller())
  }

  companion object {
    /** Entry points under the names its callers use */
    fun map(reader: com.apollographql.apollo.api.internal.ResponseReader): LoanDetailsGroupFragment = invoke(e4.a.a.h.v.o.wrap(reader))

    /**
     * Index 0 feeds __typename and index 1 feeds the group part. Entry 1 carries the type name
     * LoanDetailsGroup, which matches the inline spread in QUERY_DOCUMENT.
     */
    private val RESPONSE_FIELDS: Array<r> = arrayOf(
      r.i("__typename", "__typename", null, false, null),
      r.e("__typename", "__typename", listOf(r.c.b(arrayOf("LoanDetailsGroup"))))
    )

    /**
     * The fragment text selects a title and rows, and each row spreads eleven fragments in the
     * same order that Fragments reads and writes them.
     */
    val QUERY_DOCUMENT: String = "fragment LoanDetailsGroupFragment on LoanDetailsUnion {\n  __typename\n  ... on LoanDetailsGroup {\n    title\n    rows {\n      __typename\n      ...LoanDetailsBorrowerTasksFragment\n      ...LoanDetailsDividerFragment\n      ...LoanDetailsGrantOrRevokeAccessFragment\n      ...LoanDetailsHeaderFragment\n      ...LoanDetailsKeyValuesFragment\n      ...LoanDetailsLoanApplicationStatusFragment\n      ...LoanDetailsLoanProgressFragment\n      ...LoanDetailsLoanTaskFragment\n      ...LoanDetailsUploadButtonsFragment\n      ...LoanDetailsRequestInfoFragment\n      ...LoanDetailsButtonFragment\n    }\n  }\n}"

    /**
     * __typename is mandatory, so its !! throws NullPointerException when the read yields null.
     * The group part has no !!, so a null read leaves asLoanDetailsGroup null.
     */
    operator fun invoke(reader: o): LoanDetailsGroupFragment = reader.run {
      LoanDetailsGroupFragment(
        __typename = j(RESPONSE_FIELDS[0])!!,
        asLoanDetailsGroup = b(RESPONSE_FIELDS[1]) { reader: o ->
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
      @JvmName("b_") fun b() = rows
      @JvmName("c_") fun c() = title
    fun marshaller(): n = n { writer: p ->
      writer.f(RESPONSE_FIELDS[0], __typename)
      writer.f(RESPONSE_FIELDS[1], title)
      // Each Row is written through its own marshaller, one list item at a time, so the list keeps
      // its order.
      writer.d(RESPONSE_FIELDS[2], rows) { value, listItemWriter ->
        value?.forEach { row -> listItemWriter.c(row.marshaller()) }
      }
    }

    companion object {
      /**
       * Indices 0 to 2 match __typename, title and rows in both invoke and marshaller. Reordering
       * this array without changing both methods would pair values with the wrong fields.
       */
      private val RESPONSE_FIELDS: Array<r> = arrayOf(
        r.i("__typename", "__typename", null, false, null),
        r.i("title", "title", null, false, null),
        r.g("rows", "rows", null, false, null)
      )

      /**
       * An empty rows list yields an empty list. A null list throws at the first !!. For a list of
       * three items whose second is null, map { it!! } throws on that item and no group object is
       * built.
       */
      operator fun invoke(reader: o): AsLoanDetailsGroup = reader.run {
        AsLoanDetailsGroup(
          __typename = j(RESPONSE_FIELDS[0])!!,
          title = j(RESPONSE_FIELDS[1])!!,
          rows = k(RESPONSE_FIELDS[2]) { reader -> reader.c { reader: o ->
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
      @JvmName("b_") fun b() = fragments
      @JvmName("c_") fun c() = __typename
    fun marshaller(): n = n { writer: p ->
      writer.f(RESPONSE_FIELDS[0], __typename)
      // The fragments are given this row's writer rather than a field of their own, which mirrors
      // how invoke reads them from the row's reader.
      fragments.marshaller().a(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<r> = arrayOf(
        r.i("__typename", "__typename", null, false, null),
        r.i("__typename", "__typename", null, false, null)
      )

      /**
       * Only index 0 is read here. The same reader then goes to Fragments.invoke, so the fragment
       * fields come from the row object itself and not from a nested field.
       */
      operator fun invoke(reader: o): Row = reader.run {
        Row(
          __typename = j(RESPONSE_FIELDS[0])!!,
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
         * The accessor letters b to l follow the alphabetical order of the fragment names, which
         * puts Button at c. They do not follow constructor order.
         */
        @JvmName("b_") fun b() = loanDetailsBorrowerTasksFragment
        @JvmName("c_") fun c() = loanDetailsButtonFragment
        @JvmName("d_") fun d() = loanDetailsDividerFragment
        @JvmName("e_") fun e() = loanDetailsGrantOrRevokeAccessFragment
        @JvmName("f_") fun f() = loanDetailsHeaderFragment
        @JvmName("g_") fun g() = loanDetailsKeyValuesFragment
        @JvmName("h_") fun h() = loanDetailsLoanApplicationStatusFragment
        @JvmName("i_") fun i() = loanDetailsLoanProgressFragment
        @JvmName("j_") fun j() = loanDetailsLoanTaskFragment
        @JvmName("k_") fun k() = loanDetailsRequestInfoFragment
        @JvmName("l_") fun l() = loanDetailsUploadButtonsFragment
      fun marshaller(): n = n { writer: p ->
        writer.g(loanDetailsBorrowerTasksFragment.marshaller())
        writer.g(loanDetailsDividerFragment.marshaller())
        writer.g(loanDetailsGrantOrRevokeAccessFragment.marshaller())
        writer.g(loanDetailsHeaderFragment.marshaller())
        writer.g(loanDetailsKeyValuesFragment.marshaller())
        writer.g(loanDetailsLoanApplicationStatusFragment.marshaller())
        writer.g(loanDetailsLoanProgressFragment.marshaller())
        writer.g(loanDetailsLoanTaskFragment.marshaller())
        writer.g(loanDetailsUploadButtonsFragment.marshaller())
        writer.g(loanDetailsRequestInfoFragment.marshaller())
        writer.g(loanDetailsButtonFragment.marshaller())
      }

      companion object {
        /**
         * There are eleven entries, one per fragment, and invoke consumes them by position.
         */
        private val RESPONSE_FIELDS: Array<r> = arrayOf(
          r.e("__typename", "__typename", null),
          r.e("__typename", "__typename", null),
          r.e("__typename", "__typename", null),
          r.e("__typename", "__typename", null),
          r.e("__typename", "__typename", null),
          r.e("__typename", "__typename", null),
          r.e("__typename", "__typename", null),
          r.e("__typename", "__typename", null),
          r.e("__typename", "__typename", null),
          r.e("__typename", "__typename", null),
          r.e("__typename", "__typename", null)
        )

        /**
         * Every fragment is mandatory. If any read returns null, its !! throws, so a row is built
         * only when all eleven fragment reads succeed.
         */
        operator fun invoke(reader: o): Fragments = reader.run {
          Fragments(
            loanDetailsBorrowerTasksFragment = b(RESPONSE_FIELDS[0]) { reader: o ->
            LoanDetailsBorrowerTasksFragment.invoke(reader)
          }!!,
            loanDetailsDividerFragment = b(RESPONSE_FIELDS[1]) { reader: o ->
            LoanDetailsDividerFragment.invoke(reader)
          }!!,
            loanDetailsGrantOrRevokeAccessFragment = b(RESPONSE_FIELDS[2]) { reader: o ->
            LoanDetailsGrantOrRevokeAccessFragment.invoke(reader)
          }!!,
            loanDetailsHeaderFragment = b(RESPONSE_FIELDS[3]) { reader: o ->
            LoanDetailsHeaderFragment.invoke(reader)
          }!!,
            loanDetailsKeyValuesFragment = b(RESPONSE_FIELDS[4]) { reader: o ->
            LoanDetailsKeyValuesFragment.invoke(reader)
          }!!,
            loanDetailsLoanApplicationStatusFragment = b(RESPONSE_FIELDS[5]) { reader: o ->
            LoanDetailsLoanApplicationStatusFragment.invoke(reader)
          }!!,
            loanDetailsLoanProgressFragment = b(RESPONSE_FIELDS[6]) { reader: o ->
            LoanDetailsLoanProgressFragment.invoke(reader)
          }!!,
            loanDetailsLoanTaskFragment = b(RESPONSE_FIELDS[7]) { reader: o ->
            LoanDetailsLoanTaskFragment.invoke(reader)
          }!!,
            loanDetailsUploadButtonsFragment = b(RESPONSE_FIELDS[8]) { reader: o ->
            LoanDetailsUploadButtonsFragment.invoke(reader)
          }!!,
            loanDetailsRequestInfoFragment = b(RESPONSE_FIELDS[9]) { reader: o ->
            LoanDetailsRequestInfoFragment.invoke(reader)
          }!!,
            loanDetailsButtonFragment = b(RESPONSE_FIELDS[10]) { reader: o ->
            LoanDetailsButtonFragment.invoke(reader)
          }!!
          )
        }
      }
    }
  }
}
