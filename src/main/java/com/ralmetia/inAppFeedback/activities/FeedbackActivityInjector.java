/*
 * Fills the app and authSession fields of an InAppFeedbackWebViewActivity by direct assignment,
 * with one static method per field, and the two can be called in any order.
 */
package com.ralmetia.inAppFeedback.activities;

import com.ralmetia.GlobalApplication;
import com.ralmetia.auth.utils.SessionStorage;

public final class FeedbackActivityInjector {
  public static void injectApplication(InAppFeedbackWebViewActivity instance,
      GlobalApplication application) {
    instance.app = application;
  }

  public static void injectSession(InAppFeedbackWebViewActivity instance,
      SessionStorage authSession) {
    instance.authSession = authSession;
  }
}
