/*
 * Static setters that write four collaborators into fields of a DocumentPortalActivity, each by a
 * single assignment with no return value. No argument is checked, so a null is stored as given and
 * a second call replaces the first.
 */
package com.ralmetia.borrower.documentPortal.controllers;

import com.ralmetia.contact.share.ProfileRepository;
import com.ralmetia.documentPortal.cards.DocumentCardClickHandler;
import com.ralmetia.loans.client.store.ImageLoader;
import com.ralmetia.scanner.utils.ScannerUtils;

public final class DocumentPortalInjector {


    /**
     * The DocumentCardClickHandler goes into documentPortalClickUtils, not a field named after the
     * method.
     */
    public static void setPresenter(DocumentPortalActivity instance, DocumentCardClickHandler value) {
        instance.documentPortalClickUtils = value;
    }

    public static void setStatusProvider(DocumentPortalActivity instance, ImageLoader value) {
        instance.picassoUtils = value;
    }


    public static void setSessionManager(DocumentPortalActivity instance, ProfileRepository value) {
        instance.profileProvider = value; 
    }

    public static void setScannerUtils(DocumentPortalActivity instance, ScannerUtils value) {
        instance.scannerUtils = value;
    }
}
