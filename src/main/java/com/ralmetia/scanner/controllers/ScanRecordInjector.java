/*
 * Sets eight collaborators on a DocNameChooserDialog, one plain assignment per static setter, with
 * no ordering between them and no null check. Five of the assignments use the same parameter types
 * and field names that AppStateInjector uses for LoanDocFolderChooser: cRes, contactsRepository,
 * loanRequestUtils, sessionStorage and userPermissions.
 */
package com.ralmetia.scanner.controllers;

import com.ralmetia.app.di.feature.CustomSettingsRepository;
import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.cache.dao.ContactRepository;
import com.ralmetia.contact.share.ProfileRepository;
import com.ralmetia.loans.client.store.LoanDocService;
import com.ralmetia.loans.client.store.LoanRepository;
import com.ralmetia.scanner.utils.DocRecommendationRepository;

/**
 * Setters for DocNameChooserDialog's fields; several names differ from both the field and the type.
 */
public final class ScanRecordInjector {
    public static void setSettings(DocNameChooserDialog instance, CustomSettingsRepository proxy) {
        instance.cRes = proxy;
    }

    public static void setSessionHelper(DocNameChooserDialog instance, ContactRepository proxy) {
        instance.contactsRepository = proxy;
    }

    public static void setConfig(DocNameChooserDialog instance, DocRecommendationRepository proxy) {
        instance.docRecommendationProvider = proxy;
    }

    public static void setLoan(DocNameChooserDialog instance, LoanDocService proxy) {
        instance.loanRequestUtils = proxy;
    }

    /**
     * The LoanRepository goes to loanUtils and the LoanDocService goes to loanRequestUtils; the
     * dialog holds both fields side by side.
     */
    public static void setLoanData(DocNameChooserDialog instance, LoanRepository proxy) {
        instance.loanUtils = proxy;
    }

    /**
     * setSession receives a ProfileRepository and stores it as docsRepository, and the
     * SessionStorage comes in through setAuthHelper instead. In AppStateInjector, setSession takes
     * the SessionStorage.
     */
    public static void setSession(DocNameChooserDialog instance, ProfileRepository proxy) {
        instance.docsRepository = proxy;
    }

    public static void setAuthHelper(DocNameChooserDialog instance, SessionStorage proxy) {
        instance.sessionStorage = proxy;
    }

    public static void setAuthUtils(DocNameChooserDialog instance, PermissionChecker proxy) {
        instance.userPermissions = proxy;
    }
}
