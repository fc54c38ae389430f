/*
 * SUREFIRE and SUREFIRE_REST share one label, while NOT_CONFIGURED and ERROR have a null label.
 */
package com.ralmetia.contacts

enum class ResourceTheme(val label: String? = null) {
    SUREFIRE("res:surefire"),
    SUREFIRE_REST("res:surefire"),
    TOTAL_EXPERT("res:total_expert"),
    MOCK_VENDOR("res:mock_vendor"),
    NOT_CONFIGURED,
    ERROR
}
