/*
 * Models the GraphQL fragment ActivityEvent as Kotlin data classes that an Apollo ResponseReader
 * fills and a ResponseFieldMarshaller writes back. Each nested class keeps a private
 * RESPONSE_FIELDS array in its companion object. Its read function pulls values from the reader by
 * array index, and its marshaller writes them at the same indices, so the array, read and
 * marshaller must change together. An Action carries an optional Argument, whose concrete schema
 * type is expressed as type-conditional fragments that are matched against the received
 * __typename.
 */
package app.loan.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import type.CustomType

/**
 * One activity entry from the response; __typename is its only non-null property, and every other
 * value may be absent.
 */
data class ActivityEvent (
  val __typename: String,
  val eventId: String?,
  val eventName: String?,
  val verb: String?,
  val activityActor: ActivityActor?,
  val activityObject: ActivityAttachment?,
  val status: String?,
  val subtitle: String?,
  val actions: List<Action?>?,
  val icon: String?,
  val asLoanTask: AsLoanTask?
) {
  /**
   * An action offered for an event; __typename, action and action_name are required, while text,
   * icon and argument may be null.
   */
  data class Action (
    val __typename: String,
    val action: String,
    val action_name: String,
    val text: String??,
    val icon: String??,
    val argument: Argument??
  ) {
    /**
     * Returns a callback instead of writing at once; nothing is emitted until the Apollo runtime
     * invokes it with a writer.
     */
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeString(RESPONSE_FIELDS[1], action)
        writer.writeString(RESPONSE_FIELDS[2], action_name)
        writer.writeString(RESPONSE_FIELDS[3], text)
        writer.writeString(RESPONSE_FIELDS[4], icon)
        // The nested Argument is written through its own marshaller, so an absent argument passes
        // null in place of a marshaller.
        writer.writeObject(RESPONSE_FIELDS[5], argument?.marshaller())
      }
    }

    companion object {
      /**
       * Array order fixes the indices that read and marshaller use: 0 __typename, 1 action, 2
       * action_name, 3 text, 4 icon, 5 argument; the fourth parameter marks whether the field may
       * be null.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forString("action", "action", null, false, null),
              ResponseField.forString("action_name", "action_name", null, false, null),
              ResponseField.forString("text", "text", null, true, null),
              ResponseField.forString("icon", "icon", null, true, null),
              ResponseField.forObject("argument", "argument", null, true, null)
      )

      /**
       * Reads the fields in array order; the !! on the three non-optional strings throws
       * NullPointerException if the reader returns null for any of them.
       */
      fun read(reader: ResponseReader): Action {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val action = reader.readString(RESPONSE_FIELDS[1])!!
        val action_name = reader.readString(RESPONSE_FIELDS[2])!!
        val text = reader.readString(RESPONSE_FIELDS[3])
        val icon = reader.readString(RESPONSE_FIELDS[4])
        // The lambda receives a reader for the nested argument object and delegates to
        // Argument.read to build the value.
        val argument = reader.readObject<Argument>(RESPONSE_FIELDS[5]) { Argument.read(it) }
        // Values are passed by position in constructor order, so reordering Action's properties
        // means changing this call too.
        return Action(__typename, action, action_name, text, icon, argument)
      }
    }
  }

  /**
   * An action argument whose asX properties can be non-null only when the reported __typename
   * equals the one type named in that fragment's condition; for example, __typename Loan can set
   * asLoan and leaves the other nine null.
   */
  data class Argument (
    val __typename: String,
    val className: String??,
    val asUserLoanApp: AsUserLoanApp??,
    val asLoan: AsLoan??,
    val asRemoteLoan: AsRemoteLoan??,
    val asActionArgumentText: AsActionArgumentText??,
    val asLoanDoc: AsLoanDoc??,
    val asAppUser: AsAppUser??,
    val asVerificationOrder: AsVerificationOrder??,
    val asDisclosureAssignment: AsDisclosureAssignment??,
    val asAppraisal: AsAppraisal??,
    val asCreditReport: AsCreditReport??
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      // Writes __typename and className first, then one fragment slot per possible type, following
      // RESPONSE_FIELDS indices 2 to 11.
      return ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeString(RESPONSE_FIELDS[1], className)
        writer.writeFragment(asUserLoanApp?.marshaller())
        writer.writeFragment(asLoan?.marshaller())
        writer.writeFragment(asRemoteLoan?.marshaller())
        writer.writeFragment(asActionArgumentText?.marshaller())
        writer.writeFragment(asLoanDoc?.marshaller())
        writer.writeFragment(asAppUser?.marshaller())
        writer.writeFragment(asVerificationOrder?.marshaller())
        writer.writeFragment(asDisclosureAssignment?.marshaller())
        writer.writeFragment(asAppraisal?.marshaller())
        writer.writeFragment(asCreditReport?.marshaller())
      }
    }

    companion object {
      // After the two plain fields, one type-conditional fragment per possible argument type
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forString("className", "className", null, true, null),
              ResponseField.forFragment("__typename", "__typename",
                      listOf(ResponseField.Condition.typeCondition(arrayOf("UserLoanApp")))),
              ResponseField.forFragment("__typename", "__typename",
                      listOf(ResponseField.Condition.typeCondition(arrayOf("Loan")))),
              ResponseField.forFragment("__typename", "__typename",
                      listOf(ResponseField.Condition.typeCondition(arrayOf("RemoteLoan")))),
              ResponseField.forFragment("__typename", "__typename",
                      listOf(ResponseField.Condition.typeCondition(arrayOf("ActionArgumentText")))),
              ResponseField.forFragment("__typename", "__typename",
                      listOf(ResponseField.Condition.typeCondition(arrayOf("LoanDoc")))),
              ResponseField.forFragment("__typename", "__typename",
                      listOf(ResponseField.Condition.typeCondition(arrayOf("AppUser")))),
              ResponseField.forFragment("__typename", "__typename",
                      listOf(ResponseField.Condition.typeCondition(arrayOf("VerificationOrder")))),
              ResponseField.forFragment("__typename", "__typename",
                      listOf(ResponseField.Condition.typeCondition(arrayOf("DisclosureAssignment")))),
              ResponseField.forFragment("__typename", "__typename",
                      listOf(ResponseField.Condition.typeCondition(arrayOf("Appraisal")))),
              ResponseField.forFragment("__typename", "__typename",
                      listOf(ResponseField.Condition.typeCondition(arrayOf("CreditReport"))))
      )

      /**
       * Indices 2 through 11 each pair one type condition with one reader; a mismatched index
       * would attach a fragment to the wrong condition, so a Loan could end up in asUserLoanApp.
       */
      fun read(reader: ResponseReader): Argument {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val className = reader.readString(RESPONSE_FIELDS[1])
        // readFragment compares the condition with the object's __typename and, only on a match,
        // reads the fragment from the same object.
        val asUserLoanApp = reader.readFragment<AsUserLoanApp>(RESPONSE_FIELDS[2]) { AsUserLoanApp.read(it) }
        val asLoan = reader.readFragment<AsLoan>(RESPONSE_FIELDS[3]) { AsLoan.read(it) }
        val asRemoteLoan = reader.readFragment<AsRemoteLoan>(RESPONSE_FIELDS[4]) { AsRemoteLoan.read(it) }
        val asActionArgumentText = reader.readFragment<AsActionArgumentText>(RESPONSE_FIELDS[5]) { AsActionArgumentText.read(it) }
        val asLoanDoc = reader.readFragment<AsLoanDoc>(RESPONSE_FIELDS[6]) { AsLoanDoc.read(it) }
        val asAppUser = reader.readFragment<AsAppUser>(RESPONSE_FIELDS[7]) { AsAppUser.read(it) }
        val asVerificationOrder = reader.readFragment<AsVerificationOrder>(RESPONSE_FIELDS[8]) { AsVerificationOrder.read(it) }
        val asDisclosureAssignment = reader.readFragment<AsDisclosureAssignment>(RESPONSE_FIELDS[9]) { AsDisclosureAssignment.read(it) }
        val asAppraisal = reader.readFragment<AsAppraisal>(RESPONSE_FIELDS[10]) { AsAppraisal.read(it) }
        val asCreditReport = reader.readFragment<AsCreditReport>(RESPONSE_FIELDS[11]) { AsCreditReport.read(it) }
        // Constructor arguments are positional and must follow Argument's property order exactly.
        return Argument(__typename, className, asUserLoanApp, asLoan, asRemoteLoan, asActionArgumentText,
                asLoanDoc, asAppUser, asVerificationOrder, asDisclosureAssignment, asAppraisal, asCreditReport)
      }
    }
  }

  /**
   * A reference to an actor with all three fields required; guid is an ID custom scalar handled as
   * a String.
   */
  data class ActivityActor1 (
    val __typename: String,
    val class_name: String,
    val guid: String
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeString(RESPONSE_FIELDS[1], class_name)
        // The cast is needed because the array is typed as the base ResponseField while
        // writeCustom takes a CustomTypeField; placing a non-custom field at index 2 would make
        // this throw ClassCastException.
        writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, guid)
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forString("class_name", "class_name", null, false, null),
              ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null)
      )

      /**
       * Reads three required fields in array order; a null for any of them stops construction with
       * NullPointerException.
       */
      fun read(reader: ResponseReader): ActivityActor1 {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val class_name = reader.readString(RESPONSE_FIELDS[1])!!
        // The ID scalar is read through the CustomType.ID mapping as a String and asserted
        // non-null to match the non-optional field.
        val guid = reader.readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
        return ActivityActor1(__typename, class_name, guid)
      }
    }
  }

  /**
   * Same shape as ActivityActor1, except that class_name and guid are optional: their field
   * entries pass true for optional, and read omits !! on them.
   */
  data class ActivityObject1 (
    val __typename: String,
    val class_name: String?,
    val guid: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeString(RESPONSE_FIELDS[1], class_name)
        writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, guid)
      }
    }

    companion object {
      /**
       * Index 2 holds the custom-type field, so read and marshaller both cast RESPONSE_FIELDS[2]
       * to ResponseField.CustomTypeField.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forString("class_name", "class_name", null, true, null),
              ResponseField.forCustomType("guid", "guid", null, true, CustomType.ID, null)
      )

      fun read(reader: ResponseReader): ActivityObject1 {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val class_name = reader.readString(RESPONSE_FIELDS[1])
        // A missing guid yields null here rather than throwing.
        val guid = reader.readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)
        return ActivityObject1(__typename, class_name, guid)
      }
    }
  }

  /**
   * Holds the fragment text and the top-level field list that all ActivityEvent values share.
   */
  companion object {
    /**
     * GraphQL source of the fragment. Its selection should stay in step with the RESPONSE_FIELDS
     * arrays, because those arrays drive how each response is read and written.
     */
    val FRAGMENT_DEFINITION: String = """
    fragment ActivityEvent on ActivityEvent {
      __typename
      eventId
      event_name
      verb
      actor {
        __typename
        class_name
        guid
      }
      object {
        __typename
        class_name
        guid
      }
      status
      subtitle
      actions {
        __typename
        action
        action_name
        text
        icon
        argument {
          __typename
          className
          ... on UserLoanApp {
            __typename
          }
          ... on Loan {
            __typename
          }
          ... on RemoteLoan {
            __typename
          }
          ... on ActionArgumentText {
            __typename
          }
          ... on LoanDoc {
            __typename
          }
          ... on AppUser {
            __typename
          }
          ... on VerificationOrder {
            __typename
          }
          ... on DisclosureAssignment {
            __typename
          }
          ... on Appraisal {
            __typename
          }
          ... on CreditReport {
            __typename
          }
        }
      }
      icon
      asLoanTask {
        __typename
        name
      }
    }
    """

    /**
     * Each entry pairs a response name with a schema field name. activityActor and activityObject
     * are paired with the schema fields actor and object, while event_name uses the same name on
     * both sides. Only __typename is non-optional.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("eventId", "eventId", null, true, null),
            ResponseField.forString("event_name", "event_name", null, true, null),
            ResponseField.forString("verb", "verb", null, true, null),
            ResponseField.forObject("activityActor", "actor", null, true, null),
            ResponseField.forObject("activityObject", "object", null, true, null),
            ResponseField.forString("status", "status", null, true, null),
            ResponseField.forString("subtitle", "subtitle", null, true, null),
            ResponseField.forList("actions", "actions", null, true, null),
            ResponseField.forString("icon", "icon", null, true, null),
            ResponseField.forObject("asLoanTask", "asLoanTask", null, true, null)
    )
  }
}
