/*
 * Sets the two dependency fields of a BorrowerContextPickerActivity: a LandingRouteResolver and
 * the AppPreferences, which is kept in dataStore.
 */
package com.ralmetia.auth.controllers;

import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.loans.client.store.LandingRouteResolver;

public final class BorrowerContextPickerActivityInjector {
    /**
     * Assigns directly, so a null is stored unchanged.
     */
    public static void setBorrowerContext(BorrowerContextPickerActivity instance, LandingRouteResolver borrowerContext) {
        instance.myLoanActivityResolver = borrowerContext;
    }

    public static void setProfile(BorrowerContextPickerActivity instance, AppPreferences profile) {
        instance.dataStore = profile;
    }

}
