/*
 * Maps one GraphQL fragment over a loan task union to Kotlin data classes and back, using Apollo's
 * response reader and writer. Reading starts at the outer companion's invoke (or map), which reads
 * __typename and hands the DisclosureAssignment branch to AsDisclosureAssignment. That class
 * builds its package, user-assignment list and assignee through their own companion invoke
 * functions. Writing runs the other way: each marshaller writes its fields in the order of its
 * RESPONSE_FIELDS array and delegates nested objects to their marshallers. In each class, the
 * indices used by invoke and marshaller must match that array, and its response names must match
 * the aliases in FRAGMENT_DEFINITION.
 */
package app.loan.fragment

import app.filter.CustomType
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller

/**
 * __typename holds the concrete union member; asDisclosureAssignment is filled only when that
 * member matches the DisclosureAssignment type condition, and is null for any other member.
 */
data class LoanDetailsDisclosuresFragment(
  val __typename: String,
  val asDisclosureAssignment: AsDisclosureAssignment?
) {
    /**
     * Java callers see this accessor as b_(); it returns asDisclosureAssignment unchanged.
     */
    @JvmName("b_") fun b() = asDisclosureAssignment
  /**
   * Writes __typename under index 0, then passes the inline fragment's marshaller, or null when
   * there is no DisclosureAssignment data, to writeFragment.
   */
  fun marshaller(): ResponseFieldMarshaller {
    return ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeFragment(asDisclosureAssignment?.marshaller())
    }
  }

  /**
   * Package attached to a disclosure task; apart from __typename it carries only a loan guid,
   * which may be null.
   */
  data class DisclosuresPackage(
    val __typename: String,
    val disclosurePackageLoanGuid: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeString(RESPONSE_FIELDS[1], disclosurePackageLoanGuid)
      }
    }

    companion object {
      /**
       * Arguments are response name, schema field name, arguments, optional flag and conditions.
       * An aliased entry such as disclosurePackageLoanGuid reads the schema field loan_guid, and
       * an optional flag of true marks it nullable.
       */
      private val RESPONSE_FIELDS: Array<com.apollographql.apollo.api.ResponseField> = arrayOf(
        com.apollographql.apollo.api.ResponseField.forString("__typename", "__typename", null, false, null),
        com.apollographql.apollo.api.ResponseField.forString("disclosurePackageLoanGuid", "loan_guid", null, true, null)
      )

      /**
       * __typename is required, so a missing value makes !! throw NullPointerException; the loan
       * guid is read as-is and may be null.
       */
      operator fun invoke(reader: com.apollographql.apollo.api.internal.ResponseReader): DisclosuresPackage {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val disclosurePackageLoanGuid = reader.readString(RESPONSE_FIELDS[1])
        return DisclosuresPackage(
          __typename = __typename,
          disclosurePackageLoanGuid = disclosurePackageLoanGuid
        )
      }
    }
  }

  /**
   * Styled label for a user assigned to the task; all four fields are declared non-null.
   */
  data class DisclosuresUserAssignment(
    val __typename: String,
    /**
    *  Assignment type
    */
    val assignmentType: String,
    /**
    *  Assignment label
    */
    val assignmentLabel: String,
    /**
    *  Assignment style
    */
    val assignmentStyle: String
  ) {
      /**
       * The single-letter accessors follow the alphabetical order of the property names, not their
       * declaration order: b_ returns the label, c_ the style and d_ the type.
       */
      @JvmName("b_") fun b() = assignmentLabel
      @JvmName("c_") fun c() = assignmentStyle
      @JvmName("d_") fun d() = assignmentType
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeString(RESPONSE_FIELDS[1], assignmentType)
        writer.writeString(RESPONSE_FIELDS[2], assignmentLabel)
        writer.writeString(RESPONSE_FIELDS[3], assignmentStyle)
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<com.apollographql.apollo.api.ResponseField> = arrayOf(
        com.apollographql.apollo.api.ResponseField.forString("__typename", "__typename", null, false, null),
        com.apollographql.apollo.api.ResponseField.forString("assignmentType", "type", null, false, null),
        com.apollographql.apollo.api.ResponseField.forString("assignmentLabel", "label", null, false, null),
        com.apollographql.apollo.api.ResponseField.forString("assignmentStyle", "style", null, false, null)
      )

      /**
       * Every field is read with !!, so one null type, label or style throws. The exception leaves
       * the enclosing readList and readObject calls, which fails the whole fragment read rather
       * than only that list item.
       */
      operator fun invoke(reader: com.apollographql.apollo.api.internal.ResponseReader): DisclosuresUserAssignment {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val assignmentType = reader.readString(RESPONSE_FIELDS[1])!!
        val assignmentLabel = reader.readString(RESPONSE_FIELDS[2])!!
        val assignmentStyle = reader.readString(RESPONSE_FIELDS[3])!!
        return DisclosuresUserAssignment(
          __typename = __typename,
          assignmentType = assignmentType,
          assignmentLabel = assignmentLabel,
          assignmentStyle = assignmentStyle
        )
      }
    }
  }

  /**
   * Contact details of the task assignee; only __typename and assigneeGuid are required, and the
   * contact fields may each be null.
   */
  data class Assignee(
    val __typename: String,
    val assigneeContactType: String?,
    val assigneefullName: String?,
    val assigneePhone: String?,
    val assigneeEmail: String?,
    val assigneeGuid: String
  ) {
      /**
       * As in the other classes, the letters follow alphabetical property order: b_ contact type,
       * c_ email, d_ guid, e_ phone, f_ full name.
       */
      @JvmName("b_") fun b() = assigneeContactType
      @JvmName("c_") fun c() = assigneeEmail
      @JvmName("d_") fun d() = assigneeGuid
      @JvmName("e_") fun e() = assigneePhone
      @JvmName("f_") fun f() = assigneefullName
      val contactType: String? get() = assigneeContactType
      /**
       * Returns the whole full-name string unchanged, so "Ann Lee" comes back as "Ann Lee", not
       * "Ann". Phone has no alias property.
       */
      val firstName: String? get() = assigneefullName
      val email: String? get() = assigneeEmail
      /** The document selects no title for the assignee. */
      val title: String? get() = null
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeString(RESPONSE_FIELDS[1], assigneeContactType)
        writer.writeString(RESPONSE_FIELDS[2], assigneefullName)
        writer.writeString(RESPONSE_FIELDS[3], assigneePhone)
        writer.writeString(RESPONSE_FIELDS[4], assigneeEmail)
        // The array is typed as plain ResponseField, so the guid entry must be cast back to
        // CustomTypeField for writeCustom. The value then goes through whatever adapter handles
        // CustomType.ID.
        writer.writeCustom(RESPONSE_FIELDS[5] as com.apollographql.apollo.api.ResponseField.CustomTypeField, assigneeGuid)
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<com.apollographql.apollo.api.ResponseField> = arrayOf(
        com.apollographql.apollo.api.ResponseField.forString("__typename", "__typename", null, false, null),
        com.apollographql.apollo.api.ResponseField.forString("assigneeContactType", "contact_type", null, true, null),
        com.apollographql.apollo.api.ResponseField.forString("assigneefullName", "full_name", null, true, null),
        com.apollographql.apollo.api.ResponseField.forString("assigneePhone", "phone", null, true, null),
        com.apollographql.apollo.api.ResponseField.forString("assigneeEmail", "email", null, true, null),
        com.apollographql.apollo.api.ResponseField.forCustomType("assigneeGuid", "guid", null, false, CustomType.ID, null)
      )

      /**
       * Required fields use !! and throw NullPointerException when absent; nullable contact fields
       * pass through as read.
       */
      operator fun invoke(reader: com.apollographql.apollo.api.internal.ResponseReader): Assignee {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val assigneeContactType = reader.readString(RESPONSE_FIELDS[1])
        val assigneefullName = reader.readString(RESPONSE_FIELDS[2])
        val assigneePhone = reader.readString(RESPONSE_FIELDS[3])
        val assigneeEmail = reader.readString(RESPONSE_FIELDS[4])
        // Reads the ID custom type expecting a String, so the adapter registered for CustomType.ID
        // has to yield a String here; a null guid throws.
        val assigneeGuid = reader.readCustomType<String>(RESPONSE_FIELDS[5] as com.apollographql.apollo.api.ResponseField.CustomTypeField)!!
        return Assignee(
          __typename = __typename,
          assigneeContactType = assigneeContactType,
          assigneefullName = assigneefullName,
          assigneePhone = assigneePhone,
          assigneeEmail = assigneeEmail,
          assigneeGuid = assigneeGuid
        )
      }
    }
  }

  /**
   * Fields of a task whose concrete type is DisclosureAssignment. Only __typename, disclosuresGuid
   * and disclosuresCompleted are non-null; every other field, including the nested objects and the
   * list, may be null.
   */
  data class AsDisclosureAssignment(
    val __typename: String,
    /**
    *  Unique ID
    */
    val disclosuresGuid: String,
    /**
    *  Task name
    */
    val disclosuresName: String?,
    val disclosuresCompleted: Boolean,
    val disclosuresActionType: String?,
    val disclosuresSublabel: String?,
    val disclosuresDueAt: java.util.Date?,
    /**
    *  Completed date
    */
    val disclosuresCompletedAt: java.util.Date?,
    val disclosuresStartedAt: java.util.Date?,
    val disclosureStatus: String?,
    val disclosuresPackage: DisclosuresPackage?,
    /**
    *  Users assigned to task
    */
    val disclosuresUserAssignments: List<DisclosuresUserAssignment?>?,
    /**
    *  Task assignee details
    */
    val assignee: Assignee?
  ) {
      /**
       * The accessors b_ through m_ run over the properties in alphabetical order: b_ assignee, c_
       * status, d_ action type, e_ completed, f_ completedAt, g_ dueAt, h_ guid, i_ name, j_
       * package, k_ startedAt, l_ sublabel, m_ user assignments.
       */
      @JvmName("b_") fun b() = assignee
      @JvmName("c_") fun c() = disclosureStatus
      @JvmName("d_") fun d() = disclosuresActionType
      @JvmName("e_") fun e() = disclosuresCompleted
      @JvmName("f_") fun f() = disclosuresCompletedAt
      @JvmName("g_") fun g() = disclosuresDueAt
      @JvmName("h_") fun h() = disclosuresGuid
      @JvmName("i_") fun i() = disclosuresName
      @JvmName("j_") fun j() = disclosuresPackage
      @JvmName("k_") fun k() = disclosuresStartedAt
      @JvmName("l_") fun l() = disclosuresSublabel
      @JvmName("m_") fun m() = disclosuresUserAssignments
      /** The fields under their unprefixed names, as the dashboard task mapper reads them. */
      val guid: String get() = disclosuresGuid
      val name: String? get() = disclosuresName
      val sublabel: String? get() = disclosuresSublabel
      val dueAt: java.util.Date? get() = disclosuresDueAt
      val startedAt: java.util.Date? get() = disclosuresStartedAt
      val completedAt: java.util.Date? get() = disclosuresCompletedAt
      /**
       * Non-null, because the reader requires completed; there are no unprefixed aliases for
       * status, action type, package or assignee.
       */
      val completed: Boolean get() = disclosuresCompleted
      val userAssignments: List<DisclosuresUserAssignment?>? get() = disclosuresUserAssignments
    /**
     * Writes the fields in array order from index 0 to 12. The guid and the three dates go through
     * writeCustom, so they are serialized by the adapters for CustomType.ID and ISO8601DATETIME.
     */
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeCustom(RESPONSE_FIELDS[1] as com.apollographql.apollo.api.ResponseField.CustomTypeField, disclosuresGuid)
        writer.writeString(RESPONSE_FIELDS[2], disclosuresName)
        writer.writeBoolean(RESPONSE_FIELDS[3], disclosuresCompleted)
        writer.writeString(RESPONSE_FIELDS[4], disclosuresActionType)
        writer.writeString(RESPONSE_FIELDS[5], disclosuresSublabel)
        writer.writeCustom(RESPONSE_FIELDS[6] as com.apollographql.apollo.api.ResponseField.CustomTypeField, disclosuresDueAt)
        writer.writeCustom(RESPONSE_FIELDS[7] as com.apollographql.apollo.api.ResponseField.CustomTypeField, disclosuresCompletedAt)
        writer.writeCustom(RESPONSE_FIELDS[8] as com.apollographql.apollo.api.ResponseField.CustomTypeField, disclosuresStartedAt)
        writer.writeString(RESPONSE_FIELDS[9], disclosureStatus)
        writer.writeObject(RESPONSE_FIELDS[10], disclosuresPackage?.marshaller())
        // The lambda runs over the list's elements; a null element is written as a null object,
        // keeping its place in the list.
        writer.writeList(RESPONSE_FIELDS[11], disclosuresUserAssignments) { value, listItemWriter ->
          value?.forEach { value_ ->
            listItemWriter.writeObject(value_?.marshaller())
          }
        }
        // A null assignee passes a null marshaller, so writeObject writes a null value for the
        // assignee key.
        writer.writeObject(RESPONSE_FIELDS[12], assignee?.marshaller())
      }
    }

    companion object {
      /**
       * Index map for invoke and marshaller: 0 __typename, 1 guid, 2 name, 3 completed, 4 action
       * type, 5 sub label, 6 to 8 due, completed and started dates, 9 status, 10 package, 11 user
       * assignments, 12 assignee. Reordering this array means changing both methods.
       */
      private val RESPONSE_FIELDS: Array<com.apollographql.apollo.api.ResponseField> = arrayOf(
        com.apollographql.apollo.api.ResponseField.forString("__typename", "__typename", null, false, null),
        com.apollographql.apollo.api.ResponseField.forCustomType("disclosuresGuid", "guid", null, false, CustomType.ID, null),
        com.apollographql.apollo.api.ResponseField.forString("disclosuresName", "name", null, true, null),
        com.apollographql.apollo.api.ResponseField.forBoolean("disclosuresCompleted", "completed", null, false, null),
        com.apollographql.apollo.api.ResponseField.forString("disclosuresActionType", "action_type", null, true, null),
        com.apollographql.apollo.api.ResponseField.forString("disclosuresSublabel", "sub_label", null, true, null),
        com.apollographql.apollo.api.ResponseField.forCustomType("disclosuresDueAt", "due_at", null, true, CustomType.ISO8601DATETIME, null),
        com.apollographql.apollo.api.ResponseField.forCustomType("disclosuresCompletedAt", "completed_at", null, true, CustomType.ISO8601DATETIME, null),
        com.apollographql.apollo.api.ResponseField.forCustomType("disclosuresStartedAt", "started_at", null, true, CustomType.ISO8601DATETIME, null),
        com.apollographql.apollo.api.ResponseField.forString("disclosureStatus", "status", null, true, null),
        com.apollographql.apollo.api.ResponseField.forObject("disclosuresPackage", "disclosure_package", null, true, null),
        com.apollographql.apollo.api.ResponseField.forList("disclosuresUserAssignments", "user_assignments", null, true, null),
        com.apollographql.apollo.api.ResponseField.forObject("assignee", "assignee", null, true, null)
      )

      /**
       * Reads the fields in the same index order as marshaller and builds the nested objects as it
       * reaches them.
       */
      operator fun invoke(reader: com.apollographql.apollo.api.internal.ResponseReader): AsDisclosureAssignment {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val disclosuresGuid = reader.readCustomType<String>(RESPONSE_FIELDS[1] as com.apollographql.apollo.api.ResponseField.CustomTypeField)!!
        val disclosuresName = reader.readString(RESPONSE_FIELDS[2])
        // completed is declared non-optional, so a missing or null value throws here instead of
        // defaulting to false.
        val disclosuresCompleted = reader.readBoolean(RESPONSE_FIELDS[3])!!
        val disclosuresActionType = reader.readString(RESPONSE_FIELDS[4])
        val disclosuresSublabel = reader.readString(RESPONSE_FIELDS[5])
        // Each date comes through the ISO8601DATETIME adapter as java.util.Date, and a null or
        // absent field stays null.
        val disclosuresDueAt = reader.readCustomType<java.util.Date>(RESPONSE_FIELDS[6] as com.apollographql.apollo.api.ResponseField.CustomTypeField)
        val disclosuresCompletedAt = reader.readCustomType<java.util.Date>(RESPONSE_FIELDS[7] as com.apollographql.apollo.api.ResponseField.CustomTypeField)
        val disclosuresStartedAt = reader.readCustomType<java.util.Date>(RESPONSE_FIELDS[8] as com.apollographql.apollo.api.ResponseField.CustomTypeField)
        val disclosureStatus = reader.readString(RESPONSE_FIELDS[9])
        // The nested reader passed to the lambda reads the package object's own fields; a null
        // package skips the lambda and yields null.
        val disclosuresPackage = reader.readObject<DisclosuresPackage>(RESPONSE_FIELDS[10]) { reader ->
          DisclosuresPackage(reader)
        }
        // Each list item is read as an object with DisclosuresUserAssignment's reader. A null item
        // stays null in the result, so the list type allows null elements.
        val disclosuresUserAssignments = reader.readList<DisclosuresUserAssignment>(RESPONSE_FIELDS[11]) { reader ->
          reader.readObject<DisclosuresUserAssignment> { reader ->
            DisclosuresUserAssignment(reader)
          }
        }
        // Same pattern as the package: a null assignee yields null without calling Assignee's
        // reader.
        val assignee = reader.readObject<Assignee>(RESPONSE_FIELDS[12]) { reader ->
          Assignee(reader)
        }
        return AsDisclosureAssignment(
          __typename = __typename,
          disclosuresGuid = disclosuresGuid,
          disclosuresName = disclosuresName,
          disclosuresCompleted = disclosuresCompleted,
          disclosuresActionType = disclosuresActionType,
          disclosuresSublabel = disclosuresSublabel,
          disclosuresDueAt = disclosuresDueAt,
          disclosuresCompletedAt = disclosuresCompletedAt,
          disclosuresStartedAt = disclosuresStartedAt,
          disclosureStatus = disclosureStatus,
          disclosuresPackage = disclosuresPackage,
          disclosuresUserAssignments = disclosuresUserAssignments,
          assignee = assignee
        )
      }
    }
  }

  /**
   * Holds the outer field table, the fragment text and the readers; map and invoke return the same
   * result for a given reader.
   */
  companion object {
    /** Entry points under the names its callers use */
    fun map(reader: com.apollographql.apollo.api.internal.ResponseReader): LoanDetailsDisclosuresFragment = invoke(reader)

    /**
     * Index 1 is a fragment field whose type condition lists only DisclosureAssignment;
     * readFragment uses it to decide whether the inline branch applies.
     */
    private val RESPONSE_FIELDS: Array<com.apollographql.apollo.api.ResponseField> = arrayOf(
      com.apollographql.apollo.api.ResponseField.forString("__typename", "__typename", null, false, null),
      com.apollographql.apollo.api.ResponseField.forFragment("__typename", "__typename", listOf(
        com.apollographql.apollo.api.ResponseField.Condition.typeCondition(arrayOf("DisclosureAssignment"))
      ))
    )

    /**
     * trimMargin strips each line's leading whitespace and the | margin character. The aliases on
     * the left of each colon must equal the response names in the RESPONSE_FIELDS arrays, or the
     * readers look up keys the query never returns.
     */
    val FRAGMENT_DEFINITION: String = """
        |fragment LoanDetailsDisclosuresFragment on LoanDetailsLoanTaskUnion {
        |  __typename
        |  ... on DisclosureAssignment {
        |    disclosuresGuid: guid
        |    disclosuresName: name
        |    disclosuresCompleted: completed
        |    disclosuresActionType: action_type
        |    disclosuresSublabel: sub_label
        |    disclosuresDueAt: due_at
        |    disclosuresCompletedAt: completed_at
        |    disclosuresStartedAt: started_at
        |    disclosureStatus: status
        |    disclosuresPackage: disclosure_package {
        |      __typename
        |      disclosurePackageLoanGuid: loan_guid
        |    }
        |    disclosuresUserAssignments: user_assignments {
        |      __typename
        |      assignmentType: type
        |      assignmentLabel: label
        |      assignmentStyle: style
        |    }
        |    assignee {
        |      __typename
        |      assigneeContactType: contact_type
        |      assigneefullName: full_name
        |      assigneePhone: phone
        |      assigneeEmail: email
        |      assigneeGuid: guid
        |    }
        |  }
        |}
        """.trimMargin()

    /**
     * Reads __typename first, then the inline fragment; the nested reader handed to the lambda
     * reads from the same object, not from a nested key.
     */
    operator fun invoke(reader: com.apollographql.apollo.api.internal.ResponseReader): LoanDetailsDisclosuresFragment {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // With __typename "DisclosureAssignment" the condition holds and AsDisclosureAssignment is
      // built. With any other union member, readFragment yields null and the fragment keeps only
      // its __typename.
      val asDisclosureAssignment = reader.readFragment<AsDisclosureAssignment>(RESPONSE_FIELDS[1]) { reader ->
        AsDisclosureAssignment(reader)
      }
      return LoanDetailsDisclosuresFragment(
        __typename = __typename,
        asDisclosureAssignment = asDisclosureAssignment
      )
    }
  }
}
