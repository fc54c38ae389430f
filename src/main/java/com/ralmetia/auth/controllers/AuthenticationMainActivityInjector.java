/*
 * Writes five dependencies into distinct fields of an AuthenticationMainActivity, each by plain
 * assignment with no null check, so calls can come in any order and the last call for a field
 * wins.
 */
package com.ralmetia.auth.controllers;

import com.ralmetia.app.di.feature.CustomSettingsRepository;
import com.ralmetia.auth.utils.AuthSessionManager;
import com.ralmetia.auth.utils.EnvironmentManager;
import com.ralmetia.contact.share.ProfileRepository;
import com.ralmetia.core.data.AppPreferences;

public final class AuthenticationMainActivityInjector {
    public static void setAuthFlow(AuthenticationMainActivity instance, CustomSettingsRepository authFlow) {
        instance.cRes = authFlow;
    }

    /**
     * An EnvironmentManager, the type AuthManagerFactory builds, goes into envCache despite the
     * setter name.
     */
    public static void setAuthManager(AuthenticationMainActivity instance, EnvironmentManager authManager) {
        instance.envCache = authManager;
    }

    public static void setProfile(AuthenticationMainActivity instance, AppPreferences profile) {
        instance.prefs = profile;
    }

    public static void setSettings(AuthenticationMainActivity instance, ProfileRepository settings) {
        instance.settings = settings;
    }

    public static void setExpertManager(AuthenticationMainActivity instance, AuthSessionManager expertManager) {
        instance.sessionUtils = expertManager;
    }

}
