/*
 * Maps a GraphQL activity-event fragment between Apollo's response reader and writer and plain
 * Kotlin data classes. Each nested class keeps a private _fields array in its companion that lists
 * its response fields in a fixed order. The companion map reads fields from a ResponseReader by
 * index in that order, and marshaller writes them back using the same indexes. AsAppUser2 nests
 * Partner, User and ServicerProfile, and hands each nested object to that type's own map or
 * marshaller. Fields declared non-optional are read with !!, so a null from the reader throws,
 * while optional fields pass null through.
 */
package app.loan.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import type.CustomType

/**
 * Holds no state of its own; it only groups the nested types, which are referenced as
 * ActivityEvent.Partner and so on.
 */
class ActivityEvent {
    /**
     * Identity pair for a partner: id and guid are both required, and both are ID custom scalars
     * held as String.
     */
    data class Partner(
        val __typename: String,
        /**
         * Key.
         */
        val id: String,
        /**
         * Primary identifier.
         */
        val guid: String
    ) {
        /**
         * The casts below hold because indexes 1 and 2 in _fields were built with forCustomType;
         * reordering _fields without updating these indexes would make a cast fail at runtime.
         */
        @Suppress("UNCHECKED_CAST")
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(_fields[0], __typename)
            // writeCustom sends id through the CustomType.ID scalar handling rather than writing
            // it as a plain string.
            writer.writeCustom(_fields[1] as ResponseField.CustomTypeField, id)
            writer.writeCustom(_fields[2] as ResponseField.CustomTypeField, guid)
        }

        /**
         * Matches data-class equality: only another Partner with equal __typename, id and guid is
         * equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Partner) return false
            return true &&
                this.__typename == other.__typename &&
                this.id == other.id &&
                this.guid == other.guid            }

        /**
         * Folds the hashes in declaration order with multiplier 31. With hashes h, a and b for
         * __typename, id and guid, the result is (h*31 + a)*31 + b, which is h*961 + a*31 + b,
         * wrapping on Int overflow. Equal objects therefore hash equally, as equals requires.
         */
        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = result * 31 + id.hashCode()
            result = result * 31 + guid.hashCode()
            return result
        }

        override fun toString(): String {
            return "Partner1(__typename=${this.__typename}, id=${this.id}, guid=${this.guid})"
        }

        companion object {
            /**
             * Order is the contract: index 0 is __typename, 1 is id and 2 is guid. Both map and
             * marshaller address fields only by these positions. optional = false marks all three
             * as required.
             */
            private val _fields = arrayOf( 
                    ResponseField.forString(
                    responseName = "__typename",
                    fieldName = "__typename",
                    arguments = null,
                    optional = false,
                    conditions = null),
                    ResponseField.forCustomType(
                    responseName = "id",
                    fieldName = "id",
                    arguments = null,
                    optional = false,
                    conditions = null,
                    scalarType = CustomType.ID),
                    ResponseField.forCustomType(
                    responseName = "guid",
                    fieldName = "guid",
                    arguments = null,
                    optional = false,
                    conditions = null,
                    scalarType = CustomType.ID)
            )

            /**
             * Reads the three fields, in _fields order, from the reader's current object scope.
             */
            fun map(reader: ResponseReader): Partner = reader.run {
                // !! turns a missing __typename into a NullPointerException instead of building a
                // Partner whose required field is null.
                val __typename = readString(_fields[0])!!
                // The ID scalar is decoded as String; a null result also throws here.
                val id = readCustomType<String>(_fields[1] as ResponseField.CustomTypeField)!!
                val guid = readCustomType<String>(_fields[2] as ResponseField.CustomTypeField)!!
                Partner(
                    __typename = __typename,
                    id = id,
                    guid = guid
                )
            }
        }
    }

    /**
     * Contact details of a user. Unlike Partner, only __typename is required, so email and
     * full_name may be null.
     */
    data class User(
        val __typename: String,
        /**
         * Email.
         */
        val email: String?,
        /**
         * User&#39;s full name.
         */
        val full_name: String?
    ) {
        /**
         * All three fields go through writeString; a null email or full_name is passed straight to
         * the writer.
         */
        @Suppress("UNCHECKED_CAST")
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(_fields[0], __typename)
            writer.writeString(_fields[1], email)
            writer.writeString(_fields[2], full_name)
        }

        /**
         * == on the nullable properties is null-safe and treats two nulls as equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is User) return false
            return true &&
                this.__typename == other.__typename &&
                this.email == other.email &&
                this.full_name == other.full_name            }

        /**
         * Null properties contribute 0, so a User whose email and full_name are both null hashes
         * to __typename.hashCode() * 961.
         */
        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = result * 31 + (email?.hashCode() ?: 0)
            result = result * 31 + (full_name?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "User1(__typename=${this.__typename}, email=${this.email}, full_name=${this.full_name})"
        }

        companion object {
            /**
             * Entries 1 and 2 are optional = true, matching the nullable email and full_name
             * properties. The index order must stay in step with map and marshaller.
             */
            private val _fields = arrayOf( 
                    ResponseField.forString(
                    responseName = "__typename",
                    fieldName = "__typename",
                    arguments = null,
                    optional = false,
                    conditions = null),
                    ResponseField.forString(
                    responseName = "email",
                    fieldName = "email",
                    arguments = null,
                    optional = true,
                    conditions = null),
                    ResponseField.forString(
                    responseName = "full_name",
                    fieldName = "full_name",
                    arguments = null,
                    optional = true,
                    conditions = null)
            )

            /**
             * Only __typename is forced non-null; email and full_name keep whatever the reader
             * returns, including null.
             */
            fun map(reader: ResponseReader): User = reader.run {
                val __typename = readString(_fields[0])!!
                val email = readString(_fields[1])
                val full_name = readString(_fields[2])
                User(
                    __typename = __typename,
                    email = email,
                    full_name = full_name
                )
            }
        }
    }

    /**
     * Widest shape in this group: scalar identity and contact fields plus three optional nested
     * objects. Besides __typename, id and guid are the only required values.
     */
    data class AsAppUser2(
        val __typename: String,
        /**
         * Name of class.
         */
        val className: String?,
        /**
         * Key.
         */
        val id: String,
        /**
         * Primary identifier.
         */
        val guid: String,
        /**
         * Phone number in unformatted format.
         */
        val unformatted_phone: String?,
        /**
         * If loan application access is allowed for this user
         */
        val allow_loan_app_access: Boolean?,
        val servicer_profile: ServicerProfile?,
        val partner: Partner?,
        val user: User?
    ) {
        /**
         * Writes nine fields by index. Each nested object is written by passing the child's own
         * marshaller, so each child controls its own field layout.
         */
        @Suppress("UNCHECKED_CAST")
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(_fields[0], __typename)
            writer.writeString(_fields[1], className)
            writer.writeCustom(_fields[2] as ResponseField.CustomTypeField, id)
            writer.writeCustom(_fields[3] as ResponseField.CustomTypeField, guid)
            writer.writeString(_fields[4], unformatted_phone)
            // A null allow_loan_app_access is written as null, not as false.
            writer.writeBoolean(_fields[5], allow_loan_app_access)
            // When servicer_profile is null, the safe call yields a null marshaller and the object
            // field is written as null.
            writer.writeObject(_fields[6], servicer_profile?.marshaller())
            writer.writeObject(_fields[7], partner?.marshaller())
            writer.writeObject(_fields[8], user?.marshaller())
        }

        /**
         * partner and user are compared with the value-based equals defined on their own types.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AsAppUser2) return false
            return true &&
                this.__typename == other.__typename &&
                this.className == other.className &&
                this.id == other.id &&
                this.guid == other.guid &&
                this.unformatted_phone == other.unformatted_phone &&
                this.allow_loan_app_access == other.allow_loan_app_access &&
                this.servicer_profile == other.servicer_profile &&
                this.partner == other.partner &&
                this.user == other.user            }

        /**
         * Folds nine hashes in declaration order, using 0 for each null. With only the required
         * fields set, the terms for className, unformatted_phone, allow_loan_app_access and the
         * three objects each add 0, but each still multiplies the running result by 31.
         */
        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = result * 31 + (className?.hashCode() ?: 0)
            result = result * 31 + id.hashCode()
            result = result * 31 + guid.hashCode()
            result = result * 31 + (unformatted_phone?.hashCode() ?: 0)
            // Boolean hash codes for true and false differ from each other and from 0, so true,
            // false and null each change the result differently at this step.
            result = result * 31 + (allow_loan_app_access?.hashCode() ?: 0)
            result = result * 31 + (servicer_profile?.hashCode() ?: 0)
            result = result * 31 + (partner?.hashCode() ?: 0)
            result = result * 31 + (user?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "AsAppUser1(__typename=${this.__typename}, className=${this.className}, id=${this.id}, guid=${this.guid}, unformatted_phone=${this.unformatted_phone}, allow_loan_app_access=${this.allow_loan_app_access}, servicer_profile=${this.servicer_profile}, partner=${this.partner}, user=${this.user})"
        }

        companion object {
            /**
             * Indexes 0 to 8 line up with the constructor order. Indexes 2 and 3 are the ID custom
             * scalars that are cast in map and marshaller. Indexes 6 to 8 are object fields, whose
             * contents are read through the nested types' own _fields.
             */
            private val _fields = arrayOf( 
                    ResponseField.forString(
                    responseName = "__typename",
                    fieldName = "__typename",
                    arguments = null,
                    optional = false,
                    conditions = null),
                    ResponseField.forString(
                    responseName = "className",
                    fieldName = "className",
                    arguments = null,
                    optional = true,
                    conditions = null),
                    ResponseField.forCustomType(
                    responseName = "id",
                    fieldName = "id",
                    arguments = null,
                    optional = false,
                    conditions = null,
                    scalarType = CustomType.ID),
                    ResponseField.forCustomType(
                    responseName = "guid",
                    fieldName = "guid",
                    arguments = null,
                    optional = false,
                    conditions = null,
                    scalarType = CustomType.ID),
                    ResponseField.forString(
                    responseName = "unformatted_phone",
                    fieldName = "unformatted_phone",
                    arguments = null,
                    optional = true,
                    conditions = null),
                    ResponseField.forBoolean(
                    responseName = "allow_loan_app_access",
                    fieldName = "allow_loan_app_access",
                    arguments = null,
                    optional = true,
                    conditions = null),
                    ResponseField.forObject(
                    responseName = "servicer_profile",
                    fieldName = "servicer_profile",
                    arguments = null,
                    optional = true,
                    conditions = null),
                    ResponseField.forObject(
                    responseName = "partner",
                    fieldName = "partner",
                    arguments = null,
                    optional = true,
                    conditions = null),
                    ResponseField.forObject(
                    responseName = "user",
                    fieldName = "user",
                    arguments = null,
                    optional = true,
                    conditions = null)
            )

            /**
             * Reads the scalar fields first, then each nested object through a child reader. Any
             * required field that comes back null throws before the object is built.
             */
            fun map(reader: ResponseReader): AsAppUser2 = reader.run {
                val __typename = readString(_fields[0])!!
                val className = readString(_fields[1])
                val id = readCustomType<String>(_fields[2] as ResponseField.CustomTypeField)!!
                val guid = readCustomType<String>(_fields[3] as ResponseField.CustomTypeField)!!
                val unformatted_phone = readString(_fields[4])
                val allow_loan_app_access = readBoolean(_fields[5])
                // The lambda receives a reader scoped to the servicer_profile object and delegates
                // to ServicerProfile.map; if the field is null, the result stays null.
                val servicer_profile = readObject<ServicerProfile>(_fields[6]) { reader ->
                    ServicerProfile.map(reader)
                }
                // Partner and user follow the same pattern. Because the nested companion map
                // parses the sub-object, a missing id or guid inside partner throws even though
                // partner itself is optional.
                val partner = readObject<Partner>(_fields[7]) { reader ->
                    Partner.map(reader)
                }
                val user = readObject<User>(_fields[8]) { reader ->
                    User.map(reader)
                }
                AsAppUser2(
                    __typename = __typename,
                    className = className,
                    id = id,
                    guid = guid,
                    unformatted_phone = unformatted_phone,
                    allow_loan_app_access = allow_loan_app_access,
                    servicer_profile = servicer_profile,
                    partner = partner,
                    user = user
                )
            }
        }
    }

    /**
     * Minimal shape for a verification order: besides __typename, only guid is required, and this
     * type has no id field.
     */
    data class AsVerificationOrder(
        val __typename: String,
        /**
         * Name of class.
         */
        val className: String?,
        /**
         * Primary identifier.
         */
        val guid: String
    ) {
        @Suppress("UNCHECKED_CAST")
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(_fields[0], __typename)
            writer.writeString(_fields[1], className)
            // guid sits at index 2 here, not 1, because className occupies index 1; the cast
            // depends on that layout.
            writer.writeCustom(_fields[2] as ResponseField.CustomTypeField, guid)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AsVerificationOrder) return false
            return true &&
                this.__typename == other.__typename &&
                this.className == other.className &&
                this.guid == other.guid            }

        /**
         * With className null, the result is (h*31 + 0)*31 + g, which is h*961 + g, where h and g
         * are the hashes of __typename and guid.
         */
        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = result * 31 + (className?.hashCode() ?: 0)
            result = result * 31 + guid.hashCode()
            return result
        }

        override fun toString(): String {
            return "AsVerificationOrder1(__typename=${this.__typename}, className=${this.className}, guid=${this.guid})"
        }

        companion object {
            /**
             * Index 2 is the only custom-type entry, matching the single cast in map and
             * marshaller.
             */
            private val _fields = arrayOf( 
                    ResponseField.forString(
                    responseName = "__typename",
                    fieldName = "__typename",
                    arguments = null,
                    optional = false,
                    conditions = null),
                    ResponseField.forString(
                    responseName = "className",
                    fieldName = "className",
                    arguments = null,
                    optional = true,
                    conditions = null),
                    ResponseField.forCustomType(
                    responseName = "guid",
                    fieldName = "guid",
                    arguments = null,
                    optional = false,
                    conditions = null,
                    scalarType = CustomType.ID)
            )

            /**
             * Forces __typename and guid to be non-null; className may stay null.
             */
            fun map(reader: ResponseReader): AsVerificationOrder = reader.run {
                val __typename = readString(_fields[0])!!
                val className = readString(_fields[1])
                val guid = readCustomType<String>(_fields[2] as ResponseField.CustomTypeField)!!
                AsVerificationOrder(
                    __typename = __typename,
                    className = className,
                    guid = guid
                )
            }
        }
    }

    /**
     * Loan reference carried with the event. loan_guid and loan_type are both plain nullable
     * strings, so loan_guid is read as a string rather than as the ID custom scalar used for guid
     * elsewhere in this file.
     */
    data class DisclosurePackage(
        val __typename: String,
        /**
         * The GUID of the loan.
         */
        val loan_guid: String?,
        /**
         * The type of loan.
         */
        val loan_type: String?
    ) {
        /**
         * Writes only strings, so no custom-type casts are needed; _fields here has no
         * forCustomType entry.
         */
        @Suppress("UNCHECKED_CAST")
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(_fields[0], __typename)
            writer.writeString(_fields[1], loan_guid)
            writer.writeString(_fields[2], loan_type)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DisclosurePackage) return false
            return true &&
                this.__typename == other.__typename &&
                this.loan_guid == other.loan_guid &&
                this.loan_type == other.loan_type            }

        /**
         * Same fold as in User: with both loan fields null, the result is __typename.hashCode() *
         * 961.
         */
        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = result * 31 + (loan_guid?.hashCode() ?: 0)
            result = result * 31 + (loan_type?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Disclosure_package1(__typename=${this.__typename}, loan_guid=${this.loan_guid}, loan_type=${this.loan_type})"
        }

        companion object {
            /**
             * All three entries are forString, and only __typename is required.
             */
            private val _fields = arrayOf( 
                    ResponseField.forString(
                    responseName = "__typename",
                    fieldName = "__typename",
                    arguments = null,
                    optional = false,
                    conditions = null),
                    ResponseField.forString(
                    responseName = "loan_guid",
                    fieldName = "loan_guid",
                    arguments = null,
                    optional = true,
                    conditions = null),
                    ResponseField.forString(
                    responseName = "loan_type",
                    fieldName = "loan_type",
                    arguments = null,
                    optional = true,
                    conditions = null)
            )

            /**
             * Only __typename can throw on null; an absent loan_guid or loan_type simply yields a
             * null property.
             */
            fun map(reader: ResponseReader): DisclosurePackage = reader.run {
                val __typename = readString(_fields[0])!!
                val loan_guid = readString(_fields[1])
                val loan_type = readString(_fields[2])
                DisclosurePackage(
                    __typename = __typename,
                    loan_guid = loan_guid,
                    loan_type = loan_type
                )
            }
        }
    }
}
