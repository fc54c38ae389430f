/*
 * Reads and writes a GraphQL fragment that holds a list of loan detail rows, using Apollo's
 * ResponseReader and ResponseFieldMarshaller. Reading works from the top down. The outer map reads
 * the typename and the list, and LoanDetailsRow.map reads each element as an object. It reads the
 * row's typename, then passes the same reader to Fragments.map, which builds twelve fragment
 * models from that one object. Writing follows the same path, and the row writes its fragments
 * straight into its own object's writer. Every value is required, so a missing typename, list,
 * element or fragment throws a NullPointerException from !!.
 */
package app.loan.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Immutable result of the outer map: the response's __typename plus the rows in the order the list
 * returned them.
 */
data class LoanDetailsRowsFragment(
  val __typename: String,
  val loanDetailsRows: List<LoanDetailsRow>
) {
    /**
     * The JVM name is b_, so Java callers see b_() while Kotlin callers still call b().
     */
    @JvmName("b_") fun b() = loanDetailsRows
  /**
   * Indexes resolve to this class's companion fields: index 0 is the typename and index 1 is the
   * loanDetailsRows list, matching the order the outer map reads them.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(fields[0], __typename)
    // Each row is written as a nested object through its own marshaller. If the list argument is
    // null, the forEach is skipped and no items are written.
    writer.writeList(fields[1], loanDetailsRows) { value, listItemWriter ->
      value?.forEach { listItem ->
        listItemWriter.writeObject(listItem.marshaller())
      }
    }
  }


  /**
   * One element of loanDetailsRows: its GraphQL typename plus the twelve fragment models parsed
   * from the same object.
   */
  data class LoanDetailsRow(
    val __typename: String,
    val fragments: Fragments
  ) {
      @JvmName("b_") fun b() = fragments
      @JvmName("c_") fun c() = __typename
    /**
     * Here fields means LoanDetailsRow's own companion array, not the outer one, so fields[0] is
     * the row's __typename field.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(fields[0], __typename)
      // The fragments are marshalled into this row's writer rather than a child object, so their
      // fields end up beside __typename in one row object.
      fragments.marshaller().marshal(writer)
    }


    companion object {
      /**
       * Both entries describe the required String __typename field, and map and marshaller use
       * only index 0.
       */
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("__typename", "__typename", null, false, null)
        )

      /**
       * Called once for each list element by the outer map's readObject callback.
       */
      fun map(responseReader: ResponseReader): LoanDetailsRow {
        // The typename is required, so a null from readString throws a NullPointerException here
        // and the whole parse fails.
        val __typename = responseReader.readString(fields[0])!!
        // The same reader is passed on, so every fragment is read from this row object and not
        // from a nested field.
        val fragments = Fragments.map(responseReader)
        return LoanDetailsRow(
            __typename = __typename,
            fragments = fragments
        )
      }
    }

    /**
     * Holds one parsed model per fragment spread in queryDocument, and all of them are required.
     */
    data class Fragments(
      val loanDetailsBorrowerTasksFragment: LoanDetailsBorrowerTasksFragment,
      val loanDetailsDividerFragment: LoanDetailsDividerFragment,
      val loanDetailsGrantOrRevokeAccessFragment: LoanDetailsGrantOrRevokeAccessFragment,
      val loanDetailsGroupFragment: LoanDetailsGroupFragment,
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
         * The accessor letters b through m follow the alphabetical order of the fragment type
         * names, not the constructor order. For example, c returns the button fragment, which is
         * the last constructor parameter.
         */
        @JvmName("b_") fun b() = loanDetailsBorrowerTasksFragment
        @JvmName("c_") fun c() = loanDetailsButtonFragment
        @JvmName("d_") fun d() = loanDetailsDividerFragment
        @JvmName("e_") fun e() = loanDetailsGrantOrRevokeAccessFragment
        @JvmName("f_") fun f() = loanDetailsGroupFragment
        @JvmName("g_") fun g() = loanDetailsHeaderFragment
        @JvmName("h_") fun h() = loanDetailsKeyValuesFragment
        @JvmName("i_") fun i() = loanDetailsLoanApplicationStatusFragment
        @JvmName("j_") fun j() = loanDetailsLoanProgressFragment
        @JvmName("k_") fun k() = loanDetailsLoanTaskFragment
        @JvmName("l_") fun l() = loanDetailsRequestInfoFragment
        @JvmName("m_") fun m() = loanDetailsUploadButtonsFragment
      /**
       * The fragments are written in the same order as the spreads in queryDocument and the
       * indices 0 to 11 used in map, starting with BorrowerTasks and ending with Button.
       */
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(loanDetailsBorrowerTasksFragment.marshaller())
        writer.writeFragment(loanDetailsDividerFragment.marshaller())
        writer.writeFragment(loanDetailsGrantOrRevokeAccessFragment.marshaller())
        writer.writeFragment(loanDetailsGroupFragment.marshaller())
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
        // One fragment field per spread, all read from the same row object
        private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null), ResponseField.forFragment("__typename", "__typename", null), ResponseField.forFragment("__typename", "__typename", null), ResponseField.forFragment("__typename", "__typename", null), ResponseField.forFragment("__typename", "__typename", null), ResponseField.forFragment("__typename", "__typename", null), ResponseField.forFragment("__typename", "__typename", null), ResponseField.forFragment("__typename", "__typename", null), ResponseField.forFragment("__typename", "__typename", null), ResponseField.forFragment("__typename", "__typename", null), ResponseField.forFragment("__typename", "__typename", null), ResponseField.forFragment("__typename", "__typename", null)
          )

        /**
         * Each index into fields pairs with one fragment type in spread order, so adding or
         * reordering a fragment means changing the array, this method, marshaller and
         * queryDocument together.
         */
        fun map(responseReader: ResponseReader): Fragments {
          // The !! turns a null result from readFragment into a NullPointerException, so a row
          // without any one of the twelve fragments cannot be parsed.
          val loanDetailsBorrowerTasksFragment = responseReader.readFragment(fields[0]) { reader ->
            LoanDetailsBorrowerTasksFragment.map(reader)
          }!!

          val loanDetailsDividerFragment = responseReader.readFragment(fields[1]) { reader ->
            LoanDetailsDividerFragment.map(reader)
          }!!

          val loanDetailsGrantOrRevokeAccessFragment = responseReader.readFragment(fields[2]) { reader ->
            LoanDetailsGrantOrRevokeAccessFragment.map(reader)
          }!!

          val loanDetailsGroupFragment = responseReader.readFragment(fields[3]) { reader ->
            LoanDetailsGroupFragment.map(reader)
          }!!

          val loanDetailsHeaderFragment = responseReader.readFragment(fields[4]) { reader ->
            LoanDetailsHeaderFragment.map(reader)
          }!!

          val loanDetailsKeyValuesFragment = responseReader.readFragment(fields[5]) { reader ->
            LoanDetailsKeyValuesFragment.map(reader)
          }!!

          val loanDetailsLoanApplicationStatusFragment = responseReader.readFragment(fields[6]) { reader ->
            LoanDetailsLoanApplicationStatusFragment.map(reader)
          }!!

          val loanDetailsLoanProgressFragment = responseReader.readFragment(fields[7]) { reader ->
            LoanDetailsLoanProgressFragment.map(reader)
          }!!

          val loanDetailsLoanTaskFragment = responseReader.readFragment(fields[8]) { reader ->
            LoanDetailsLoanTaskFragment.map(reader)
          }!!

          val loanDetailsUploadButtonsFragment = responseReader.readFragment(fields[9]) { reader ->
            LoanDetailsUploadButtonsFragment.map(reader)
          }!!

          val loanDetailsRequestInfoFragment = responseReader.readFragment(fields[10]) { reader ->
            LoanDetailsRequestInfoFragment.map(reader)
          }!!

          // Index 11 is the last entry in the twelve-element fields array, so any new fragment
          // needs a new array entry before it can be read.
          val loanDetailsButtonFragment = responseReader.readFragment(fields[11]) { reader ->
            LoanDetailsButtonFragment.map(reader)
          }!!

          // Named arguments keep each value tied to its parameter, even though the read order here
          // differs from the order of the accessor letters.
          return Fragments(
            loanDetailsBorrowerTasksFragment = loanDetailsBorrowerTasksFragment,
            loanDetailsDividerFragment = loanDetailsDividerFragment,
            loanDetailsGrantOrRevokeAccessFragment = loanDetailsGrantOrRevokeAccessFragment,
            loanDetailsGroupFragment = loanDetailsGroupFragment,
            loanDetailsHeaderFragment = loanDetailsHeaderFragment,
            loanDetailsKeyValuesFragment = loanDetailsKeyValuesFragment,
            loanDetailsLoanApplicationStatusFragment = loanDetailsLoanApplicationStatusFragment,
            loanDetailsLoanProgressFragment = loanDetailsLoanProgressFragment,
            loanDetailsLoanTaskFragment = loanDetailsLoanTaskFragment,
            loanDetailsUploadButtonsFragment = loanDetailsUploadButtonsFragment,
            loanDetailsRequestInfoFragment = loanDetailsRequestInfoFragment,
            loanDetailsButtonFragment = loanDetailsButtonFragment
          )
        }
      }
    }
  }

  companion object {
    /**
     * Index 0 is the required __typename and index 1 is the required loanDetailsRows list, as used
     * by map and marshaller.
     */
    private val fields: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forList("loanDetailsRows", "loanDetailsRows", null, false, null)
      )

    /**
     * The GraphQL text for this fragment, listing the same twelve spreads inside loanDetailsRows
     * in the order that Fragments reads and writes them.
     */
    val queryDocument: String = "fragment LoanDetailsRowsFragment on LoanDetailsResult {\n" +
	  "  __typename\n" +
	  "  loanDetailsRows {\n" +
	  "    __typename\n" +
	  "    ...LoanDetailsBorrowerTasksFragment\n" +
	  "    ...LoanDetailsDividerFragment\n" +
	  "    ...LoanDetailsGrantOrRevokeAccessFragment\n" +
	  "    ...LoanDetailsGroupFragment\n" +
	  "    ...LoanDetailsHeaderFragment\n" +
	  "    ...LoanDetailsKeyValuesFragment\n" +
	  "    ...LoanDetailsLoanApplicationStatusFragment\n" +
	  "    ...LoanDetailsLoanProgressFragment\n" +
	  "    ...LoanDetailsLoanTaskFragment\n" +
	  "    ...LoanDetailsUploadButtonsFragment\n" +
	  "    ...LoanDetailsRequestInfoFragment\n" +
	  "    ...LoanDetailsButtonFragment\n" +
	  "  }\n" +
	  "}"

    /**
     * Entry point that turns a response object into a LoanDetailsRowsFragment, with each row
     * handled by LoanDetailsRow.map.
     */
    fun map(responseReader: ResponseReader): LoanDetailsRowsFragment {
      // A missing or null __typename throws a NullPointerException from !! before the list is
      // read.
      val __typename = responseReader.readString(fields[0])!!
      // The first !! rejects a null list, and map { it!! } rejects any null element. For example,
      // a three-item list whose second item is null throws instead of giving two rows. An empty
      // list gives an empty loanDetailsRows.
      val loanDetailsRows = responseReader.readList(fields[1]) { reader ->
        reader.readObject { reader ->
          LoanDetailsRow.map(reader)
        }
      }!!.map { it!! }

      return LoanDetailsRowsFragment(
        __typename = __typename,
        loanDetailsRows = loanDetailsRows
      )
    }
  }
}
