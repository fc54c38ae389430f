package app.loan.fragment

import app.filter.CreditVendor
import app.filter.PartyType
import app.filter.ScalarType
import app.filter.ServicerProfileType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import java.util.Date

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
     * Writes every field in the same index order as fields; the index used for each property must
     * match its position in that array, or values get written under the wrong response name.
     */
    fun marshaller(): n = ResponseFieldMarshaller { writer ->
        writer.writeString(HermesContactFragment.fields[0], __typename)
        // Scalar-typed fields are cast to d so the writer can encode them through the scalar type
        // declared in fields (ID, ISO8601DATETIME) rather than as plain strings.
        writer.writeCustom(HermesContactFragment.fields[1] as ResponseField.CustomTypeField, guid)
        writer.writeString(HermesContactFragment.fields[2], cellPhone)
        writer.writeCustom(HermesContactFragment.fields[3] as ResponseField.CustomTypeField, createdAt)
        writer.writeCustom(HermesContactFragment.fields[4] as ResponseField.CustomTypeField, updatedAt)
        writer.writeString(HermesContactFragment.fields[5], lastName)
        writer.writeString(HermesContactFragment.fields[6], homePhone)
        writer.writeString(HermesContactFragment.fields[7], workPhone)
        writer.writeString(HermesContactFragment.fields[8], email)
        writer.writeString(HermesContactFragment.fields[9], firstName)
        // The nested object is written through its own marshaller, so changes to Connection's
        // field list are reflected here without edits.
        writer.writeObject(HermesContactFragment.fields[10], this@HermesContactFragment.connection.marshaller())
    }

    companion object {
        /**
         * Order matters: marshaller and map address entries by index, so inserting or reordering
         * an entry requires updating both. The boolean marks whether the field may be null.
         */
        val fields: kotlin.Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forCustomType("guid", "guid", null, false, ScalarType.ID, null),
            ResponseField.forString("cellPhone", "cellPhone", null, true, null),
            ResponseField.forCustomType("createdAt", "createdAt", null, false,
                ScalarType.ISO8601DATETIME, null),
            ResponseField.forCustomType("updatedAt", "updatedAt", null, false,
                ScalarType.ISO8601DATETIME, null),
            ResponseField.forString("lastName", "lastName", null, true, null),
            ResponseField.forString("homePhone", "homePhone", null, true, null),
            ResponseField.forString("workPhone", "workPhone", null, true, null),
            ResponseField.forString("email", "email", null, true, null),
            ResponseField.forString("firstName", "firstName", null, true, null),
            ResponseField.forObject("connection", "connection", null, false, null)
        )

        /**
         * Must select exactly the fields listed in fields, including the nested connection
         * selection, since map reads each of them by index.
         */
        val queryText: String =
      "fragment HermesContactFragment on HermesContact {\n  __typename\n  guid\n  cellPhone\n  createdAt\n  updatedAt\n  lastName\n  homePhone\n  workPhone\n  email\n  firstName\n  connection {\n    __typename\n    createdAt\n    crmContactId\n    snContactGuid\n    crmContactVendor\n    guid\n    snContactType\n    snOwnerGuid\n    snOwnerType\n    updatedAt\n  }\n}"

        fun map(reader: ResponseReader): HermesContactFragment {
            val typename_0 = reader.readString(HermesContactFragment.fields[0])!!
            // Fields marked non-null in the fields table are force-unwrapped on read, so a
            // response missing guid, createdAt, updatedAt or __typename throws here instead of
            // yielding a partial object.
            val guid_1 = reader.readCustomType<String>(HermesContactFragment.fields[1] as
                    ResponseField.CustomTypeField)!!
            val cellPhone_2 = reader.readString(HermesContactFragment.fields[2])
            val createdAt_3 = reader.readCustomType<Date>(HermesContactFragment.fields[3] as
                    ResponseField.CustomTypeField)!!
            val updatedAt_4 = reader.readCustomType<Date>(HermesContactFragment.fields[4] as
                    ResponseField.CustomTypeField)!!
            val lastName_5 = reader.readString(HermesContactFragment.fields[5])
            val homePhone_6 = reader.readString(HermesContactFragment.fields[6])
            val workPhone_7 = reader.readString(HermesContactFragment.fields[7])
            val email_8 = reader.readString(HermesContactFragment.fields[8])
            val firstName_9 = reader.readString(HermesContactFragment.fields[9])
            // The nested reader is handed to Connection.map; connection is non-null in the schema,
            // so a null result is rejected by the force-unwrap at construction.
            val connection_10 = reader.readObject(HermesContactFragment.fields[10]) { reader ->
                HermesContactFragment.Connection.map(reader)
            }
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
        fun marshaller(): n = ResponseFieldMarshaller { writer ->
            writer.writeString(HermesContactFragment.Connection.fields[0], __typename)
            writer.writeCustom(HermesContactFragment.Connection.fields[1] as ResponseField.CustomTypeField, createdAt)
            writer.writeCustom(HermesContactFragment.Connection.fields[2] as ResponseField.CustomTypeField, crmContactId)
            writer.writeCustom(HermesContactFragment.Connection.fields[3] as ResponseField.CustomTypeField, snContactGuid)
            // Enums are written by rawValue so the wire form matches the string the schema
            // expects; a null enum is written as null.
            writer.writeString(HermesContactFragment.Connection.fields[4], crmContactVendor?.rawValue)
            writer.writeCustom(HermesContactFragment.Connection.fields[5] as ResponseField.CustomTypeField, guid)
            writer.writeString(HermesContactFragment.Connection.fields[6], snContactType?.rawValue)
            writer.writeCustom(HermesContactFragment.Connection.fields[7] as ResponseField.CustomTypeField, snOwnerGuid)
            writer.writeString(HermesContactFragment.Connection.fields[8], snOwnerType?.rawValue)
            writer.writeCustom(HermesContactFragment.Connection.fields[9] as ResponseField.CustomTypeField, updatedAt)
        }

        companion object {
            val fields: kotlin.Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("createdAt", "createdAt", null, false,
                    ScalarType.ISO8601DATETIME, null),
                ResponseField.forCustomType("crmContactId", "crmContactId", null, true, ScalarType.ID,
                    null),
                ResponseField.forCustomType("snContactGuid", "snContactGuid", null, true, ScalarType.ID,
                    null),
                ResponseField.forEnum("crmContactVendor", "crmContactVendor", null, true, null),
                ResponseField.forCustomType("guid", "guid", null, false, ScalarType.ID, null),
                ResponseField.forEnum("snContactType", "snContactType", null, true, null),
                ResponseField.forCustomType("snOwnerGuid", "snOwnerGuid", null, true, ScalarType.ID,
                    null),
                ResponseField.forEnum("snOwnerType", "snOwnerType", null, true, null),
                ResponseField.forCustomType("updatedAt", "updatedAt", null, false,
                    ScalarType.ISO8601DATETIME, null)
            )

            fun map(reader: ResponseReader): HermesContactFragment.Connection {
                val typename_0 = reader.readString(fields[0])!!
                val createdAt_1 = reader.readCustomType<Date>(fields[1] as ResponseField.CustomTypeField)!!
                // crmContactId, snContactGuid and snOwnerGuid are nullable ID scalars, so they are
                // read without unwrapping and may come back null.
                val crmContactId_2 = reader.readCustomType<String>(fields[2] as ResponseField.CustomTypeField)
                val snContactGuid_3 = reader.readCustomType<String>(fields[3] as ResponseField.CustomTypeField)
                val tmp0 = reader.readString(fields[4])
                // Unknown enum strings go through safeValueOf rather than valueOf, so a value
                // added on the server side does not make parsing throw; null stays null.
                val crmContactVendor_4: CreditVendor? = if (tmp0 == null) null else
                    CreditVendor.safeValueOf(tmp0)
                val guid_5 = reader.readCustomType<String>(fields[5] as ResponseField.CustomTypeField)!!
                val tmp1 = reader.readString(fields[6])
                val snContactType_6: PartyType? = if (tmp1 == null) null else PartyType.safeValueOf(tmp1)
                val snOwnerGuid_7 = reader.readCustomType<String>(fields[7] as ResponseField.CustomTypeField)
                val tmp2 = reader.readString(fields[8])
                val snOwnerType_8: ServicerProfileType? = if (tmp2 == null) null else
                    ServicerProfileType.safeValueOf(tmp2)
                // Like createdAt, updatedAt is required; a missing timestamp fails the whole
                // Connection mapping.
                val updatedAt_9 = reader.readCustomType<Date>(fields[9] as ResponseField.CustomTypeField)!!
                return HermesContactFragment.Connection(typename_0, createdAt_1,
                    crmContactId_2, snContactGuid_3, crmContactVendor_4, guid_5,
                    snContactType_6, snOwnerGuid_7, snOwnerType_8, updatedAt_9)
            }
        }
    }
}
