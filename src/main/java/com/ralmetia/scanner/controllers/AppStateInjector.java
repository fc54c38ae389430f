/*
 * Stores six collaborators into package-visible fields of a LoanDocFolderChooser, with one static
 * setter per field and each setter a single plain assignment. The setters share no state and can
 * run in any order. Calling one again replaces the earlier value, and a null argument is stored as
 * null.
 */
package com.ralmetia.scanner.controllers;

import com.ralmetia.GlobalApplication;
import com.ralmetia.app.di.feature.CustomSettingsRepository;
import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.cache.dao.ContactRepository;
import com.ralmetia.loans.client.store.LoanDocService;

public final class AppStateInjector {
    public static void setApp(LoanDocFolderChooser instance, GlobalApplication proxy) {
        instance.app = proxy;
    }

    public static void setSettings(LoanDocFolderChooser instance, CustomSettingsRepository proxy) {
        instance.cRes = proxy;
    }

    /**
     * The ContactRepository goes into contactsRepository, whatever the setter name suggests.
     */
    public static void setSessionHelper(LoanDocFolderChooser instance, ContactRepository proxy) {
        instance.contactsRepository = proxy;
    }

    public static void setLoan(LoanDocFolderChooser instance, LoanDocService proxy) {
        instance.loanRequestUtils = proxy;
    }

    public static void setSession(LoanDocFolderChooser instance, SessionStorage proxy) {
        instance.sessionStorage = proxy;
    }

    public static void setAuthUtils(LoanDocFolderChooser instance, PermissionChecker proxy) {
        instance.userPermissions = proxy;
    }
}
