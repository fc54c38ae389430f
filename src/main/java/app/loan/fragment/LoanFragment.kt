/*
 * Converts a Loan object between a GraphQL response and this data class, using the positional
 * field list in `selections`. Reading goes through `invoke`, also reachable as `fromResponse` and
 * `map`, which reads each field by its index and builds the class. Writing goes through
 * `marshaller` or `toMarshaller`, which writes the same indexes in the same order. The nested
 * `Loan_property` repeats this pattern for its two fields, and both directions delegate to it. The
 * order of `selections` is shared by reading and writing, so it must stay aligned with both.
 */
package app.loan.fragment

import com.apollographql.apollo.api.ResponseField
import type.CustomType

data class LoanFragment(
    val __typename: String,
    val id: String,
    val created_at: java.util.Date,
    val loan_app_guid: String?,
    val loan_guid: String,
    val loan_number: String?,
    val loan_amount: Double?,
    val has_disclosure_packages: Boolean?,
    val disclosure_alert_count: Int?,
    val loan_property: Loan_property?
) {
  /** marshaller(), under the name the loans query calls it by */
  fun toMarshaller() = marshaller()

    companion object {
        // Both `fromResponse` and `map` simply delegate to `invoke`, so they return identical
        // results for the same reader.
        fun fromResponse(reader: com.apollographql.apollo.api.internal.ResponseReader): LoanFragment = invoke(reader)

        /** Entry points under the names its callers use */


        /** Entry points under the names its callers use */
        fun map(reader: com.apollographql.apollo.api.internal.ResponseReader): LoanFragment = invoke(reader)

        val query: String = """
      |fragment LoanFragment on Loan {
      |  __typename
      |  id
      |  created_at
      |  loan_app_guid
      |  loan_guid
      |  loan_number
      |  loan_amount
      |  has_disclosure_packages
      |  disclosure_alert_count
      |  loan_property {
      |    __typename
      |    street
      |  }
      |}
    """.trimMargin()

        // ID fields are read as String and ISO8601DATETIME fields as `java.util.Date`. The index
        // of each entry is what `invoke` and `marshaller` use: index 2 is `created_at` in both,
        // for example. Inserting an entry shifts every later index in both methods.
        private val selections: kotlin.Array<com.apollographql.apollo.api.ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
                ResponseField.forCustomType("created_at", "created_at", null, false, CustomType.ISO8601DATETIME, null),
                ResponseField.forCustomType("loan_app_guid", "loan_app_guid", null, true, CustomType.ID, null),
                ResponseField.forCustomType("loan_guid", "loan_guid", null, false, CustomType.ID, null),
                ResponseField.forString("loan_number", "loan_number", null, true, null),
                ResponseField.forDouble("loan_amount", "loan_amount", null, true, null),
                ResponseField.forBoolean("has_disclosure_packages", "has_disclosure_packages", null, true, null),
                ResponseField.forInt("disclosure_alert_count", "disclosure_alert_count", null, true, null),
                ResponseField.forObject("loan_property", "loan_property", null, true, null)
        )

        // The `!!` on `__typename`, `id`, `created_at` and `loan_guid` makes a response without
        // them throw a NullPointerException. The optional fields pass null through. The casts to
        // `CustomTypeField` hold only for indexes 1 to 4, which are built with `forCustomType`.
        operator fun invoke(
            reader: com.apollographql.apollo.api.internal.ResponseReader
        ): LoanFragment = reader.run {
            LoanFragment(
                __typename = readString(selections[0])!!,
                id = readCustomType<String>(selections[1] as ResponseField.CustomTypeField)!!,
                created_at = readCustomType<java.util.Date>(selections[2] as ResponseField.CustomTypeField)!!,
                loan_app_guid = readCustomType<String>(selections[3] as ResponseField.CustomTypeField),
                loan_guid = readCustomType<String>(selections[4] as ResponseField.CustomTypeField)!!,
                loan_number = readString(selections[5]),
                loan_amount = readDouble(selections[6]),
                has_disclosure_packages = readBoolean(selections[7]),
                disclosure_alert_count = readInt(selections[8]),
                loan_property = readObject<Loan_property>(selections[9]) { reader ->
                    Loan_property(
                            reader
                    )
                }
            )
        }
    }

    data class Loan_property(
        val __typename: String,
        val street: String?
    ) {
        companion object {
            /**
             * Only `__typename` is forced non-null here. A missing `street` yields null.
             */
            operator fun invoke(reader: com.apollographql.apollo.api.internal.ResponseReader):
                    Loan_property = reader.run {
                Loan_property(
                        __typename = readString(Loan_property.selections[0])!!, street =
                readString(Loan_property.selections[1])
                )
            }

            private val selections: kotlin.Array<com.apollographql.apollo.api.ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("street", "street", null, true, null)
            )
        }

        /**
         * Inside this nested class, `selections` resolves to `Loan_property`'s own two-entry
         * array, not the outer one. So index 1 here is `street`, not `id`.
         */
        fun marshaller():
                com.apollographql.apollo.api.internal.ResponseFieldMarshaller =
                com.apollographql.apollo.api.internal.ResponseFieldMarshaller {
                    it.writeString(selections[0], __typename)
                    it.writeString(selections[1], street)
                }
    }

    /**
     * This writes every property to the same index `invoke` reads it from. Custom-type fields
     * reuse the `CustomTypeField` casts so their scalar adapters apply on output.
     */
    fun marshaller(): com.apollographql.apollo.api.internal.ResponseFieldMarshaller =
            com.apollographql.apollo.api.internal.ResponseFieldMarshaller {
                it.writeString(selections[0], __typename)
                it.writeCustom(selections[1] as ResponseField.CustomTypeField, id)
                it.writeCustom(selections[2] as ResponseField.CustomTypeField, created_at)
                it.writeCustom(selections[3] as ResponseField.CustomTypeField, loan_app_guid)
                it.writeCustom(selections[4] as ResponseField.CustomTypeField, loan_guid)
                it.writeString(selections[5], loan_number)
                it.writeDouble(selections[6], loan_amount)
                it.writeBoolean(selections[7], has_disclosure_packages)
                it.writeInt(selections[8], disclosure_alert_count)
                // When `loan_property` is null, the safe call passes a null marshaller, so the
                // object field is written as null.
                it.writeObject(selections[9], loan_property?.marshaller())
            }
}
