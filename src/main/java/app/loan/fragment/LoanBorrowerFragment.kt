/*
 * Holds one LoanBorrower result from a GraphQL response as a Kotlin value and converts it both
 * ways with Apollo's reader and writer. The companion invoke reads each field from a
 * ResponseReader by its position in _fieldDefs, and marshaller writes the same fields back through
 * the same entries in the same order. Because of this, the constructor, both methods, _fieldDefs
 * and FRAGMENT_DEFINITION must change together. The nested App_user keeps only its __typename and
 * hands every other field to LoanAppUserFragment through its Fragments wrapper, so the app_user
 * object is parsed and written by that other fragment's code.
 */
package app.loan.fragment

import app.filter.ScalarType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class LoanBorrowerFragment(
  val __typename: String,
  val first_name: String?,
  val last_name: String?,
  val main_phone: String?,
  val home_phone: String?,
  val cell_phone: String?,
  val work_phone: String?,
  val email: String?,
  val econsent_status: String?,
  val app_user: App_user?,
  val guid: String
) {
  /** The names and phones under the names the verification screens read them by */
  val firstName: String?
    get() = first_name

  val lastName: String?
    get() = last_name

  val homePhone: String?
    get() = home_phone

  val cellPhone: String?
    get() = cell_phone

  val workPhone: String?
    get() = work_phone

  /**
   * Each property is written through the field definition at the index the reader uses for it, so
   * a reordered _fieldDefs entry would put a value under another field's name. When app_user is
   * null, the safe call passes null and the object is written as null.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(_fieldDefs[0], __typename)
    writer.writeString(_fieldDefs[1], first_name)
    writer.writeString(_fieldDefs[2], last_name)
    writer.writeString(_fieldDefs[3], main_phone)
    writer.writeString(_fieldDefs[4], home_phone)
    writer.writeString(_fieldDefs[5], cell_phone)
    writer.writeString(_fieldDefs[6], work_phone)
    writer.writeString(_fieldDefs[7], email)
    writer.writeString(_fieldDefs[8], econsent_status)
    writer.writeObject(_fieldDefs[9], app_user?.marshaller())
    // The cast is needed because _fieldDefs is typed as plain ResponseField. Entry 10 was built
    // with forCustomType, so guid goes through the ID scalar rather than through writeString.
    writer.writeCustom(_fieldDefs[10] as ResponseField.CustomTypeField, guid)
  }

  /**
   * Nested object under app_user. Only its __typename is held directly, and every other selected
   * field arrives inside fragments as a LoanAppUserFragment.
   */
  data class App_user(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(_fieldDefs[0], __typename)
      // The fragment's fields go into the same writer, so they appear flat beside __typename in
      // the app_user object rather than as a further nested object.
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val loanAppUserFragment: LoanAppUserFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(loanAppUserFragment.marshaller())
      }
      companion object {
        /**
         * Because of the !!, a null result from readFragment throws a NullPointerException, so any
         * App_user that is built always carries a LoanAppUserFragment.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          val loanAppUserFragment = reader.readFragment<LoanAppUserFragment>(_fieldDefs[0]) { reader ->
            LoanAppUserFragment(reader)
          }!!
          return Fragments(
            loanAppUserFragment = loanAppUserFragment
          )
        }
        private val _fieldDefs: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
          
        )
      }
    }
    companion object {
      operator fun invoke(reader: ResponseReader): App_user {
        // __typename is required, and the !! makes a missing value throw instead of yielding a
        // partly filled object.
        val __typename = reader.readString(_fieldDefs[0])!!
        // The fragment is read from this same reader, at the same object level as __typename.
        val fragments = Fragments(reader)
        return App_user(
          __typename = __typename, 
          fragments = fragments
        )
      }
      private val _fieldDefs: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
        ,
        ResponseField.forString("__typename", "__typename", null, false, null)
        
      )
    }
  }
  companion object {
    /**
     * Fields are read in _fieldDefs order. Only __typename and guid are forced with !!, and the
     * other nine may be null, matching their optional flag of true. For example, a borrower with
     * no email gives email = null and the read still succeeds.
     */
    operator fun invoke(reader: ResponseReader): LoanBorrowerFragment {
      val __typename = reader.readString(_fieldDefs[0])!!
      val first_name = reader.readString(_fieldDefs[1]) 
      val last_name = reader.readString(_fieldDefs[2]) 
      val main_phone = reader.readString(_fieldDefs[3]) 
      val home_phone = reader.readString(_fieldDefs[4]) 
      val cell_phone = reader.readString(_fieldDefs[5]) 
      val work_phone = reader.readString(_fieldDefs[6]) 
      val email = reader.readString(_fieldDefs[7]) 
      val econsent_status = reader.readString(_fieldDefs[8]) 
      // The lambda runs only when app_user is present in the response. A null object leaves
      // app_user null without calling App_user(reader).
      val app_user = reader.readObject<App_user>(_fieldDefs[9]) { reader ->
        App_user(reader)
      }
      
      val guid = reader.readCustomType<String>(_fieldDefs[10] as ResponseField.CustomTypeField)!!
      return LoanBorrowerFragment(
        __typename = __typename, 
        first_name = first_name, 
        last_name = last_name, 
        main_phone = main_phone, 
        home_phone = home_phone, 
        cell_phone = cell_phone, 
        work_phone = work_phone, 
        email = email, 
        econsent_status = econsent_status, 
        app_user = app_user, 
        guid = guid
      )
    }
    /**
     * Query text for this fragment. Its selections list the same fields as _fieldDefs, including
     * the spread of LoanAppUserFragment inside app_user, and must stay aligned with them.
     */
    val FRAGMENT_DEFINITION: String = "fragment LoanBorrowerFragment on LoanBorrower {\n" +
      "  __typename\n" +
      "  first_name\n" +
      "  last_name\n" +
      "  main_phone\n" +
      "  home_phone\n" +
      "  cell_phone\n" +
      "  work_phone\n" +
      "  email\n" +
      "  econsent_status\n" +
      "  app_user {\n" +
      "    __typename\n" +
      "    ...LoanAppUserFragment\n" +
      "  }\n" +
      "  guid\n" +
      "}"
    /**
     * Indexes 0 to 10 are shared by invoke and marshaller. The fourth argument is the optional
     * flag, and it is false only for __typename and guid.
     */
    private val _fieldDefs: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null)
      ,
      ResponseField.forString("first_name", "first_name", null, true, null)
      ,
      ResponseField.forString("last_name", "last_name", null, true, null)
      ,
      ResponseField.forString("main_phone", "main_phone", null, true, null)
      ,
      ResponseField.forString("home_phone", "home_phone", null, true, null)
      ,
      ResponseField.forString("cell_phone", "cell_phone", null, true, null)
      ,
      ResponseField.forString("work_phone", "work_phone", null, true, null)
      ,
      ResponseField.forString("email", "email", null, true, null)
      ,
      ResponseField.forString("econsent_status", "econsent_status", null, true, null)
      ,
      ResponseField.forObject("app_user", "app_user", null, true, null)
      ,
      ResponseField.forCustomType("guid", "guid", null, false, ScalarType.ID, null)
      
    )
  }
}
