/*
 * Converts a GraphQL contact fragment between response data and a Kotlin data class, with a nested
 * Connection record. Each companion holds a fields array that gives every field's response name
 * and nullability, plus a scalar type for the ID and ISO8601 date-time fields. map reads values in
 * that array's order, and marshaller writes them back using the same indexes. queryText holds the
 * GraphQL fragment whose selection set matches those arrays. Connection repeats the pattern for
 * the nested object and also converts three enum fields from and to their raw strings.
 */
package app.loan.fragment

import e4.a.a.h.rawValue
import app.filter.CreditVendor
import app.filter.PartyType
import app.filter.ScalarType
import app.filter.ServicerProfileType
import e4.a.a.h.r
import e4.a.a.h.r.d
import e4.a.a.h.v.n
import e4.a.a.h.v.o
import java.util.Date

/**
 * Properties declared nullable here line up with the entries flagged nullable (fourth argument
 * true) in fields; __typename, guid, both dates and connection are non-null on both sides.
 */
data class HermesContactFragment(

    val __typename: String,

    val guid: String,

    val cellPhone: String?,

    val createdAt: Date,

    val updatedAt: Date,

    val lastName: String?,

    val homePhone: String?,

    val workPhone: String?,

    val email: String?,

    val firstName: String?,

    val connection: Connection
) {
    /**
     * Each property is passed with the fields entry at the same index, so reordering either list
     * silently pairs values with the wrong field. The entries built with r.a.b (guid, createdAt,
     * updatedAt) are cast to d and go through writer.b, and the plain string entries go through
     * writer.f. connection is handed its own marshaller through writer.c.
     */
    fun marshaller(): n = n { writer ->
        writer.f(HermesContactFragment.fields[0], __typename)
        writer.b(HermesContactFragment.fields[1] as d, guid)
        writer.f(HermesContactFragment.fields[2], cellPhone)
        writer.b(HermesContactFragment.fields[3] as d, createdAt)
        writer.b(HermesContactFragment.fields[4] as d, updatedAt)
        writer.f(HermesContactFragment.fields[5], lastName)
        writer.f(HermesContactFragment.fields[6], homePhone)
        writer.f(HermesContactFragment.fields[7], workPhone)
        writer.f(HermesContactFragment.fields[8], email)
        writer.f(HermesContactFragment.fields[9], firstName)
        writer.c(HermesContactFragment.fields[10], this@HermesContactFragment.connection.marshaller())
    }

    companion object {
        /**
         * Wraps an Apollo ResponseReader with o.wrap and then reuses map, so both entry points
         * share one parsing path.
         */
        operator fun invoke(reader: com.apollographql.apollo.api.internal.ResponseReader): HermesContactFragment = map(o.wrap(reader))

        /**
         * The index order is relied on by map and marshaller. For example, index 2 is cellPhone
         * with nullable true, which is why map reads it without a non-null assertion.
         */
        val fields: kotlin.Array<r> = arrayOf(
            r.a.i("__typename", "__typename", null, false, null),
            r.a.b("guid", "guid", null, false, ScalarType.ID, null),
            r.a.i("cellPhone", "cellPhone", null, true, null),
            r.a.b("createdAt", "createdAt", null, false,
                ScalarType.ISO8601DATETIME, null),
            r.a.b("updatedAt", "updatedAt", null, false,
                ScalarType.ISO8601DATETIME, null),
            r.a.i("lastName", "lastName", null, true, null),
            r.a.i("homePhone", "homePhone", null, true, null),
            r.a.i("workPhone", "workPhone", null, true, null),
            r.a.i("email", "email", null, true, null),
            r.a.i("firstName", "firstName", null, true, null),
            r.a.h("connection", "connection", null, false, null)
        )

        /**
         * The selection set must list the same fields as fields and Connection.fields; adding a
         * property means changing all three together with map and marshaller.
         */
        val queryText: String =
      "fragment HermesContactFragment on HermesContact {\n  __typename\n  guid\n  cellPhone\n  createdAt\n  updatedAt\n  lastName\n  homePhone\n  workPhone\n  email\n  firstName\n  connection {\n    __typename\n    createdAt\n    crmContactId\n    snContactGuid\n    crmContactVendor\n    guid\n    snContactType\n    snOwnerGuid\n    snOwnerType\n    updatedAt\n  }\n}"

        /**
         * Reads the fields in index order. The non-null ones are asserted with !!, so a missing
         * __typename, guid, createdAt or updatedAt throws a NullPointerException instead of
         * producing an object.
         */
        fun map(reader: o): HermesContactFragment {
            val typename_0 = reader.j(HermesContactFragment.fields[0])!!
            val guid_1 = reader.c<String>(HermesContactFragment.fields[1] as
                    d)!!
            val cellPhone_2 = reader.j(HermesContactFragment.fields[2])
            val createdAt_3 = reader.c<Date>(HermesContactFragment.fields[3] as
                    d)!!
            val updatedAt_4 = reader.c<Date>(HermesContactFragment.fields[4] as
                    d)!!
            val lastName_5 = reader.j(HermesContactFragment.fields[5])
            val homePhone_6 = reader.j(HermesContactFragment.fields[6])
            val workPhone_7 = reader.j(HermesContactFragment.fields[7])
            val email_8 = reader.j(HermesContactFragment.fields[8])
            val firstName_9 = reader.j(HermesContactFragment.fields[9])
            // The nested object is read through a callback that delegates to Connection.map.
            val connection_10 = reader.d(HermesContactFragment.fields[10]) { reader ->
                HermesContactFragment.Connection.map(reader)
            }
            // connection_10!! makes a null connection in the response throw, matching its non-null
            // declaration in fields.
            return HermesContactFragment(typename_0, guid_1, cellPhone_2, createdAt_3,
                updatedAt_4, lastName_5, homePhone_6, workPhone_7, email_8, firstName_9,
                connection_10!!)
        }
    }

    data class Connection(

        val __typename: String,

        val createdAt: Date,

        val crmContactId: String?,

        val snContactGuid: String?,

        val crmContactVendor: CreditVendor?,

        val guid: String,

        val snContactType: PartyType?,

        val snOwnerGuid: String?,

        val snOwnerType: ServicerProfileType?,

        val updatedAt: Date
    ) {
        /**
         * The three enum properties are written as their rawValue, and a null enum stays null
         * through ?. rather than failing.
         */
        fun marshaller(): n = n { writer ->
            writer.f(HermesContactFragment.Connection.fields[0], __typename)
            writer.b(HermesContactFragment.Connection.fields[1] as d, createdAt)
            writer.b(HermesContactFragment.Connection.fields[2] as d, crmContactId)
            writer.b(HermesContactFragment.Connection.fields[3] as d, snContactGuid)
            writer.f(HermesContactFragment.Connection.fields[4], crmContactVendor?.rawValue)
            writer.b(HermesContactFragment.Connection.fields[5] as d, guid)
            writer.f(HermesContactFragment.Connection.fields[6], snContactType?.rawValue)
            writer.b(HermesContactFragment.Connection.fields[7] as d, snOwnerGuid)
            writer.f(HermesContactFragment.Connection.fields[8], snOwnerType?.rawValue)
            writer.b(HermesContactFragment.Connection.fields[9] as d, updatedAt)
        }

        companion object {
            /**
             * The enum fields crmContactVendor, snContactType and snOwnerType are built with r.a.d
             * and flagged nullable. The ID and date fields use r.a.b with their scalar type.
             */
            val fields: kotlin.Array<r> = arrayOf(
                r.a.i("__typename", "__typename", null, false, null),
                r.a.b("createdAt", "createdAt", null, false,
                    ScalarType.ISO8601DATETIME, null),
                r.a.b("crmContactId", "crmContactId", null, true, ScalarType.ID,
                    null),
                r.a.b("snContactGuid", "snContactGuid", null, true, ScalarType.ID,
                    null),
                r.a.d("crmContactVendor", "crmContactVendor", null, true, null),
                r.a.b("guid", "guid", null, false, ScalarType.ID, null),
                r.a.d("snContactType", "snContactType", null, true, null),
                r.a.b("snOwnerGuid", "snOwnerGuid", null, true, ScalarType.ID,
                    null),
                r.a.d("snOwnerType", "snOwnerType", null, true, null),
                r.a.b("updatedAt", "updatedAt", null, false,
                    ScalarType.ISO8601DATETIME, null)
            )

            /**
             * Each enum is first read as a string; a null string gives a null property, and any
             * other string is passed to the enum's safeValueOf.
             */
            fun map(reader: o): HermesContactFragment.Connection {
                val typename_0 = reader.j(fields[0])!!
                val createdAt_1 = reader.c<Date>(fields[1] as d)!!
                val crmContactId_2 = reader.c<String>(fields[2] as d)
                val snContactGuid_3 = reader.c<String>(fields[3] as d)
                val tmp0 = reader.j(fields[4])
                val crmContactVendor_4: CreditVendor? = if (tmp0 == null) null else
                    CreditVendor.safeValueOf(tmp0)
                val guid_5 = reader.c<String>(fields[5] as d)!!
                val tmp1 = reader.j(fields[6])
                val snContactType_6: PartyType? = if (tmp1 == null) null else PartyType.safeValueOf(tmp1)
                val snOwnerGuid_7 = reader.c<String>(fields[7] as d)
                val tmp2 = reader.j(fields[8])
                val snOwnerType_8: ServicerProfileType? = if (tmp2 == null) null else
                    ServicerProfileType.safeValueOf(tmp2)
                // updatedAt, like createdAt and guid, is asserted non-null, so its absence aborts
                // the mapping of the Connection.
                val updatedAt_9 = reader.c<Date>(fields[9] as d)!!
                return HermesContactFragment.Connection(typename_0, createdAt_1,
                    crmContactId_2, snContactGuid_3, crmContactVendor_4, guid_5,
                    snContactType_6, snOwnerGuid_7, snOwnerType_8, updatedAt_9)
            }
        }
    }
}
