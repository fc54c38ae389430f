package com.ralmetia.injection

import android.annotation.SuppressLint
import com.google.firebase.analytics.FirebaseAnalytics
import com.ralmetia.GlobalApplication

class AnalyticsModule {

    /**
     * Analytics is tagged with a group_id user property so events can be split by group; a blank
     * groupId is reported as "generic" instead of an empty value.
     */
    @SuppressLint("MissingPermission")
    fun provideFirebaseAnalytics(application: GlobalApplication): FirebaseAnalytics {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(application)
        // isBlank also treats whitespace-only ids as missing.
        if (application.config.groupId.isBlank()) {
            firebaseAnalytics.setUserProperty("group_id", "generic")
        } else {
            firebaseAnalytics.setUserProperty("group_id", application.config.groupId)
        }
        return firebaseAnalytics
    }
}
