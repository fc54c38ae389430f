/*
 * Pairs a guid with a ServicerProfileType, and in the marshaller's a() passes both to the writer:
 * the guid through c with CustomType.ID, and the type as its rawValue through g. Neither field is
 * wrapped in Input, so both are always written. equals and hashCode use both fields.
 */
package app.filter

import com.apollographql.apollo.api.InputType

class ContactOwner(
        val guid: String,
        val type: ServicerProfileType
) : InputType {
    override fun marshaller(): e4.a.a.h.v.f = object : e4.a.a.h.v.f {
        override fun a(writer: e4.a.a.h.v.g) {
            writer.c("guid", CustomType.ID, guid)
            writer.g("type", type.rawValue)
        }
    }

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
