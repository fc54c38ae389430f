/*
 * Maps a partner record from a GraphQL response to a Kotlin data class and back again. Reading
 * goes through the companion's invoke, or through Factory, which wraps it. invoke pulls each value
 * from a ResponseReader using its descriptor in FIELDS, and marshaller writes the same values to a
 * writer through the same descriptors. The two nested classes follow the same pattern for the
 * servicer_activation_code and servicer_profile sub-objects, each with its own FIELDS array, and
 * the outer reader and writer hand off to them. invoke, marshaller and FIELDS refer to fields only
 * by index, so the position of every descriptor must match the index used in both methods.
 */
package app.loan.fragment

import app.loan.type.CustomType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * __typename, id and guid are non-null because their descriptors are not optional and the reader
 * asserts them. Every other property is null when the response nulls it.
 */
data class PartnerFragment(
  val __typename: String,
  val id: String,
  val guid: String,
  val title: String?,
  val name: String?,
  val last_name: String?,
  val phone: String?,
  val unformatted_phone: String?,
  val unformatted_office_phone: String?,
  val servicer_activation_code: Servicer_activation_code?,
  val formatted_address: String?,
  val email: String?,
  val website: String?,
  val bio: String?,
  val license: String?,
  val profile_file_name: String?,
  val street1: String?,
  val street2: String?,
  val city: String?,
  val state: String?,
  val profile_img_url: String?,
  val header_img_url: String?,
  val zip: String?,
  val primary_contact: Boolean?,
  val send_install_notifications: Boolean?,
  val email_milestone_progress: Boolean?,
  val push_milestone_progress: Boolean?,
  val push_document_upload_notification: Boolean?,
  val enrollment_status: String?,
  val servicer_profile: Servicer_profile?
) {
  /**
   * The lambda runs when the returned marshaller is given a writer, not when marshaller() is
   * called. It writes properties 0 to 29 in the same order and under the same descriptors that
   * invoke reads them.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(FIELDS[0], __typename)
    // writeCustom is used because FIELDS[1] and FIELDS[2] were built with forCustomType for
    // CustomType.ID. The cast throws ClassCastException if either entry is ever changed to a plain
    // string descriptor.
    writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, id)
    writer.writeCustom(FIELDS[2] as ResponseField.CustomTypeField, guid)
    writer.writeString(FIELDS[3], title)
    writer.writeString(FIELDS[4], name)
    writer.writeString(FIELDS[5], last_name)
    writer.writeString(FIELDS[6], phone)
    writer.writeString(FIELDS[7], unformatted_phone)
    writer.writeString(FIELDS[8], unformatted_office_phone)
    // A null servicer_activation_code makes the safe call yield a null marshaller. Otherwise the
    // nested class's own marshaller writes its three sub-fields.
    writer.writeObject(FIELDS[9], servicer_activation_code?.marshaller())
    writer.writeString(FIELDS[10], formatted_address)
    writer.writeString(FIELDS[11], email)
    writer.writeString(FIELDS[12], website)
    writer.writeString(FIELDS[13], bio)
    writer.writeString(FIELDS[14], license)
    writer.writeString(FIELDS[15], profile_file_name)
    writer.writeString(FIELDS[16], street1)
    writer.writeString(FIELDS[17], street2)
    writer.writeString(FIELDS[18], city)
    writer.writeString(FIELDS[19], state)
    writer.writeString(FIELDS[20], profile_img_url)
    writer.writeString(FIELDS[21], header_img_url)
    writer.writeString(FIELDS[22], zip)
    // The flags are Boolean?, so a null flag is passed to the writer as null rather than being
    // turned into false.
    writer.writeBoolean(FIELDS[23], primary_contact)
    writer.writeBoolean(FIELDS[24], send_install_notifications)
    writer.writeBoolean(FIELDS[25], email_milestone_progress)
    writer.writeBoolean(FIELDS[26], push_milestone_progress)
    writer.writeBoolean(FIELDS[27], push_document_upload_notification)
    writer.writeString(FIELDS[28], enrollment_status)
    // FIELDS[29] is the last descriptor. Adding a field means appending to FIELDS, invoke and this
    // writer together, or shifting every index after the insertion point in all three.
    writer.writeObject(FIELDS[29], servicer_profile?.marshaller())
  }

  /**
   * Factory gives callers that expect a ResponseFieldMapper a way to build a PartnerFragment; it
   * forwards each reader to invoke below.
   */
  companion object {
    /** Entry points under the names its callers use */
    val Factory: com.apollographql.apollo.api.internal.ResponseFieldMapper<PartnerFragment> =
      com.apollographql.apollo.api.internal.ResponseFieldMapper.invoke { invoke(it) }

    /**
     * There are 30 descriptors, at indices 0 to 29. The fourth argument is the optional flag: it
     * is false for __typename, id and guid and true for the rest. Response name and field name are
     * equal in every entry, and arguments and conditions are null throughout.
     */
    private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
        "__typename", null, false, null), ResponseField.forCustomType("id", "id", null, false,
        CustomType.ID, null), ResponseField.forCustomType("guid", "guid", null, false,
        CustomType.ID, null), ResponseField.forString("title", "title", null, true, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forString("last_name", "last_name", null, true, null),
        ResponseField.forString("phone", "phone", null, true, null),
        ResponseField.forString("unformatted_phone", "unformatted_phone", null, true, null),
        ResponseField.forString("unformatted_office_phone", "unformatted_office_phone", null, true,
        null),
        ResponseField.forObject("servicer_activation_code", "servicer_activation_code", null, true,
        null), ResponseField.forString("formatted_address", "formatted_address", null, true, null),
        ResponseField.forString("email", "email", null, true, null),
        ResponseField.forString("website", "website", null, true, null),
        ResponseField.forString("bio", "bio", null, true, null),
        ResponseField.forString("license", "license", null, true, null),
        ResponseField.forString("profile_file_name", "profile_file_name", null, true, null),
        ResponseField.forString("street1", "street1", null, true, null),
        ResponseField.forString("street2", "street2", null, true, null),
        ResponseField.forString("city", "city", null, true, null),
        ResponseField.forString("state", "state", null, true, null),
        ResponseField.forString("profile_img_url", "profile_img_url", null, true, null),
        ResponseField.forString("header_img_url", "header_img_url", null, true, null),
        ResponseField.forString("zip", "zip", null, true, null),
        ResponseField.forBoolean("primary_contact", "primary_contact", null, true, null),
        ResponseField.forBoolean("send_install_notifications", "send_install_notifications", null,
        true, null), ResponseField.forBoolean("email_milestone_progress",
        "email_milestone_progress", null, true, null), ResponseField.forBoolean(
        "push_milestone_progress", "push_milestone_progress", null, true, null),
        ResponseField.forBoolean("push_document_upload_notification",
        "push_document_upload_notification", null, true, null), ResponseField.forString(
        "enrollment_status", "enrollment_status", null, true, null),
        ResponseField.forObject("servicer_profile", "servicer_profile", null, true, null))

    /**
     * GraphQL text of this fragment.
     */
    private val FRAGMENT_DEFINITION: String = "fragment PartnerFragment on Partner {\n" +
        "  __typename\n" +
        "  id\n" +
        "  guid\n" +
        "  title\n" +
        "  name\n" +
        "  last_name\n" +
        "  phone\n" +
        "  unformatted_phone\n" +
        "  unformatted_office_phone\n" +
        "  servicer_activation_code {\n" +
        "    __typename\n" +
        "    short_url\n" +
        "    id\n" +
        "  }\n" +
        "  formatted_address\n" +
        "  email\n" +
        "  website\n" +
        "  bio\n" +
        "  license\n" +
        "  profile_file_name\n" +
        "  street1\n" +
        "  street2\n" +
        "  city\n" +
        "  state\n" +
        "  profile_img_url\n" +
        "  header_img_url\n" +
        "  zip\n" +
        "  primary_contact\n" +
        "  send_install_notifications\n" +
        "  email_milestone_progress\n" +
        "  push_milestone_progress\n" +
        "  push_document_upload_notification\n" +
        "  enrollment_status\n" +
        "  servicer_profile {\n" +
        "    __typename\n" +
        "    id\n" +
        "    guid\n" +
        "    effective_company_name\n" +
        "  }\n" +
        "}"

    /**
     * Reads a PartnerFragment from a response.
     */
    operator fun invoke(reader: ResponseReader): PartnerFragment {
      // The !! turns a missing __typename, id or guid into a NullPointerException. A response
      // lacking any of them fails the whole read instead of producing a partial object.
      val __typename = reader.readString(FIELDS[0])!!
      // readCustomType converts the ID scalar through the adapter registered for CustomType.ID,
      // and the result is expected as a String.
      val id = reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!
      val guid = reader.readCustomType<String>(FIELDS[2] as ResponseField.CustomTypeField)!!
      val title = reader.readString(FIELDS[3])
      val name = reader.readString(FIELDS[4])
      val last_name = reader.readString(FIELDS[5])
      val phone = reader.readString(FIELDS[6])
      val unformatted_phone = reader.readString(FIELDS[7])
      val unformatted_office_phone = reader.readString(FIELDS[8])
      // readObject passes a nested reader to the lambda, which builds the sub-object through
      // Servicer_activation_code.invoke. The result is nullable, matching the optional descriptor.
      val servicer_activation_code = reader.readObject<Servicer_activation_code>(FIELDS[9]) {
          Servicer_activation_code(it) }
      val formatted_address = reader.readString(FIELDS[10])
      val email = reader.readString(FIELDS[11])
      val website = reader.readString(FIELDS[12])
      val bio = reader.readString(FIELDS[13])
      val license = reader.readString(FIELDS[14])
      val profile_file_name = reader.readString(FIELDS[15])
      val street1 = reader.readString(FIELDS[16])
      val street2 = reader.readString(FIELDS[17])
      val city = reader.readString(FIELDS[18])
      val state = reader.readString(FIELDS[19])
      val profile_img_url = reader.readString(FIELDS[20])
      val header_img_url = reader.readString(FIELDS[21])
      val zip = reader.readString(FIELDS[22])
      // readBoolean returns Boolean?, so a flag the response nulls stays null here rather than
      // becoming false.
      val primary_contact = reader.readBoolean(FIELDS[23])
      val send_install_notifications = reader.readBoolean(FIELDS[24])
      val email_milestone_progress = reader.readBoolean(FIELDS[25])
      val push_milestone_progress = reader.readBoolean(FIELDS[26])
      val push_document_upload_notification = reader.readBoolean(FIELDS[27])
      val enrollment_status = reader.readString(FIELDS[28])
      // This is the same nested read as servicer_activation_code, but it builds the sub-object
      // with Servicer_profile.invoke.
      val servicer_profile = reader.readObject<Servicer_profile>(FIELDS[29]) { Servicer_profile(it)
          }
      // Named arguments bind each local to the right property even though the constructor takes
      // thirty parameters, many of them of the same type.
      return PartnerFragment(__typename = __typename, id = id, guid = guid, title = title, name =
          name, last_name = last_name, phone = phone, unformatted_phone = unformatted_phone,
          unformatted_office_phone = unformatted_office_phone, servicer_activation_code =
          servicer_activation_code, formatted_address = formatted_address, email = email,
          website = website, bio = bio, license = license, profile_file_name = profile_file_name,
          street1 = street1, street2 = street2, city = city, state = state, profile_img_url =
          profile_img_url, header_img_url = header_img_url, zip = zip, primary_contact =
          primary_contact, send_install_notifications = send_install_notifications,
          email_milestone_progress = email_milestone_progress, push_milestone_progress =
          push_milestone_progress, push_document_upload_notification =
          push_document_upload_notification, enrollment_status = enrollment_status,
          servicer_profile = servicer_profile)
    }
  }

  /**
   * Holds the partner's servicer_activation_code sub-object. Its __typename and id are required,
   * while short_url may be null.
   */
  data class Servicer_activation_code(
    val __typename: String,
    val short_url: String?,
    val id: String
  ) {
    /**
     * Writes the three sub-fields in FIELDS order. The outer marshaller calls this only when the
     * code object is non-null.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeString(FIELDS[1], short_url)
      writer.writeCustom(FIELDS[2] as ResponseField.CustomTypeField, id)
    }

    companion object {
      /**
       * These indices belong to this class alone: 0 is __typename, 1 is short_url and 2 is the
       * required ID-typed id.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
          "__typename", null, false, null), ResponseField.forString("short_url", "short_url", null,
          true, null), ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null))

      /**
       * Reads from the nested reader supplied by the outer readObject. A missing __typename or id
       * throws NullPointerException, which fails the enclosing PartnerFragment read.
       */
      operator fun invoke(reader: ResponseReader): Servicer_activation_code {
        val __typename = reader.readString(FIELDS[0])!!
        val short_url = reader.readString(FIELDS[1])
        val id = reader.readCustomType<String>(FIELDS[2] as ResponseField.CustomTypeField)!!
        return Servicer_activation_code(__typename = __typename, short_url = short_url, id = id)
      }
    }
  }

  /**
   * Holds the partner's servicer_profile sub-object: two required ID scalars plus an optional
   * company name.
   */
  data class Servicer_profile(
    val __typename: String,
    val id: String,
    val guid: String,
    val effective_company_name: String?
  ) {
    /**
     * Mirrors the reader below index by index, with id and guid going through writeCustom for the
     * ID scalar.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(FIELDS[0], __typename)
      writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, id)
      writer.writeCustom(FIELDS[2] as ResponseField.CustomTypeField, guid)
      writer.writeString(FIELDS[3], effective_company_name)
    }

    companion object {
      /**
       * There are four descriptors, and effective_company_name is the only optional one.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
          "__typename", null, false, null), ResponseField.forCustomType("id", "id", null, false,
          CustomType.ID, null), ResponseField.forCustomType("guid", "guid", null, false,
          CustomType.ID, null), ResponseField.forString("effective_company_name",
          "effective_company_name", null, true, null))

      /**
       * Called with the nested reader for servicer_profile. As in the outer invoke, the !! rejects
       * a profile that is missing __typename, id or guid.
       */
      operator fun invoke(reader: ResponseReader): Servicer_profile {
        val __typename = reader.readString(FIELDS[0])!!
        val id = reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!
        val guid = reader.readCustomType<String>(FIELDS[2] as ResponseField.CustomTypeField)!!
        val effective_company_name = reader.readString(FIELDS[3])
        return Servicer_profile(__typename = __typename, id = id, guid = guid,
            effective_company_name = effective_company_name)
      }
    }
  }
}
