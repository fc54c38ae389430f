/*
 * Static setters that write six dependencies directly into fields of a FeedbackWebView. Each
 * setter assigns one field and returns, so the view must already exist and the setters must run
 * before it reads those fields. Parameter names differ from the fields they fill: for example,
 * setSettings stores a StatsLogger in logUtils and setAuthSession stores an EnvironmentManager in
 * envCache.
 */
package com.ralmetia.feedback.webview;

import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.utils.EnvironmentManager;
import com.ralmetia.auth.utils.SessionStorage;
import com.ralmetia.stats.StatsLogger;
import com.ralmetia.core.data.AppPreferences;
import com.ralmetia.pdf.PdfRepository;

public final class ComponentSetters {
  public static void setApplication(FeedbackWebView instance, GlobalApplication application) {
    instance.application = application;
  }

  public static void setAuthSession(FeedbackWebView instance, EnvironmentManager authSession) {
    instance.envCache = authSession;
  }

  public static void setSettings(FeedbackWebView instance, StatsLogger settings) {
    instance.logUtils = settings;
  }

  public static void setPdfLoader(FeedbackWebView instance, PdfRepository pdfLoader) {
    instance.pdfUtils = pdfLoader;
  }

  public static void setDataStore(FeedbackWebView instance, AppPreferences dataStore) {
    instance.prefs = dataStore;
  }

  public static void setAuthProfile(FeedbackWebView instance, SessionStorage authProfile) {
    instance.sessionStorage = authProfile;
  }
}
