/*
 * Wires fourteen collaborators into a DocSendActivity. Each static setter copies its argument into
 * one package-visible field with no check, so null is stored as given and a repeated call
 * overwrites the field. The setters neither read nor depend on one another and can run in any
 * order. Setter names often match neither the field nor the type, so match a setter to its field
 * by the parameter type, which is different in every setter.
 */
package com.ralmetia.scanner.controllers;

import com.ralmetia.app.di.feature.CustomSettingsRepository;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.cache.dao.ContactRepository;
import com.ralmetia.contact.share.ContactsTabProvider;
import com.ralmetia.contact.share.ProfileRepository;
import com.ralmetia.contact.share.RecentContactsCache;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.di.config.ProgressBus;
import com.ralmetia.loans.client.store.AssignmentRepository;
import com.ralmetia.loans.client.store.EncryptedImageStore;
import com.ralmetia.loans.client.store.LoanRepository;
import com.ralmetia.scanner.utils.DocumentUploader;
import com.ralmetia.scanner.utils.SavedDocsRepository;
import com.ralmetia.scanner.utils.ScannerUtils;

public final class DocSendInjector {
    public static void setLoanPresenter(DocSendActivity instance, AssignmentRepository proxy) {
        instance.loanDocsRepository = proxy;
    }

    public static void setSettings(DocSendActivity instance, CustomSettingsRepository proxy) {
        instance.appResources = proxy;
    }

    public static void setLoanRecord(DocSendActivity instance, RecentContactsCache proxy) {
        instance.contactSelectionCache = proxy;
    }

    public static void setSessionHelper(DocSendActivity instance, ContactRepository proxy) {
        instance.contactsRepository = proxy;
    }

    public static void setRecord(DocSendActivity instance, ContactsTabProvider proxy) {
        instance.contactsResolver = proxy;
    }

    /**
     * The EncryptedImageStore goes to loanDocsProvider; the same type is also a constructor input
     * for ScannerUtils and DocumentUploader in the scanner utils package.
     */
    public static void setLoanModel(DocSendActivity instance, EncryptedImageStore proxy) {
        instance.loanDocsProvider = proxy;
    }

    public static void setUploadHelper(DocSendActivity instance, SavedDocsRepository proxy) {
        instance.docsDatabase = proxy;
    }

    public static void setLoanData(DocSendActivity instance, LoanRepository proxy) {
        instance.loanRepository = proxy;
    }

    public static void setData(DocSendActivity instance, AppPreferences proxy) {
        instance.prefs = proxy;
    }

    /**
     * The ProfileRepository is stored as sessionHelper, while the SessionStorage goes to
     * authHelper through setAuthHelper.
     */
    public static void setSession(DocSendActivity instance, ProfileRepository proxy) {
        instance.sessionHelper = proxy;
    }

    public static void setInfo(DocSendActivity instance, ProgressBus proxy) {
        instance.progressStream = proxy;
    }

    public static void setScannerUtils(DocSendActivity instance, ScannerUtils proxy) {
        instance.scannerUtils = proxy;
    }

    public static void setAuthHelper(DocSendActivity instance, SessionStorage proxy) {
        instance.authHelper = proxy;
    }

    /**
     * The transporter field takes a DocumentUploader, the type ScanSessionFactory constructs with
     * a ScannerUtils argument, so the activity gets ScannerUtils-related objects both here and
     * through setScannerUtils.
     */
    public static void setScanStatus(DocSendActivity instance, DocumentUploader proxy) {
        instance.transporter = proxy;
    }
}
