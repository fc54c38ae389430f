/*
 * Converts a VerificationBorrower object between a GraphQL response and this data class, following
 * the fragment text in `query`. `invoke` reads the twelve fields by their index in `selections`,
 * and `marshaller` writes them back at the same indexes in the same order. Every field other than
 * `__typename` is an optional String, including `dob`, `phone`, `ssn` and `zip`. No conversion
 * happens in either direction, so values keep whatever format the response carries.
 */
package app.loan.fragment

data class VOIEOrderFormDataFragment(
    val __typename: String,
    val dob: String?,
    val email: String?,
    val firstName: String?,
    val lastName: String?,
    val phone: String?,
    val ssn: String?,
    val street1: String?,
    val street2: String?,
    val city: String?,
    val state: String?,
    val zip: String?
) {
    companion object {
        /**
         * `trimMargin` strips each line's leading blanks through the `|`, leaving the fragment
         * text with its own indentation.
         */
        val query: String = """
      |fragment VOIEOrderFormDataFragment on VerificationBorrower {
      |  __typename
      |  dob
      |  email
      |  firstName
      |  lastName
      |  phone
      |  ssn
      |  street1
      |  street2
      |  city
      |  state
      |  zip
      |}
    """.trimMargin()

        /**
         * All twelve entries use `forString`, and every one is optional except `__typename` at
         * index 0. The positions are shared by `invoke` and `marshaller`, so adding or reordering
         * a field means changing all three together.
         */
        private val selections: kotlin.Array<com.apollographql.apollo.api.ResponseField> = arrayOf(
                com.apollographql.apollo.api.ResponseField.forString("__typename", "__typename", null, false, null),
                com.apollographql.apollo.api.ResponseField.forString("dob", "dob", null, true, null),
                com.apollographql.apollo.api.ResponseField.forString("email", "email", null, true, null),
                com.apollographql.apollo.api.ResponseField.forString("firstName", "firstName", null, true, null),
                com.apollographql.apollo.api.ResponseField.forString("lastName", "lastName", null, true, null),
                com.apollographql.apollo.api.ResponseField.forString("phone", "phone", null, true, null),
                com.apollographql.apollo.api.ResponseField.forString("ssn", "ssn", null, true, null),
                com.apollographql.apollo.api.ResponseField.forString("street1", "street1", null, true, null),
                com.apollographql.apollo.api.ResponseField.forString("street2", "street2", null, true, null),
                com.apollographql.apollo.api.ResponseField.forString("city", "city", null, true, null),
                com.apollographql.apollo.api.ResponseField.forString("state", "state", null, true, null),
                com.apollographql.apollo.api.ResponseField.forString("zip", "zip", null, true, null)
        )

        /**
         * Only `__typename` is forced with `!!`, so a response without it throws a
         * NullPointerException. Any other absent field simply becomes null in the result.
         */
        operator fun invoke(
            reader: com.apollographql.apollo.api.internal.ResponseReader
        ): VOIEOrderFormDataFragment = reader.run {
            VOIEOrderFormDataFragment(
                __typename = readString(selections[0])!!,
                dob = readString(selections[1]),
                email = readString(selections[2]),
                firstName = readString(selections[3]),
                lastName = readString(selections[4]),
                phone = readString(selections[5]),
                ssn = readString(selections[6]),
                street1 = readString(selections[7]),
                street2 = readString(selections[8]),
                city = readString(selections[9]),
                state = readString(selections[10]),
                zip = readString(selections[11])
            )
        }
    }

    /**
     * This writes the fields back in index order from 0 to 11. Null properties are written as null
     * values rather than skipped.
     */
    fun marshaller(): com.apollographql.apollo.api.internal.ResponseFieldMarshaller =
            com.apollographql.apollo.api.internal.ResponseFieldMarshaller {
                it.writeString(selections[0], __typename)
                it.writeString(selections[1], dob)
                it.writeString(selections[2], email)
                it.writeString(selections[3], firstName)
                it.writeString(selections[4], lastName)
                it.writeString(selections[5], phone)
                it.writeString(selections[6], ssn)
                it.writeString(selections[7], street1)
                it.writeString(selections[8], street2)
                it.writeString(selections[9], city)
                it.writeString(selections[10], state)
                it.writeString(selections[11], zip)
            }
}
