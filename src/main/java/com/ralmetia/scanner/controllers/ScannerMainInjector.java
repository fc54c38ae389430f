/*
 * Assigns five collaborators to a ScannerMain; each setter is a single field write that may run in
 * any order and overwrites any earlier value.
 */
package com.ralmetia.scanner.controllers;

import com.ralmetia.app.di.feature.CustomSettingsRepository;
import com.ralmetia.contact.share.ProfileRepository;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.loans.client.store.ImageLoader;
import com.ralmetia.scanner.utils.ScannerUtils;

public final class ScannerMainInjector {
    public static void setSettings(ScannerMain instance, CustomSettingsRepository proxy) {
        instance.cRes = proxy;
    }

    /**
     * The picassoUtils field holds an ImageLoader, even though the setter is named setLoanClient.
     */
    public static void setLoanClient(ScannerMain instance, ImageLoader proxy) {
        instance.picassoUtils = proxy;
    }

    public static void setData(ScannerMain instance, AppPreferences proxy) {
        instance.prefs = proxy;
    }

    /**
     * The ProfileRepository goes to profileProvider.
     */
    public static void setSession(ScannerMain instance, ProfileRepository proxy) {
        instance.profileProvider = proxy;
    }

    public static void setScannerUtils(ScannerMain instance, ScannerUtils proxy) {
        instance.scannerUtils = proxy;
    }
}
