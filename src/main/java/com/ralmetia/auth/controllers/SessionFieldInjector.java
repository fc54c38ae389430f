/*
 * Sets the two fields of a DevToolsViewModel: AppPreferences into coreData and a SessionStorage
 * into featureFlagsUtils, each by plain assignment.
 */
package com.ralmetia.auth.controllers;

import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.core.data.AppPreferences;

public final class SessionFieldInjector {
    public static void setProfileField(DevToolsViewModel instance, AppPreferences profileField) {
        instance.coreData = profileField;
    }

    public static void setSettingsField(DevToolsViewModel instance, SessionStorage settingsField) {
        instance.featureFlagsUtils = settingsField;
    }

}
