/*
 * Builds the GraphQL input for creating a loan document type. The marshaller always writes name
 * and writes each optional Input only when it is defined; equals, hashCode and toString cover all
 * three properties.
 */
package app.filter

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

class CreateLoanDocType(
    val name: String,
    val description: Input<String> = Input.absent(),
    val disclosurePackageGuid: Input<String?> = Input.absent()
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    writer.writeString("name", name)
    if (description.defined) {
      writer.writeString("description", description.value)
    }
    // An absent Input leaves the key out, while a defined one holding null sends an explicit null;
    // the value goes out as the ID scalar, which maps to kotlin.String.
    if (disclosurePackageGuid.defined) {
      writer.writeCustom("disclosurePackageGuid", CustomScalarType.ID, disclosurePackageGuid.value)
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CreateLoanDocType) return false

    if (name != other.name) return false
    if (description != other.description) return false
    if (disclosurePackageGuid != other.disclosurePackageGuid) return false

    return true
  }

  override fun hashCode(): Int {
    var result = name.hashCode()
    result = 31 * result + description.hashCode()
    result = 31 * result + disclosurePackageGuid.hashCode()
    return result
  }

  override fun toString(): String {
    return "CreateLoanDocType(name=$name, description=$description, disclosurePackageGuid=$disclosurePackageGuid)"
  }
}
