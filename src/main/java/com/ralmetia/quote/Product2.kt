/*
 * Describes one quoted product parsed from JSON, with its scenarios and an availability flag.
 * Identity rests on the product id alone, so equals and hashCode agree, and two entries with the
 * same id count as one in sets or maps even when their labels or scenarios differ.
 */
package com.ralmetia.quote

import com.ralmetia.ui.util.optInt
import com.ralmetia.ui.util.optMappedList
import com.ralmetia.ui.util.optNonBlankString
import com.ralmetia.ui.util.optString
import org.json.JSONObject

class Product2(
        val label: String,
        private val groupId: String,
        val defaultScenario: Int,
        val available: Boolean,
        val scenarios: List<Scenario>
) {

    companion object {
        val parser: (JSONObject) -> Product2 = { json ->
            Product2(
                    label = json.optString("product_label").replace("&amp;", "&"),
                    groupId = json.optString("product_id"),
                    defaultScenario = json.optInt("default_scenario", 0),
                    available = json.optNonBlankString("price_status") == "Available",
                    scenarios = json.optMappedList("scenarios", Scenario.jsonCreator)
            )
        }
    }

    fun getScenario(i: Int): Scenario = scenarios[i]
    fun getScenarioCount() = scenarios.size

    val scenarioCount: Int
        /**
         * Renamed on the JVM because the default getter would clash with getScenarioCount().
         */
        @JvmName("scenarioCountValue") get() = getScenarioCount()

    val isAvailable: Boolean
        /**
         * Renamed on the JVM because the default getter would clash with the isAvailable()
         * function below.
         */
        @JvmName("isAvailableValue") get() = available

    fun isAvailable(): Boolean = available

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is Product2) return false
        if (other === this) return true
        return other.groupId == groupId
    }

    override fun hashCode(): Int {
        return groupId.hashCode()
    }
}
