/*
 * Sets four fields of a PasscodeActivity. Three receive ready objects, while the
 * AuthSessionManager arrives wrapped in a dagger.Lazy, so none is requested until get is called on
 * that wrapper.
 */
package com.ralmetia.auth.controllers;

import com.ralmetia.auth.utils.AuthSessionManager;
import com.ralmetia.auth.utils.PasscodeStore;
import com.ralmetia.auth.utils.PasscodeUtils;
import com.ralmetia.auth.utils.SessionChanges;

import dagger.Lazy;

public final class PasscodeActivityInjector {
    public static void setPasscodeManager(PasscodeActivity instance, PasscodeUtils passcodeManager) {
        // A PasscodeUtils, stored in authUtils.
        instance.authUtils = passcodeManager;
    }

    public static void setPasscodeStore(PasscodeActivity instance, PasscodeStore passcodeStore) {
        instance.passcodeStore = passcodeStore;
    }

    /**
     * Takes a SessionChanges despite the validator name.
     */
    public static void setPasscodeValidator(PasscodeActivity instance, SessionChanges passcodeValidator) {
        instance.sessionChanges = passcodeValidator;
    }

    public static void setSessionProvider(PasscodeActivity instance, Lazy<AuthSessionManager> sessionProvider) {
        instance.sessionProvider = sessionProvider;
    }

}
