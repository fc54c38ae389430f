/*
 * Assigns the dependencies of an AppSettingsActivity into its fields, one static method per field.
 * Each method writes its argument straight into the field, with no check and no copy, so a null is
 * stored as given and a second call replaces the first value. No two methods touch the same field
 * and none keeps state of its own, so they can run in any order.
 */
package com.ralmetia.auth.controllers;

import com.ralmetia.auth.utils.AuthSessionManager;
import com.ralmetia.auth.utils.PasscodeUtils;
import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.auth.utils.SessionChangeListener;
import com.ralmetia.auth.utils.SessionChanges;
import com.ralmetia.contact.share.ProfileRepository;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.loans.client.store.ShortcutHelper;

public final class AppSettingsActivityInjector {

    public static void setPasscodeManager(AppSettingsActivity instance, PasscodeUtils passcodeManager) {
        instance.passcodeUtils = passcodeManager;
    }

    /**
     * The argument is a PermissionChecker and lands in permissions, so match these setters by the
     * type they take rather than by their names.
     */
    public static void setSettingsStore(AppSettingsActivity instance, PermissionChecker settingsStore) {
        instance.permissions = settingsStore;
    }

    public static void setProfile(AppSettingsActivity instance, AppPreferences profile) {
        instance.prefs = profile;
    }

    public static void setSettings(AppSettingsActivity instance, ProfileRepository settings) {
        instance.profileProvider = settings;
    }

    public static void setSessionHelper(AppSettingsActivity instance, SessionChangeListener sessionHelper) {
        instance.sessionChangeHandler = sessionHelper;
    }

    /**
     * Takes a SessionChanges, not a validator type, and the field it fills is named for that type.
     */
    public static void setPasscodeValidator(AppSettingsActivity instance, SessionChanges passcodeValidator) {
        instance.sessionChanges = passcodeValidator;
    }

    /**
     * The AuthSessionManager stored here is the type ExpertManagerFactory builds.
     */
    public static void setExpertManager(AppSettingsActivity instance, AuthSessionManager expertManager) {
        instance.sessionUtils = expertManager;
    }

    public static void setLoanOptions(AppSettingsActivity instance, ShortcutHelper loanOptions) {
        instance.shortcutUtils = loanOptions;
    }

}
