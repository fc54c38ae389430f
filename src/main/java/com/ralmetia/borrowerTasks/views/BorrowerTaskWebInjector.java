/*
 * Static setters that fill fields of a BorrowerTaskWebView with the application, an
 * EnvironmentManager, a StatsLogger, AppPreferences and a SessionStorage. Each is an unchecked
 * direct assignment, so a null is stored and a later call overwrites the earlier value.
 */
package com.ralmetia.borrowerTasks.views;

import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.utils.EnvironmentManager;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.stats.StatsLogger;

public final class BorrowerTaskWebInjector {


    public static void setApplication(BorrowerTaskWebView instance, GlobalApplication value) {
        instance.application = value;
    }

    /**
     * Despite the method name, this stores an EnvironmentManager, in envCache.
     */
    public static void setUserPrefs(BorrowerTaskWebView instance, EnvironmentManager value) {
        instance.envCache = value;
    }

    public static void setViewCallback(BorrowerTaskWebView instance, StatsLogger value) {
        instance.logUtils = value;
    }

    public static void setDataStore(BorrowerTaskWebView instance, AppPreferences value) {
        instance.prefs = value;
    }

    public static void setTokenStore(BorrowerTaskWebView instance, SessionStorage value) {
        instance.sessionStorage = value;
    }
}
