package com.ralmetia.quote

import com.ralmetia.ui.util.safeString
import org.json.JSONObject

/**
 * Holds every key of a scenario JSON object as a string, including product_id, in the object's key
 * order.
 */
class Scenario(
    val productId: String,
    private val values: Map<String, String>
) {
    companion object {
        val jsonCreator = { obj: JSONObject ->
            val keys = obj.keys()
            val values = LinkedHashMap<String, String>()
            while (keys.hasNext()) {
                val key = keys.next() as String
                // "&amp;" entities arriving in values are turned back into "&" before storage.
                values[key] = Regex("&amp;").replace(obj.safeString(key), "&")
            }
            Scenario(
                obj.safeString("product_id"),
                values
            )
        }
    }

    /**
     * Unknown keys give "" rather than null.
     */
    fun getValueOrEmpty(key: String) = values[key].orEmpty()

    /** The raw value, as the server sent it, without the field's format. */
    fun getUnformattedValue(key: String) = getValueOrEmpty(key)

    fun getFieldValue(field: ConfigField) = field.formatValue(getValueOrEmpty(field.key))
}
