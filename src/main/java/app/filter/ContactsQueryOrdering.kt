/*
 * Pairs a sort field with a direction as a query input; marshaller passes the two strings from
 * their a() under the keys "field" and "direction". equals and hashCode use the same two values,
 * so equal orderings always hash alike.
 */
package app.filter

import e4.a.a.h.v.f
import com.apollographql.apollo.api.InputType

class ContactsQueryOrdering(
    val field_: ContactOrderField,
    val direction: SortDirection,
) : InputType {
    override fun marshaller(): f {
        return f.a_4.invoke {
            it.g("field", field_.a())
            it.g("direction", direction.a())
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ContactsQueryOrdering) {
            return false
        }
        if (field_ != other.field_) {
            return false
        }
        if (direction != other.direction) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = field_.hashCode()
        // Example: field_ hashing to 5 and direction hashing to 7 give 31 * 5 + 7 = 162.
        result = 31 * result + direction.hashCode()
        return result
    }

    override fun toString(): String {
        return "HermesContactsQueryOrdering(field_=$field_, direction=$direction)"
    }

}
