/*
 * Holds one update to an activity-feed setting for an owner and hands its fields to the writer
 * passed to the marshaller's a(). setting and owner_type are Apollo Input wrappers, so each is
 * written only when defined, while owner_id and value are always written. equals, hashCode and
 * toString all cover the same four fields.
 */
package app.filter

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType

class ActivityFeedSettingUpdate(
        val setting: Input<ActivityFeedVisibility>,
        val owner_id: String,
        val owner_type: Input<OwnerType>,
        val value: String
) : InputType {
    override fun marshaller(): e4.a.a.h.v.f = object : e4.a.a.h.v.f {
        override fun a(writer: e4.a.a.h.v.g) {
            // An absent Input skips the key entirely, but a defined Input holding null still
            // reaches the writer as null, because of the ?. call.
            if (setting.defined) {
                writer.g("setting", setting.value?.a())
            }
            writer.c("owner_id", CustomType.ID, owner_id)
            if (owner_type.defined) {
                writer.g("owner_type", owner_type.value?.a())
            }
            writer.g("value", value)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActivityFeedSettingUpdate) return false
        if (setting != other.setting) return false
        if (owner_id != other.owner_id) return false
        if (owner_type != other.owner_type) return false
        if (value != other.value) return false
        return true
    }

    override fun hashCode(): Int {
        // Example: if the four fields hash to 1, 2, 3 and 4, the result is ((1*31+2)*31+3)*31+4 =
        // 31810, and large values wrap on Int overflow.
        var result = setting.hashCode()
        result = 31 * result + owner_id.hashCode()
        result = 31 * result + owner_type.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }

    override fun toString(): String {
        return "ActivityFeedSettingUpdateType(setting=$setting, owner_id=$owner_id, owner_type=$owner_type, value=$value)"
    }
}
