package com.ralmetia.app.di.feature

import com.ralmetia.GlobalApplication
import com.ralmetia.core.data.SharedPreferencesStore
import com.ralmetia.api.ApiServices
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

/**
 * Server-provided custom strings are kept in their own preferences file, separate from other
 * stored settings.
 */
class CustomSettingsRepository(application: GlobalApplication, private val snServiceProvider: ApiServices):  SharedPreferencesStore(application, namespace = "com.ralmetia_custom_strings") {

    // Default values of the custom strings, loaded from resources
    private val customStrings: Map<String, String> = CustomStringIds.resourceIds.mapValues { (_, value) -> application.getString(value) }

    /**
     * Lookup order is saved server value, then bundled resource default, then "" for keys not
     * listed in CustomStringIds.
     */
    fun getCustomString(key: String): String {
        // Get the mapped string value from customStrings or use the default ""
        val defaultStringValue = customStrings[key] ?: ""
        // get value if saved or default
        return getStringOrDefault(key, defaultStringValue)
    }

    /**
     * Values are stored as a side effect during success; toSingle turns an empty response into an
     * error, so the Completable fails instead of completing silently.
     */
    fun fetchCustomSettings(groupKey: String): Completable {
        return snServiceProvider.snService.getCustomSettings(groupKey)
            .doOnSuccess(::storeSettings)
            .toSingle()
            .ignoreElement()
            .subscribeOn(Schedulers.io())
    }

    // Store all custom settings fetched from server
    private fun storeSettings(map: Map<String, Any?>) {
        // Null values are skipped, keeping any previously saved string; other values are stored
        // via toString, so numbers and booleans become text.
        for(key in map.keys) {
            val value = map[key]
            value?.let{
                putString2(key, it.toString())
            }
        }
    }

    /** A custom term (such as "requested_docs_term"): the saved server value or its default. */
    fun getTerm(key: String): String = getCustomString(key)
}
