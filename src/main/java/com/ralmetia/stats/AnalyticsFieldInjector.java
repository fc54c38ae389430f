/*
 * Assigns AppPreferences and SessionStorage into a CrashReportingTree's prefs and authUtils
 * fields. Each static method sets one field, and the two can be called in either order.
 */
package com.ralmetia.stats;

import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.core.data.AppPreferences;

public final class AnalyticsFieldInjector {
    public static void injectUserData(CrashReportingTree instance, AppPreferences userData) {
        instance.prefs = userData;
    }

    public static void injectAuthManager(CrashReportingTree instance, SessionStorage authManager) {
        instance.authUtils = authManager;
    }
}
