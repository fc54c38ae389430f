/*
 * Writes the eighteen dependencies of a RalmeTiaMain into their fields, one static setter per
 * field, with no two setters sharing a field, so they can run in any order. No setter validates or
 * copies its argument: a null is stored as given, and a repeated call replaces the earlier value.
 * Several of these types are built by factories in com.ralmetia.auth.utils, among them
 * EnvironmentManager, DynamicLinkResolver, PasscodeUtils, AuthSessionManager and
 * SessionChangeListener.
 */
package com.ralmetia.auth.controllers;

import com.ralmetia.GlobalApplication;
import com.ralmetia.api.ApiServices;
import com.ralmetia.app.di.service.SettingsRepository;
import com.ralmetia.auth.utils.AuthSessionManager;
import com.ralmetia.auth.utils.DynamicLinkResolver;
import com.ralmetia.auth.utils.EnvironmentManager;
import com.ralmetia.auth.utils.PasscodeUtils;
import com.ralmetia.auth.utils.SessionChangeListener;
import com.ralmetia.chat.utils.ChannelSummaryCache;
import com.ralmetia.chat.utils.SNChatServiceProvider;
import com.ralmetia.contact.share.ProfileRepository;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.loans.client.repository.LoanAppsRepository;
import com.ralmetia.loans.client.store.AppShortcutManager;
import com.ralmetia.loans.client.store.ImageLoader;
import com.ralmetia.push.notifications.NotificationChannels;
import com.ralmetia.scanner.utils.ScannerUtils;
import com.ralmetia.stats.StatsSender;

/**
 * Sets each dependency field of RalmeTiaMain. Setter and parameter names often do not match the
 * type stored, so match a setter to its field by the type it takes.
 */
public final class RalmeTiaMainInjector {
    public static void setApplication(RalmeTiaMain instance, GlobalApplication application) {
        instance.app = application;
    }

    /**
     * An AppShortcutManager from the loans client store package, kept in appShortcuts.
     */
    public static void setLoanClient(RalmeTiaMain instance, AppShortcutManager loanClient) {
        instance.appShortcuts = loanClient;
    }

    public static void setChatHelper(RalmeTiaMain instance, ChannelSummaryCache chatHelper) {
        instance.channelSummaryCache = chatHelper;
    }

    public static void setLinkHandler(RalmeTiaMain instance, DynamicLinkResolver linkHandler) {
        instance.dynamicLinkResolver = linkHandler;
    }

    /**
     * EnvironmentManager, the type AuthManagerFactory builds, goes into envCache.
     */
    public static void setAuthManager(RalmeTiaMain instance, EnvironmentManager authManager) {
        instance.envCache = authManager;
    }

    /**
     * Takes a SettingsRepository from com.ralmetia.app.di.service, not a network type, and stores
     * it as featureUtils.
     */
    public static void setNetworkClient(RalmeTiaMain instance, SettingsRepository networkClient) {
        instance.featureUtils = networkClient;
    }

    public static void setLoanContext(RalmeTiaMain instance, LoanAppsRepository loanContext) {
        instance.loanAppsRepository = loanContext;
    }

    /**
     * PasscodeUtils, the type PasscodeManagerFactory builds.
     */
    public static void setPasscodeManager(RalmeTiaMain instance, PasscodeUtils passcodeManager) {
        instance.passcodeUtils = passcodeManager;
    }

    /**
     * An ImageLoader, stored in picassoUtils.
     */
    public static void setLoanService(RalmeTiaMain instance, ImageLoader loanService) {
        instance.picassoUtils = loanService;
    }

    public static void setProfile(RalmeTiaMain instance, AppPreferences profile) {
        instance.prefs = profile;
    }

    public static void setSettings(RalmeTiaMain instance, ProfileRepository settings) {
        instance.profileProvider = settings;
    }

    /**
     * The argument is a NotificationChannels instance from the push notifications package.
     */
    public static void setPricingHelper(RalmeTiaMain instance, NotificationChannels pricingHelper) {
        instance.pushChannelUtils = pricingHelper;
    }

    public static void setScannerUtils(RalmeTiaMain instance, ScannerUtils scannerUtils) {
        instance.scannerUtils = scannerUtils;
    }

    /**
     * SessionChangeListener, the type PricingHelperFactory builds, goes into sessionChangeHandler.
     */
    public static void setSessionHelper(RalmeTiaMain instance, SessionChangeListener sessionHelper) {
        instance.sessionChangeHandler = sessionHelper;
    }

    /**
     * AuthSessionManager, the type ExpertManagerFactory builds, goes into sessionUtils.
     */
    public static void setExpertManager(RalmeTiaMain instance, AuthSessionManager expertManager) {
        instance.sessionUtils = expertManager;
    }

    public static void setChatService(RalmeTiaMain instance, SNChatServiceProvider chatService) {
        instance.snChatServiceProvider = chatService;
    }

    /**
     * The ApiServices argument is kept in snServiceProvider.
     */
    public static void setEventBus(RalmeTiaMain instance, ApiServices eventBus) {
        instance.snServiceProvider = eventBus;
    }

    /**
     * A StatsSender, kept in statsUploader.
     */
    public static void setRssClient(RalmeTiaMain instance, StatsSender rssClient) {
        instance.statsUploader = rssClient;
    }

}
