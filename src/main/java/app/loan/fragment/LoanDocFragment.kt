/*
 * Holds one LoanDoc result from a GraphQL response and converts it to and from Apollo's reader and
 * writer. invoke, also reachable as map, reads each field by its index in _fieldDefs, and
 * marshaller writes the same fields back at the same indexes. Adding a field therefore means
 * changing the constructor, both methods, the array and FRAGMENT_DEFINITION together.
 */
package app.loan.fragment

import app.filter.ScalarType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import java.util.Date

data class LoanDocFragment(
  val __typename: String,
  val id: String,
  val guid: String,
  val borrower_completed_at: Date?,
  val image_url: String?,
  val name: String?,
  val status: String?,
  val notes: String?,
  val can_view: Boolean?
) {
  /**
   * id, guid and borrower_completed_at go through writeCustom with a cast, because their
   * definitions were made by forCustomType. The other fields use the plain string and boolean
   * writers, and any nullable value may be written as null.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(_fieldDefs[0], __typename)
    writer.writeCustom(_fieldDefs[1] as ResponseField.CustomTypeField, id)
    writer.writeCustom(_fieldDefs[2] as ResponseField.CustomTypeField, guid)
    writer.writeCustom(_fieldDefs[3] as ResponseField.CustomTypeField, borrower_completed_at)
    writer.writeString(_fieldDefs[4], image_url)
    writer.writeString(_fieldDefs[5], name)
    writer.writeString(_fieldDefs[6], status)
    writer.writeString(_fieldDefs[7], notes)
    writer.writeBoolean(_fieldDefs[8], can_view)
  }

  companion object {
    /** Entry points under the names its callers use */
    fun map(reader: com.apollographql.apollo.api.internal.ResponseReader): LoanDocFragment = invoke(reader)

    operator fun invoke(reader: ResponseReader): LoanDocFragment {
      val __typename = reader.readString(_fieldDefs[0])!!
      // id and guid are required. The !! throws if the reader yields null for either one, which
      // aborts the read of the whole document.
      val id = reader.readCustomType<String>(_fieldDefs[1] as ResponseField.CustomTypeField)!!
      val guid = reader.readCustomType<String>(_fieldDefs[2] as ResponseField.CustomTypeField)!!
      // The Date comes through the ISO8601DATETIME scalar set at index 3. There is no !! here, so
      // a missing value gives null.
      val borrower_completed_at = reader.readCustomType<Date>(_fieldDefs[3] as ResponseField.CustomTypeField) 
      val image_url = reader.readString(_fieldDefs[4]) 
      val name = reader.readString(_fieldDefs[5]) 
      val status = reader.readString(_fieldDefs[6]) 
      val notes = reader.readString(_fieldDefs[7]) 
      val can_view = reader.readBoolean(_fieldDefs[8]) 
      return LoanDocFragment(
        __typename = __typename, 
        id = id, 
        guid = guid, 
        borrower_completed_at = borrower_completed_at, 
        image_url = image_url, 
        name = name, 
        status = status, 
        notes = notes, 
        can_view = can_view
      )
    }
    val FRAGMENT_DEFINITION: String = "fragment LoanDocFragment on LoanDoc {\n" +
      "  __typename\n" +
      "  id\n" +
      "  guid\n" +
      "  borrower_completed_at\n" +
      "  image_url\n" +
      "  name\n" +
      "  status\n" +
      "  notes\n" +
      "  can_view\n" +
      "}"
    /**
     * The fourth argument is the optional flag. It is false for exactly __typename, id and guid,
     * the three reads forced with !!, and every entry's index must match its use in invoke and
     * marshaller.
     */
    private val _fieldDefs: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null)
      ,
      ResponseField.forCustomType("id", "id", null, false, ScalarType.ID, null)
      ,
      ResponseField.forCustomType("guid", "guid", null, false, ScalarType.ID, null)
      ,
      ResponseField.forCustomType("borrower_completed_at", "borrower_completed_at", null, true, ScalarType.ISO8601DATETIME, null)
      ,
      ResponseField.forString("image_url", "image_url", null, true, null)
      ,
      ResponseField.forString("name", "name", null, true, null)
      ,
      ResponseField.forString("status", "status", null, true, null)
      ,
      ResponseField.forString("notes", "notes", null, true, null)
      ,
      ResponseField.forBoolean("can_view", "can_view", null, true, null)
      
    )
  }
}
