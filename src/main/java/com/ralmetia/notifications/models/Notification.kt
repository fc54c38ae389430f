package com.ralmetia.notifications.models

/**
 * Every field has a default, so an instance can be built with no arguments; flags default to false
 * and strings to empty.
 */
data class Notification(
	val slug: String = "",
	val title: String = "",
	val has_email: Boolean = false,
	val email_enabled: Boolean = false,
	val email_editable: Boolean = false,
	val has_push: Boolean = false,
	val push_enabled: Boolean = false,
	val push_editable: Boolean = false,
	val has_sms: Boolean = false,
	val sms_enabled: Boolean = false,
	val sms_editable: Boolean = false
)
