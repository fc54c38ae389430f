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
 * Setters for TabFragment's fields; several names differ from both the field and the type.
 */
public final class ScanRecordInjector {
    public static void setSettings(TabFragment instance, CustomSettingsRepository proxy) {
        instance.resourceProvider = proxy;
    }

    public static void setSessionHelper(TabFragment instance, ContactRepository proxy) {
        instance.contactsRepository = proxy;
    }

    /**
     * A DocRecommendationRepository goes into docRecommendationProvider.
     */
    public static void setConfig(TabFragment instance, DocRecommendationRepository proxy) {
        instance.docRecommendationProvider = proxy;
    }

    /**
     * A LoanDocService goes into loanRequestUtils.
     */
    public static void setLoan(TabFragment instance, LoanDocService proxy) {
        instance.loanRequestUtils = proxy;
    }

    public static void setLoanData(TabFragment instance, LoanRepository proxy) {
        instance.loanUtils = proxy;
    }

    /**
     * A ProfileRepository goes into the field named docsRepository.
     */
    public static void setSession(TabFragment instance, ProfileRepository proxy) {
        instance.docsRepository = proxy;
    }

    public static void setAuthHelper(TabFragment instance, SessionStorage proxy) {
        instance.sessionStorage = proxy;
    }

    public static void setAuthUtils(TabFragment instance, PermissionChecker proxy) {
        instance.userPermissions = proxy;
    }
}
