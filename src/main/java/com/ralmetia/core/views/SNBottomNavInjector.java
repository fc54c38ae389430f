/*
 * Writes eight dependencies into fields of an SNBottomNav, with one static setter per field. The
 * setters are independent: none checks for null, none enforces an order, and a repeated call
 * overwrites the field. Several setter names do not match the field or type they set, so trace a
 * dependency by its field and parameter type.
 */
package com.ralmetia.core.views;

import com.ralmetia.GlobalApplication;
import com.ralmetia.api.ApiServices;
import com.ralmetia.app.di.feature.CustomSettingsRepository;
import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.chat.utils.ChannelSummaryCache;
import com.ralmetia.contact.share.ContactsTabProvider;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.loans.client.store.LandingRouteResolver;

public final class SNBottomNavInjector {
    public static void setApplication(SNBottomNav snBottomNav, GlobalApplication application) {
        snBottomNav.application = application;
    }

    public static void setChatManager(SNBottomNav snBottomNav, ChannelSummaryCache chatManager) {
        snBottomNav.channelSummaryCache = chatManager;
    }

    /**
     * Stores a ContactsTabProvider in contactsActivityResolver; no session object is involved.
     */
    public static void setUserSession(SNBottomNav snBottomNav,
                                      ContactsTabProvider contactsActivityResolver) {
        snBottomNav.contactsActivityResolver = contactsActivityResolver;
    }

    /**
     * The AppPreferences field prefs is set by setAppRepository, not by this setter, which stores
     * a CustomSettingsRepository in customRes.
     */
    public static void setPreferences(SNBottomNav snBottomNav, CustomSettingsRepository customRes) {
        snBottomNav.customRes = customRes;
    }

    public static void setLoanRepository(SNBottomNav snBottomNav,
                                         LandingRouteResolver myLoanActivityResolver) {
        snBottomNav.myLoanActivityResolver = myLoanActivityResolver;
    }

    public static void setAuthManager(SNBottomNav snBottomNav, PermissionChecker permissions) {
        snBottomNav.permissions = permissions;
    }

    public static void setAppRepository(SNBottomNav snBottomNav, AppPreferences prefs) {
        snBottomNav.prefs = prefs;
    }

    /**
     * The value stored in snServiceProvider is an ApiServices, the same type PresenterFactory and
     * CustomFormFactory obtain through their analyticsProvider.
     */
    public static void setAnalytics(SNBottomNav snBottomNav, ApiServices snServiceProvider) {
        snBottomNav.snServiceProvider = snServiceProvider;
    }
}
