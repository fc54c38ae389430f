/*
 * Holds an ObLoan fragment's identifiers, rate-lock values, dates and status, and converts it to
 * and from Apollo responses. The private fields array lists eleven descriptors. invoke reads each
 * descriptor by index into one constructor call, and the marshaller writes the values back by the
 * same indexes, so each array position and its property must stay paired. __typename, guid and id
 * are required and the rest may be null, which equals, hashCode and toString handle field by
 * field. FRAGMENT_DEFINITION gives the matching GraphQL text.
 */
package app.loan.fragment

import app.type.CustomType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import java.util.Date

class OBLoanFragment(
    val __typename: String,
    val guid: String,
    val id: String,
    val rate: Double?,
    val rate_lock_apr: Double?,
    val rate_lock_expiration_date: Date?,
    val rate_lock_p_and_i_pmt: Double?,
    val rate_lock_period: Int?,
    val rate_lock_price: Double?,
    val rate_lock_request_date: Date?,
    val status: String?
) {
    /**
     * Builds a new marshaller on each call. writeCustom sends the ID and date values through
     * Apollo's custom-type handling, and its casts need indexes 1, 2, 5 and 9 to stay
     * forCustomType entries.
     */
    fun marshaller()=object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
            writer.writeString(OBLoanFragment.fields[0], __typename)
            writer.writeCustom(OBLoanFragment.fields[1] as ResponseField.CustomTypeField, guid)
            writer.writeCustom(OBLoanFragment.fields[2] as ResponseField.CustomTypeField, id)
            writer.writeDouble(OBLoanFragment.fields[3], rate)
            writer.writeDouble(OBLoanFragment.fields[4], rate_lock_apr)
            writer.writeCustom(OBLoanFragment.fields[5] as ResponseField.CustomTypeField, rate_lock_expiration_date)
            writer.writeDouble(OBLoanFragment.fields[6], rate_lock_p_and_i_pmt)
            writer.writeInt(OBLoanFragment.fields[7], rate_lock_period)
            writer.writeDouble(OBLoanFragment.fields[8], rate_lock_price)
            writer.writeCustom(OBLoanFragment.fields[9] as ResponseField.CustomTypeField, rate_lock_request_date)
            writer.writeString(OBLoanFragment.fields[10], status)
        }
    }

    /**
     * Date fields compare with Date.equals, which compares millisecond instants; null equals only
     * null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OBLoanFragment) return false
        if (__typename != other.__typename) return false
        if (guid != other.guid) return false
        if (id != other.id) return false
        if (rate != other.rate) return false
        if (rate_lock_apr != other.rate_lock_apr) return false
        if (rate_lock_expiration_date != other.rate_lock_expiration_date) return false
        if (rate_lock_p_and_i_pmt != other.rate_lock_p_and_i_pmt) return false
        if (rate_lock_period != other.rate_lock_period) return false
        if (rate_lock_price != other.rate_lock_price) return false
        if (rate_lock_request_date != other.rate_lock_request_date) return false
        if (status != other.status) return false
        return true
    }

    /**
     * Nulls are replaced before hashing: 0.0 for the Doubles and 0 for the Dates and the Int. A
     * null rate and a rate of 0.0 therefore hash alike, though equals tells them apart.
     * rate_lock_period is added as its own value, so 30 adds 30 after the multiply.
     */
    override fun hashCode(): Int {
        var result = __typename.hashCode()
        result = 31 * result + guid.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + (rate ?: 0.0).hashCode()
        result = 31 * result + (rate_lock_apr ?: 0.0).hashCode()
        result = 31 * result + (rate_lock_expiration_date ?: 0).hashCode()
        result = 31 * result + (rate_lock_p_and_i_pmt ?: 0.0).hashCode()
        result = 31 * result + (rate_lock_period ?: 0)
        result = 31 * result + (rate_lock_price ?: 0.0).hashCode()
        result = 31 * result + (rate_lock_request_date ?: 0).hashCode()
        result = 31 * result + (status?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
            "OBLoanFragment(__typename=$__typename, guid=$guid, id=$id, rate=$rate, rate_lock_apr=$rate_lock_apr, rate_lock_expiration_date=$rate_lock_expiration_date, rate_lock_p_and_i_pmt=$rate_lock_p_and_i_pmt, rate_lock_period=$rate_lock_period, rate_lock_price=$rate_lock_price, rate_lock_request_date=$rate_lock_request_date, status=$status)"

    companion object {
        /**
         * Index 0 is __typename, 1 guid, 2 id, 3 rate, 4 rate_lock_apr, 5
         * rate_lock_expiration_date, 6 rate_lock_p_and_i_pmt, 7 rate_lock_period, 8
         * rate_lock_price, 9 rate_lock_request_date and 10 status. The fourth argument is true for
         * each optional field.
         */
        private val fields: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null),
            ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
            ResponseField.forDouble("rate", "rate", null, true, null),
            ResponseField.forDouble("rate_lock_apr", "rate_lock_apr", null, true, null),
            ResponseField.forCustomType("rate_lock_expiration_date", "rate_lock_expiration_date", null, true, CustomType.ISO8601DATETIME, null),
            ResponseField.forDouble("rate_lock_p_and_i_pmt", "rate_lock_p_and_i_pmt", null, true, null),
            ResponseField.forInt("rate_lock_period", "rate_lock_period", null, true, null),
            ResponseField.forDouble("rate_lock_price", "rate_lock_price", null, true, null),
            ResponseField.forCustomType("rate_lock_request_date", "rate_lock_request_date", null, true, CustomType.ISO8601DATETIME, null),
            ResponseField.forString("status", "status", null, true, null)
        )

        /**
         * Selects the same eleven fields on ObLoan; trimIndent removes the shared indentation.
         */
        val FRAGMENT_DEFINITION: String =
                """
        fragment OBLoanFragment on ObLoan {
          __typename
          guid
          id
          rate
          rate_lock_apr
          rate_lock_expiration_date
          rate_lock_p_and_i_pmt
          rate_lock_period
          rate_lock_price
          rate_lock_request_date
          status
        }
        """.trimIndent()

        /**
         * Only the three required values use !!, so a null __typename, guid or id throws
         * NullPointerException, while any other null is passed to the constructor.
         */
        operator fun invoke(reader: ResponseReader): OBLoanFragment =
                with(reader) {
                    val __typename = readString(OBLoanFragment.fields[0])!!
                    // The ID values are read as String, so the value produced for CustomType.ID
                    // must be a String.
                    val guid = readCustomType<String 				>(OBLoanFragment.fields[1] as ResponseField.CustomTypeField)!!
                    val id = readCustomType<String 				>(OBLoanFragment.fields[2] as ResponseField.CustomTypeField)!!
                    val rate = readDouble(OBLoanFragment.fields[3])
                    val rate_lock_apr = readDouble(OBLoanFragment.fields[4])
                    // The type argument is Date, so the value produced for
                    // CustomType.ISO8601DATETIME must be a java.util.Date.
                    val rate_lock_expiration_date = readCustomType<Date 		>(OBLoanFragment.fields[5] as ResponseField.CustomTypeField)
                    val rate_lock_p_and_i_pmt = readDouble(OBLoanFragment.fields[6])
                    val rate_lock_period = readInt(OBLoanFragment.fields[7])
                    val rate_lock_price = readDouble(OBLoanFragment.fields[8])
                    val rate_lock_request_date = readCustomType<Date 		>(OBLoanFragment.fields[9] as ResponseField.CustomTypeField)
                    val status = readString(OBLoanFragment.fields[10])
                    OBLoanFragment(
                            __typename = __typename,
                            guid = guid,
                            id = id,
                            rate = rate,
                            rate_lock_apr = rate_lock_apr,
                            rate_lock_expiration_date = rate_lock_expiration_date,
                            rate_lock_p_and_i_pmt = rate_lock_p_and_i_pmt,
                            rate_lock_period = rate_lock_period,
                            rate_lock_price = rate_lock_price,
                            rate_lock_request_date = rate_lock_request_date,
                            status = status)
                }
    }
}
