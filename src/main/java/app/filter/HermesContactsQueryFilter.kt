/*
 * Carries optional contact filters as an Apollo input object; marshaller() writes each of the four
 * fields only when its Input is defined, so absent filters never reach the query.
 */
package app.filter

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class HermesContactsQueryFilter(
    val snOnlyContacts: Input<Boolean> = Input.absent(),
    val crmOnlyContacts: Input<Boolean> = Input.absent(),
    val connectedContacts: Input<Boolean> = Input.absent(),
    val nameOrEmail: Input<String> = Input.absent()
) : InputType {
    override fun marshaller(): InputFieldMarshaller =
        InputFieldMarshaller {
            if (snOnlyContacts.defined)
                it.writeBoolean("snOnlyContacts", snOnlyContacts.value)
            if (crmOnlyContacts.defined)
                it.writeBoolean("crmOnlyContacts", crmOnlyContacts.value)
            if (connectedContacts.defined)
                it.writeBoolean("connectedContacts", connectedContacts.value)
            if (nameOrEmail.defined)
                // nameOrEmail is the only string field, and the other three are written as
                // booleans.
                it.writeString("nameOrEmail", nameOrEmail.value)
        }
}
