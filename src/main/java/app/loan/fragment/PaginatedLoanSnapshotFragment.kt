/*
 * Holds one loan snapshot read from a GraphQL response for a fragment on Loan, and converts it in
 * both directions between that response and Kotlin objects. Reading starts at the companion's
 * invoke (or parse), which takes each field from a ResponseReader by its position in the shared
 * fields array and builds nested objects the same way. marshaller writes the same fields back in
 * the same order. Milestones, borrower pairs and ob_loan hold a typename plus a Fragments holder
 * that reads a separate named fragment from the same reader, while appraisals nest plain objects
 * down to Node. The fields array, the constructor, invoke, marshaller and queryDocument describe
 * the same shape, so a field added to one must be added to all of them.
 */
package app.loan.fragment

import app.type.CustomType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import java.util.Date

/**
 * The properties that cannot be null here are __typename, id, guid, created_at, updated_at and
 * loan_milestones, and their entries in fields are marked non-nullable. Every other property may
 * come back null and is kept as null.
 */
data class PaginatedLoanSnapshotFragment(
  val __typename: String,
  val id: String,
  val guid: String,
  val loan_amount: Double?,
  val created_at: Date,
  val updated_at: Date,
  val active: Boolean?,
  val is_last_completed_milestone_visible: Boolean?,
  val loan_milestones: List<Loan_milestone?>,
  val borrower_pairs: List<Borrower_pair?>?,
  val rate_locked: Boolean?,
  val rate_lock_enabled: Boolean?,
  val rate_lock_color: String?,
  val ob_loan: Ob_loan?,
  val appraisals: List<Appraisal?>?,
  val disclosure_alert_count: Int?,
  val pending_voa_orders: Int?,
  val needing_report_approval_voa_orders: Int?
) {
  /**
   * Returns a deferred writer: nothing is written until marshal is called on the result. Each
   * value then goes out under the ResponseField at the same index invoke reads it from, so indices
   * 0 to 17 must name the same field in both places.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(fields[0], __typename)
        // id, guid and the two timestamps are custom scalars, so their entries in fields must be
        // CustomTypeField instances. If one of those entries is built with another factory, this
        // cast throws ClassCastException.
        writer.writeCustom(fields[1] as ResponseField.CustomTypeField, id)
        writer.writeCustom(fields[2] as ResponseField.CustomTypeField, guid)
        writer.writeDouble(fields[3], loan_amount)
        writer.writeCustom(fields[4] as ResponseField.CustomTypeField, created_at)
        writer.writeCustom(fields[5] as ResponseField.CustomTypeField, updated_at)
        writer.writeBoolean(fields[6], active)
        writer.writeBoolean(fields[7], is_last_completed_milestone_visible)
        // Lists are written item by item, and a null item is passed to writeObject as null. A list
        // such as [null, m] therefore keeps its empty slot at position 0 instead of shrinking.
        writer.writeList(fields[8], loan_milestones) { value, listItemWriter -> value?.forEach{ listItemWriter.writeObject(it?.marshaller()) } }
        writer.writeList(fields[9], borrower_pairs) { value, listItemWriter -> value?.forEach{ listItemWriter.writeObject(it?.marshaller()) } }
        writer.writeBoolean(fields[10], rate_locked)
        writer.writeBoolean(fields[11], rate_lock_enabled)
        writer.writeString(fields[12], rate_lock_color)
        // A null ob_loan is written as a null object rather than being left out.
        writer.writeObject(fields[13], ob_loan?.marshaller())
        writer.writeList(fields[14], appraisals) { value, listItemWriter -> value?.forEach{ listItemWriter.writeObject(it?.marshaller()) } }
        writer.writeInt(fields[15], disclosure_alert_count)
        writer.writeInt(fields[16], pending_voa_orders)
        writer.writeInt(fields[17], needing_report_approval_voa_orders)
      }

  /**
   * Holds the field table and the reading entry points that every instance shares.
   */
  companion object {
    /** Entry points under the names its callers use */
    fun parse(reader: com.apollographql.apollo.api.internal.ResponseReader): PaginatedLoanSnapshotFragment = invoke(reader)

    /**
     * Each entry's index is the contract between invoke and marshaller, so fields[3] means
     * loan_amount in both. The fourth argument says whether the response may carry null, and it is
     * true exactly where the Kotlin property is nullable.
     */
    private val fields: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
      ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null),
      ResponseField.forDouble("loan_amount", "loan_amount", null, true, null),
      ResponseField.forCustomType("created_at", "created_at", null, false, CustomType.ISO8601DATETIME, null),
      ResponseField.forCustomType("updated_at", "updated_at", null, false, CustomType.ISO8601DATETIME, null),
      ResponseField.forBoolean("active", "active", null, true, null),
      ResponseField.forBoolean("is_last_completed_milestone_visible",
          "is_last_completed_milestone_visible", null, true, null),
      ResponseField.forList("loan_milestones", "loan_milestones", null, false, null),
      ResponseField.forList("borrower_pairs", "borrower_pairs", null, true, null),
      ResponseField.forBoolean("rate_locked", "rate_locked", null, true, null),
      ResponseField.forBoolean("rate_lock_enabled", "rate_lock_enabled", null, true, null),
      ResponseField.forString("rate_lock_color", "rate_lock_color", null, true, null),
      ResponseField.forObject("ob_loan", "ob_loan", null, true, null),
      ResponseField.forList("appraisals", "appraisals", null, true, null),
      ResponseField.forInt("disclosure_alert_count", "disclosure_alert_count", null, true, null),
      ResponseField.forInt("pending_voa_orders", "pending_voa_orders", null, true, null),
      ResponseField.forInt("needing_report_approval_voa_orders",
          "needing_report_approval_voa_orders", null, true, null)
    )

    /**
     * The query document for this fragment.
     */
    val queryDocument: String = "fragment PaginatedLoanSnapshotFragment on Loan {\n" +
        "  __typename\n" +
        "  id\n" +
        "  guid\n" +
        "  loan_amount\n" +
        "  created_at\n" +
        "  updated_at\n" +
        "  active\n" +
        "  is_last_completed_milestone_visible\n" +
        "  loan_milestones {\n" +
        "    __typename\n" +
        "    ...LoanMilestoneFragment\n" +
        "  }\n" +
        "  borrower_pairs {\n" +
        "    __typename\n" +
        "    ...BorrowerPairFragment\n" +
        "  }\n" +
        "  rate_locked\n" +
        "  rate_lock_enabled\n" +
        "  rate_lock_color\n" +
        "  ob_loan {\n" +
        "    __typename\n" +
        "    ...OBLoanFragment\n" +
        "  }\n" +
        "  appraisals {\n" +
        "    __typename\n" +
        "    appraisal_histories {\n" +
        "      __typename\n" +
        "      nodes {\n" +
        "        __typename\n" +
        "        servicer_read\n" +
        "      }\n" +
        "    }\n" +
        "  }\n" +
        "  disclosure_alert_count\n" +
        "  pending_voa_orders\n" +
        "  needing_report_approval_voa_orders\n" +
        "}"

    /**
     * Reads the fields in index order and builds the snapshot from them. Each `!!` turns a null
     * required value into a NullPointerException, so a response whose guid is null fails the whole
     * parse instead of giving a partial object.
     */
    operator fun invoke(reader: ResponseReader): PaginatedLoanSnapshotFragment {
      val __typename = reader.readString(fields[0])!!
      // id and guid are read as String under CustomType.ID, and created_at and updated_at as Date
      // under ISO8601DATETIME. Turning those scalars into these Kotlin types is up to how the
      // reader handles the custom types.
      val id = reader.readCustomType<String>(fields[1] as ResponseField.CustomTypeField)!!
      val guid = reader.readCustomType<String>(fields[2] as ResponseField.CustomTypeField)!!
      val loan_amount = reader.readDouble(fields[3])
      val created_at = reader.readCustomType<Date>(fields[4] as ResponseField.CustomTypeField)!!
      val updated_at = reader.readCustomType<Date>(fields[5] as ResponseField.CustomTypeField)!!
      val active = reader.readBoolean(fields[6])
      val is_last_completed_milestone_visible = reader.readBoolean(fields[7])
      // The list itself is required, but any element may be null. Each non-null element is a
      // milestone object, which Loan_milestone's invoke reads with its own item reader.
      val loan_milestones = reader.readList<Loan_milestone>(fields[8]) { listItemReader -> listItemReader.readObject<Loan_milestone> { Loan_milestone(it) } }!!
      // borrower_pairs, ob_loan and appraisals have no `!!`, so a null value here just gives a
      // null property.
      val borrower_pairs = reader.readList<Borrower_pair>(fields[9]) { listItemReader -> listItemReader.readObject<Borrower_pair> { Borrower_pair(it) } }
      val rate_locked = reader.readBoolean(fields[10])
      val rate_lock_enabled = reader.readBoolean(fields[11])
      val rate_lock_color = reader.readString(fields[12])
      val ob_loan = reader.readObject<Ob_loan>(fields[13]) { Ob_loan(it) }
      val appraisals = reader.readList<Appraisal>(fields[14]) { listItemReader -> listItemReader.readObject<Appraisal> { Appraisal(it) } }
      val disclosure_alert_count = reader.readInt(fields[15])
      val pending_voa_orders = reader.readInt(fields[16])
      val needing_report_approval_voa_orders = reader.readInt(fields[17])
      // The named arguments pair each local with its property, so reordering the constructor
      // parameters does not swap values.
      return PaginatedLoanSnapshotFragment(
        __typename = __typename,
        id = id,
        guid = guid,
        loan_amount = loan_amount,
        created_at = created_at,
        updated_at = updated_at,
        active = active,
        is_last_completed_milestone_visible = is_last_completed_milestone_visible,
        loan_milestones = loan_milestones,
        borrower_pairs = borrower_pairs,
        rate_locked = rate_locked,
        rate_lock_enabled = rate_lock_enabled,
        rate_lock_color = rate_lock_color,
        ob_loan = ob_loan,
        appraisals = appraisals,
        disclosure_alert_count = disclosure_alert_count,
        pending_voa_orders = pending_voa_orders,
        needing_report_approval_voa_orders = needing_report_approval_voa_orders
      )
    }
  }

  /**
   * Wraps one milestone: its typename, read directly, plus the fields of LoanMilestoneFragment,
   * which the query spreads into the same object.
   */
  data class Loan_milestone(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
          writer.writeString(fields[0], __typename)
          // The fragment's marshaller writes onto the same writer, so its fields land in this
          // milestone's object next to __typename and not in a child object.
          fragments.marshaller().marshal(writer)
        }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Loan_milestone {
        val __typename = reader.readString(fields[0])!!
        // Fragments is given the same reader that read __typename, so it reads the fragment's
        // fields from this milestone's object.
        val fragments = Fragments(reader)
        return Loan_milestone(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    data class Fragments(
      val loanMilestoneFragment: LoanMilestoneFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeFragment(loanMilestoneFragment.marshaller())
          }

      companion object {
        private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // readFragment reads through the forFragment entry. The `!!` makes the milestone's
          // parse, and with it the snapshot's, fail if no LoanMilestoneFragment comes back.
          val loanMilestoneFragment = reader.readFragment<LoanMilestoneFragment>(fields[0]) { LoanMilestoneFragment(it) }!!
          return Fragments(
            loanMilestoneFragment = loanMilestoneFragment
          )
        }
      }
    }
  }

  /**
   * Has the same layout as Loan_milestone, with BorrowerPairFragment as the spread fragment.
   */
  data class Borrower_pair(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
          writer.writeString(fields[0], __typename)
          // Flattens the BorrowerPairFragment fields into this pair's object, the same way
          // Loan_milestone does.
          fragments.marshaller().marshal(writer)
        }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Borrower_pair {
        val __typename = reader.readString(fields[0])!!
        val fragments = Fragments(reader)
        return Borrower_pair(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    data class Fragments(
      val borrowerPairFragment: BorrowerPairFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeFragment(borrowerPairFragment.marshaller())
          }

      companion object {
        private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // A missing BorrowerPairFragment throws here and fails the enclosing snapshot parse.
          val borrowerPairFragment = reader.readFragment<BorrowerPairFragment>(fields[0]) { BorrowerPairFragment(it) }!!
          return Fragments(
            borrowerPairFragment = borrowerPairFragment
          )
        }
      }
    }
  }

  /**
   * Has the same layout for the single ob_loan object, wrapping OBLoanFragment.
   */
  data class Ob_loan(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
          writer.writeString(fields[0], __typename)
          fragments.marshaller().marshal(writer)
        }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Ob_loan {
        val __typename = reader.readString(fields[0])!!
        val fragments = Fragments(reader)
        return Ob_loan(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    data class Fragments(
      val oBLoanFragment: OBLoanFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeFragment(oBLoanFragment.marshaller())
          }

      companion object {
        private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // A missing OBLoanFragment throws here, even though ob_loan itself is optional in the
          // snapshot.
          val oBLoanFragment = reader.readFragment<OBLoanFragment>(fields[0]) { OBLoanFragment(it) }!!
          return Fragments(
            oBLoanFragment = oBLoanFragment
          )
        }
      }
    }
  }

  /**
   * Unlike the wrappers above, Appraisal spreads no fragment. It nests appraisal_histories as a
   * child object, which may be null.
   */
  data class Appraisal(
    val __typename: String,
    val appraisal_histories: Appraisal_histories?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
          writer.writeString(fields[0], __typename)
          // Null histories are written as a null object, which matches how invoke reads them back.
          writer.writeObject(fields[1], appraisal_histories?.marshaller())
        }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("appraisal_histories", "appraisal_histories", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Appraisal {
        val __typename = reader.readString(fields[0])!!
        val appraisal_histories = reader.readObject<Appraisal_histories>(fields[1]) { Appraisal_histories(it) }
        return Appraisal(
          __typename = __typename,
          appraisal_histories = appraisal_histories
        )
      }
    }
  }

  /**
   * Holds the list of history nodes. Both the list and each of its elements may be null.
   */
  data class Appraisal_histories(
    val __typename: String,
    val nodes: List<Node?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
          writer.writeString(fields[0], __typename)
          // Null node entries are kept in place, as in the top-level lists.
          writer.writeList(fields[1], nodes) { value, listItemWriter -> value?.forEach{ listItemWriter.writeObject(it?.marshaller()) } }
        }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("nodes", "nodes", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Appraisal_histories {
        val __typename = reader.readString(fields[0])!!
        // Each non-null node is read with its own item reader through Node's invoke.
        val nodes = reader.readList<Node>(fields[1]) { listItemReader -> listItemReader.readObject<Node> { Node(it) } }
        return Appraisal_histories(
          __typename = __typename,
          nodes = nodes
        )
      }
    }
  }

  /**
   * The end of the appraisal chain: servicer_read is its only data value, and it is required.
   */
  data class Node(
    val __typename: String,
    val servicer_read: Boolean
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
          writer.writeString(fields[0], __typename)
          writer.writeBoolean(fields[1], servicer_read)
        }

    companion object {
      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forBoolean("servicer_read", "servicer_read", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Node {
        val __typename = reader.readString(fields[0])!!
        // readBoolean returns a nullable Boolean. The `!!` turns a null servicer_read into a
        // NullPointerException, which rises through Appraisal_histories and Appraisal and fails
        // the whole snapshot parse.
        val servicer_read = reader.readBoolean(fields[1])!!
        return Node(
          __typename = __typename,
          servicer_read = servicer_read
        )
      }
    }
  }
}
