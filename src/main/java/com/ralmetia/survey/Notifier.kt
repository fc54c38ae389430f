package com.ralmetia.survey

/** The in-app survey helper, under the names the screens import it by (one class: notifications.Notifier). */
typealias Notifier = com.ralmetia.notifications.Notifier

typealias WootricUtils = com.ralmetia.notifications.Notifier
