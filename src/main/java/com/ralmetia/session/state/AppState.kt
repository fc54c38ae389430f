package com.ralmetia.session.state

import com.ralmetia.GlobalApplication
import com.ralmetia.api.ApiServices
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.cache.ProfileCache
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.loans.client.store.ImageLoader

/** The app's state in one bundle: the application, its preferences, the session, images, the API clients and the form cache. */
class AppState(
    val application: GlobalApplication,
    val prefs: AppPreferences,
    val sessionStorage: SessionStorage,
    val imageLoader: ImageLoader,
    val serviceProvider: ApiServices,
    val profileCache: ProfileCache,
)
