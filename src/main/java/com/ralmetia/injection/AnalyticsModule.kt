/*
 * Supplies the analytics objects: a FirebaseAnalytics instance tagged with the app's group, plus
 * one shared StatsRepository, StatsLogger and StatsSender. StatsSender is given the same
 * repository that StatsLogger receives, so both work on one store.
 */
package com.ralmetia.injection

import android.annotation.SuppressLint
import com.google.firebase.analytics.FirebaseAnalytics
import com.ralmetia.GlobalApplication
import com.ralmetia.api.ApiServices
import com.ralmetia.auth.utils.EnvironmentManager
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.stats.StatsLogger
import com.ralmetia.stats.StatsRepository
import com.ralmetia.stats.StatsSender
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AnalyticsModule {

    /**
     * This provider is not scoped, so each injection runs it again and sets the user property
     * again on the instance that getInstance returns.
     */
    @Provides
    @SuppressLint("MissingPermission")
    fun provideFirebaseAnalytics(application: GlobalApplication): FirebaseAnalytics {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(application)
        // isBlank also catches whitespace-only ids, so a group id of "  " is reported as "generic"
        // instead of as an empty-looking value.
        if (application.config.groupId.isBlank()) {
            firebaseAnalytics.setUserProperty("group_id", "generic")
        } else {
            firebaseAnalytics.setUserProperty("group_id", application.config.groupId)
        }
        return firebaseAnalytics
    }

    @Provides
    @Singleton
    fun provideStatsLogger(
        application: GlobalApplication,
        firebaseAnalytics: FirebaseAnalytics,
        sessionStorage: SessionStorage,
        permissions: PermissionChecker,
        prefs: AppPreferences,
        statsDB: StatsRepository,
        envCache: EnvironmentManager,
    ) = StatsLogger(application, firebaseAnalytics, sessionStorage, permissions, prefs, statsDB, envCache)

    @Provides
    @Singleton
    fun provideStatsRepository(app: GlobalApplication) = StatsRepository(app)

    @Provides
    @Singleton
    fun provideStatsSender(statsDB: StatsRepository, logUtils: StatsLogger, prefs: AppPreferences, snServiceProvider: ApiServices) =
        StatsSender(statsDB, logUtils, prefs, snServiceProvider)
}
