/*
 * Writes thirteen dependencies into fields of an SNDrawerLayout through independent static
 * setters, one per field. None checks its argument or enforces an order, and calling a setter
 * again replaces the earlier value. Many setter names describe something other than what they set,
 * so match by field and parameter type when wiring or changing a dependency. Several of these
 * types are also set on SNBottomNav by SNBottomNavInjector: the application, ContactsTabProvider,
 * CustomSettingsRepository, LandingRouteResolver, PermissionChecker and AppPreferences.
 */
package com.ralmetia.core.views;

import com.ralmetia.GlobalApplication;
import com.ralmetia.app.di.feature.CustomSettingsRepository;
import com.ralmetia.stats.StatsLogger;
import com.ralmetia.auth.utils.PermissionChecker;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.contact.share.ContactsTabProvider;
import com.ralmetia.contact.share.ProfileRepository;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.feedback.viewmodel.FeedbackLinkViewModel;
import com.ralmetia.loans.client.store.ImageLoader;
import com.ralmetia.loans.client.store.LandingRouteResolver;
import com.ralmetia.notifications.Notifier;
import com.ralmetia.push.notifications.MessageRepository;

public final class SNDrawerLayoutInjector {
    public static void setApplication(SNDrawerLayout sNDrawerLayout, GlobalApplication application) {
        sNDrawerLayout.application = application;
    }

    public static void setUserSession(SNDrawerLayout sNDrawerLayout,
                                      ContactsTabProvider contactsActivityResolver) {
        sNDrawerLayout.contactsActivityResolver = contactsActivityResolver;
    }

    /**
     * AppPreferences arrives through setAppRepository; this setter stores the
     * CustomSettingsRepository in customResources.
     */
    public static void setPreferences(SNDrawerLayout sNDrawerLayout,
                                      CustomSettingsRepository customResources) {
        sNDrawerLayout.customResources = customResources;
    }

    public static void setDrawerMenu(SNDrawerLayout sNDrawerLayout,
                                     FeedbackLinkViewModel inAppFeedbackUtils) {
        sNDrawerLayout.inAppFeedbackUtils = inAppFeedbackUtils;
    }

    public static void setLocationProvider(SNDrawerLayout sNDrawerLayout, StatsLogger logUtils) {
        sNDrawerLayout.logUtils = logUtils;
    }

    public static void setSessionStore(SNDrawerLayout sNDrawerLayout,
                                       MessageRepository messageUtils) {
        sNDrawerLayout.messageUtils = messageUtils;
    }

    public static void setLoanRepository(SNDrawerLayout sNDrawerLayout,
                                         LandingRouteResolver myLoanActivityResolver) {
        sNDrawerLayout.myLoanActivityResolver = myLoanActivityResolver;
    }

    public static void setAuthManager(SNDrawerLayout sNDrawerLayout, PermissionChecker permissions) {
        sNDrawerLayout.permissions = permissions;
    }

    /**
     * The parameter type, ImageLoader, is what lands in picassoUtils; no loan status type is set
     * here.
     */
    public static void setLoanStatusRepository(SNDrawerLayout sNDrawerLayout,
                                               ImageLoader picassoUtils) {
        sNDrawerLayout.picassoUtils = picassoUtils;
    }

    public static void setAppRepository(SNDrawerLayout sNDrawerLayout, AppPreferences prefs) {
        sNDrawerLayout.prefs = prefs;
    }

    /**
     * This ProfileRepository comes from com.ralmetia.contact.share. It is the type
     * CustomFormFactory consumes, not the one FormControllerFactory builds.
     */
    public static void setConfigProvider(SNDrawerLayout sNDrawerLayout,
                                         ProfileRepository profileProvider) {
        sNDrawerLayout.profileProvider = profileProvider;
    }

    /**
     * SessionStorage is also what CustomFormInjector.setTokenStore writes into
     * CustomFormFragment2.authSettings.
     */
    public static void setTokenStore(SNDrawerLayout sNDrawerLayout,
                                     SessionStorage sessionStorage) {
        sNDrawerLayout.sessionStorage = sessionStorage;
    }

    public static void setNotifier(SNDrawerLayout sNDrawerLayout, Notifier wootricUtils) {
        sNDrawerLayout.wootricUtils = wootricUtils;
    }
}
