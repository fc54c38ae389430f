/*
 * Writes a CountyLimitRepository, a StatsLogger and AppPreferences into the countyDatabase,
 * logUtils and prefs fields of a CountyView, with one independent setter each. CustomFormInjector
 * fills the countyDatabase and prefs fields of CustomFormFragment2 with the same types.
 */
package com.ralmetia.forms.views;

import com.ralmetia.stats.StatsLogger;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.loans.client.store.CountyLimitRepository;

public final class CountyViewInjector {
    public static void setCountyRepository(CountyView countyView,
                                           CountyLimitRepository countyRepository) {
        countyView.countyDatabase = countyRepository;
    }

    public static void setLocationProvider(CountyView countyView, StatsLogger locationProvider) {
        countyView.logUtils = locationProvider;
    }

    public static void setAppRepository(CountyView countyView, AppPreferences appRepository) {
        countyView.prefs = appRepository;
    }
}
