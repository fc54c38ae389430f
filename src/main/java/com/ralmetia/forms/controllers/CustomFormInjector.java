/*
 * Fills five fields of a CustomFormFragment2 through static setters that each assign one value and
 * do nothing else. No order is required between them, no argument is checked, and a second call
 * keeps only the last value.
 */
package com.ralmetia.forms.controllers;

import com.ralmetia.app.di.feature.CustomSettingsRepository;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.loans.client.store.CountyLimitRepository;

public final class CustomFormInjector {
    public static void setCountyRepository(CustomFormFragment2 customFormFragment2,
                                           CountyLimitRepository countyDatabase) {
        customFormFragment2.countyDatabase = countyDatabase;
    }

    public static void setPreferences(CustomFormFragment2 customFormFragment2,
                                      CustomSettingsRepository customResources) {
        customFormFragment2.customResources = customResources;
    }

    /**
     * AppPreferences arrives here; setPreferences stores the CustomSettingsRepository instead.
     */
    public static void setAppRepository(CustomFormFragment2 customFormFragment2, AppPreferences prefs) {
        customFormFragment2.prefs = prefs;
    }

    public static void setTokenStore(CustomFormFragment2 customFormFragment2,
                                     SessionStorage authSettings) {
        customFormFragment2.authSettings = authSettings;
    }

    /**
     * ScreenFactory.get() builds a new ValidatorRegistry on each call, so when it is the direct
     * source, this fragment does not share its registry with BaseFormActivity or
     * CustomFormFragment.
     */
    public static void setFormController(CustomFormFragment2 customFormFragment2,
                                         ValidatorRegistry validationManager) {
        customFormFragment2.validationManager = validationManager;
    }
}
