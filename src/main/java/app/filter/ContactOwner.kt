package app.filter

import app.filter.ScalarType as CustomType
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

/**
 * Both fields are required; unlike the optional-wrapper inputs, guid and type are always written.
 */
class ContactOwner(
        val guid: String,
        val type: ServicerProfileType
) : InputType {
    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
        override fun marshal(writer: InputFieldWriter) {
            // guid goes through the ID custom scalar; type is sent as its raw string from a().
            writer.writeCustom("guid", CustomType.ID, guid)
            writer.writeString("type", type.rawValue)
        }
    }

    /**
     * Equality is by value over guid and type, so two owners built from the same data compare
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContactOwner) return false
        if (guid != other.guid) return false
        if (type != other.type) return false
        return true
    }

    override fun hashCode(): Int {
        var result = guid.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "ContactOwner(guid=$guid, type=$type)"
    }
}
