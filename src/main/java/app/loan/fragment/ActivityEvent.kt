/*
 * Maps one activity-feed entry from a GraphQL response into immutable Kotlin objects and writes it
 * back out, following the CompleteActivityDetails fragment text kept in DOCUMENT. Reading starts
 * at ActivityEvent.Mapper, which walks a ResponseReader field by field. It hands each nested
 * selection (actor, object, actions, each action's argument, the LoanTask part) to the matching
 * nested type's Mapper or invoke. marshaller runs the same path in reverse through a
 * ResponseFieldMarshaller. Each type pairs a private ResponseField array with its reader and
 * writer by index, so all three must list fields in the same order, and non-null properties are
 * enforced with !!, so a missing required value throws while mapping.
 */
package app.loan.fragment

import app.filter.ScalarType
import java.util.Date
import type.CustomType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * One activity as returned for the CompleteActivityDetails fragment. The first four properties are
 * required and the rest may be null. asLoanTask is filled only when the activity's __typename is
 * LoanTask, and then it carries the same shared fields again together with the task's own guid and
 * timestamps.
 */
data class ActivityEvent(
    val __typename: String,

    /**
     * Event ID
     */
    val eventId: String,

    /**
     * Event name
     */
    val eventName: String,

    /**
     * Verb
     */
    val verb: String,

    /**
     * Additional details for the activity actor
     */
    val activityActor: ActivityActor?,

    /**
     * Additional details for the activity object
     */
    val activityObject: ActivityObject?,
    val title: String?,
    val subtitle: String?,

    /**
     * List of actions
     */
    val actions: List<Action>?,

    /**
     * Icon
     */
    val icon: String?,
    val asLoanTask: AsLoanTask?
) {


    /**
     * Holds the fragment text and the field table, which all instances share. read and invoke both
     * end in Mapper, so ActivityEvent.read(reader) and ActivityEvent(reader) give the same result.
     */
    companion object {
        /** Entry points under the names its callers use */
        fun read(reader: com.apollographql.apollo.api.internal.ResponseReader): ActivityEvent = Mapper(reader)

        /**
         * Operator form, so ActivityEvent(reader) reads a response. Kotlin resolves it instead of
         * the primary constructor because the single ResponseReader argument matches no
         * constructor signature.
         */
        operator fun invoke(reader: ResponseReader): ActivityEvent = Mapper(reader)

        /**
         * GraphQL text of the fragment this class mirrors. trimMargin strips each line up to and
         * including its leading | so the text carries no indentation. Its selections, including
         * the nested ones and the inline fragments on argument and LoanTask, must stay in step
         * with the field tables and readers of the matching nested types below.
         */
        val DOCUMENT: String = """fragment CompleteActivityDetails on ActivityInterface {
	|  __typename
	|  eventId
	|  eventName
	|  verb
	|  activityActor {
	|    __typename
	|    class_name
	|    guid
	|  }
	|  activityObject {
	|    __typename
	|    class_name
	|    guid
	|  }
	|  title
	|  subtitle
	|  actions {
	|    __typename
	|    action
	|    action_name
	|    text
	|    icon
	|    argument {
	|      __typename
	|      className
	|      ... on UserLoanApp {
	|        guid
	|      }
	|      ... on Loan {
	|        guid
	|      }
	|      ... on RemoteLoan {
	|        guid
	|      }
	|      ... on ActionArgumentText {
	|        text
	|      }
	|      ... on LoanDoc {
	|        id
	|        status
	|        name
	|        guid
	|        title
	|        notes
	|        image_url
	|        borrower_completed_at
	|        can_view
	|      }
	|      ... on AppUser {
	|        id
	|        guid
	|        unformatted_phone
	|        allow_loan_app_access
	|        servicer_profile {
	|          __typename
	|          guid
	|        }
	|        partner {
	|          __typename
	|          id
	|          guid
	|        }
	|        user {
	|          __typename
	|          email
	|          full_name
	|        }
	|      }
	|      ... on VerificationOrder {
	|        guid
	|      }
	|      ... on DisclosureAssignment {
	|        guid
	|        disclosure_package {
	|          __typename
	|          loan_guid
	|          loan_type
	|        }
	|      }
	|      ... on Appraisal {
	|        guid
	|        appraisal_histories(first: 10, after: "") {
	|          __typename
	|          pageInfo {
	|            __typename
	|            hasNextPage
	|            endCursor
	|          }
	|          edges {
	|            __typename
	|            node {
	|              __typename
	|              appraisal_history_guid
	|              servicer_read
	|              event_ts
	|              status
	|              status_description
	|              viewable
	|              image_url
	|            }
	|          }
	|        }
	|      }
	|      ... on CreditReport {
	|        guid
	|      }
	|    }
	|  }
	|  icon
	|  ... on LoanTask {
	|    guid
	|    created_at
	|    viewed_at
	|    completed_at
	|  }
	|}""".trimMargin()

        // Indices are shared by Mapper and marshaller; the last entry is the LoanTask inline fragment.
        private val FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString(
                responseName = "__typename",
                fieldName = "__typename",
                arguments = null,
                optional = false,
                conditions = null
            ),
            ResponseField.forCustomType(
                "eventId",
                "eventId",
                null,
                false,
                ScalarType.ID,
                null
            ),
            ResponseField.forString(
                "eventName",
                "eventName",
                null,
                false,
                null
            ),
            ResponseField.forString(
                "verb",
                "verb",
                null,
                false,
                null
            ),
            ResponseField.forObject(
                "activityActor",
                "activityActor",
                null,
                true,
                null
            ),
            ResponseField.forObject(
                "activityObject",
                "activityObject",
                null,
                true,
                null
            ),
            ResponseField.forString(
                "title",
                "title",
                null,
                true,
                null
            ),
            ResponseField.forString(
                "subtitle",
                "subtitle",
                null,
                true,
                null
            ),
            ResponseField.forList(
                "actions",
                "actions",
                null,
                true,
                null
            ),
            ResponseField.forString(
                "icon",
                "icon",
                null,
                true,
                null
            ),
            ResponseField.forFragment(
                "__typename",
                "__typename",
                listOf(
                    ResponseField.Condition.typeCondition(
                        arrayOf(
                            "LoanTask"
                        )
                    )
                )
            )
        )

        /**
         * Builds an ActivityEvent by reading FIELDS in index order. Required strings and eventId
         * are unwrapped with !!, so a null there ends mapping with an exception. actions is read
         * item by item through Action.Mapper: a null list stays null, while a null entry inside a
         * present list throws at the map step. The last read reads the same object again under the
         * LoanTask type condition, giving asLoanTask or null.
         */
        fun Mapper(reader: ResponseReader): ActivityEvent =
            ActivityEvent(
                reader.readString(FIELDS[0])!!,
                reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!,
                reader.readString(FIELDS[2])!!,
                reader.readString(FIELDS[3])!!,
                reader.readObject(FIELDS[4]) { objectReader -> ActivityActor.Mapper(objectReader) },
                reader.readObject(FIELDS[5]) { objectReader -> ActivityObject.Mapper(objectReader) },
                reader.readString(FIELDS[6]),
                reader.readString(FIELDS[7]),
                reader.readList(FIELDS[8]) { listItemReader ->
                    listItemReader.readObject { objectReader -> Action.Mapper(objectReader) }
                }?.map { action ->
                    action!!
                },
                reader.readString(FIELDS[9]),
                reader.readFragment(FIELDS[10]) { fragmentReader -> AsLoanTask.Mapper(fragmentReader) }
            )

    }

    /**
     * Writes this event back field by field with the same FIELDS indices that Mapper reads, so
     * moving an entry in FIELDS changes both directions at once. Nullable nested objects pass a
     * null marshaller instead of calling one.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(FIELDS[0], this@ActivityEvent.__typename)
        // eventId is an ID custom scalar, so it goes through writeCustom with the CustomTypeField
        // cast, matching readCustomType in Mapper; the cast would fail if that table entry became
        // a plain string field.
        writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, this@ActivityEvent.eventId)
        writer.writeString(FIELDS[2], this@ActivityEvent.eventName)
        writer.writeString(FIELDS[3], this@ActivityEvent.verb)
        writer.writeObject(FIELDS[4], activityActor?.marshaller())
        writer.writeObject(FIELDS[5], activityObject?.marshaller())
        writer.writeString(FIELDS[6], this@ActivityEvent.title)
        writer.writeString(FIELDS[7], this@ActivityEvent.subtitle)
        // The lambda receives the same actions list. The values?. guard covers a null list, and
        // each Action writes itself through its own marshaller.
        writer.writeList(FIELDS[8], this@ActivityEvent.actions) { values, listItemWriter ->
            values?.forEach { action -> listItemWriter.writeObject(action.marshaller()) }
        }
        writer.writeString(FIELDS[9], this@ActivityEvent.icon)
        // No ResponseField is passed here. The LoanTask part has its own field table, so its
        // marshaller writes the shared fields and the task fields itself; a null asLoanTask hands
        // writeFragment null.
        writer.writeFragment(asLoanTask?.marshaller())
    }

    /**
     * Labels the output with the fragment name from DOCUMENT rather than the class name, and lists
     * all eleven constructor properties in order. The generated equals and hashCode are left as
     * they are.
     */
    override fun toString(): String =
        "CompleteActivityDetails(__typename=$__typename, eventId=$eventId, eventName=$eventName, verb=$verb" +
            ", activityActor=$activityActor, activityObject=$activityObject, title=$title, subtitle=$subtitle" +
            ", actions=$actions, icon=$icon, asLoanTask=$asLoanTask)"

    /**
     * The activityActor selection. Unlike ActivityObject, all three fields are required here, so
     * Mapper throws on a null class_name or guid.
     */
    data class ActivityActor(
        val __typename: String,
        val class_name: String,

        /**
         * Guid
         */
        val guid: String
    ) {
        /**
         * Camel-case alias for class_name. Because it is declared in the body, it is computed on
         * each access and is left out of the data class's equals, copy and toString.
         */
        val className: String get() = class_name


        companion object {
            private val FIELDS: Array<ResponseField> =
                arrayOf(
                    ResponseField.forString(
                        "__typename",
                        "__typename",
                        null,
                        false,
                        null
                    ),
                    ResponseField.forString(
                        "class_name",
                        "class_name",
                        null,
                        false,
                        null
                    ),
                    ResponseField.forCustomType(
                        "guid",
                        "guid",
                        null,
                        false,
                        ScalarType.ID,
                        null
                    )
                )

            /**
             * Reads the three fields in table order. guid goes through readCustomType as the ID
             * scalar and is expected as a String, and every value is unwrapped with !!.
             */
            fun Mapper(reader: ResponseReader): ActivityActor =
                ActivityActor(
                    reader.readString(FIELDS[0])!!,
                    reader.readString(FIELDS[1])!!,
                    reader.readCustomType<String>(FIELDS[2] as ResponseField.CustomTypeField)!!
                )

        }

        /**
         * Mirrors Mapper index for index. guid is written through writeCustom because its table
         * entry is a CustomTypeField, so the cast would fail if that entry were changed to a plain
         * string field.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], this@ActivityActor.__typename)
            writer.writeString(FIELDS[1], this@ActivityActor.class_name)
            writer.writeCustom(FIELDS[2] as ResponseField.CustomTypeField, this@ActivityActor.guid)
        }

    }

    /**
     * The activityObject selection. It has the same shape as ActivityActor, but class_name and
     * guid are optional, so either may be null without failing the read.
     */
    data class ActivityObject(
        val __typename: String,
        val class_name: String?,

        /**
         * Guid
         */
        val guid: String?
    ) {
        val className: String? get() = class_name


        companion object {
            private val FIELDS: Array<ResponseField> =
                arrayOf(
                    ResponseField.forString(
                        "__typename",
                        "__typename",
                        null,
                        false,
                        null
                    ),
                    ResponseField.forString(
                        "class_name",
                        "class_name",
                        null,
                        true,
                        null
                    ),
                    ResponseField.forCustomType(
                        "guid",
                        "guid",
                        null,
                        true,
                        ScalarType.ID,
                        null
                    )
                )

            /**
             * Only __typename is unwrapped; a null class_name or guid is kept as null.
             */
            fun Mapper(reader: ResponseReader): ActivityObject =
                ActivityObject(
                    reader.readString(FIELDS[0])!!,
                    reader.readString(FIELDS[1]),
                    reader.readCustomType<String>(FIELDS[2] as ResponseField.CustomTypeField)
                )

        }

        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], this@ActivityObject.__typename)
            writer.writeString(FIELDS[1], this@ActivityObject.class_name)
            writer.writeCustom(FIELDS[2] as ResponseField.CustomTypeField, this@ActivityObject.guid)
        }

    }

    /**
     * The UserLoanApp branch of an action argument. It selects className in camel case, as the
     * argument selection in DOCUMENT does, rather than the class_name used by actor and object.
     * guid is required.
     */
    data class AsUserLoanApp(
        val __typename: String,
        val className: String?,

        /**
         * Guid
         */
        val guid: String
    ) {


        companion object {
            private val FIELDS: Array<ResponseField> =
                arrayOf(
                    ResponseField.forString(
                        "__typename",
                        "__typename",
                        null,
                        false,
                        null
                    ),
                    ResponseField.forString(
                        "className",
                        "className",
                        null,
                        true,
                        null
                    ),
                    ResponseField.forCustomType(
                        "guid",
                        "guid",
                        null,
                        false,
                        ScalarType.ID,
                        null
                    )
                )

            /**
             * Called from Argument's invoke for the UserLoanApp type condition. The reader it gets
             * works on the argument object itself, so __typename and className are read again from
             * that object.
             */
            fun Mapper(reader: ResponseReader): AsUserLoanApp =
                AsUserLoanApp(
                    reader.readString(FIELDS[0])!!,
                    reader.readString(FIELDS[1]),
                    reader.readCustomType<String>(FIELDS[2] as ResponseField.CustomTypeField)!!
                )

        }

        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], this@AsUserLoanApp.__typename)
            writer.writeString(FIELDS[1], this@AsUserLoanApp.className)
            writer.writeCustom(FIELDS[2] as ResponseField.CustomTypeField, this@AsUserLoanApp.guid)
        }

    }

    /**
     * One entry of an event's actions list. Only __typename and action are required; the display
     * text, icon and argument may each be null.
     */
    data class Action(
      val __typename: String,
      val action: String,
      val action_name: String?,
      val text: String?,
      val icon: String?,
      val argument: Argument?
    ) {
        /**
         * Non-null view of action_name: a null action_name reads as an empty string, so callers
         * can use it without a null check. The stored property keeps the null.
         */
        val actionName: String get() = action_name.orEmpty()
      /**
       * Writes the six fields in RESPONSE_FIELDS order. The argument goes through Argument's own
       * marshaller, so its type-conditioned branches are written too.
       */
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@Action.__typename)
        writer.writeString(RESPONSE_FIELDS[1], this@Action.action)
        writer.writeString(RESPONSE_FIELDS[2], this@Action.action_name)
        writer.writeString(RESPONSE_FIELDS[3], this@Action.text)
        writer.writeString(RESPONSE_FIELDS[4], this@Action.icon)
        writer.writeObject(RESPONSE_FIELDS[5], this@Action.argument?.marshaller())
      }


      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("action", "action", null, false, null),
            ResponseField.forString("action_name", "action_name", null, true, null),
            ResponseField.forString("text", "text", null, true, null),
            ResponseField.forString("icon", "icon", null, true, null),
            ResponseField.forObject("argument", "argument", null, true, null)
        )

        /**
         * Reads the six fields in table order inside reader.run, so each readX call targets the
         * reader passed in. The inner lambda parameter, also named reader, shadows the outer one
         * and reads the argument object.
         */
        operator fun invoke(reader: ResponseReader): Action = reader.run {
          val __typename = readString(RESPONSE_FIELDS[0])!!
          val action = readString(RESPONSE_FIELDS[1])!!
          val action_name = readString(RESPONSE_FIELDS[2])
          val text = readString(RESPONSE_FIELDS[3])
          val icon = readString(RESPONSE_FIELDS[4])
          // A null argument field leaves argument null. Otherwise Argument's invoke reads the
          // nested object, including all of its type-conditioned branches.
          val argument = readObject<Argument>(RESPONSE_FIELDS[5]) { reader ->
            Argument(reader)
          }
          Action(__typename = __typename, action = action, action_name = action_name, text = text, icon = icon, argument = argument)
        }

        /**
         * Named alias for invoke, so ActivityEvent.Mapper can call Action.Mapper in the same style
         * as the other nested types. Action(reader) and Action.Mapper(reader) give the same
         * result.
         */
        fun Mapper(reader: ResponseReader): Action = invoke(reader)
      }
    }

    /**
     * The object an action acts on. Each as… property holds one concrete type's fields when the
     * object's __typename matches that branch's condition. Each of the ten conditions names a
     * different type and the object has one __typename, so at most one branch is non-null.
     */
    data class Argument(
      val __typename: String,
      val className: String?,
      val asUserLoanApp: AsUserLoanApp?,
      val asLoan: AsLoan?,
      val asRemoteLoan: AsRemoteLoan?,
      val asActionArgumentText: AsActionArgumentText?,
      val asLoanDoc: AsLoanDoc?,
      val asAppUser: AsAppUser?,
      val asVerificationOrder: AsVerificationOrder?,
      val asDisclosureAssignment: AsDisclosureAssignment?,
      val asAppraisal: AsAppraisal?,
      val asCreditReport: AsCreditReport?
    ) {
      /**
       * Writes __typename and className, then hands each branch's marshaller to writeFragment;
       * branches that are absent pass null.
       */
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@Argument.__typename)
        writer.writeString(RESPONSE_FIELDS[1], this@Argument.className)
        writer.writeFragment(this@Argument.asUserLoanApp?.marshaller())
        writer.writeFragment(this@Argument.asLoan?.marshaller())
        writer.writeFragment(this@Argument.asRemoteLoan?.marshaller())
        writer.writeFragment(this@Argument.asActionArgumentText?.marshaller())
        writer.writeFragment(this@Argument.asLoanDoc?.marshaller())
        writer.writeFragment(this@Argument.asAppUser?.marshaller())
        writer.writeFragment(this@Argument.asVerificationOrder?.marshaller())
        writer.writeFragment(this@Argument.asDisclosureAssignment?.marshaller())
        writer.writeFragment(this@Argument.asAppraisal?.marshaller())
        writer.writeFragment(this@Argument.asCreditReport?.marshaller())
      }











      companion object {
        /**
         * Entries 0 and 1 are plain fields. Entries 2 through 11 are fragment entries that differ
         * only in the type name of their condition. invoke reads them by position, so each index
         * must keep pairing with the right branch type.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("className", "className", null, true, null),
            ResponseField.forFragment("__typename", "__typename", listOf(
              ResponseField.Condition.typeCondition(arrayOf("UserLoanApp")))),
            ResponseField.forFragment("__typename", "__typename", listOf(
              ResponseField.Condition.typeCondition(arrayOf("Loan")))),
            ResponseField.forFragment("__typename", "__typename", listOf(
              ResponseField.Condition.typeCondition(arrayOf("RemoteLoan")))),
            ResponseField.forFragment("__typename", "__typename", listOf(
              ResponseField.Condition.typeCondition(arrayOf("ActionArgumentText")))),
            ResponseField.forFragment("__typename", "__typename", listOf(
              ResponseField.Condition.typeCondition(arrayOf("LoanDoc")))),
            ResponseField.forFragment("__typename", "__typename", listOf(
              ResponseField.Condition.typeCondition(arrayOf("AppUser")))),
            ResponseField.forFragment("__typename", "__typename", listOf(
              ResponseField.Condition.typeCondition(arrayOf("VerificationOrder")))),
            ResponseField.forFragment("__typename", "__typename", listOf(
              ResponseField.Condition.typeCondition(arrayOf("DisclosureAssignment")))),
            ResponseField.forFragment("__typename", "__typename", listOf(
              ResponseField.Condition.typeCondition(arrayOf("Appraisal")))),
            ResponseField.forFragment("__typename", "__typename", listOf(
              ResponseField.Condition.typeCondition(arrayOf("CreditReport"))))
        )

        /**
         * Reads the two shared fields, then tries each type condition in table order. A
         * non-matching condition yields null, so a Loan argument, for example, fills only asLoan
         * and leaves the other nine branches null.
         */
        operator fun invoke(reader: ResponseReader): Argument = reader.run {
          val __typename = readString(RESPONSE_FIELDS[0])!!
          val className = readString(RESPONSE_FIELDS[1])
          // UserLoanApp is the one branch read through Mapper rather than an operator invoke,
          // because AsUserLoanApp defines only Mapper.
          val asUserLoanApp = readFragment<AsUserLoanApp>(RESPONSE_FIELDS[2]) { reader ->
            AsUserLoanApp.Mapper(reader)
          }
          val asLoan = readFragment<AsLoan>(RESPONSE_FIELDS[3]) { reader ->
            AsLoan(reader)
          }
          val asRemoteLoan = readFragment<AsRemoteLoan>(RESPONSE_FIELDS[4]) { reader ->
            AsRemoteLoan(reader)
          }
          val asActionArgumentText = readFragment<AsActionArgumentText>(RESPONSE_FIELDS[5]) { reader ->
            AsActionArgumentText(reader)
          }
          val asLoanDoc = readFragment<AsLoanDoc>(RESPONSE_FIELDS[6]) { reader ->
            AsLoanDoc(reader)
          }
          val asAppUser = readFragment<AsAppUser>(RESPONSE_FIELDS[7]) { reader ->
            AsAppUser(reader)
          }
          val asVerificationOrder = readFragment<AsVerificationOrder>(RESPONSE_FIELDS[8]) { reader ->
            AsVerificationOrder(reader)
          }
          val asDisclosureAssignment = readFragment<AsDisclosureAssignment>(RESPONSE_FIELDS[9]) { reader ->
            AsDisclosureAssignment(reader)
          }
          val asAppraisal = readFragment<AsAppraisal>(RESPONSE_FIELDS[10]) { reader ->
            AsAppraisal(reader)
          }
          val asCreditReport = readFragment<AsCreditReport>(RESPONSE_FIELDS[11]) { reader ->
            AsCreditReport(reader)
          }
          Argument(__typename = __typename, className = className, asUserLoanApp = asUserLoanApp, asLoan = asLoan, asRemoteLoan = asRemoteLoan, asActionArgumentText = asActionArgumentText, asLoanDoc = asLoanDoc, asAppUser = asAppUser, asVerificationOrder = asVerificationOrder, asDisclosureAssignment = asDisclosureAssignment, asAppraisal = asAppraisal, asCreditReport = asCreditReport)
        }

        fun Mapper(reader: ResponseReader): Argument = invoke(reader)
      }
    }

    /**
     * Loan branch of an argument: the shared __typename and className, plus a required guid read
     * as the ID scalar.
     */
    data class AsLoan(
      val __typename: String,
      val className: String?,
      val guid: String
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@AsLoan.__typename)
        writer.writeString(RESPONSE_FIELDS[1], this@AsLoan.className)
        writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, this@AsLoan.guid)
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("className", "className", null, true, null),
            ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null)
        )

        /**
         * Reads in table order. Only className may be null, and a missing guid throws at !!.
         */
        operator fun invoke(reader: ResponseReader): AsLoan = reader.run {
          val __typename = readString(RESPONSE_FIELDS[0])!!
          val className = readString(RESPONSE_FIELDS[1])
          val guid = readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
          AsLoan(__typename = __typename, className = className, guid = guid)
        }

        fun Mapper(reader: ResponseReader): AsLoan = invoke(reader)
      }
    }

    /**
     * RemoteLoan branch, with the same fields and rules as AsLoan. The two are told apart only by
     * which type condition in Argument produced them.
     */
    data class AsRemoteLoan(
      val __typename: String,
      val className: String?,
      val guid: String
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@AsRemoteLoan.__typename)
        writer.writeString(RESPONSE_FIELDS[1], this@AsRemoteLoan.className)
        writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, this@AsRemoteLoan.guid)
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("className", "className", null, true, null),
            ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null)
        )

        operator fun invoke(reader: ResponseReader): AsRemoteLoan = reader.run {
          val __typename = readString(RESPONSE_FIELDS[0])!!
          val className = readString(RESPONSE_FIELDS[1])
          val guid = readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
          AsRemoteLoan(__typename = __typename, className = className, guid = guid)
        }

        fun Mapper(reader: ResponseReader): AsRemoteLoan = invoke(reader)
      }
    }

    /**
     * ActionArgumentText branch. It carries a free text value instead of an id, and nothing but
     * __typename is required.
     */
    data class AsActionArgumentText(
      val __typename: String,
      val className: String?,
      val text: String?
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@AsActionArgumentText.__typename)
        writer.writeString(RESPONSE_FIELDS[1], this@AsActionArgumentText.className)
        writer.writeString(RESPONSE_FIELDS[2], this@AsActionArgumentText.text)
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("className", "className", null, true, null),
            ResponseField.forString("text", "text", null, true, null)
        )

        operator fun invoke(reader: ResponseReader): AsActionArgumentText = reader.run {
          val __typename = readString(RESPONSE_FIELDS[0])!!
          val className = readString(RESPONSE_FIELDS[1])
          val text = readString(RESPONSE_FIELDS[2])
          AsActionArgumentText(__typename = __typename, className = className, text = text)
        }

        fun Mapper(reader: ResponseReader): AsActionArgumentText = invoke(reader)
      }
    }

    /**
     * LoanDoc branch, the largest argument shape. id and guid are required ID scalars, and
     * borrower_completed_at is a Date read through the ISO8601DATETIME custom type. The remaining
     * strings and can_view may be null.
     */
    data class AsLoanDoc(
      val __typename: String,
      val className: String?,
      val id: String,
      val status: String?,
      val name: String?,
      val guid: String,
      val title: String?,
      val notes: String?,
      val image_url: String?,
      val borrower_completed_at: Date?,
      val can_view: Boolean?
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@AsLoanDoc.__typename)
        writer.writeString(RESPONSE_FIELDS[1], this@AsLoanDoc.className)
        writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, this@AsLoanDoc.id)
        writer.writeString(RESPONSE_FIELDS[3], this@AsLoanDoc.status)
        writer.writeString(RESPONSE_FIELDS[4], this@AsLoanDoc.name)
        writer.writeCustom(RESPONSE_FIELDS[5] as ResponseField.CustomTypeField, this@AsLoanDoc.guid)
        writer.writeString(RESPONSE_FIELDS[6], this@AsLoanDoc.title)
        writer.writeString(RESPONSE_FIELDS[7], this@AsLoanDoc.notes)
        writer.writeString(RESPONSE_FIELDS[8], this@AsLoanDoc.image_url)
        // Written through writeCustom because its entry is an ISO8601DATETIME custom field. The
        // writer therefore encodes the Date through that custom type rather than as a plain
        // string.
        writer.writeCustom(RESPONSE_FIELDS[9] as ResponseField.CustomTypeField, this@AsLoanDoc.borrower_completed_at)
        writer.writeBoolean(RESPONSE_FIELDS[10], this@AsLoanDoc.can_view)
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("className", "className", null, true, null),
            ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
            ResponseField.forString("status", "status", null, true, null),
            ResponseField.forString("name", "name", null, true, null),
            ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null),
            ResponseField.forString("title", "title", null, true, null),
            ResponseField.forString("notes", "notes", null, true, null),
            ResponseField.forString("image_url", "image_url", null, true, null),
            ResponseField.forCustomType("borrower_completed_at", "borrower_completed_at", null, true, CustomType.ISO8601DATETIME, null),
            ResponseField.forBoolean("can_view", "can_view", null, true, null)
        )

        operator fun invoke(reader: ResponseReader): AsLoanDoc = reader.run {
          val __typename = readString(RESPONSE_FIELDS[0])!!
          val className = readString(RESPONSE_FIELDS[1])
          val id = readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
          val status = readString(RESPONSE_FIELDS[3])
          val name = readString(RESPONSE_FIELDS[4])
          val guid = readCustomType<String>(RESPONSE_FIELDS[5] as ResponseField.CustomTypeField)!!
          val title = readString(RESPONSE_FIELDS[6])
          val notes = readString(RESPONSE_FIELDS[7])
          val image_url = readString(RESPONSE_FIELDS[8])
          // Nullable. Unlike id and guid above, the timestamp is not unwrapped, so a document with
          // no completion time still maps.
          val borrower_completed_at = readCustomType<Date>(RESPONSE_FIELDS[9] as ResponseField.CustomTypeField)
          val can_view = readBoolean(RESPONSE_FIELDS[10])
          AsLoanDoc(__typename = __typename, className = className, id = id, status = status, name = name, guid = guid, title = title, notes = notes, image_url = image_url, borrower_completed_at = borrower_completed_at, can_view = can_view)
        }

        fun Mapper(reader: ResponseReader): AsLoanDoc = invoke(reader)
      }
    }

    /**
     * AppUser branch. It has a required id and guid, an optional phone and access flag, and three
     * optional nested objects, each with its own field table and reader.
     */
    data class AsAppUser(
      val __typename: String,
      val className: String?,
      val id: String,
      val guid: String,
      val unformatted_phone: String?,
      val allow_loan_app_access: Boolean?,
      val servicer_profile: Servicer_profile?,
      val partner: Partner?,
      val user: User?
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@AsAppUser.__typename)
        writer.writeString(RESPONSE_FIELDS[1], this@AsAppUser.className)
        writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, this@AsAppUser.id)
        writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, this@AsAppUser.guid)
        writer.writeString(RESPONSE_FIELDS[4], this@AsAppUser.unformatted_phone)
        writer.writeBoolean(RESPONSE_FIELDS[5], this@AsAppUser.allow_loan_app_access)
        writer.writeObject(RESPONSE_FIELDS[6], this@AsAppUser.servicer_profile?.marshaller())
        writer.writeObject(RESPONSE_FIELDS[7], this@AsAppUser.partner?.marshaller())
        writer.writeObject(RESPONSE_FIELDS[8], this@AsAppUser.user?.marshaller())
      }

      /**
       * Nested servicer_profile selection with a required guid. It has only the operator invoke,
       * which AsAppUser's reader calls.
       */
      data class Servicer_profile(
        val __typename: String,
        val guid: String
      ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeString(RESPONSE_FIELDS[0], this@Servicer_profile.__typename)
          writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Servicer_profile.guid)
        }

        companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null)
          )

          operator fun invoke(reader: ResponseReader): Servicer_profile = reader.run {
            val __typename = readString(RESPONSE_FIELDS[0])!!
            val guid = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
            Servicer_profile(__typename = __typename, guid = guid)
          }
        }
      }

      /**
       * Nested partner selection. Both id and guid are required, and a null in either throws at
       * !!.
       */
      data class Partner(
        val __typename: String,
        val id: String,
        val guid: String
      ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeString(RESPONSE_FIELDS[0], this@Partner.__typename)
          writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Partner.id)
          writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, this@Partner.guid)
        }

        companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
              ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null)
          )

          operator fun invoke(reader: ResponseReader): Partner = reader.run {
            val __typename = readString(RESPONSE_FIELDS[0])!!
            val id = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
            val guid = readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
            Partner(__typename = __typename, id = id, guid = guid)
          }
        }
      }

      /**
       * Nested user selection. Only __typename is required, so email and full_name may both be
       * null.
       */
      data class User(
        val __typename: String,
        val email: String?,
        val full_name: String?
      ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeString(RESPONSE_FIELDS[0], this@User.__typename)
          writer.writeString(RESPONSE_FIELDS[1], this@User.email)
          writer.writeString(RESPONSE_FIELDS[2], this@User.full_name)
        }

        companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forString("email", "email", null, true, null),
              ResponseField.forString("full_name", "full_name", null, true, null)
          )

          operator fun invoke(reader: ResponseReader): User = reader.run {
            val __typename = readString(RESPONSE_FIELDS[0])!!
            val email = readString(RESPONSE_FIELDS[1])
            val full_name = readString(RESPONSE_FIELDS[2])
            User(__typename = __typename, email = email, full_name = full_name)
          }
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("className", "className", null, true, null),
            ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
            ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null),
            ResponseField.forString("unformatted_phone", "unformatted_phone", null, true, null),
            ResponseField.forBoolean("allow_loan_app_access", "allow_loan_app_access", null, true, null),
            ResponseField.forObject("servicer_profile", "servicer_profile", null, true, null),
            ResponseField.forObject("partner", "partner", null, true, null),
            ResponseField.forObject("user", "user", null, true, null)
        )

        /**
         * Reads the nine fields in table order. Each of the three nested objects comes back null
         * when its field is null, and is otherwise built by its own operator invoke.
         */
        operator fun invoke(reader: ResponseReader): AsAppUser = reader.run {
          val __typename = readString(RESPONSE_FIELDS[0])!!
          val className = readString(RESPONSE_FIELDS[1])
          val id = readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
          val guid = readCustomType<String>(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField)!!
          val unformatted_phone = readString(RESPONSE_FIELDS[4])
          val allow_loan_app_access = readBoolean(RESPONSE_FIELDS[5])
          val servicer_profile = readObject<Servicer_profile>(RESPONSE_FIELDS[6]) { reader ->
            Servicer_profile(reader)
          }
          val partner = readObject<Partner>(RESPONSE_FIELDS[7]) { reader ->
            Partner(reader)
          }
          val user = readObject<User>(RESPONSE_FIELDS[8]) { reader ->
            User(reader)
          }
          AsAppUser(__typename = __typename, className = className, id = id, guid = guid, unformatted_phone = unformatted_phone, allow_loan_app_access = allow_loan_app_access, servicer_profile = servicer_profile, partner = partner, user = user)
        }

        fun Mapper(reader: ResponseReader): AsAppUser = invoke(reader)
      }
    }

    /**
     * VerificationOrder branch: the shared fields plus a required guid, read and written in the
     * same order as AsLoan.
     */
    data class AsVerificationOrder(
      val __typename: String,
      val className: String?,
      val guid: String
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@AsVerificationOrder.__typename)
        writer.writeString(RESPONSE_FIELDS[1], this@AsVerificationOrder.className)
        writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, this@AsVerificationOrder.guid)
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("className", "className", null, true, null),
            ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null)
        )

        operator fun invoke(reader: ResponseReader): AsVerificationOrder = reader.run {
          val __typename = readString(RESPONSE_FIELDS[0])!!
          val className = readString(RESPONSE_FIELDS[1])
          val guid = readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
          AsVerificationOrder(__typename = __typename, className = className, guid = guid)
        }

        fun Mapper(reader: ResponseReader): AsVerificationOrder = invoke(reader)
      }
    }

    /**
     * DisclosureAssignment branch. Besides its raw fields it offers id and loan, getters that
     * reshape guid and disclosure_package for callers. Being body properties, these getters are
     * left out of equals, copy and toString.
     */
    data class AsDisclosureAssignment(
      val __typename: String,
      val className: String?,
      val guid: String,
      val disclosure_package: Disclosure_package?
    ) {
      /** The assignment's id, as the activity feed reads it: its guid. */
      val id: String get() = guid

      /** The loan the disclosure package belongs to: its guid, and its type name (loan_type). */
      val loan: DisclosureLoan?
        get() = disclosure_package?.loan_guid?.let { DisclosureLoan(disclosure_package.loan_type ?: "Loan", it) }

      /**
       * Result type of the loan getter. For example, loan_guid "g1" with loan_type null gives
       * DisclosureLoan("Loan", "g1"), and with loan_type "RemoteLoan" it gives
       * DisclosureLoan("RemoteLoan", "g1"). A null package or a null loan_guid gives no
       * DisclosureLoan at all.
       */
      data class DisclosureLoan(val __typename: String, val id: String)

      /**
       * Writes the four fields in table order. The package goes through its own marshaller, or as
       * null when absent.
       */
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@AsDisclosureAssignment.__typename)
        writer.writeString(RESPONSE_FIELDS[1], this@AsDisclosureAssignment.className)
        writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, this@AsDisclosureAssignment.guid)
        writer.writeObject(RESPONSE_FIELDS[3], this@AsDisclosureAssignment.disclosure_package?.marshaller())
      }

      /**
       * The disclosure_package selection. Both loan_guid and loan_type are optional, which is why
       * the loan getter checks loan_guid and falls back when loan_type is null.
       */
      data class Disclosure_package(
        val __typename: String,
        val loan_guid: String?,
        val loan_type: String?
      ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeString(RESPONSE_FIELDS[0], this@Disclosure_package.__typename)
          // loan_guid is an optional ID custom field, so a null guid is passed to writeCustom as
          // it is.
          writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Disclosure_package.loan_guid)
          writer.writeString(RESPONSE_FIELDS[2], this@Disclosure_package.loan_type)
        }

        companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forCustomType("loan_guid", "loan_guid", null, true, CustomType.ID, null),
              ResponseField.forString("loan_type", "loan_type", null, true, null)
          )

          /**
           * Neither loan field is unwrapped, so a package with no loan still maps; only __typename
           * is required.
           */
          operator fun invoke(reader: ResponseReader): Disclosure_package = reader.run {
            val __typename = readString(RESPONSE_FIELDS[0])!!
            val loan_guid = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)
            val loan_type = readString(RESPONSE_FIELDS[2])
            Disclosure_package(__typename = __typename, loan_guid = loan_guid, loan_type = loan_type)
          }
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("className", "className", null, true, null),
            ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null),
            ResponseField.forObject("disclosure_package", "disclosure_package", null, true, null)
        )

        operator fun invoke(reader: ResponseReader): AsDisclosureAssignment = reader.run {
          val __typename = readString(RESPONSE_FIELDS[0])!!
          val className = readString(RESPONSE_FIELDS[1])
          val guid = readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
          val disclosure_package = readObject<Disclosure_package>(RESPONSE_FIELDS[3]) { reader ->
            Disclosure_package(reader)
          }
          AsDisclosureAssignment(__typename = __typename, className = className, guid = guid, disclosure_package = disclosure_package)
        }

        fun Mapper(reader: ResponseReader): AsDisclosureAssignment = invoke(reader)
      }
    }

    /**
     * Appraisal branch: the shared fields, a required guid, and an optional first page of
     * appraisal history entries.
     */
    data class AsAppraisal(
      val __typename: String,
      val className: String?,
      val guid: String,
      val appraisal_histories: Appraisal_histories?
    ) {
      /** appraisal_histories, under the name the appraisal model reads it by */
      val appraisalHistories: Appraisal_histories?
        get() = appraisal_histories

      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@AsAppraisal.__typename)
        writer.writeString(RESPONSE_FIELDS[1], this@AsAppraisal.className)
        writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, this@AsAppraisal.guid)
        writer.writeObject(RESPONSE_FIELDS[3], this@AsAppraisal.appraisal_histories?.marshaller())
      }

      companion object {
        /**
         * The appraisal_histories entry repeats the first and after arguments that DOCUMENT passes
         * to the same field. Change the two together when changing the page size.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("className", "className", null, true, null),
            ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null),
            ResponseField.forObject("appraisal_histories", "appraisal_histories", mapOf("first" to "10", "after" to ""), true, null)
        )

        /**
         * Reads guid as required. appraisal_histories is left null when the field is null and
         * otherwise read through Appraisal_histories.
         */
        operator fun invoke(reader: ResponseReader): AsAppraisal = reader.run {
          val __typename = readString(RESPONSE_FIELDS[0])!!
          val className = readString(RESPONSE_FIELDS[1])
          val guid = readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
          val appraisal_histories = readObject<Appraisal_histories>(RESPONSE_FIELDS[3]) { reader ->
            Appraisal_histories(reader)
          }
          AsAppraisal(__typename = __typename, className = className, guid = guid, appraisal_histories = appraisal_histories)
        }

        fun Mapper(reader: ResponseReader): AsAppraisal = invoke(reader)
      }
    }

    /**
     * CreditReport branch, with the same shape and rules as AsLoan and AsVerificationOrder.
     */
    data class AsCreditReport(
      val __typename: String,
      val className: String?,
      val guid: String
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@AsCreditReport.__typename)
        writer.writeString(RESPONSE_FIELDS[1], this@AsCreditReport.className)
        writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, this@AsCreditReport.guid)
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("className", "className", null, true, null),
            ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null)
        )

        operator fun invoke(reader: ResponseReader): AsCreditReport = reader.run {
          val __typename = readString(RESPONSE_FIELDS[0])!!
          val className = readString(RESPONSE_FIELDS[1])
          val guid = readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
          AsCreditReport(__typename = __typename, className = className, guid = guid)
        }

        fun Mapper(reader: ResponseReader): AsCreditReport = invoke(reader)
      }
    }

    /**
     * LoanTask part of an activity. It is read from the same object as ActivityEvent, so it
     * repeats all ten shared fields and adds guid and three timestamps. Of the added fields, guid
     * and created_at are required.
     */
    data class AsLoanTask(
      val __typename: String,
      val eventId: String,
      val eventName: String,
      val verb: String,
      val activityActor: ActivityActor?,
      val activityObject: ActivityObject?,
      val title: String?,
      val subtitle: String?,
      val actions: List<Action>?,
      val icon: String?,
      val guid: String,
      val created_at: Date,
      val viewed_at: Date?,
      val completed_at: Date?
    ) {
      /**
       * Writes all fourteen fields in RESPONSE_FIELDS order, reusing the ActivityActor,
       * ActivityObject and Action marshallers for the nested ones.
       */
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@AsLoanTask.__typename)
        writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@AsLoanTask.eventId)
        writer.writeString(RESPONSE_FIELDS[2], this@AsLoanTask.eventName)
        writer.writeString(RESPONSE_FIELDS[3], this@AsLoanTask.verb)
        writer.writeObject(RESPONSE_FIELDS[4], this@AsLoanTask.activityActor?.marshaller())
        writer.writeObject(RESPONSE_FIELDS[5], this@AsLoanTask.activityObject?.marshaller())
        writer.writeString(RESPONSE_FIELDS[6], this@AsLoanTask.title)
        writer.writeString(RESPONSE_FIELDS[7], this@AsLoanTask.subtitle)
        // Same list handling as ActivityEvent's marshaller: the guard skips a null list, and each
        // action writes itself through Action.marshaller.
        writer.writeList(RESPONSE_FIELDS[8], this@AsLoanTask.actions) { value, listItemWriter ->
            value?.forEach { value ->
              listItemWriter.writeObject(value.marshaller())}
          }
        writer.writeString(RESPONSE_FIELDS[9], this@AsLoanTask.icon)
        writer.writeCustom(RESPONSE_FIELDS[10] as ResponseField.CustomTypeField, this@AsLoanTask.guid)
        // created_at is the only required timestamp; viewed_at and completed_at below may be null.
        writer.writeCustom(RESPONSE_FIELDS[11] as ResponseField.CustomTypeField, this@AsLoanTask.created_at)
        writer.writeCustom(RESPONSE_FIELDS[12] as ResponseField.CustomTypeField, this@AsLoanTask.viewed_at)
        writer.writeCustom(RESPONSE_FIELDS[13] as ResponseField.CustomTypeField, this@AsLoanTask.completed_at)
      }




      companion object {
        /**
         * Entries 0 to 9 are the shared fields in the same order as ActivityEvent's FIELDS.
         * Entries 10 to 13 are the LoanTask fields, and both invoke and marshaller index into
         * them.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forCustomType("eventId", "eventId", null, false, CustomType.ID, null),
            ResponseField.forString("eventName", "eventName", null, false, null),
            ResponseField.forString("verb", "verb", null, false, null),
            ResponseField.forObject("activityActor", "activityActor", null, true, null),
            ResponseField.forObject("activityObject", "activityObject", null, true, null),
            ResponseField.forString("title", "title", null, true, null),
            ResponseField.forString("subtitle", "subtitle", null, true, null),
            ResponseField.forList("actions", "actions", null, true, null),
            ResponseField.forString("icon", "icon", null, true, null),
            ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null),
            ResponseField.forCustomType("created_at", "created_at", null, false, CustomType.ISO8601DATETIME, null),
            ResponseField.forCustomType("viewed_at", "viewed_at", null, true, CustomType.ISO8601DATETIME, null),
            ResponseField.forCustomType("completed_at", "completed_at", null, true, CustomType.ISO8601DATETIME, null)
        )

        /**
         * Reads the shared fields as ActivityEvent.Mapper does, then the task fields. Required
         * values (eventId, eventName, verb, guid, created_at) throw at !! when null. So a LoanTask
         * object missing created_at fails the whole ActivityEvent read, not just this part.
         */
        operator fun invoke(reader: ResponseReader): AsLoanTask = reader.run {
          val __typename = readString(RESPONSE_FIELDS[0])!!
          val eventId = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
          val eventName = readString(RESPONSE_FIELDS[2])!!
          val verb = readString(RESPONSE_FIELDS[3])!!
          val activityActor = readObject<ActivityActor>(RESPONSE_FIELDS[4]) { reader ->
            ActivityActor.Mapper(reader)
          }
          val activityObject = readObject<ActivityObject>(RESPONSE_FIELDS[5]) { reader ->
            ActivityObject.Mapper(reader)
          }
          val title = readString(RESPONSE_FIELDS[6])
          val subtitle = readString(RESPONSE_FIELDS[7])
          // A null actions list stays null, while a null entry inside a present list throws at
          // it!!.
          val actions = readList<Action>(RESPONSE_FIELDS[8]) { reader ->
            reader.readObject<Action> { reader ->
              Action(reader)
            }
          }?.map { it!! }
          val icon = readString(RESPONSE_FIELDS[9])
          val guid = readCustomType<String>(RESPONSE_FIELDS[10] as ResponseField.CustomTypeField)!!
          val created_at = readCustomType<Date>(RESPONSE_FIELDS[11] as ResponseField.CustomTypeField)!!
          val viewed_at = readCustomType<Date>(RESPONSE_FIELDS[12] as ResponseField.CustomTypeField)
          val completed_at = readCustomType<Date>(RESPONSE_FIELDS[13] as ResponseField.CustomTypeField)
          AsLoanTask(__typename = __typename, eventId = eventId, eventName = eventName, verb = verb, activityActor = activityActor, activityObject = activityObject, title = title, subtitle = subtitle, actions = actions, icon = icon, guid = guid, created_at = created_at, viewed_at = viewed_at, completed_at = completed_at)
        }

        fun Mapper(reader: ResponseReader): AsLoanTask = invoke(reader)
      }
    }

    /**
     * One page of appraisal history in connection form: page info plus a list of edges, each
     * wrapping one history node.
     */
    data class Appraisal_histories(
      val __typename: String,
      val pageInfo: PageInfo?,
      val edges: List<Edge>?
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@Appraisal_histories.__typename)
        writer.writeObject(RESPONSE_FIELDS[1], this@Appraisal_histories.pageInfo?.marshaller())
        writer.writeList(RESPONSE_FIELDS[2], this@Appraisal_histories.edges) { value, listItemWriter ->
            value?.forEach { value ->
              listItemWriter.writeObject(value.marshaller())}
          }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forObject("pageInfo", "pageInfo", null, true, null),
            ResponseField.forList("edges", "edges", null, true, null)
        )

        /**
         * pageInfo and edges may each be null. Edges follow the same list rule as actions, so a
         * null entry inside a present list throws.
         */
        operator fun invoke(reader: ResponseReader): Appraisal_histories = reader.run {
          val __typename = readString(RESPONSE_FIELDS[0])!!
          val pageInfo = readObject<PageInfo>(RESPONSE_FIELDS[1]) { reader ->
            PageInfo(reader)
          }
          val edges = readList<Edge>(RESPONSE_FIELDS[2]) { reader ->
            reader.readObject<Edge> { reader ->
              Edge(reader)
            }
          }?.map { it!! }
          Appraisal_histories(__typename = __typename, pageInfo = pageInfo, edges = edges)
        }
      }
    }

    /**
     * Paging state for the appraisal history page. hasNextPage is required and endCursor may be
     * null.
     */
    data class PageInfo(
      val __typename: String,
      val hasNextPage: Boolean,
      val endCursor: String?
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@PageInfo.__typename)
        writer.writeBoolean(RESPONSE_FIELDS[1], this@PageInfo.hasNextPage)
        writer.writeString(RESPONSE_FIELDS[2], this@PageInfo.endCursor)
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, null),
            ResponseField.forString("endCursor", "endCursor", null, true, null)
        )

        operator fun invoke(reader: ResponseReader): PageInfo = reader.run {
          val __typename = readString(RESPONSE_FIELDS[0])!!
          // hasNextPage is a non-null Boolean, so a null value throws here rather than defaulting
          // to false.
          val hasNextPage = readBoolean(RESPONSE_FIELDS[1])!!
          val endCursor = readString(RESPONSE_FIELDS[2])
          PageInfo(__typename = __typename, hasNextPage = hasNextPage, endCursor = endCursor)
        }
      }
    }

    /**
     * Wraps one history node; the node itself may be null.
     */
    data class Edge(
      val __typename: String,
      val node: Node?
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@Edge.__typename)
        writer.writeObject(RESPONSE_FIELDS[1], this@Edge.node?.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forObject("node", "node", null, true, null)
        )

        operator fun invoke(reader: ResponseReader): Edge = reader.run {
          val __typename = readString(RESPONSE_FIELDS[0])!!
          val node = readObject<Node>(RESPONSE_FIELDS[1]) { reader ->
            Node(reader)
          }
          Edge(__typename = __typename, node = node)
        }
      }
    }

    /**
     * One appraisal history entry, in which only appraisal_history_guid is required. The
     * camel-case getters below expose the snake_case properties under other names and are left out
     * of the data class's equals and toString.
     */
    data class Node(
      val __typename: String,
      val appraisal_history_guid: String,
      val servicer_read: Boolean?,
      val event_ts: Date?,
      val status: String?,
      val status_description: String?,
      val viewable: Boolean?,
      val image_url: String?
    ) {
      /** The history entry under the names the appraisal model reads it by */
      val appraisalHistoryGuid: String
        get() = appraisal_history_guid

      /**
       * Alias in the same style as appraisalHistoryGuid above; it reads status_description on each
       * call and stores nothing.
       */
      val statusDescription: String?
        get() = status_description

      val servicerRead: Boolean?
        get() = servicer_read

      val eventTs: Date?
        get() = event_ts

      val imageUrl: String?
        get() = image_url

      /**
       * Writes the eight fields in table order. The guid and event_ts go through writeCustom, and
       * the two booleans through writeBoolean.
       */
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@Node.__typename)
        writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Node.appraisal_history_guid)
        writer.writeBoolean(RESPONSE_FIELDS[2], this@Node.servicer_read)
        writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, this@Node.event_ts)
        writer.writeString(RESPONSE_FIELDS[4], this@Node.status)
        writer.writeString(RESPONSE_FIELDS[5], this@Node.status_description)
        writer.writeBoolean(RESPONSE_FIELDS[6], this@Node.viewable)
        writer.writeString(RESPONSE_FIELDS[7], this@Node.image_url)
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forCustomType("appraisal_history_guid", "appraisal_history_guid", null, false, CustomType.ID, null),
            ResponseField.forBoolean("servicer_read", "servicer_read", null, true, null),
            ResponseField.forCustomType("event_ts", "event_ts", null, true, CustomType.ISO8601DATETIME, null),
            ResponseField.forString("status", "status", null, true, null),
            ResponseField.forString("status_description", "status_description", null, true, null),
            ResponseField.forBoolean("viewable", "viewable", null, true, null),
            ResponseField.forString("image_url", "image_url", null, true, null)
        )

        /**
         * Reads the eight fields in table order. Only __typename and appraisal_history_guid are
         * unwrapped, so each other field may be null in the result.
         */
        operator fun invoke(reader: ResponseReader): Node = reader.run {
          val __typename = readString(RESPONSE_FIELDS[0])!!
          val appraisal_history_guid = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
          val servicer_read = readBoolean(RESPONSE_FIELDS[2])
          val event_ts = readCustomType<Date>(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField)
          val status = readString(RESPONSE_FIELDS[4])
          val status_description = readString(RESPONSE_FIELDS[5])
          val viewable = readBoolean(RESPONSE_FIELDS[6])
          val image_url = readString(RESPONSE_FIELDS[7])
          Node(__typename = __typename, appraisal_history_guid = appraisal_history_guid, servicer_read = servicer_read, event_ts = event_ts, status = status, status_description = status_description, viewable = viewable, image_url = image_url)
        }
      }
    }
}
