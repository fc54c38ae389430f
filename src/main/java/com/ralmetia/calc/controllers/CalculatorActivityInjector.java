/*
 * Static setters that write five collaborators into fields of a CalculatorWebActivity, one
 * assignment per method. Nothing is checked, so a null argument is kept as given and calling a
 * setter again replaces the earlier value.
 */
package com.ralmetia.calc.controllers;

import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.utils.EnvironmentManager;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.contact.share.ProfileRepository;
import com.ralmetia.core.data.AppPreferences;

public final class CalculatorActivityInjector {


    public static void setApplication(CalculatorWebActivity instance, GlobalApplication value) {
        instance.app = value;
    }

    /**
     * Stores an EnvironmentManager, in the field authHelper; callers go by the parameter type, not
     * the method name.
     */
    public static void setUserPrefs(CalculatorWebActivity instance, EnvironmentManager value) {
        instance.authHelper = value;
    }

    public static void setDataStore(CalculatorWebActivity instance, AppPreferences value) {
        instance.preferences = value;
    }

    public static void setSessionManager(CalculatorWebActivity instance, ProfileRepository value) {
        instance.profileProvider = value; 
    }

    public static void setTokenStore(CalculatorWebActivity instance, SessionStorage value) {
        instance.sessionStorage = value;
    }
}
