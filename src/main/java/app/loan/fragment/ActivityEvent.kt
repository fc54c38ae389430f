package app.loan.fragment

import app.filter.ScalarType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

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


    companion object {
        /**
         * Query text for the CompleteActivityDetails fragment on ActivityInterface. Each top-level
         * selection here needs a matching entry in FIELDS and a constructor argument. Argument
         * subfields are parsed by Action.Mapper, not in this class. The appraisal_histories
         * arguments (first: 10, after: "") are fixed here, so at most ten history nodes come back
         * per event.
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
         * Builds an event from a response object in FIELDS order. The !! on __typename, eventId,
         * eventName and verb throws a NullPointerException if the response omits any of them,
         * matching their optional = false flags. The remaining fields may be null and stay null.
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
     * Writes fields in the same index order Mapper reads them. Changing one side without the other
     * puts values under the wrong response names.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(FIELDS[0], this@ActivityEvent.__typename)
        writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, this@ActivityEvent.eventId)
        writer.writeString(FIELDS[2], this@ActivityEvent.eventName)
        writer.writeString(FIELDS[3], this@ActivityEvent.verb)
        writer.writeObject(FIELDS[4], activityActor?.marshaller())
        writer.writeObject(FIELDS[5], activityObject?.marshaller())
        writer.writeString(FIELDS[6], this@ActivityEvent.title)
        writer.writeString(FIELDS[7], this@ActivityEvent.subtitle)
        // A null actions list is passed through as null. The forEach only runs on a present list,
        // and each action writes itself through its own marshaller.
        writer.writeList(FIELDS[8], this@ActivityEvent.actions) { values, listItemWriter ->
            values?.forEach { action -> listItemWriter.writeObject(action.marshaller()) }
        }
        writer.writeString(FIELDS[9], this@ActivityEvent.icon)
        // Writes no fields when asLoanTask is null, so a non-LoanTask event round-trips without
        // guid or timestamps. When present, the LoanTask marshaller adds its own fields to the
        // same response object.
        writer.writeFragment(asLoanTask?.marshaller())
    }

    /**
     * Prints the GraphQL fragment name CompleteActivityDetails rather than ActivityEvent, so logs
     * match the query text.
     */
    override fun toString(): String =
        "CompleteActivityDetails(__typename=$__typename, eventId=$eventId, eventName=$eventName, verb=$verb" +
            ", activityActor=$activityActor, activityObject=$activityObject, title=$title, subtitle=$subtitle" +
            ", actions=$actions, icon=$icon, asLoanTask=$asLoanTask)"

    /**
     * Actor reference from the activityActor selection. All three fields are non-optional, so
     * Mapper throws if the server sends any of them as null.
     */
    data class ActivityActor(
        val __typename: String,
        val class_name: String,

        /**
         * Guid
         */
        val guid: String
    ) {


        companion object {
            /**
             * Order here defines the indices used by both Mapper and marshaller. Reordering
             * entries would silently swap class_name and guid.
             */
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
             * Reads in FIELDS order: __typename, class_name, then guid as an ID custom scalar read
             * as String.
             */
            fun Mapper(reader: ResponseReader): ActivityActor =
                ActivityActor(
                    reader.readString(FIELDS[0])!!,
                    reader.readString(FIELDS[1])!!,
                    reader.readCustomType<String>(FIELDS[2] as ResponseField.CustomTypeField)!!
                )

        }

        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], this@ActivityActor.__typename)
            writer.writeString(FIELDS[1], this@ActivityActor.class_name)
            // The cast is needed because writeCustom only takes a CustomTypeField, and FIELDS is
            // typed as the base ResponseField.
            writer.writeCustom(FIELDS[2] as ResponseField.CustomTypeField, this@ActivityActor.guid)
        }

    }

    /**
     * Unlike ActivityActor, class_name and guid are optional here, so an object reference may
     * arrive with only a __typename.
     */
    data class ActivityObject(
        val __typename: String,
        val class_name: String?,

        /**
         * Guid
         */
        val guid: String?
    ) {


        companion object {
            /**
             * Same layout as ActivityActor, except the last two entries are marked optional.
             */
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
             * Only __typename is asserted non-null. class_name and guid pass through as null when
             * absent.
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
     * Fields selected under ... on UserLoanApp inside an action argument. className is optional
     * while guid is required, so Mapper throws if guid comes back null.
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
            /**
             * Response names match the argument selection, which uses camelCase className rather
             * than class_name.
             */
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
             * FIELDS[2] is read as an ID custom scalar into a String. The !! enforces that guid is
             * present.
             */
            fun Mapper(reader: ResponseReader): AsUserLoanApp =
                AsUserLoanApp(
                    reader.readString(FIELDS[0])!!,
                    reader.readString(FIELDS[1]),
                    reader.readCustomType<String>(FIELDS[2] as ResponseField.CustomTypeField)!!
                )

        }

        /**
         * Writes __typename, className, guid in the same order Mapper reads them. A null className
         * is written as null.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], this@AsUserLoanApp.__typename)
            writer.writeString(FIELDS[1], this@AsUserLoanApp.className)
            writer.writeCustom(FIELDS[2] as ResponseField.CustomTypeField, this@AsUserLoanApp.guid)
        }

    }

}
