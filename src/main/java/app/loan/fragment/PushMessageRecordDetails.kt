/*
 * Builds a PushMessageRecordDetails from a reader and writes it back out through a marshaller,
 * following the PushMessageRecord fragment in QUERY_DOCUMENT. All twelve fields are listed once in
 * the companion's FIELDS array, and map reads them and the marshaller writes them in the same
 * index order. The sender is a nested From_user with its own FIELDS, map and marshaller, and it is
 * reached through index 8. parse is a second entry point that passes a reader through o.wrap into
 * map.
 */
package app.loan.fragment

import app.filter.ScalarType
import e4.a.a.h.r
import e4.a.a.h.v.n
import e4.a.a.h.v.o
import e4.a.a.h.v.p
import java.util.Date

data class PushMessageRecordDetails(
  val __typename: String,
  val id: String,
  val effective_title: String,
  val message: String,
  val action_type: String?,
  val detail: String?,
  val marked_as_read: Boolean,
  val created_at: Date,
  val from_user: From_user?,
  val loanGuid: String?,
  val loanAppGuid: String?,
  val contextTitle: String?
  ) {
  fun marshaller(): n {
    return object :
        n {
      override fun a(writer: p) {
        writer.f(FIELDS[0], __typename)
        // Indices 1, 7, 9 and 10 are cast to r.d, and they are exactly the entries built by r.a.b
        // with a ScalarType. The cast throws ClassCastException if the entry at such an index is
        // not an r.d.
        writer.b(FIELDS[1] as r.d, id)
        writer.f(FIELDS[2], effective_title)
        writer.f(FIELDS[3], message)
        writer.f(FIELDS[4], action_type)
        writer.f(FIELDS[5], detail)
        writer.e(FIELDS[6], marked_as_read)
        writer.b(FIELDS[7] as r.d, created_at)
        // A null from_user becomes null through the safe call, so writer.c gets null instead of a
        // nested marshaller.
        writer.c(FIELDS[8], from_user?.marshaller())
        writer.b(FIELDS[9] as r.d, loanGuid)
        writer.b(FIELDS[10] as r.d, loanAppGuid)
        writer.f(FIELDS[11], contextTitle)
      }
    }
  }

  data class From_user(
    val __typename: String,
    val name: String?,
    val email: String?
  ) {
    fun marshaller(): n {
      return object :
          n {
        override fun a(writer: p) {
          writer.f(FIELDS[0], __typename)
          writer.f(FIELDS[1], name)
          writer.f(FIELDS[2], email)
        }
      }
    }

    companion object {
      /**
       * The fourth argument is true for name and email, the two fields map reads without !!. It is
       * false for __typename, which map requires.
       */
      private val FIELDS: Array<r> = arrayOf(
          r.a.i("__typename", "__typename", null, false, null),
          r.a.i("name", "name", null, true, null),
          r.a.i("email", "email", null, true, null)
      )

      fun map(reader: o): From_user {
        val __typename = reader.j(FIELDS[0])!!
        val name = reader.j(FIELDS[1])
        val email = reader.j(FIELDS[2])
        return From_user(__typename, name, email)
      }
    }
  }

  companion object {
    /** Entry points under the names its callers use */
    fun parse(reader: com.apollographql.apollo.api.internal.ResponseReader): PushMessageRecordDetails = map(e4.a.a.h.v.o.wrap(reader))

    /**
     * Entries whose fourth argument is true are indices 4, 5, 8, 9, 10 and 11. These are exactly
     * the properties typed nullable and read without !! in map, and every other entry is required.
     */
    private val FIELDS: Array<r> = arrayOf(
        r.a.i("__typename", "__typename", null, false, null),
        r.a.b("id", "id", null, false, ScalarType.ID, null),
        r.a.i("effective_title", "effective_title", null, false, null),
        r.a.i("message", "message", null, false, null),
        r.a.i("action_type", "action_type", null, true, null),
        r.a.i("detail", "detail", null, true, null),
        r.a.a("marked_as_read", "marked_as_read", null, false, null),
        r.a.b("created_at", "created_at", null, false, ScalarType.ISO8601DATETIME, null),
        r.a.h("from_user", "from_user", null, true, null),
        r.a.b("loanGuid", "loanGuid", null, true, ScalarType.ID, null),
        r.a.b("loanAppGuid", "loanAppGuid", null, true, ScalarType.ID, null),
        r.a.i("contextTitle", "contextTitle", null, true, null)
    )

    private val QUERY_DOCUMENT: String =
        "fragment PushMessageRecordDetails on PushMessageRecord {\n  __typename\n  id\n  effective_title\n  message\n  action_type\n  detail\n  marked_as_read\n  created_at\n  from_user {\n    __typename\n    name\n    email\n  }\n  loanGuid\n  loanAppGuid\n  contextTitle\n}"

    /**
     * Required fields use !!, so a null from the reader for __typename, id, effective_title,
     * message, marked_as_read or created_at throws NullPointerException. created_at is read as a
     * Date against the ISO8601DATETIME entry at index 7.
     */
    fun map(reader: o): PushMessageRecordDetails {
      val __typename = reader.j(FIELDS[0])!!
      val id = reader.c<String>(FIELDS[1] as r.d)!!
      val effective_title = reader.j(FIELDS[2])!!
      val message = reader.j(FIELDS[3])!!
      val action_type = reader.j(FIELDS[4])
      val detail = reader.j(FIELDS[5])
      val marked_as_read = reader.h(FIELDS[6])!!
      val created_at = reader.c<Date>(FIELDS[7] as r.d)!!
      val from_user = reader.d(FIELDS[8]) { reader ->
        From_user.map(reader)
      }

      // Kotlin evaluates arguments left to right, so the reads for indices 9, 10 and 11 inside
      // this call still run after from_user. The reader is therefore queried in plain index order
      // from 0 to 11, and moving these reads earlier would change that order.
      return PushMessageRecordDetails(__typename, id, effective_title, message, action_type, detail,
          marked_as_read, created_at, from_user, reader.c<String>(FIELDS[9] as r.d), reader.c<String>(FIELDS[10] as r.d), reader.j(FIELDS[11]))
    }
  }
}
