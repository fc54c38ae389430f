package com.ralmetia.wootric

/** The in-app survey helper, under the name HomeActivity imports it by (one class: notifications.Notifier). */
typealias Notifier = com.ralmetia.notifications.Notifier
