/*
 * Maps GraphQL response objects for an activity event and several of its concrete shapes to and
 * from Kotlin data classes, using Apollo's reader and writer APIs. Each nested class pairs a
 * companion invoke, which reads fields from a ResponseReader, with a marshaller that writes the
 * same fields back. Both directions look up ResponseField descriptors by position in private
 * arrays on the outer companion. The array entries, the read calls and the write calls must
 * therefore stay in the same order. Nested objects are handled recursively: the parent reads or
 * writes a child object by calling the child's own invoke or marshaller.
 */
package app.loan.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import type.CustomType

/**
 * ActivityEvent itself holds only __typename. The As-prefixed nested classes carry the fields for
 * specific types, and nothing in this class links them to an ActivityEvent instance.
 */
data class ActivityEvent(
  val __typename: String
) {
  /**
   * Properties match _responseFieldsAsAppUser entry by entry and in order. id and guid are
   * non-null because their descriptors are marked non-optional, and every other property defaults
   * to null.
   */
  data class AsAppUser(
    val __typename: String,
    val className: String? = null,
    val id: String,
    val guid: String,
    val unformatted_phone: String? = null,
    val allow_loan_app_access: Boolean? = null,
    val servicer_profile: ServicerProfile? = null,
    val partner: Partner? = null,
    /**
     * User Object to provide user details
     */
    val user: User? = null
  ) {
    /**
     * Writes all nine fields in descriptor order. A nullable nested object is written as null when
     * absent, because ?.marshaller() yields null instead of a child marshaller.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(_responseFieldsAsAppUser[0], this@AsAppUser.__typename)
      writer.writeString(_responseFieldsAsAppUser[1], this@AsAppUser.className)
      // id and guid are declared with CustomType.ID, so they must be cast to CustomTypeField
      // before writeCustom will accept them. The scalar adapter registered for ID decides how they
      // are written.
      writer.writeCustom(_responseFieldsAsAppUser[2] as ResponseField.CustomTypeField, this@AsAppUser.id)
      writer.writeCustom(_responseFieldsAsAppUser[3] as ResponseField.CustomTypeField, this@AsAppUser.guid)
      writer.writeString(_responseFieldsAsAppUser[4], this@AsAppUser.unformatted_phone)
      writer.writeBoolean(_responseFieldsAsAppUser[5], this@AsAppUser.allow_loan_app_access)
      writer.writeObject(_responseFieldsAsAppUser[6], this@AsAppUser.servicer_profile?.marshaller())
      writer.writeObject(_responseFieldsAsAppUser[7], this@AsAppUser.partner?.marshaller())
      writer.writeObject(_responseFieldsAsAppUser[8], this@AsAppUser.user?.marshaller())
    }

    companion object {
      /**
       * The mapper used to parse responses from the server
       */
      operator fun invoke(reader: ResponseReader): AsAppUser {
        // The !! turns a null __typename into a NullPointerException. A response missing a
        // required field therefore fails the whole parse instead of producing a partial object.
        val __typename = reader.readString(_responseFieldsAsAppUser[0])!!
        val className = reader.readString(_responseFieldsAsAppUser[1])
        // readCustomType<String> depends on the ID adapter returning a String. A null id or guid
        // throws, just as a null __typename does.
        val id = reader.readCustomType<String>(_responseFieldsAsAppUser[2] as ResponseField.CustomTypeField)!!
        val guid = reader.readCustomType<String>(_responseFieldsAsAppUser[3] as ResponseField.CustomTypeField)!!
        val unformatted_phone = reader.readString(_responseFieldsAsAppUser[4])
        val allow_loan_app_access = reader.readBoolean(_responseFieldsAsAppUser[5])
        // readObject returns null when the field is null. Otherwise it calls the lambda with a
        // reader scoped to the nested object. For example, a null partner leaves partner null
        // while the remaining fields still parse.
        val servicer_profile = reader.readObject<ServicerProfile>(_responseFieldsAsAppUser[6]) { reader ->
          ServicerProfile(reader)
        }
        val partner = reader.readObject<Partner>(_responseFieldsAsAppUser[7]) { reader ->
          Partner(reader)
        }
        val user = reader.readObject<User>(_responseFieldsAsAppUser[8]) { reader ->
          User(reader)
        }
        return AsAppUser(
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
   * Besides __typename, guid is the only required field; className may be null.
   */
  data class AsVerificationOrder(
    val __typename: String,
    val className: String? = null,
    val guid: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(_responseFieldsAsVerificationOrder[0], this@AsVerificationOrder.__typename)
      writer.writeString(_responseFieldsAsVerificationOrder[1], this@AsVerificationOrder.className)
      writer.writeCustom(_responseFieldsAsVerificationOrder[2] as ResponseField.CustomTypeField, this@AsVerificationOrder.guid)
    }

    companion object {
      /**
       * The mapper used to parse responses from the server
       */
      operator fun invoke(reader: ResponseReader): AsVerificationOrder {
        val __typename = reader.readString(_responseFieldsAsVerificationOrder[0])!!
        val className = reader.readString(_responseFieldsAsVerificationOrder[1])
        // Follows the same cast and non-null rule as AsAppUser.guid, because descriptor index 2
        // here is also a non-optional ID.
        val guid = reader.readCustomType<String>(_responseFieldsAsVerificationOrder[2] as ResponseField.CustomTypeField)!!
        return AsVerificationOrder(
          __typename = __typename,
          className = className,
          guid = guid
        )
      }
    }
  }

  /**
   * Used only as the nested object of AsDisclosureAssignment. Its loan fields are optional
   * strings, so only a missing __typename can make its parse fail.
   */
  data class Disclosure_package(
    val __typename: String,
    val loan_guid: String? = null,
    val loan_type: String? = null
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(_responseFieldsDisclosurePackage[0], this@Disclosure_package.__typename)
      writer.writeString(_responseFieldsDisclosurePackage[1], this@Disclosure_package.loan_guid)
      writer.writeString(_responseFieldsDisclosurePackage[2], this@Disclosure_package.loan_type)
    }

    companion object {
      /**
       * The mapper used to parse responses from the server
       */
      operator fun invoke(reader: ResponseReader): Disclosure_package {
        val __typename = reader.readString(_responseFieldsDisclosurePackage[0])!!
        val loan_guid = reader.readString(_responseFieldsDisclosurePackage[1])
        val loan_type = reader.readString(_responseFieldsDisclosurePackage[2])
        return Disclosure_package(
          __typename = __typename,
          loan_guid = loan_guid,
          loan_type = loan_type
        )
      }
    }
  }

  data class AsDisclosureAssignment(
    val __typename: String,
    val className: String? = null,
    val guid: String,
    val disclosure_package: Disclosure_package? = null
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(_responseFieldsAsDisclosureAssignment[0], this@AsDisclosureAssignment.__typename)
      writer.writeString(_responseFieldsAsDisclosureAssignment[1], this@AsDisclosureAssignment.className)
      writer.writeCustom(_responseFieldsAsDisclosureAssignment[2] as ResponseField.CustomTypeField, this@AsDisclosureAssignment.guid)
      // When disclosure_package is null, the writer receives a null marshaller and writes null for
      // that field.
      writer.writeObject(_responseFieldsAsDisclosureAssignment[3], this@AsDisclosureAssignment.disclosure_package?.marshaller())
    }

    companion object {
      /**
       * The mapper used to parse responses from the server
       */
      operator fun invoke(reader: ResponseReader): AsDisclosureAssignment {
        val __typename = reader.readString(_responseFieldsAsDisclosureAssignment[0])!!
        val className = reader.readString(_responseFieldsAsDisclosureAssignment[1])
        val guid = reader.readCustomType<String>(_responseFieldsAsDisclosureAssignment[2] as ResponseField.CustomTypeField)!!
        // Delegates to Disclosure_package's own invoke. As a result, a null __typename inside the
        // package also aborts parsing of the enclosing AsDisclosureAssignment.
        val disclosure_package = reader.readObject<Disclosure_package>(_responseFieldsAsDisclosureAssignment[3]) { reader ->
          Disclosure_package(reader)
        }
        return AsDisclosureAssignment(
          __typename = __typename,
          className = className,
          guid = guid,
          disclosure_package = disclosure_package
        )
      }
    }
  }

  /**
   * Referenced only from AsAppUser.user. Since email and full_name are optional, only __typename
   * is needed for it to parse.
   */
  data class User(
    val __typename: String,
    val email: String? = null,
    /**
     * The full name of the user record.
     */
    val full_name: String? = null
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(_responseFieldsUser[0], this@User.__typename)
      writer.writeString(_responseFieldsUser[1], this@User.email)
      writer.writeString(_responseFieldsUser[2], this@User.full_name)
    }

    companion object {
      /**
       * The mapper used to parse responses from the server
       */
      operator fun invoke(reader: ResponseReader): User {
        val __typename = reader.readString(_responseFieldsUser[0])!!
        val email = reader.readString(_responseFieldsUser[1])
        val full_name = reader.readString(_responseFieldsUser[2])
        return User(
          __typename = __typename,
          email = email,
          full_name = full_name
        )
      }
    }
  }

  /**
   * Holds the descriptor tables shared by the nested classes. Each ResponseField gives the
   * response name, field name, arguments, optional flag and conditions. A false optional flag
   * corresponds to a !! in the matching invoke, so changing one requires changing the other.
   */
  companion object {
    /**
     * Nine entries, indexed 0 to 8 by AsAppUser's marshaller and invoke. Adding a field anywhere
     * except the end shifts every later index in both methods.
     */
    private val _responseFieldsAsAppUser = arrayOf(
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
     * Three entries indexed by AsVerificationOrder. Index 2 is a CustomTypeField, which the cast
     * in both methods requires.
     */
    private val _responseFieldsAsVerificationOrder = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("className", "className", null, true, null),
      ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null)
    )

    /**
     * Descriptors for Disclosure_package. Only index 0 is non-optional, which matches the single
     * !! in its invoke.
     */
    private val _responseFieldsDisclosurePackage = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("loan_guid", "loan_guid", null, true, null),
      ResponseField.forString("loan_type", "loan_type", null, true, null)
    )

    /**
     * Index 3 is an object field, so the reader and writer pass through to Disclosure_package
     * instead of reading a scalar.
     */
    private val _responseFieldsAsDisclosureAssignment = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("className", "className", null, true, null),
      ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null),
      ResponseField.forObject("disclosure_package", "disclosure_package", null, true, null)
    )

    /**
     * Used by User. Index 0 is required, while indices 1 and 2 may be null in the response.
     */
    private val _responseFieldsUser = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("email", "email", null, true, null),
      ResponseField.forString("full_name", "full_name", null, true, null)
    )
  }
}
