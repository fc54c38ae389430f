/*
 * Gives an SSOActivity its AppPreferences, kept in coreData, and its AuthSessionManager, kept in
 * sessionUtils, each by direct assignment without checks.
 */
package com.ralmetia.auth.controllers;

import com.ralmetia.auth.utils.AuthSessionManager;
import com.ralmetia.core.data.AppPreferences;

public final class SSOActivityInjector {
    public static void setSSOProfile(SSOActivity instance, AppPreferences ssoProfile) {
        instance.coreData = ssoProfile;
    }

    public static void setSSOSession(SSOActivity instance, AuthSessionManager ssoSession) {
        instance.sessionUtils = ssoSession;
    }

}
