/*
 * Concrete StatEntry holding a given type string and message map, with value equality over exactly
 * those two fields; the id, timestamp, user guid and app version from the base class take no part
 * in equals, hashCode or toString.
 */
package com.ralmetia.stats

class GenericStatEntry(
    private val type: String,
    private val msg: Map<String, Any>
) : StatEntry() {

    override fun getMsg(): Map<String, Any> {
        return msg
    }

    override fun getType(): String {
        return type
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GenericStatEntry) return false
        if (type != other.type) return false
        if (msg != other.msg) return false
        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + msg.hashCode()
        return result
    }

    override fun toString(): String {
        return "GenericStatEntry(type=$type, msg=$msg)"
    }
}
