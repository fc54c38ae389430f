package com.ralmetia.injection

import com.ralmetia.GlobalApplication
import com.ralmetia.api.ApiServices
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.contact.share.ProfileRepository
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.loans.client.store.ImageLoader
import dagger.Module
import dagger.Provides

/** Provides the profile repository, which keeps its stored copies in the profile cache. */
@Module
class StateFactory {
    @Provides
    fun createState(
        application: GlobalApplication,
        prefs: AppPreferences,
        sessionStorage: SessionStorage,
        picassoUtils: ImageLoader,
        serviceProvider: ApiServices,
        profileCache: com.ralmetia.cache.dao.ProfileRepository,
    ) = ProfileRepository(application, prefs, sessionStorage, picassoUtils, serviceProvider, profileCache)
}
