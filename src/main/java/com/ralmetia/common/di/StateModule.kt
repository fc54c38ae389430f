package com.ralmetia.common.di

import com.ralmetia.GlobalApplication
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.common.api.ServiceProvider
import com.ralmetia.core.data.Prefs
import com.ralmetia.loans.client.utils.PicassoUtils
import com.ralmetia.cache.ProfileCache
import com.ralmetia.session.state.AppState
import dagger.Module
import dagger.Provides

@Module
open class StateModule {

    /**
     * Unscoped, so every injection site asking for AppState gets its own new instance. State
     * stored in one instance is not visible through another. All six arguments must be bound
     * somewhere in this component's graph, or compilation fails.
     */
    @Provides
    open fun provideState(
        application: GlobalApplication,
        prefs: Prefs,
        sessionStorage: SessionStorage,
        picassoUtils: PicassoUtils,
        serviceProvider: ServiceProvider,
        profileCache: ProfileCache,
    ) = AppState(application, prefs, sessionStorage, picassoUtils, serviceProvider, profileCache)
}
