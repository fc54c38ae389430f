/*
 * Builds a four-entry property section from AUS findings property data. The companion factory
 * joins the address parts into one string and maps property type and occupancy codes to resource
 * keys through private lookups. It passes the unit count through as given, and any missing source
 * leaves its entry null. asList returns the entries in constructor order with the nulls kept.
 */
package com.ralmetia.du

import app.loan.fragment.AusFindingsType

data class DUPropertyInformation(
    val propertyStreetAddress: DuSection.LabeledItem.ReferenceEntry?,
    val propertyType: DuSection.LabeledItem.ReferenceEntry?,
    val numberOfUnits: DuSection.LabeledItem.ReferenceEntry?,
    val occupancyStatus: DuSection.LabeledItem.ReferenceEntry?
) {
    fun asList(): List<DuSection?> {
        return listOf(
            propertyStreetAddress,
            propertyType,
            numberOfUnits,
            occupancyStatus
        )
    }

    companion object {
        /**
         * Compares the code exactly, so "D" maps but a lowercase "d" returns null and the
         * occupancy entry is dropped.
         */
        private fun occupancyStatusResource(occupancyStatus: String): String? {
            // @formatter:off
            return when (occupancyStatus) {
                "2" -> "res:du.occupancy_status_2"
                "D" -> "res:du.occupancy_status_d"
                "1" -> "res:du.occupancy_status_1"
                else -> null
            }
            // @formatter:on
        }

        /**
         * Nine property type codes map to keys; any other value returns null, and the factory then
         * builds no property type entry.
         */
        private fun propertyTypeResource(propertyType: String): String? {
            // @formatter:off
            return when (propertyType) {
                "08" -> "res:du.property_type_08"
                "05" -> "res:du.property_type_05"
                "02" -> "res:du.property_type_02"
                "03" -> "res:du.property_type_03"
                "07" -> "res:du.property_type_07"
                "10" -> "res:du.property_type_10"
                "09" -> "res:du.property_type_09"
                "04" -> "res:du.property_type_04"
                "01" -> "res:du.property_type_01"
                else -> null
            }
            // @formatter:on
        }

        // Builds the property section; the address is shown only when all of its parts are present.
        val factory: (AusFindingsType.Property?) -> DUPropertyInformation = { property ->
            val streetAddress = property?.let {
                // The nested lets return null as soon as any of street, city, state or zipCode is
                // null. For example, "1 Main St", "Springfield", "IL" and "62701" give "1 Main St,
                // Springfield, IL" on one line and "62701" on the next.
                it.street?.let { street ->
                    it.city?.let { city ->
                        it.state?.let { state ->
                            it.zipCode?.let { zipCode ->
                                DuSection.LabeledItem.ReferenceEntry(
                                    "res:du.street_address",
                                    "$street, $city, $state\n$zipCode"
                                )
                            }
                        }
                    }
                }
            }
            val propertyType = property?.propertyType?.let { propertyTypeResource(it) }?.let {
                DuSection.LabeledItem.ReferenceEntry(
                    value = it,
                    valueKey = "res:du.property_type"
                )
            }
            val numberOfUnits: DuSection.LabeledItem.ReferenceEntry? = property?.numberOfUnits?.let {
                // The unit count is used as the value directly, with no formatting, unlike the
                // numeric fields in the mortgage section.
                DuSection.LabeledItem.ReferenceEntry(
                    value = it, valueKey = "res:du.number_of_units"
                )
            }
            val occupancyStatus = property?.occupancyStatus?.let { occupancyStatusResource(it) }?.let {
                // Wraps the occupancy resource key. It is null when property, its occupancyStatus
                // or the code lookup gives null.
                DuSection.LabeledItem.ReferenceEntry(
                    value = it,
                    valueKey = "res:du.occupancy_status"
                )
            }
            DUPropertyInformation(
                propertyStreetAddress = streetAddress,
                propertyType = propertyType,
                numberOfUnits = numberOfUnits,
                occupancyStatus = occupancyStatus
            )
        }
    }
}
