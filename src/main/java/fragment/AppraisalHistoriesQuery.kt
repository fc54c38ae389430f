/*
 * Converts response fragments between reader/writer objects and Kotlin data classes, with one
 * nested class per object shape. Each nested class keeps a private companion array of field
 * descriptors. Its map reads values by indexing that array, and its marshaller hands the same
 * descriptors with the instance's values to a writer. Both directions index the same array, so
 * array order, read order and write order must stay aligned. Fields that carry a ScalarType (IDs
 * and the date-time) are cast to r.d before use.
 */
package fragment

import e4.a.a.h.r
import e4.a.a.h.v.n
import e4.a.a.h.v.o
import e4.a.a.h.v.p
import java.util.Date
import app.filter.ScalarType

class AppraisalHistoriesQuery(
  private val actions: List<Action>
) {
  /**
   * AsLoan and AsRemoteLoan have identical properties and descriptors but share no code, so a
   * change to one must be copied to the other if they are to stay matched.
   */
  data class AsLoan(
    val __typename: String,
    val className: String?,
    val guid: String
  ) {
    /**
     * Returns a new callback on each call; it captures this instance's property values and writes
     * them in descriptor index order.
     */
    fun marshaller(): n = object : n {
      override fun a(writer: p) {
        writer.f(fields[0], __typename)
        writer.f(fields[1], className)
        writer.b(fields[2] as r.d, guid)
      }
    }

    companion object {
      /**
       * The fourth argument is false exactly where the matching property is non-null. Only the
       * r.a.b entries, which carry a ScalarType, are later cast to r.d, so index 2 must stay such
       * an entry.
       */
      private val fields: Array<r> = arrayOf(
        r.a.i("__typename", "__typename", null, false, null),
        r.a.i("className", "className", null, true, null),
        r.a.b("guid", "guid", null, false, ScalarType.ID, null)
      )

      fun map(reader: o): AsLoan {
        // The !! throws NullPointerException when __typename is null, so the whole mapping fails
        // instead of producing a partial object.
        val __typename = reader.j(fields[0])!!
        val className = reader.j(fields[1])
        // The scalar value comes back untyped, and the non-null cast throws if it is null or is
        // not a String.
        val guid = reader.c(fields[2] as r.d) as String
        return AsLoan(__typename, className, guid)
      }
    }
  }

  /**
   * Same layout and read/write order as AsLoan. Only the choice of which map the caller invokes
   * decides which class a response becomes.
   */
  data class AsRemoteLoan(
    val __typename: String,
    val className: String?,
    val guid: String
  ) {
    fun marshaller(): n = object : n {
      override fun a(writer: p) {
        writer.f(fields[0], __typename)
        writer.f(fields[1], className)
        writer.b(fields[2] as r.d, guid)
      }
    }

    companion object {
      private val fields: Array<r> = arrayOf(
        r.a.i("__typename", "__typename", null, false, null),
        r.a.i("className", "className", null, true, null),
        r.a.b("guid", "guid", null, false, ScalarType.ID, null)
      )

      fun map(reader: o): AsRemoteLoan {
        val __typename = reader.j(fields[0])!!
        val className = reader.j(fields[1])
        val guid = reader.c(fields[2] as r.d) as String
        return AsRemoteLoan(__typename, className, guid)
      }
    }
  }

  /**
   * Like AsLoan, except that the third field, text, uses a plain non-null descriptor. It therefore
   * goes through f and through j with !!, rather than through the r.d cast.
   */
  data class AsActionArgumentText(
    val __typename: String,
    val className: String?,
    val text: String
  ) {
    fun marshaller(): n = object : n {
      override fun a(writer: p) {
        writer.f(fields[0], __typename)
        writer.f(fields[1], className)
        writer.f(fields[2], text)
      }
    }

    companion object {
      private val fields: Array<r> = arrayOf(
        r.a.i("__typename", "__typename", null, false, null),
        r.a.i("className", "className", null, true, null),
        r.a.i("text", "text", null, false, null)
      )

      fun map(reader: o): AsActionArgumentText {
        val __typename = reader.j(fields[0])!!
        val className = reader.j(fields[1])
        val text = reader.j(fields[2])!!
        return AsActionArgumentText(__typename, className, text)
      }
    }
  }

  /**
   * Only __typename, id and guid are non-null, matching the false flags at descriptor indexes 0, 2
   * and 5.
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
    fun marshaller(): n = object : n {
      override fun a(writer: p) {
        writer.f(fields[0], __typename)
        writer.f(fields[1], className)
        writer.b(fields[2] as r.d, id)
        writer.f(fields[3], status)
        writer.f(fields[4], name)
        writer.b(fields[5] as r.d, guid)
        writer.f(fields[6], title)
        writer.f(fields[7], notes)
        writer.f(fields[8], image_url)
        writer.b(fields[9] as r.d, borrower_completed_at)
        // can_view is the only Boolean property and the only r.a.a descriptor, and it alone is
        // written with e.
        writer.e(fields[10], can_view)
      }
    }

    companion object {
      private val fields: Array<r> = arrayOf(
        r.a.i("__typename", "__typename", null, false, null),
        r.a.i("className", "className", null, true, null),
        r.a.b("id", "id", null, false, ScalarType.ID, null),
        r.a.i("status", "status", null, true, null),
        r.a.i("name", "name", null, true, null),
        r.a.b("guid", "guid", null, false, ScalarType.ID, null),
        r.a.i("title", "title", null, true, null),
        r.a.i("notes", "notes", null, true, null),
        r.a.i("image_url", "image_url", null, true, null),
        r.a.b("borrower_completed_at", "borrower_completed_at", null, true, ScalarType.ISO8601DATETIME, null),
        r.a.a("can_view", "can_view", null, true, null)
      )

      fun map(reader: o): AsLoanDoc {
        val __typename = reader.j(fields[0])!!
        val className = reader.j(fields[1])
        val id = reader.c(fields[2] as r.d) as String
        val status = reader.j(fields[3])
        val name = reader.j(fields[4])
        val guid = reader.c(fields[5] as r.d) as String
        val title = reader.j(fields[6])
        val notes = reader.j(fields[7])
        val imageUrl = reader.j(fields[8])
        // The nullable cast lets a missing completion time map to null, yet a value that is not a
        // Date still throws ClassCastException.
        val borrowerCompletedAt = reader.c(fields[9] as r.d) as Date?
        val canView = reader.h(fields[10])
        // Arguments are positional, so they must follow the constructor's property order; for
        // example, imageUrl fills image_url.
        return AsLoanDoc(__typename, className, id, status, name, guid, title, notes, imageUrl,
            borrowerCompletedAt, canView)
      }
    }
  }

  /**
   * Both properties are required, so map throws if either value comes back null.
   */
  data class Servicer_profile(
    val __typename: String,
    val guid: String
  ) {
    fun marshaller(): n = object : n {
      override fun a(writer: p) {
        writer.f(fields[0], __typename)
        writer.b(fields[1] as r.d, guid)
      }
    }

    companion object {
      private val fields: Array<r> = arrayOf(
        r.a.i("__typename", "__typename", null, false, null),
        r.a.b("guid", "guid", null, false, ScalarType.ID, null)
      )

      fun map(reader: o): Servicer_profile {
        val __typename = reader.j(fields[0])!!
        val guid = reader.c(fields[1] as r.d) as String
        return Servicer_profile(__typename, guid)
      }
    }
  }

  data class Partner(
    val __typename: String,
    val id: String,
    val guid: String
  ) {
    fun marshaller(): n = object : n {
      override fun a(writer: p) {
        writer.f(fields[0], __typename)
        writer.b(fields[1] as r.d, id)
        writer.b(fields[2] as r.d, guid)
      }
    }

    companion object {
      private val fields: Array<r> = arrayOf(
        r.a.i("__typename", "__typename", null, false, null),
        r.a.b("id", "id", null, false, ScalarType.ID, null),
        r.a.b("guid", "guid", null, false, ScalarType.ID, null)
      )

      fun map(reader: o): Partner {
        val __typename = reader.j(fields[0])!!
        // id and guid are both plain Strings, so swapping descriptor indexes 1 and 2 would
        // silently swap the two values instead of failing.
        val id = reader.c(fields[1] as r.d) as String
        val guid = reader.c(fields[2] as r.d) as String
        return Partner(__typename, id, guid)
      }
    }
  }

}
