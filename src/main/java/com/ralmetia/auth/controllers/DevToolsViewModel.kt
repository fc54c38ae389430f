/*
 * Reads the session's feature flags from SessionFields and publishes them as a list of strings
 * through observeFeatureFlags. getFeatureFlags, also reachable as fetchFeatureFlags, moves onto
 * the Default dispatcher and does the read inside launchTask. The flags therefore reach callers
 * through the LiveData, not through the returned value.
 */
package com.ralmetia.auth.controllers

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.models.SessionFields
import com.ralmetia.auth.utils.SessionStorage
import com.ralmetia.core.controllers.SNBaseViewModel
import com.ralmetia.core.data.AppPreferences
import com.ralmetia.ui.util.update
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import shared.lifecycle.util.LiveDataFactory

class DevToolsViewModel(app: Application) : SNBaseViewModel(app) {

    @Inject
    lateinit var featureFlagsUtils: SessionStorage

    @Inject
    lateinit var coreData: AppPreferences

    init {
        GlobalApplication.appComponent.inject(this)
    }

    /**
     * Written only from getFeatureFlags, and each call replaces the whole list.
     */
    private val featureFlags: MutableLiveData<List<String>> = LiveDataFactory.create()
    private val featureFlagsLive: LiveData<List<String>> = featureFlags;

    fun observeFeatureFlags(): LiveData<List<String>> = featureFlagsLive

    suspend fun getFeatureFlags() = withContext(Dispatchers.Default) {
        launchTask {
            featureFlags.update(SessionFields.featureFlags())
        }
    }

    suspend fun fetchFeatureFlags() = getFeatureFlags()
}
