/*
 * Holds one loan app record and converts it both ways: invoke reads the seven properties from a
 * reader and marshaller writes them back. Both index the shared fields array by position, and that
 * order also matches the selection in QUERY_DOCUMENT. The four properties read with !! are exactly
 * the entries whose fourth argument is false, while the three nullable ones have true.
 */
package app.loan.fragment

import app.filter.CustomType
import e4.a.a.h.r
import e4.a.a.h.v.n
import e4.a.a.h.v.o
import java.util.Date

data class LoanAppFragment(
  val __typename: String,
  val id: String,
  val guid: String,
  val created_at_index: Int?,
  val created_at: Date?,
  val embedded_url: String,
  val submitted: Boolean?
) {
  /**
   * Writes the properties in fields order. Indices 1, 2 and 4 are the entries built with r.b and a
   * CustomType, and only these are cast to r.d, so reordering the array breaks the cast here and
   * in invoke.
   */
  fun marshaller(): n = n { writer ->
      writer.f(LoanAppFragment.fields[0], this.__typename)
      writer.b(LoanAppFragment.fields[1] as r.d, this.id)
      writer.b(LoanAppFragment.fields[2] as r.d, this.guid)
      writer.a(LoanAppFragment.fields[3], this.created_at_index)
      writer.b(LoanAppFragment.fields[4] as r.d, this.created_at)
      writer.f(LoanAppFragment.fields[5], this.embedded_url)
      writer.e(LoanAppFragment.fields[6], this.submitted)
    }

  companion object {
    /**
     * Wraps the reader with o.wrap and delegates to invoke; map below does exactly the same.
     */
    fun fromResponse(reader: com.apollographql.apollo.api.internal.ResponseReader): LoanAppFragment = invoke(e4.a.a.h.v.o.wrap(reader))

    /** Entry points under the names its callers use */
    fun map(reader: com.apollographql.apollo.api.internal.ResponseReader): LoanAppFragment = invoke(e4.a.a.h.v.o.wrap(reader))

    val fields: Array<r> = arrayOf(
      r.i("__typename", "__typename", null, false, null),
      r.b("id", "id", null, false, CustomType.ID, null),
      r.b("guid", "guid", null, false, CustomType.ID, null),
      r.f("created_at_index", "created_at_index", null, true, null),
      r.b("created_at", "created_at", null, true, CustomType.ISO8601DATETIME, null),
      r.i("embedded_url", "embedded_url", null, false, null),
      r.a("submitted", "submitted", null, true, null)
    )

    val QUERY_DOCUMENT: String = """
        |fragment LoanAppFragment on UserLoanApp {
        |  __typename
        |  id
        |  guid
        |  created_at_index
        |  created_at
        |  embedded_url
        |  submitted
        |}
        """.trimMargin()

    operator fun invoke(reader: o): LoanAppFragment {
      // A null for __typename, id, guid or embedded_url throws NullPointerException and aborts the
      // whole mapping.
      val __typename = reader.j(fields[0])!!
      val id = reader.c<String>(fields[1] as r.d)!!
      val guid = reader.c<String>(fields[2] as r.d)!!
      val created_at_index = reader.e(fields[3])
      val created_at = reader.c<Date>(fields[4] as r.d)
      val embedded_url = reader.j(fields[5])!!
      val submitted = reader.h(fields[6])
      return LoanAppFragment(
          __typename = __typename,
          id = id,
          guid = guid,
          created_at_index = created_at_index,
          created_at = created_at,
          embedded_url = embedded_url,
          submitted = submitted
        )
    }
  }
}
