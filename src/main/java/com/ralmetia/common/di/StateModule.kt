/*
 * Supplies the session-level objects: AppState, the preferences and session storage, a
 * PermissionChecker over that storage, and the single SessionChanges registry. Apart from
 * SessionChanges, every binding here is unscoped, so each request builds a new object.
 */
package com.ralmetia.common.di

import com.ralmetia.GlobalApplication
import com.ralmetia.api.ApiServices
import com.ralmetia.auth.utils.PermissionChecker
import com.ralmetia.auth.utils.SessionChanges
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.loans.client.store.ImageLoader
import com.ralmetia.cache.ProfileCache
import com.ralmetia.session.state.AppState
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
open class StateModule {

    /**
     * Each AppState shares the singleton ImageLoader but gets a new AppPreferences and
     * SessionStorage.
     */
    @Provides
    open fun provideState(
        application: GlobalApplication,
        prefs: AppPreferences,
        sessionStorage: SessionStorage,
        picassoUtils: ImageLoader,
        serviceProvider: ApiServices,
        profileCache: ProfileCache,
    ) = AppState(application, prefs, sessionStorage, picassoUtils, serviceProvider, profileCache)

    @Provides
    open fun provideAppPreferences(application: GlobalApplication) = AppPreferences(application)

    @Provides
    open fun provideSessionStorage(app: GlobalApplication) = SessionStorage(app)

    @Provides
    open fun providePermissionChecker(sessionStorage: SessionStorage) = PermissionChecker(sessionStorage)

    /** One registry of session listeners, so that a sign-in or sign-out reaches every listener. */
    @Provides
    @Singleton
    open fun provideSessionChanges() = SessionChanges()
}
