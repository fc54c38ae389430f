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
) {
	val hasEmail: Boolean
		get() = has_email
	val isEmailEnabled: Boolean
		get() = email_enabled
	val isEmailEditable: Boolean
		get() = email_editable
	val hasPush: Boolean
		get() = has_push
	val isPushEnabled: Boolean
		get() = push_enabled
	val isPushEditable: Boolean
		get() = push_editable
	val hasSms: Boolean
		get() = has_sms
	val isSmsEnabled: Boolean
		get() = sms_enabled
	val isSmsEditable: Boolean
		get() = sms_editable
}

/** One notification type's settings, as the settings screen calls it. */
typealias NotificationSetting = Notification

/**
 * Builds one notification type's settings from the names the GraphQL mapper passes them by (the
 * title taken as any text, which keeps this apart from the constructor's signature).
 */
fun NotificationSetting(
	slug: String = "",
	title: CharSequence = "",
	hasEmail: Boolean = false,
	emailEnabled: Boolean = false,
	emailEditable: Boolean = false,
	hasPush: Boolean = false,
	pushEnabled: Boolean = false,
	pushEditable: Boolean = false,
	hasSMS: Boolean = false,
	smsEnabled: Boolean = false,
	smsEditable: Boolean = false
) = Notification(slug, title.toString(), hasEmail, emailEnabled, emailEditable, hasPush, pushEnabled, pushEditable, hasSMS, smsEnabled, smsEditable)
