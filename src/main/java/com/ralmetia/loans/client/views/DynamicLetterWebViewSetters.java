/*
 * Fills six fields of a DynamicLetterWebView, one static setter per field, so an injector can
 * populate the view after it is built. Each setter only overwrites its field. Setter names don't
 * always match what they store: setRepository puts the StatsLogger in logUtils, and setAuthManager
 * puts the EnvironmentManager in envCache. When wiring, match each setter by its parameter type.
 */
package com.ralmetia.loans.client.views;

import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.utils.EnvironmentManager;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.stats.StatsLogger;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.pdf.PdfRepository;

public final class DynamicLetterWebViewSetters {
    public static void setApplication(DynamicLetterWebView dynamicLetterWebView, GlobalApplication app) {
        dynamicLetterWebView.application = app;
    }

    public static void setAuthManager(DynamicLetterWebView dynamicLetterWebView, EnvironmentManager envManager) {
        dynamicLetterWebView.envCache = envManager;
    }

    public static void setRepository(DynamicLetterWebView dynamicLetterWebView, StatsLogger logUtils) {
        dynamicLetterWebView.logUtils = logUtils;
    }

    public static void setPdfHelper(DynamicLetterWebView dynamicLetterWebView, PdfRepository pdfUtils) {
        dynamicLetterWebView.pdfUtils = pdfUtils;
    }

    public static void setDataStore(DynamicLetterWebView dynamicLetterWebView, AppPreferences prefs) {
        dynamicLetterWebView.prefs = prefs;
    }

    public static void setSessionManager(DynamicLetterWebView dynamicLetterWebView, SessionStorage sessionStorage) {
        dynamicLetterWebView.sessionStorage = sessionStorage;
    }
}
