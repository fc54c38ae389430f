/*
 * Holds one activity event and several nested GraphQL object shapes, and converts those nested
 * shapes to and from Apollo's response writer and reader. Each nested class has a private
 * RESPONSE_FIELDS array, a marshaller() that writes its properties in array order, and a companion
 * invoke(reader) that reads them back in that same order, so index i in both methods must name the
 * same field. Required fields are force-unwrapped on read, and ID and date scalars go through the
 * custom-type calls, which need a cast to CustomTypeField.
 */
package app.loan.fragment

import app.filter.ScalarType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import java.util.Date

/**
 * The list properties are non-nullable, so an event with nothing in one of them must carry an
 * empty list rather than null.
 */
data class ActivityEvent(
    val __typename: String,
    val class_name: String?,
    val guid: String,
    val seen_at: Date?,
    val category: String?,
    val event_type: String?,
    val message: String?,
    val actions: List<Action>,
    val action_links: List<Action_link>,
    val posted_by: Posted_by?,
    val remote_loan_guids: List<String>,
) {
    /**
     * Three-field shape (__typename, optional className, required ID guid), laid out the same way
     * as AsLoan1 and AsRemoteLoan1.
     */
    data class AsUserLoanApp1(
        val __typename: String,
        val className: String?,
        val guid: String
    ) {
        /**
         * Nothing is written when this is called; the returned lambda runs later, when Apollo
         * hands it a writer.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeString(RESPONSE_FIELDS[1], className)
            // writeCustom takes a CustomTypeField, but the array is typed as plain ResponseField;
            // if this index ever pointed at a forString entry, the cast would throw
            // ClassCastException.
            writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, guid)
        }

        companion object {
            /**
             * Arguments are response name, schema field name, no arguments, an optional flag and
             * no conditions; only className is marked optional here, which matches the nullable
             * property.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("className", "className", null, true, null),
                ResponseField.forCustomType("guid", "guid", null, false, ScalarType.ID, null)
            )
            /**
             * As an operator invoke, callers can write AsUserLoanApp1(reader) as if it were a
             * constructor that parses a response.
             */
            operator fun invoke(reader: ResponseReader): AsUserLoanApp1 {
                // The !! makes a null or absent __typename throw NullPointerException, so no
                // object is built with a missing required value.
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val className = reader.readString(RESPONSE_FIELDS[1])
                // guid is declared with the ID scalar but read as a String; a null value fails at
                // the !! just like __typename.
                val guid = reader.readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
                return AsUserLoanApp1(__typename, className, guid)
            }
        }
    }

    
    /**
     * Same fields, indexes and null rules as AsUserLoanApp1; only the class that invoke returns
     * differs.
     */
    data class AsLoan1(
        val __typename: String,
        val className: String?,
        val guid: String
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeString(RESPONSE_FIELDS[1], className)
            writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, guid)
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("className", "className", null, true, null),
                ResponseField.forCustomType("guid", "guid", null, false, ScalarType.ID, null)
            )
            operator fun invoke(reader: ResponseReader): AsLoan1 {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val className = reader.readString(RESPONSE_FIELDS[1])
                val guid = reader.readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
                return AsLoan1(__typename, className, guid)
            }
        }
    }

    /**
     * Also identical in layout to AsUserLoanApp1, so a change to one field list usually has to be
     * repeated in all three.
     */
    data class AsRemoteLoan1(
        val __typename: String,
        val className: String?,
        val guid: String
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeString(RESPONSE_FIELDS[1], className)
            writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, guid)
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("className", "className", null, true, null),
                ResponseField.forCustomType("guid", "guid", null, false, ScalarType.ID, null)
            )
            operator fun invoke(reader: ResponseReader): AsRemoteLoan1 {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val className = reader.readString(RESPONSE_FIELDS[1])
                val guid = reader.readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
                return AsRemoteLoan1(__typename, className, guid)
            }
        }
    }
    /**
     * Unlike the three shapes above, the third field is a plain required string, so it uses
     * writeString/readString and needs no cast.
     */
    data class AsActionArgumentText1(
        val __typename: String,
        val className: String?,
        val text: String
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeString(RESPONSE_FIELDS[1], className)
            writer.writeString(RESPONSE_FIELDS[2], text)
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("className", "className", null, true, null),
                ResponseField.forString("text", "text", null, false, null)
            )
            operator fun invoke(reader: ResponseReader): AsActionArgumentText1 {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val className = reader.readString(RESPONSE_FIELDS[1])
                // A null text throws here, because text is non-nullable in both the field table
                // and the constructor.
                val text = reader.readString(RESPONSE_FIELDS[2])!!
                return AsActionArgumentText1(__typename, className, text)
            }
        }
    }

    /**
     * Widest shape: two required ID fields (id and guid), a nullable date, a nullable boolean and
     * six nullable strings.
     */
    data class AsLoanDoc1(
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
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeString(RESPONSE_FIELDS[1], className)
            writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, id)
            writer.writeString(RESPONSE_FIELDS[3], status)
            writer.writeString(RESPONSE_FIELDS[4], name)
            writer.writeCustom(RESPONSE_FIELDS[5] as ResponseField.CustomTypeField, guid)
            writer.writeString(RESPONSE_FIELDS[6], title)
            writer.writeString(RESPONSE_FIELDS[7], notes)
            writer.writeString(RESPONSE_FIELDS[8], image_url)
            // borrower_completed_at may be null, and the value is passed to writeCustom unchanged.
            writer.writeCustom(RESPONSE_FIELDS[9] as ResponseField.CustomTypeField, borrower_completed_at)
            writer.writeBoolean(RESPONSE_FIELDS[10], can_view)
        }

        companion object {
            /**
             * Index order is load-bearing: index 9 is borrower_completed_at and index 10 is
             * can_view. Inserting a field anywhere before them shifts every later index used by
             * both marshaller and invoke.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("className", "className", null, true, null),
                ResponseField.forCustomType("id", "id", null, false, ScalarType.ID, null),
                ResponseField.forString("status", "status", null, true, null),
                ResponseField.forString("name", "name", null, true, null),
                ResponseField.forCustomType("guid", "guid", null, false, ScalarType.ID, null),
                ResponseField.forString("title", "title", null, true, null),
                ResponseField.forString("notes", "notes", null, true, null),
                ResponseField.forString("image_url", "image_url", null, true, null),
                ResponseField.forCustomType(
                    "borrower_completed_at",
                    "borrower_completed_at",
                    null,
                    true,
                    ScalarType.ISO8601DATETIME,
                    null
                ),
                ResponseField.forBoolean("can_view", "can_view", null, true, null)
            )
            /**
             * Reads all eleven fields in table order; only id and guid are force-unwrapped, so
             * every other field may come back null.
             */
            operator fun invoke(reader: ResponseReader): AsLoanDoc1 {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val className = reader.readString(RESPONSE_FIELDS[1])
                val id = reader.readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
                val status = reader.readString(RESPONSE_FIELDS[3])
                val name = reader.readString(RESPONSE_FIELDS[4])
                val guid = reader.readCustomType<String>(RESPONSE_FIELDS[5] as ResponseField.CustomTypeField)!!
                val title = reader.readString(RESPONSE_FIELDS[6])
                val notes = reader.readString(RESPONSE_FIELDS[7])
                val image_url = reader.readString(RESPONSE_FIELDS[8])
                // Without !!, a missing date stays null and does not throw.
                val borrower_completed_at =
                    reader.readCustomType<Date>(RESPONSE_FIELDS[9] as ResponseField.CustomTypeField)
                // readBoolean returns a nullable Boolean, which matches the optional flag on
                // can_view.
                val can_view = reader.readBoolean(RESPONSE_FIELDS[10])
                // Arguments are positional and several neighbours share the String? type, so
                // swapping for example status and name would still compile but store each value in
                // the wrong property.
                return AsLoanDoc1(
                    __typename,
                    className,
                    id,
                    status,
                    name,
                    guid,
                    title,
                    notes,
                    image_url,
                    borrower_completed_at,
                    can_view
                )
            }
        }
    }
    
    /**
     * Smallest shape: no className, so guid sits at index 1 rather than 2.
     */
    data class Servicer_profile1(
        val __typename: String,
        val guid: String
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, guid)
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("guid", "guid", null, false, ScalarType.ID, null)
            )
            operator fun invoke(reader: ResponseReader): Servicer_profile1 {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val guid = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
                // Both values were force-unwrapped above, so this constructor call only runs when
                // __typename and guid are both present.
                return Servicer_profile1(__typename, guid)
            }
        }
    }

}
